/*
 * Handles the button presses on the sushi main screen, with one listener class per button told
 * apart by a type code. Codes either switch between the menu view and the order view, reload the
 * menu, close the screen, sync or call the current desk, or open the membership screen. Two codes
 * gate dish loading behind a login dialog when the configured app type is "SUSHI_TAIRYO", and load
 * dishes at once otherwise.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;

import app.callback.BstClient;
import app.dialog.DeskOrderManager;
import app.dish.AppConfig;
import app.dish2.DataStore;
import app.ui.order.CallbackDispatcher;

import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenupad.LoginDialog;
import com.jaltavio.emenupad.R;
import com.jaltavio.emenupad.custom.K3CloudMembershipActivity;
import com.jaltavio.emenupad.custom.SushiMainActivity;

import io.sentry.hints.h_2;

public final class SushiMainClickListener implements View.OnClickListener {
    /**
     * Button code set at construction; code 0 and any code above 10 take the same login-or-load
     * path, differing only in dispatcher code 13 or 16.
     */
    public final int type;
    public final SushiMainActivity activity;

    public SushiMainClickListener(SushiMainActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                // Only the "SUSHI_TAIRYO" app type needs a login here; the username step is
                // skipped and the outcome goes to a dispatcher that holds this listener.
                if (AppConfig.appType.equals("SUSHI_TAIRYO")) {
                    LoginDialog loginDialog = new LoginDialog();
                    loginDialog.listener = new CallbackDispatcher(13, this);
                    loginDialog.skipUsernameInput = true;
                    loginDialog.show(activity.getSupportFragmentManager(), "dialog_fragment");
                    return;
                } else {
                    SushiMainActivity.loadDishes(activity);
                    return;
                }
            case 1:
                // Shows the grid, member image and menu and hides the order layout, undoing what
                // the subscriber's order view does.
                activity.gridRecyclerView.setVisibility(View.VISIBLE);
                activity.findViewById(R.id.imageView_member).setVisibility(View.VISIBLE);
                activity.menuRecyclerView.setVisibility(View.VISIBLE);
                activity.orderLayout.setVisibility(View.INVISIBLE);
                return;
            case 2:
                DeskInfo deskInfo = DataStore.getInstance().getCurrentDesk();
                // Desks with an empty id are skipped, so no sync is sent for a desk that has no
                // id.
                if (!deskInfo.id.equals("")) {
                    DeskOrderManager.getInstance().syncDesk(activity, deskInfo, new h_2(27));
                }
                return;
            case 3:
                // Codes 3 to 6 all just reload the menu.
                activity.reloadMenu();
                return;
            case 4:
                activity.reloadMenu();
                return;
            case 5:
                activity.reloadMenu();
                return;
            case 6:
                activity.reloadMenu();
                return;
            case 7:
                activity.finish();
                return;
            case 8:
                // Codes 8 and 9 send the same call for the current desk and differ only in the "1"
                // or "2" argument.
                new BstClient(activity).callDesk(null, DataStore.getInstance().getCurrentDesk().detail, "1");
                return;
            case 9:
                new BstClient(activity).callDesk(null, DataStore.getInstance().getCurrentDesk().detail, "2");
                return;
            case 10:
                // Request code 1 lets the activity match the membership screen's result when it
                // returns.
                activity.startActivityForResult(new Intent(activity, K3CloudMembershipActivity.class), 1);
                return;
            default:
                if (AppConfig.appType.equals("SUSHI_TAIRYO")) {
                    LoginDialog loginDialog = new LoginDialog();
                    loginDialog.listener = new CallbackDispatcher(16, this);
                    loginDialog.skipUsernameInput = true;
                    loginDialog.show(activity.getSupportFragmentManager(), "dialog_fragment");
                    return;
                } else {
                    SushiMainActivity.loadDishes(activity);
                    return;
                }
        }
    }
}
