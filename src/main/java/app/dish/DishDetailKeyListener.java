/*
 * Intercepts the Back key (key code 4) on the dish detail dialog. On key-up (action 1) it only
 * reports through callBack.onError with an empty message. On key-down (action 0) it reports and
 * then dismisses the dialog. Both cases return true to consume the event, and every other key
 * returns false so normal handling goes on.
 */
package app.dish;

import android.content.DialogInterface;
import android.view.KeyEvent;

import app.callback.Callback2;

import com.jaltavio.emenulib.DishDetailDialog;

// 菜品详情对话框的键盘监听：拦截 Back 键，抬起时只触发回调，按下时触发回调并关闭对话框
public final class DishDetailKeyListener implements DialogInterface.OnKeyListener {
    public final DishDetailDialog dialog;

    public DishDetailKeyListener(DishDetailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int i, KeyEvent keyEvent) {
        int i2 = DishDetailDialog.dialogLayoutId;
        DishDetailDialog detailDialog = this.dialog;
        if (keyEvent.getAction() == 1 && i == 4) {
            Callback2 callback = detailDialog.callBack;
            if (callback != null) {
                callback.onError("");
            }
            return true;
        } else if (keyEvent.getAction() == 0 && i == 4) {
            Callback2 callback = detailDialog.callBack;
            if (callback != null) {
                callback.onError("");
            }
            detailDialog.dismiss();
            return true;
        } else {
            return false;
        }
    }
}
