package app.handlers;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import app.dialog.DialogButtonListener;

import com.jaltavio.emenupad.custom.TairyoReservActivity;

/**
 * The default branch opens a dialog with a single EditText. On OK, that field is handed to
 * DialogButtonListener with id 14. Cancel only dismisses the dialog.
 */
public final class TairyoReservLongClickListener implements View.OnLongClickListener {
    public final int actionId;
    public final TairyoReservActivity activity;

    public TairyoReservLongClickListener(TairyoReservActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (actionId) {
            case 0:
                activity.finish();
                break;
            default:
                EditText editText = new EditText(activity);
                AlertDialog.Builder customizeDialog = new AlertDialog.Builder(activity);
                customizeDialog.setTitle("本页备注").setIcon(android.R.drawable.ic_dialog_info).setView(editText)
                        .setPositiveButton("确定", new DialogButtonListener(14, this, editText))
                        .setNegativeButton("取消", null).show();
                break;
        }
        // Returns false in both branches, so the long click is never reported as consumed.
        return false;
    }
}
