/*
 * Runs one of four jobs, chosen by the int mode, over an untyped owner and payload. Mode 0 writes
 * a status string into a settings screen, mode 1 updates a scheduler entry, mode 2 hands the next
 * queued post to a PostDispatcher, and any other mode runs a wrapped Runnable under an
 * ExecutorGuard. The owner and payload must have the types the chosen mode casts to, or run throws
 * ClassCastException.
 */
package app.dialog;

import android.os.StrictMode;
import android.util.Log;
import android.widget.TextView;

import com.jaltavio.emenupad.R;
import com.jaltavio.emenupad.SettingsActivity;

import app.dish2.PreloadThread;
import app.exec.ExecutorGuard;
import app.handlers.MultiHolder;
import app.queue.QueueNode;
import app.queue.PostDispatcher;

public final class MultiTaskRunnable implements Runnable {
    public final int mode;
    public final Object owner;
    public final Object payload;

    public MultiTaskRunnable(int mode, Object owner, Object payload) {
        this.mode = mode;
        this.owner = owner;
        this.payload = payload;
    }

    /**
     * This constructor always selects mode 2 with a new MultiHolder(11) as the queue to poll.
     */
    public MultiTaskRunnable(PostDispatcher dispatcher) {
        this.mode = 2;
        this.owner = dispatcher;
        this.payload = new MultiHolder(11);
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // The owner is a PreloadThread whose payload is the SettingsActivity, and the
                // payload here is the text. The job touches a view, so it has to run on the main
                // thread.
                TextView tv = (TextView) ((SettingsActivity) ((PreloadThread) this.owner).payload).findViewById(R.id.tv_internet_status);
                tv.setText((String) this.payload);
                return;
            case 1:
                ((io.reactivex.internal.schedulers.p_2) this.payload).e = true;
                io.reactivex.internal.schedulers.q_2 q = (io.reactivex.internal.schedulers.q_2) this.owner;
                q.b.remove((io.reactivex.internal.schedulers.p_2) this.payload);
                return;
            case 2:
                // Each run takes exactly one node. If the holder is empty it throws
                // IllegalStateException, so a post must be queued before this runnable executes.
                QueueNode pp = ((MultiHolder) this.payload).poll();
                if (pp != null) {
                    ((PostDispatcher) this.owner).dispatch(pp);
                    return;
                }
                throw new IllegalStateException("No pending post available");
            default:
                ExecutorGuard guard = (ExecutorGuard) this.owner;
                // With strictMode set, any network access by the task on this thread kills the
                // process (penaltyDeath).
                if (guard.strictMode) {
                    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                        .detectNetwork()
                        .penaltyDeath()
                        .build());
                }
                // Any Throwable from the task is caught. It is logged only when level 6 (ERROR) is
                // loggable for the tag, and run returns normally either way, so the worker thread
                // keeps going.
                try {
                    ((Runnable) this.payload).run();
                    return;
                } catch (Throwable e) {
                    if (Log.isLoggable("GlideExecutor", 6)) {
                        Log.e("GlideExecutor", "Request threw uncaught throwable", e);
                        return;
                    }
                    return;
                }
        }
    }
}
