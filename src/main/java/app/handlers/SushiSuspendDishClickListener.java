/*
 * Handles the buttons of the held-dish screen by action code. Action 0 asks the server again for
 * the suspend desk state, 1 closes the screen, and 2 drops the screen's rows from the desk's
 * detail and reloads the desk. Any other action sends the desk through checkout using a shared
 * SuspendDishDialogs instance.
 */
package app.handlers;

import android.view.View;

import app.callback.BstClient;
import app.dialog.DeskDetailObserver;
import app.dialog.DeskOrderManager;
import app.dialog.SuspendDishDialogs;
import app.ui.order.CallbackDispatcher;

import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenupad.custom.SushiSuspendDishActivity;
import com.jaltavio.emenupad.custom.SuspendDishDataCallback;

public final class SushiSuspendDishClickListener implements View.OnClickListener {
    public final SushiSuspendDishActivity activity;
    public final int action;

    public SushiSuspendDishClickListener(SushiSuspendDishActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // The reply is handed to SuspendDishDataCallback, which is bound to this activity.
                new BstClient(activity).refreshDeskState("suspend", "", "", new SuspendDishDataCallback(activity));
                break;
            case 1:
                activity.finish();
                break;
            case 2:
                DeskInfo info = activity.emptyInfo;
                // The rows this screen marked as held leave the desk's detail, so the refresh
                // does not carry them over beside the server's own lines.
                info.detail.getmDeskDishInfos().removeAll(activity.foods);
                // The DeskInfo trimmed above is passed both to the observable and to the observer
                // that handles its result.
                DeskOrderManager.getInstance().createDeskObservable(activity, info, 0).subscribe(new DeskDetailObserver(activity, info, 1));
                break;
            default:
                DeskInfo info1 = activity.emptyInfo;
                // Without an emptyInfo desk, nothing happens.
                if (info1 != null) {
                    // SuspendDishDialogs is one shared instance created on first use, and its
                    // context and callback are overwritten on every checkout, so the latest caller
                    // owns them.
                    if (SuspendDishDialogs.instance == null) {
                        SuspendDishDialogs.instance = new SuspendDishDialogs();
                    }
                    SuspendDishDialogs dialogs = SuspendDishDialogs.instance;
                    CallbackDispatcher callbackDispatcher = new CallbackDispatcher(17, this);
                    dialogs.context = activity;
                    dialogs.callback = callbackDispatcher;
                    // The detail's pre_addr is set before the desk goes to checkout, and
                    // DishDbHandler action 12 receives the result together with the dialogs.
                    info1.detail.setPre_addr("SuspendDish");
                    DeskOrderManager.getInstance().checkout(dialogs.context, info1, new DishDbHandler(12, dialogs));
                }
                break;
        }
    }

}
