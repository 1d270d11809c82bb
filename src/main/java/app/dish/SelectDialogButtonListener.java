/*
 * Handles the two buttons of a BstSelectlDialog: action 0 confirms, and any other action just
 * closes the dialog.
 */
package app.dish;

import android.view.View;

import app.callback.Callback2;

import com.jaltavio.emenulib.BstSelectlDialog;

/**
 * 选项对话框的确定和取消按钮监听器
 */
public final class SelectDialogButtonListener implements View.OnClickListener {
    public final BstSelectlDialog dialog;

    public SelectDialogButtonListener(BstSelectlDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }
    public final int action;

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                // Saves the text field's content on the dialog before reporting the selection.
                dialog.initialText = dialog.idEditText.getText().toString();
                Callback2 callback = dialog.listener;
                if (callback != null) {
                    // Passes the dialog's own selected list, the one ItemCheckListener toggles,
                    // not a copy. CookSelectCallback reads it as a list of Booleans.
                    callback.onSuccess(dialog.selected);
                }
                // The dialog closes whether or not a listener is set.
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
                break;
        }
    }
}
