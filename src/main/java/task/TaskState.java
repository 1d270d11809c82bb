/*
 * Carries a background login's result and the server's text from the work step to the finish step.
 * result starts false and message empty, so a run that never sets them reads as a refused login.
 */
package task;

import android.app.Activity;
import android.content.Context;

/**
 * State of a login run in the background: the screen it runs for, whether the server accepted
 * the login and the server's message. ReservCallback fills it in doWork and reads it in
 * onFinished.
 */
public final class TaskState {
    /**
     * finish casts this to Activity without a check, so a context that is not an activity makes
     * finish throw ClassCastException.
     */
    public final Context context;
    public Boolean result = Boolean.FALSE;
    public String message = "";

    public TaskState(Context context) {
        this.context = context;
    }

    /**
     * Closes the screen the login ran for, once the login has succeeded.
     */
    public void finish() {
        ((Activity) context).finish();
    }
}
