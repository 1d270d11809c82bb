/*
 * Handles clicks on the cover screen's buttons. Each button gets its own listener instance, and
 * the action index fixed at construction picks the onClick branch. Each branch works on the shared
 * CoverActivity fields and on static state in AppConfig and DataStore, so what a click does also
 * depends on those shared values. The branches start ordering, open login dialogs, and switch
 * between the config, cover and interface pages. Others save settings and start background tasks,
 * or raise confirmation dialogs whose own listeners do the actual work.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import bst.func;

import app.callback.BstClient;
import app.dish2.DataStore;
import app.dish.AppConfig;
import app.dish.DialogActionClickListener;
import app.dish.DialogButtonListener;
import app.dish.DishOrderHelper;
import app.input.NumberInputCallback;
import app.util.ToastUtils;
import app.util.ToastUtil;

import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenupad.CoverActivity;
import com.jaltavio.emenupad.R;
import com.jaltavio.emenupad.SettingsActivity;

public final class CoverActionListener implements View.OnClickListener {
    /**
     * Selects the onClick branch: values 0 to 9 each have their own case, and any other value
     * takes the default branch.
     */
    public final int action;
    public final CoverActivity activity;

    public CoverActionListener(CoverActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        NumberInputCallback callback;

        switch (action) {
            case 0:
                AppConfig.preOrderMode = false;
                // Assumes the current desk and its code are non-null. The login route is taken
                // only when desk selection is checked and no desk code is set yet.
                if (activity.deskSelectBox.isChecked() && DataStore.getInstance().getCurrentDesk().code.equals("")) {
                    // For the YSJ app type, ordering starts at once with no desk chosen.
                    if (AppConfig.appType.equals("YSJ")) {
                        activity.startOrdering(null);
                    } else {
                        DeskOrderManager.getInstance();
                        DataStore.getInstance().getCurrentDesk();
                        // The callback holds this listener, so the login dialog's result comes
                        // back through it.
                        callback = new NumberInputCallback(27, this);
                        DeskOrderManager.showLoginDialog(activity, callback);
                    }
                } else {
                    DishOrderHelper.getInstance();
                    DeskInfo deskInfo = DataStore.getInstance().getCurrentDesk();
                    // With a desk code already set, the login step is skipped: the desk detail is
                    // refreshed with mode 0 and a null callback before ordering starts.
                    new BstClient(activity).refreshDeskDetail(deskInfo, 0, null);
                    activity.startOrdering(null);
                }
                break;
            case 1:
                activity.showLoginDialog();
                // After the login dialog is raised, the config page's labels and buttons are reset
                // from string resources, and then the header is updated.
                activity.serverAddressLabel.setText(R.string.server_address_label);
                activity.serverAddressBackupLabel.setText(R.string.server_address_label_backup);
                activity.connectTimeoutLabel.setText(R.string.connect_timeout_label);
                activity.deviceNumberLabel.setText(R.string.device_number_label);
                activity.downloadButton.setText(R.string.btn_setting_download);
                activity.cleanDishesButton.setText(R.string.btn_setting_clean);
                activity.resetButton.setText(R.string.btn_setting_reset);
                activity.checkUpdateButton.setText(R.string.btn_setting_upgrade);
                activity.aboutButton.setText(R.string.btn_setting_about);
                activity.updateHeaderInfo();
                break;
            case 2:
                activity.loadBackground();

                // Leaving the config page returns to the interface page once the service has
                // started, and to the cover page otherwise; case 3 does the same after saving.
                if (activity.serviceStarted) {
                    activity.interfacePage.setVisibility(View.VISIBLE);
                } else {
                    activity.coverPage.setVisibility(View.VISIBLE);
                }

                activity.configPage.setVisibility(View.GONE);
                break;
            case 3:
                activity.loadBackground();

                activity.updateHeaderInfo();
                activity.saveSettings();

                if (activity.serviceStarted) {
                    activity.interfacePage.setVisibility(View.VISIBLE);
                } else {
                    activity.coverPage.setVisibility(View.VISIBLE);
                }

                activity.configPage.setVisibility(View.GONE);
                break;
            case 4:
                activity.menuContainer.removeAllViews();
                activity.saveSettings();
                activity.startTask(1);
                break;
            case 5:
                // The device number field is filled with the JNI serial before the confirmation
                // shows. Its two buttons use app.dish.DialogButtonListener codes 5 and 4.
                activity.deviceNumberEdit.setText(func.SerialfromJNI(activity));
                new AlertDialog.Builder(activity).setTitle("注意").setMessage(R.string.ask_clear_offline)
                        .setPositiveButton(R.string.ok_button_label, new DialogButtonListener(5))
                        .setNegativeButton("取消", new DialogButtonListener(4)).show();
                break;
            case 6:
                // Only the positive button acts, through DialogActionClickListener code 4 holding
                // this listener; cancel just closes the dialog.
                new AlertDialog.Builder(activity).setTitle("注意").setMessage("确定要清空所有数据？")
                        .setPositiveButton("确定", new DialogActionClickListener(4, this))
                        .setNegativeButton("取消", null).show();
                break;
            case 7:
                activity.saveSettings();
                activity.menuLoaded = true;
                activity.startTask(2);
                activity.hasPending = true;
                break;
            case 8:
                ToastUtils.info(activity, "版本号 " + ToastUtil.versionName).show();
                ToastUtil.checkUpdate(false, activity);
                break;
            case 9:
                activity.saveSettings();

                Intent intent = new Intent(activity, SettingsActivity.class);
                activity.startActivity(intent);
                break;
            default:
                // Any unlisted action clears pre-order mode and raises the login dialog with
                // callback code 29, unlike the code 27 used in case 0, then updates the header.
                AppConfig.preOrderMode = false;
                DeskOrderManager.getInstance();
                DataStore.getInstance().getCurrentDesk();
                callback = new NumberInputCallback(29, this);
                DeskOrderManager.showLoginDialog(activity, callback);
                activity.updateHeaderInfo();
                break;
        }
    }
}
