/*
 * Applies a quantity change to one dish when message 0 arrives, and other codes are ignored. The
 * adapter's lastSelectedName goes to the server as the new quantity, and only when that call
 * throws no ServerMsgException is it parsed into the local count and the list refreshed. The
 * progress dialog is dismissed either way.
 */
package app.ui.order;

import android.os.Handler;
import android.os.Message;

import desk.client.DeskServiceClient;
import com.jaltavio.emenulib.main.ServerMsgException;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import app.dish2.DataStore;
import app.util.ToastUtil;

public final class DishUpdateHandler extends Handler {

    public final DishOrderAdapter adapter;
    public final DeskDishInfo dish;

    public DishUpdateHandler(DishOrderAdapter adapter, DeskDishInfo dish) {
        this.adapter = adapter;
        this.dish = dish;
    }

    @Override
    public void handleMessage(Message msg) {
        DeskDishInfo d = dish;
        DishOrderAdapter a = adapter;

        if (msg.what == 0) {
            try {
                DeskServiceClient.getInstance().modifyQty(
                        DataStore.getInstance().getCurrentDesk().detail,
                        d.getmId(),
                        a.lastSelectedName);
                d.setmCount(Float.parseFloat(a.lastSelectedName));
                a.notifyDataSetChanged();
            } catch (ServerMsgException e) {
                ToastUtil.showError(a.activity, e.getMessage());
            }
            a.progressDialog.dismiss();
        }
    }
}
