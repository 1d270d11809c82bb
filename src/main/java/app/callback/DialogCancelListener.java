/*
 * Handles cancellation of a RequestTask's progress dialog: it marks the task finished and
 * dismisses its progressDialog. Kind 0 also sets the task's failed flag. owner.target must be a
 * RequestTask, or the cast throws.
 */
package app.callback;

import android.content.DialogInterface;

/**
 * 对话框取消监听器
 */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {

    /**
     * 0 additionally marks the task failed, while any other value only finishes it.
     */
    public final int kind;
    public final UiMessageHandler owner;

    public DialogCancelListener(UiMessageHandler owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        switch (kind) {
            case 0: {
                // 结束并关闭进度框，同时标记为失败
                RequestTask target_dialog_1 = ((RequestTask) owner.target);
                target_dialog_1.finished = true;
                target_dialog_1.progressDialog.dismiss();
                ((RequestTask) owner.target).failed = true;
                break;
            }
            default: {
                RequestTask target_dialog_0 = ((RequestTask) owner.target);
                target_dialog_0.finished = true;
                target_dialog_0.progressDialog.dismiss();
                break;
            }
        }
    }
}
