/*
 * A Handler bound to a CoverActivity whose own mode, set in the constructor, picks what
 * handleMessage does. In mode 0 it shows the restart dialog if the activity has pending work;
 * otherwise it shows ConfirmListener.lastError in an alert. Any other mode reacts only to messages
 * whose what is 1. It then refreshes the header, rebuilds the menu buttons and writes a status
 * line to localConfigText: device IP, screen size, density, and the default desk and user when
 * they exist.
 */
package app.dialog;

import android.os.Handler;
import android.os.Message;

import app.dish.AppConfig;
import app.dish2.DataStore;
import app.sync.ConfirmListener;

import com.jaltavio.emenupad.CoverActivity;

public final class CoverHandler extends Handler {
    public final int what;
    public final CoverActivity activity;

    public CoverHandler(CoverActivity coverActivity, int i) {
        this.what = i;
        this.activity = coverActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        // this.what is the handler's mode from the constructor, not the incoming Message's what
        // field, which is checked separately below.
        switch (this.what) {
            case 0:
                // The returned instance is discarded; the check below reads the static lastError
                // field.
                ConfirmListener.getInstance();
                if (this.activity.hasPending) {
                    this.activity.showRestartDialog();
                    return;
                } else if (ConfirmListener.lastError != "") {
                    this.activity.alertBuilder.setTitle("提示!");
                    this.activity.alertBuilder.setMessage(ConfirmListener.lastError);
                    this.activity.alertBuilder.setPositiveButton("确定", null);
                    this.activity.alertBuilder.show();
                    return;
                } else {
                    return;
                }
            default:
                if (message.what == 1) {
                    int i = CoverActivity.DEFAULT_FLAG;
                    this.activity.updateHeaderInfo();
                    this.activity.buildMenuButtons();
                    String str = "本设备地址：" + CoverActivity.getLocalIpAddress() + "    屏幕：" + AppConfig.displayMetrics.widthPixels + "X" + AppConfig.displayMetrics.heightPixels + " 密度:" + AppConfig.displayMetrics.densityDpi;
                    // The desk and user parts are added only when DataStore holds a default desk
                    // or user, so either part can be absent.
                    if (DataStore.getInstance().defaultDesk != null) {
                        str = str + "    台号：" + DataStore.getInstance().defaultDesk.code;
                    }
                    // str2 starts as str, and the user part is appended to str, which may already
                    // carry the desk part. With desk code A1 and user id 7, the line ends "台号：A1
                    // 用户：[7]" followed by the user's name.
                    String str2 = str;
                    if (DataStore.getInstance().defaultUser != null) {
                        str2 = str + "    用户：[" + DataStore.getInstance().defaultUser.id + "]" + DataStore.getInstance().defaultUser.name;
                    }
                    this.activity.localConfigText.setText(str2);
                    return;
                }
                return;
        }
    }
}
