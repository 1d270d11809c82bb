/*
 * Reports a dialog cancel to a callback as an error with an empty message.
 */
package app.dish;

import android.content.DialogInterface;

import app.callback.Callback2;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final int kind;
    public final Callback2 callback;
    public DialogCancelListener(Callback2 callback, int kind) {
        this.kind=kind;
        this.callback=callback;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // Both branches do the same, so kind does not change the result; a null callback makes the
        // cancel silent.
        switch (kind) {
            case 0:
               Callback2 callback2=callback;
               if (callback2 != null) {
                       callback2.onError("");

               }
                break;
            default:
                callback2=callback;
                if (callback2 != null) {
                    callback2.onError("");

                }
        }
    }
}
