/*
 * Posts a task to an activity's UI thread; execute and start post in the same way, and run by
 * default calls the overridable runAction hook.
 */
package app.dialog;

import android.app.Activity;

/**
 * A desk action run on the UI thread of the activity given to execute or start; subclasses put
 * the work in runAction (or override run).
 */
public abstract class BaseTask implements Runnable {
    /**
     * Kept for subclasses to read; it is zero unless a value is given.
     */
    public final int flags;

    public BaseTask() {
        this(0);
    }

    public BaseTask(int flags) {
        this.flags = flags;
    }

    public final void execute(Activity activity) {
        activity.runOnUiThread(this);
    }

    public final void start(Activity activity) {
        activity.runOnUiThread(this);
    }

    @Override
    public void run() {
        runAction();
    }

    public void runAction() {
    }
}
