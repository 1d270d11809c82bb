/*
 * Handles the buttons of the main ordering screen, with the action code choosing the step. The
 * codes cover checkout, syncing the current desk, syncing the cart, closing the screen, two desk
 * calls and opening the membership screen for a result.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;

import com.jaltavio.emenupad.LoginDialog;
import com.jaltavio.emenupad.custom.K3CloudMembershipActivity;
import com.jaltavio.emenupad.custom.TairyoMainActivity;

import app.callback.BstClient;
import app.dish.AppConfig;
import app.dish2.DataStore;
import app.reflect.MultiPurposeHandler;
import app.ui.order.CallbackDispatcher;
import com.jaltavio.emenulib.vo.DeskInfo;

/**
 * Click handler class for view {@link TairyoMainActivity}.
 */

public final class TairyoMainClickListener implements View.OnClickListener {

    private final int action;
    public final TairyoMainActivity activity;

    public TairyoMainClickListener(TairyoMainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch(action) {
            case 0 -> {
                // Other app types go straight to checkout of the current desk with a
                // CallbackDispatcher on code 23, and the return skips the login dialog below.
                if (!AppConfig.appType.equals("SUSHI_TAIRYO")) {
                    app.dialog.DeskOrderManager.getInstance()
                        .checkout(
                            activity, DataStore.getInstance().getCurrentDesk(),
                            new CallbackDispatcher(23, activity)
                        );
                    return;
                }
                // For SUSHI_TAIRYO, a login dialog with the username step skipped comes first, and
                // its result goes to a CallbackDispatcher with code 22 that holds this listener.
                LoginDialog loginDialog = new LoginDialog();
                loginDialog.listener = new CallbackDispatcher(22, this);
                loginDialog.skipUsernameInput = true;
                loginDialog.show(activity.getSupportFragmentManager(), "dialog_fragment");
            }
            case 1 -> {
                DeskInfo deskInfo = DataStore.getInstance().getCurrentDesk();
                // A desk whose id is empty is not synced.
                if (!deskInfo.id.equals("")) app.dialog.DeskOrderManager.getInstance()
                    .syncDesk(activity, deskInfo, new MultiPurposeHandler(28));
            }

            // Codes 2 to 5 all sync the cart.
            case 2 ->  activity.syncCart();
            case 3 -> activity.syncCart();
            case 4 -> activity.syncCart();
            case 5 -> activity.syncCart();
            case 6 -> activity.finish();
            // Codes 7 and 8 make the same desk call on the current desk's detail and differ only
            // in the last argument, "1" or "2".
            case 7 ->   (new BstClient(activity))
                .callDesk(
                    null,
                    DataStore.getInstance().getCurrentDesk().detail,
                    "1"
                );
            case 8 ->   (new BstClient(activity)).callDesk(
                null,
                DataStore.getInstance().getCurrentDesk().detail,
                "2");
            // Request code 1 identifies this launch when the membership screen returns its result.
            default ->
                activity.startActivityForResult(
                    new Intent(activity, K3CloudMembershipActivity.class), 1
                );
        }
    }
}
