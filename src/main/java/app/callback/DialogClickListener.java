/*
 * Handles button clicks on dialogs tied to the RequestTask in owner.target. Kinds 0 and 1 behave
 * the same: they mark the task finished and dismiss both the clicked dialog and the task's
 * progressDialog. Any other kind sets requestPending and dismisses only the clicked dialog.
 */
package app.callback;

import android.content.DialogInterface;

/**
 * 对话框按钮点击监听器
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final UiMessageHandler owner;

    public DialogClickListener(UiMessageHandler owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                RequestTask target_dialog_1 = ((RequestTask) owner.target);
                target_dialog_1.finished = true;
                dialog.dismiss();
                target_dialog_1.progressDialog.dismiss();
                break;
            }
            case 1: {
                RequestTask target_dialog_2 = ((RequestTask) owner.target);
                target_dialog_2.finished = true;
                dialog.dismiss();
                target_dialog_2.progressDialog.dismiss();
                break;
            }
            // finished stays unchanged here, and the progress dialog remains shown.
            default: {
                ((RequestTask) owner.target).requestPending = true;
                dialog.dismiss();
                break;
            }
        }
    }
}
