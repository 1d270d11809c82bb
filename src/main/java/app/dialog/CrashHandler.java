/*
 * A process-wide uncaught-exception handler, installed by init, which stores the previous default
 * handler and the log directory. For a non-null throwable it starts WorkerThread 4, logs the
 * error, and appends a timestamp and the stack traces to EmenuPad.log. A null throwable is handed
 * to the earlier handler if there is one. Every other path then pauses three seconds, disposes the
 * app's session subscription, finishes every stacked activity, kills the package's background
 * processes and exits the process.
 */
package app.dialog;

import android.util.Log;
import io.sentry.instrumentation.file.SentryFileOutputStream;
import android.app.Activity;
import android.app.ActivityManager;

import app.dish2.WorkerThread;
import io.reactivex.disposables.Disposable;

import com.jaltavio.emenupad.DishesApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * A single eagerly created instance that getInstance returns.
     */
    public static final CrashHandler INSTANCE = new CrashHandler();
    public Thread.UncaughtExceptionHandler defaultHandler;
    public String logDir;
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * init must run before a crash to take effect. logDir is joined directly to the file name, so
     * it needs a trailing separator: "/sdcard/emenu/" gives "/sdcard/emenu/EmenuPad.log", while
     * "/sdcard/emenu" gives "/sdcard/emenuEmenuPad.log".
     */
    public final void init(String str) {
        // The old handler is read before this one replaces it. A second call to init would record
        // this handler as its own predecessor.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        this.logDir = str;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable th) {
        // A null throwable goes to the earlier handler and returns. Without one, it falls through
        // to the shutdown below with nothing logged.
        if (th == null) {
            if (this.defaultHandler != null) {
                this.defaultHandler.uncaughtException(thread, th);
                return;
            }
        } else {
            new WorkerThread(4).start();
            Log.e("JALTAVIO_DISHES", "error", th);
            FileOutputStream bufferedWriter = null;
            // append the timestamp and the full stack trace chain to the crash log
            try {
                StringBuffer append = new StringBuffer().append(this.dateFormat.format(new Date())).append("\n");
                StringWriter stringWriter = new StringWriter();
                PrintWriter printWriter = new PrintWriter(stringWriter);
                th.printStackTrace(printWriter);
                // This walks getCause until it is null, printing each cause's trace into the same
                // writer after the top-level trace.
                Throwable cause = th.getCause();
                while (cause != null) {
                    cause.printStackTrace(printWriter);
                    cause = cause.getCause();
                }
                printWriter.close();
                append.append(stringWriter.toString()).append("\n");
                String str = this.logDir + "EmenuPad.log";
                File file = new File(str);
                // If the path has no parent directory, getParentFile returns null. The resulting
                // exception is caught below, so the crash is logged to logcat only.
                file.getParentFile().mkdirs();
                // The stream opens in append mode, so each crash adds to the existing log instead
                // of replacing it.
                bufferedWriter = SentryFileOutputStream.Factory.create(new FileOutputStream(file, true), file, true);
                bufferedWriter.write(append.toString().getBytes());
            } catch (Exception e) {
                Log.e("JALTAVIO_DISHES", "saveCrashInfo2File...", e);
            } finally {
                // The stream is closed on every path, and a failure while closing is ignored.
                if (bufferedWriter != null) {
                    try {
                        bufferedWriter.close();
                    } catch (Exception e3) {
                    }
                }
            }
        }
        try {
            // Teardown starts only after a 3000 ms pause; an interrupt is just logged, and
            // shutdown continues.
            Thread.sleep(3000L);
        } catch (InterruptedException e4) {
            Log.e("JALTAVIO_DISHES", "error", e4);
        }
        DishesApp dishesApp = DishesApp.instance;
        Disposable disposable = dishesApp.sessionHolder;
        if (disposable != null) {
            disposable.dispose();
        }
        // Activities are finished by index, and null entries in the stack are skipped.
        for (int i = 0; i < DishesApp.activityStack.size(); i++) {
            if (DishesApp.activityStack.get(i) != null) {
                ((Activity) DishesApp.activityStack.get(i)).finish();
            }
        }
        ((ActivityManager) dishesApp.getSystemService("activity")).killBackgroundProcesses("com.jaltavio.emenupad");
        // For a non-null throwable the earlier default handler is never called; the process ends
        // here.
        System.exit(0);
    }
}
