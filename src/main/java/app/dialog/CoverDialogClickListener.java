/*
 * Handles dialog button clicks from the cover screen, with the action fixed at construction.
 * Action 0 logs the waiter out, 1 clears caches and ends the process, and any other value installs
 * demo data and asks for a restart.
 */
package app.dialog;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import bst.func;

import app.callback.BstClient;
import app.dish2.DataStore;
import app.dish.AppConfig;
import app.util.ToastUtil;

import com.jaltavio.emenupad.CoverActivity;

public final class CoverDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final CoverActivity activity;

    public CoverDialogClickListener(CoverActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0:
                DataStore.getInstance().loggedIn = false;
                ToastUtil.showInfo(activity, "已退出用户");
                activity.updateHeaderInfo();
                // The current desk's detail is refreshed with mode 4, with no context and no
                // callback.
                new BstClient(null).refreshDeskDetail(DataStore.getInstance().getCurrentDesk(), 4, null);
                break;
            case 1:
                DataStore.getInstance().clearCaches();
                android.os.Process.killProcess(android.os.Process.myPid());
                activity.finish();
                break;
            default:
                SharedPreferences.Editor editor = activity.prefs.edit();
                editor.putString("server_address", "server.example");
                // The chained assignment stores the same trimmed serial both in
                // AppConfig.deviceNumber and in the preference.
                editor.putString("devicenumber", AppConfig.deviceNumber =
                        func.SerialfromJNI(activity).trim());
                // apply() updates the in-memory preferences at once and writes them to disk in the
                // background.
                editor.apply();

                activity.copyAssets("demo/data", AppConfig.dataPath);
                activity.copyAssets("demo/databases", AppConfig.databasePath);
                activity.copyAssets("demo/images", AppConfig.imagePath);

                dialog.dismiss();
                activity.showRestartDialog();
                break;
        }
    }
}
