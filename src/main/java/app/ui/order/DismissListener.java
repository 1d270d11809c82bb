/*
 * Routes a dialog dismissal by mode: 0 goes to handleDismissFirst and any other value to
 * handleDismissSecond.
 */
package app.ui.order;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final int mode;

    public DismissListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (this.mode == 0) {
            handleDismissFirst(dialog);
            return;
        }
        handleDismissSecond(dialog);
    }

    private void handleDismissSecond(DialogInterface dialog) {
    }

    private void handleDismissFirst(DialogInterface dialog) {
    }
}
