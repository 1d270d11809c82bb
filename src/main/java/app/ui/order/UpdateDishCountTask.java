/*
 * Reduces a dish's count on the server in a task, then reports the outcome. doWork sends the
 * selected dish to deleteDish with its count set to the negated delta and a fresh uid. It records
 * success in the adapter's refreshing flag, and on failure it keeps the error and the delta. It
 * then reloads the desk detail and appends the local state-101 dishes. onFinished reads the flag
 * set by doWork, so it must run after it.
 */
package app.ui.order;

import android.app.AlertDialog;

import app.callback.TaskListener;
import desk.client.DeskServiceClient;
import com.jaltavio.emenulib.main.ServerMsgException;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import app.dish2.DataStore;
import app.dish.DialogButtonListener;

public final class UpdateDishCountTask implements TaskListener {

    public final DishOrderAdapter adapter;
    public final float delta;

    public UpdateDishCountTask(DishOrderAdapter adapter, float delta) {
        this.adapter = adapter;
        this.delta = delta;
    }

    @Override
    public void doWork() {
        float d = delta;
        DishOrderAdapter a = adapter;
        DeskInfo deskInfo = DataStore.getInstance().getCurrentDesk();

        try {
            // For example, a delta of 2 sends a count of -2, and on failure the count is set to 2,
            // the delta itself.
            a.selectedDish.setmCount(-d);
            // Post-increment, so the dish takes the current defaultIndex and the next call gets a
            // new value.
            a.selectedDish.setmUid(DataStore.defaultIndex++);
            DeskServiceClient.getInstance().deleteDish(deskInfo, a.selectedDish);

            a.refreshing = true;
        } catch (ServerMsgException e) {
            new ServerMsgException();
            a.lastError = e;
            a.pendingQty = d;
            a.refreshing = false;
            a.selectedDish.setmCount(d);
        }

        // If the reload fails, the desk keeps its previous detail.
        try {
            DeskDetailInfo local = DeskServiceClient.getInstance().queryDeskDetail(deskInfo);
            // keep the dishes that have not been sent yet (state 101)
            for (DeskDishInfo di : deskInfo.detail.getmDeskDishInfos()) {
                if (di.getmState() == 101) {
                    local.getmDeskDishInfos().add(di);
                }
            }
            deskInfo.detail = local;
        } catch (ServerMsgException e) {
            // ignore
        }
    }

    @Override
    public void onFinished() {
        DishOrderAdapter a = adapter;
        if (!a.refreshing) {
            new AlertDialog.Builder(a.activity)
                    .setTitle("提示")
                    .setMessage(a.lastError.getMessage())
                    .setPositiveButton("确定", new DialogButtonListener(2))
                    .show();
        }
        // Message 1 goes to the refresh handler whether or not the deletion succeeded.
        a.refreshTask.sendEmptyMessage(1);
    }
}
