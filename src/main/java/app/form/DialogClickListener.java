/*
 * Dispatches dialog buttons by kind. The close path dismisses the dialog first and then rebuilds
 * the current page, so newly added dishes show in its badges.
 */
package app.form;

import android.content.DialogInterface;

import app.dialog.CoverDialogClickListener;

/**
 * Buttons of FormManager's dialogs: kind 0 closes the dish search and redraws the page's
 * badges, kind 1 logs the waiter out as the cover screen does.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final FormManager owner;
    public final int kind;

    public DialogClickListener(FormManager owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (kind == 1) {
            new CoverDialogClickListener(owner.activity, 0).onClick(dialog, which);
        } else {
            // Every kind other than 1 takes this close path.
            dialog.dismiss();
            owner.onPageChanged(owner.currentIndex);
        }
    }
}
