/*
 * A BaseTask whose run does one of two jobs, chosen by the constructor. Built from an
 * OrderActionListener and a DeskInfo, it clears that desk on the server unless offline, refreshes
 * the current desk's detail with mode 4 on JINDIE or YAZUO, replaces the current desk with an
 * empty DeskInfo, refreshes the ordered-dishes list and shows dialog 0. Built from a FormManager
 * and a string, it passes that string to selectForm.
 */
package app.dialog;

import app.callback.BstClient;
import desk.client.DeskServiceClient;
import app.dish.AppConfig;
import app.dish2.DataStore;
import app.form.FormManager;
import app.dialog.BaseTask;
import app.util.ToastUtil;

import com.jaltavio.emenulib.main.ServerMsgException;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenupad.OrderedDishesActivity;

public final class OrderTask extends BaseTask {
    public final int kind;
    public final Object owner;
    public final Object arg;

    public OrderTask(OrderActionListener listener, DeskInfo deskInfo) {
        super();
        this.kind = 0;
        this.owner = listener;
        this.arg = deskInfo;
    }

    public OrderTask(FormManager formManager, String str) {
        super(0);
        this.kind = 1;
        this.owner = formManager;
        this.arg = str;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                OrderedDishesActivity activity = ((OrderActionListener) owner).activity;
                try {
                    if (!AppConfig.offlineMode) {
                        DeskServiceClient.getInstance().clearDesk(((DeskInfo) arg).detail);
                    }
                    if (AppConfig.appType.equals("JINDIE") || AppConfig.appType.equals("YAZUO")) {
                        // The refresh reads the current desk before the next line replaces it, so
                        // this order matters.
                        new BstClient(null).refreshDeskDetail(DataStore.getInstance().getCurrentDesk(), 4, null);
                    }
                    DataStore.getInstance().setCurrentDesk(new DeskInfo());
                    activity.adapter.notifyDataSetChanged();
                    activity.showDialog(0);
                    break;
                } catch (ServerMsgException e) {
                    ToastUtil.showToast(activity, e.getMessage());
                    break;
                }
            default:
                ((FormManager) owner).selectForm((String) arg);
                break;
        }
    }
}
