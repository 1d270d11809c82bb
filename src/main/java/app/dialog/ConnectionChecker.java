/*
 * Runs one of two settings-screen tasks chosen by kind, through the TaskListener pair doWork and
 * then onFinished. Kind 0 points the desk service client at the stored server address and requests
 * a sync, then shows an alert whose confirm button goes to the app.dish DialogButtonListener with
 * code 25. Any other kind probes a public HTTP endpoint, the configured server's test call and a
 * login, and writes one status line per step into activity.lastCategory. onFinished shows that
 * text as a toast and restores DataStore's timeout, which the probe had set to 25 seconds.
 */
package app.dialog;

import app.util.TextUtil;
import android.app.AlertDialog;

import app.callback.TaskListener;
import app.sync.ConfirmListener;
import app.dish.AppConfig;
import app.dish2.DataStore;
import app.util.ToastUtils;
import app.util.ToastUtil;
import com.jaltavio.emenulib.main.ServerMsgException;
import com.jaltavio.emenupad.SettingsActivity;
import desk.client.DeskServiceClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class ConnectionChecker implements TaskListener {
    /**
     * Value 0 selects the save-and-sync path and every other value selects the connectivity probe;
     * it is fixed at construction.
     */
    public final int kind;
    /**
     * Supplies the stored preferences and receives the probe's status text in lastCategory, which
     * onFinished reads back.
     */
    public final SettingsActivity activity;

    public ConnectionChecker(SettingsActivity settingsActivity, int i) {
        this.kind = i;
        this.activity = settingsActivity;
    }

    @Override
    public final void doWork() {
        switch (this.kind) {
            case 0:
                // A missing or empty server_address stops kind 0 with a toast before the client is
                // initialised, so no sync is requested.
                if (this.activity.preferences.getString("server_address", "").isEmpty()) {
                    ToastUtils.makeText(this.activity, "\u8bf7\u5148\u8bbe\u7f6e\u670d\u52a1\u5668\u5730\u5740").show();
                    return;
                }
                DeskServiceClient.getInstance().init(AppConfig.deviceNumber, this.activity.preferences.getString("server_address", ""), ToastUtil.versionName + " : " + ToastUtil.versionCode);
                // The sync is requested only after init, so it uses the address just read.
                ConfirmListener.getInstance().syncData(2);
                return;
            default:
                // reachable can be cleared only by a caught exception. responseCode stays 0 when
                // the failure comes before a status arrives, so a connect timeout gives 0, not
                // 401, and is reported as failed. A 401 is stored first, and getInputStream then
                // throws, so reachable stays true.
                boolean reachable = true;
                int responseCode = 0;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL("http://status.example:7500/static/#/").openConnection();
                    // Only a connect timeout of 5000 ms is set; reads use the connection's
                    // default.
                    conn.setConnectTimeout(5000);
                    conn.setRequestMethod("GET");
                    conn.connect();
                    responseCode = conn.getResponseCode();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    // Only the first line of the body is read, and it is discarded; the read just
                    // has to succeed.
                    reader.readLine();
                    reader.close();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    // a 401 answer still shows that the public service is up
                    reachable = responseCode == 401;
                } catch (IOException e2) {
                    e2.printStackTrace();
                    reachable = responseCode == 401;
                }
                if (reachable) {
                    // lastCategory is assigned here rather than appended to, so each probe starts
                    // with fresh text and the later steps add to it.
                    this.activity.lastCategory = "\u516c\u7f51\u670d\u52a1\u6b63\u5e38..\n";
                } else {
                    this.activity.lastCategory = "\u516c\u7f51\u670d\u52a1\u8fde\u63a5\u5931\u8d25\n";
                }
                String serverAddress = this.activity.preferences.getString("server_address", "");
                // The server checks run with a 25 second timeout, and onFinished puts back the
                // value from the timeout preference.
                DataStore.getInstance().timeoutSeconds = 25;
                DeskServiceClient.getInstance().init(AppConfig.deviceNumber, serverAddress, ToastUtil.versionName + " : " + ToastUtil.versionCode);
                String msg = "\u7f51\u5173";
                // The label for the next two lines depends only on whether the address contains
                // "wx".
                if (serverAddress.contains("wx")) {
                    msg = "WX";
                }
                try {
                    String mInfo = DeskServiceClient.getInstance().testConnect();
                    // Any reply that does not throw counts as connected; the two branches differ
                    // only in the text they append.
                    if (mInfo.equals("testconnect")) {
                        this.activity.lastCategory += msg + "\u8fde\u63a5\u6b63\u5e38..\n";
                    } else {
                        this.activity.lastCategory += msg + " \u8fde\u63a5\u6b63\u5e38\uff01\n";
                    }
                } catch (ServerMsgException e) {
                    // A server error whose message contains the escaped marker text is still
                    // reported as connected, and any other server error appends its message.
                    if (e.getMessage().contains("\u4e0d\u652f\u6301")) {
                        this.activity.lastCategory += msg + "\u8fde\u63a5\u6b63\u5e38..\n";
                    } else {
                        this.activity.lastCategory += msg + "\u8fde\u63a5\u9519\u8bef:" + e.getMessage() + "\n";
                    }
                }
                try {
                    // Logs in with fixed credentials. Both a success and a server error whose
                    // message starts with the escaped prefix count as monitor OK; the success text
                    // ends without a newline.
                    DeskServiceClient.getInstance().login("001", "001");
                    this.activity.lastCategory += msg + "\u76d1\u63a7\u6b63\u5e38\u3002";
                    return;
                } catch (ServerMsgException e2) {
                    String mInfo2 = e2.getMessage();
                    if (mInfo2.startsWith("\u767b\u5f55")) {
                        this.activity.lastCategory += msg + "\u76d1\u63a7\u6b63\u5e38\u3002\n";
                        return;
                    }
                    this.activity.lastCategory += msg + "\u76d1\u63a7\u9519\u8bef\uff1a" + mInfo2 + "\n";
                    return;
                }
        }
    }

    @Override
    public final void onFinished() {
        switch (this.kind) {
            case 0:
                // Kind 0 finishes with a modal alert, and its positive button is handled by the
                // app.dish DialogButtonListener with code 25.
                new AlertDialog.Builder(this.activity).setTitle("\u6ce8\u610f").setMessage("\u66f4\u65b0\u754c\u9762\u540e\u9700\u8981\u91cd\u65b0\u6253\u5f00\u7a0b\u5e8f\uff01\n\u6309\u786e\u5b9a\u5173\u95ed\u7a0b\u5e8f\uff01").setPositiveButton("\u786e\u5b9a", new app.dish.DialogButtonListener(25)).show();
                return;
            default:
                ToastUtil.showToast(this.activity, this.activity.lastCategory);
                // Restores the timeout that doWork raised to 25 seconds, parsing the stored
                // timeout preference, which is read with an empty default.
                DataStore.getInstance().timeoutSeconds = TextUtil.toInt(this.activity.preferences.getString("timeout", ""));
                return;
        }
    }
}
