/*
 * Handles the settings screen's buttons by the action code fixed at construction. Code 0 checks
 * for updates and code 1 closes the activity. Code 2 runs ConnectionChecker mode 0 on a worker
 * thread. Codes 3 and 4 show confirmation dialogs. Any other code runs a connection check, but
 * only once a server address is saved. Both checker paths share one pattern: a DialogHandler on
 * the main looper gets message 1, then a WorkerThread starts with the same task and handler.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

import app.callback.DialogHandler;
import app.callback.WorkerThread;
import app.dish.DialogActionClickListener;
import app.dish.DialogButtonListener;
import app.util.ToastUtils;
import app.util.ToastUtil;
import com.jaltavio.emenupad.R;
import com.jaltavio.emenupad.SettingsActivity;

public final class SettingsClickListener implements View.OnClickListener {

    public final SettingsActivity settingsActivity;
    public final int action;

    public SettingsClickListener(SettingsActivity settingsActivity, int action) {
        this.action = action;
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onClick(View view) {
        int actionCode = this.action;
        Activity activity = settingsActivity;
        switch (actionCode) {
            case 0: {
                // Passes false here; the long-click listener runs the same check with true.
                ToastUtil.checkUpdate(false, activity);
                return;
            }
            case 1: {
                activity.finish();
                return;
            }
            case 2: {
                int progress_appupdate_message = R.string.progress_appupdate_message;
                SettingsActivity settings = this.settingsActivity;
                CharSequence message = settings.getText(progress_appupdate_message);
                ConnectionChecker task = new ConnectionChecker(settings, 0);
                // The handler is bound to the main looper and titled with the update progress
                // text. Message 1 is queued before the worker thread starts.
                DialogHandler handler = new DialogHandler(Looper.getMainLooper(), settings, "稍等",
                        message.toString(), task);
                handler.sendEmptyMessage(1);
                new WorkerThread(task, handler).start();
                return;
            }
            case 3: {
                new AlertDialog.Builder(activity)
                    .setTitle("注意")
                    .setMessage(R.string.ask_clear_offline)
                    .setPositiveButton(R.string.ok_button_label, new DialogButtonListener(27))
                    .setNegativeButton("取消", new DialogButtonListener(26))
                    .show();
                return;
            }
            case 4: {
                new AlertDialog.Builder(activity)
                    .setTitle("注意")
                    .setMessage("确定要清空所有数据？")
                    .setPositiveButton("确定", new DialogActionClickListener(15, activity))
                    .setNegativeButton("取消", null)
                    .show();
                return;
            }
        }
        // Default branch, taken for any code above 4 or below 0.
        SettingsActivity settings = settingsActivity;
        String serverAddr = settings.preferences.getString("server_address", "");
        // A missing server_address preference reads as empty, so the check never starts without
        // one; the user only sees a toast.
        if (serverAddr.isEmpty()) {
            ToastUtils.makeText(settings, "请先设置服务器地址").show();
            return;
        }
        // Mode 1 of ConnectionChecker is the connection check; mode 0 is the app update started by
        // action 2.
        ConnectionChecker task = new ConnectionChecker(settings, 1);
        DialogHandler handler = new DialogHandler(Looper.getMainLooper(), settings, "稍等", "检查连接...", task);
        handler.sendEmptyMessage(1);
        new WorkerThread(task, handler).start();
    }
}
