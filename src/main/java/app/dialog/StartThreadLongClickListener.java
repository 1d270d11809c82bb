/*
 * Long-press handler that starts a new WorkerThread in mode 1 and returns true to mark the press
 * as consumed.
 */
package app.dialog;

import android.view.View;

import app.dish2.WorkerThread;

public final class StartThreadLongClickListener implements View.OnLongClickListener {

    public StartThreadLongClickListener() {
    }

    @Override
    public final boolean onLongClick(View button) {
        new WorkerThread(1).start();
        return true;
    }
}
