/*
 * Handles long presses in TairyoStockActivity. Tag 0 closes the activity, and any other tag opens
 * a memo box whose confirm button passes the EditText to DialogButtonListener with 16. It always
 * returns false, so the press is not reported as consumed and a normal click may still follow.
 */
package app.handlers;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.jaltavio.emenupad.custom.TairyoStockActivity;

import app.dialog.DialogButtonListener;

public final class StockLongClickListener implements View.OnLongClickListener {
    public final TairyoStockActivity activity;
    public final int tag;

    public StockLongClickListener(TairyoStockActivity act, int t) {
        tag = t;
        activity = act;
    }

    @Override
    public boolean onLongClick(View view) {
        switch (tag) {
            case 0:
                this.activity.finish();
                break;
            default:
                final EditText edit = new EditText(activity);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                // Unlike the memo box in StockClickListener, this one starts empty and its cancel
                // button just closes the dialog.
                builder.setTitle("本页备注").setIcon(android.R.drawable.ic_dialog_info).setView(edit)
                        .setPositiveButton("确定", new DialogButtonListener(16, this, edit)).setNegativeButton("取消", null).show();
                break;
        }
        return false;
    }
}
