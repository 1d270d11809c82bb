/*
 * Handles clicks on the cover screen's buttons, picking the behaviour from the action code given
 * at construction. Action 0 turns preorder mode off and opens a login dialog through
 * DeskOrderManager. Action 1 lets a logged-in waiter pick from a plan list, and action 2 either
 * confirms a logout back to guest mode or opens a login dialog. Results come back through
 * CoverResultListener or CoverDialogClickListener, each tagged with the same code. Every path
 * except the two action-2 paths then refreshes the activity's header.
 */
package app.dialog;

import android.app.AlertDialog;
import android.view.View;

import com.jaltavio.emenulib.PlanListDialog;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenupad.CoverActivity;
import com.jaltavio.emenupad.LoginDialog;

import app.dish.AppConfig;
import app.dish2.DataStore;
import app.util.ToastUtil;

/**
 * One class serves several buttons: each instance holds one activity and one action code, and the
 * code alone decides which branch runs.
 */
public final class CoverClickListener implements View.OnClickListener {
        public final CoverActivity activity;
        public final int action;

        public CoverClickListener(CoverActivity activity, int action) {
            this.action = action;
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            int actionid = action;
            // Preorder mode is switched off before the login dialog opens; the CoverResultListener
            // tagged 0 receives the login outcome.
            if (actionid == 0) {
                int i2 = CoverActivity.DEFAULT_FLAG;
                AppConfig.preOrderMode = false;
                DeskOrderManager deskOrderManager = DeskOrderManager.getInstance();

                DeskInfo currentDesk = DataStore.getInstance().getCurrentDesk();
                CoverResultListener resultListener = new CoverResultListener(activity, 0);

                // The listener is wrapped in SuspendDishDialogs, and the dialog shows only if
                // LoginDialog allows it.
                DeskOrderManager.showLoginDialog(activity, resultListener);
                activity.updateHeaderInfo();
            } else if (actionid == 1) {
                int i3 = CoverActivity.DEFAULT_FLAG;
                // Without a logged-in session, action 1 only shows a toast asking for a waiter
                // login (请登录服务员账号) and opens nothing.
                if (DataStore.getInstance().loggedIn) {
                    // The selected desk is cleared before the plan list opens; the
                    // CoverResultListener tagged 1 receives whatever the user picks.
                    DataStore.getInstance().setCurrentDesk(null);
                    PlanListDialog dialog = new PlanListDialog();
                    dialog.listener = new CoverResultListener(activity, 1);
                    dialog.show(activity.getSupportFragmentManager(), "dialog_fragment");
                } else {
                    ToastUtil.showToast(activity, "请登录服务员账号。");
                }
                activity.updateHeaderInfo();
            } else if (actionid == 2) {
                int i4 = CoverActivity.DEFAULT_FLAG;
                // When logged in, the user is asked whether to return to guest mode; confirming
                // runs CoverDialogClickListener tagged 0, and cancelling only dismisses. The
                // return skips the header refresh.
                if (DataStore.getInstance().loggedIn) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    AlertDialog alertDialog = builder.setTitle("退出登录").
                        setMessage("您是否要返回客人模式？").
                        setPositiveButton("确定", new CoverDialogClickListener(activity, 0)).
                        setNegativeButton("取消", null).show();
                    return;
                }

                // When not logged in, a login dialog that asks for a username opens, and its
                // result goes to the CoverResultListener tagged 2; this path does not refresh the
                // header.
                LoginDialog loginDialog = new LoginDialog();
                loginDialog.listener = new CoverResultListener(activity, 2);
                loginDialog.skipUsernameInput = false;

                loginDialog.show(activity.getSupportFragmentManager(), "dialog_fragment");
            } else {
                // Any action code other than 0, 1 or 2 shows a "定制功能" toast and changes no state.
                int i5 = CoverActivity.DEFAULT_FLAG;
                ToastUtil.showToast(activity, "定制功能");
                activity.updateHeaderInfo();
            }
        }
    }
