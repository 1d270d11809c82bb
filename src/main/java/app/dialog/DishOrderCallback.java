/*
 * Callback on the ordered-dishes screen for a confirmed input and for order results.
 * onInputConfirmed starts checkout for the current desk, or shows a desk action dialog instead
 * when no desk is selected. onSuccess and onError report results by mode, with mode 0 clearing
 * unconfirmed dishes before its alert and keeping errors silent.
 */
package app.dialog;

import app.callback.Callback2;
import app.dish.InputCallback;
import app.dish2.DataStore;
import app.util.ToastUtil;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenupad.OrderedDishesActivity;

public final class DishOrderCallback implements Callback2, InputCallback {
    public final int mode;

    public final OrderedDishesActivity activity;

    public DishOrderCallback(OrderedDishesActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onInputConfirmed(String tag, String value) {
        OrderedDishesActivity orderedDishesActivity = this.activity;
        // tag and value are ignored; an empty current desk id means no desk is selected, so
        // DeskActionDialog mode 5 is shown with this callback and checkout is not started.
        if (DataStore.getInstance().getCurrentDesk().id.equals("")) {
            new DeskActionDialog(this, orderedDishesActivity, 5).show();
            return;
        }
        DeskOrderManager instance = DeskOrderManager.getInstance();
        DeskInfo currentDesk = DataStore.getInstance().getCurrentDesk();
        ResultCallback resultCallback = new ResultCallback(10, this);
        instance.getClass();
        DeskOrderManager.checkout(orderedDishesActivity, currentDesk, resultCallback);
    }

    @Override
    public final void onError(Object value) {
        // Mode 0 drops errors silently; other modes expect value to be a String and show it as a
        // toast.
        switch (this.mode) {
            case 0:
                break;
            default:
                ToastUtil.showToast(this.activity, (String) value);
                break;
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        switch (mode) {
            case 0:
                DeskDetailInfo deskDetailInfo = (DeskDetailInfo) obj;
                // Unconfirmed dishes are cleared on the returned detail before the alert is built;
                // the two modes differ in the fixed message prefix and in the boolean passed to
                // showAlert.
                deskDetailInfo.clearUnconfirmedDishs(false);
                DeskOrderManager instance = DeskOrderManager.getInstance();
                StringBuilder append = new StringBuilder().append("排菜已保存").append(deskDetailInfo.getInfo());
                instance.getClass();
                DeskOrderManager.showAlert(this.activity, append.toString(), false);
                return;
            default:
                DeskDetailInfo deskDetailInfo2 = (DeskDetailInfo) obj;
                DeskOrderManager instance2 = DeskOrderManager.getInstance();
                String info = deskDetailInfo2.getInfo();
                instance2.getClass();
                DeskOrderManager.showAlert(this.activity, info, true);
                return;
        }
    }
}
