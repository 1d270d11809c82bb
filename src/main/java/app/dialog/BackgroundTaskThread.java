/*
 * Background worker whose run() does one of two jobs picked by mode. Mode 0 runs CoverActivity
 * start-up work off the main thread: a server connection check, fetching and saving the device
 * number, service init, data sync and a Glide disk cache clear, and then it signals the activity's
 * handler. Any other mode stores a list position on a dish order adapter and asks it to refresh.
 * The target object's type must match the mode, since each branch casts it.
 */
package app.dialog;

import android.content.SharedPreferences;
import android.os.Looper;

import bst.func;

import desk.client.DeskServiceClient;
import app.dish.AppConfig;
import app.dish.DialogActionClickListener;
import app.sync.ConfirmListener;
import app.ui.order.DishItemClickListener;
import app.ui.order.DishOrderAdapter;
import app.util.ToastUtil;
import com.jaltavio.emenulib.main.ServerMsgException;
import com.jaltavio.emenupad.CoverActivity;
import com.bumptech.glide.Glide;

public final class BackgroundTaskThread extends Thread {
    public final int mode;

    public final Object target;

    public final int argument;


    public BackgroundTaskThread(Object obj, int argument, int mode) {
        this.mode = mode;
        this.target = obj;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // CoverActivity
                CoverActivity activity = (CoverActivity) target;

                // A ServerMsgException from the check or the init skips the remaining steps in
                // this block, but the sync and cache clear below still run.
                try {
                    DeskServiceClient.getInstance().checkConnection();
                    // The serial is trimmed and kept in AppConfig.deviceNumber before it is saved,
                    // so later reads of either see the same value.
                    AppConfig.deviceNumber = func.SerialfromJNI(activity).trim();

                    SharedPreferences.Editor editor = activity.prefs.edit();
                    editor.putString("devicenumber", AppConfig.deviceNumber);
                    editor.apply();
                    activity.runOnUiThread(new com.bumptech.glide.j_2(2, this));

                    // The server address comes from preferences, defaulting to an empty string,
                    // and the version label is built as versionName, a colon, then versionCode.
                    DeskServiceClient.getInstance().init(AppConfig.deviceNumber, activity.prefs.getString("server_address", ""), ToastUtil.versionName + " : " + ToastUtil.versionCode);
                } catch (ServerMsgException e) {
                    e.printStackTrace();
                }

                ConfirmListener.getInstance().syncData(argument);
                Glide glide = Glide.get(activity);
                // the disk cache may only be cleared off the main thread
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    // When the thread is started with start(), run() executes on this thread, not
                    // the main one, so this throw is reached only if run() is called directly on
                    // the main thread.
                    throw new IllegalArgumentException("You must call this method on a background thread");
                }
                glide.clearDiskCache();

                // Message 1 is sent only after the cache clear returns.
                activity.listenerSecondary.sendEmptyMessage(1);

                break;

            default:
                // DishItemClickListener
                DishItemClickListener listener = (DishItemClickListener) ((DialogActionClickListener) target).target;
                DishOrderAdapter orderAdapter = (DishOrderAdapter) listener.adapter;

                // The position is stored before message 2 is sent, so it is already set by the
                // time that message is handled.
                orderAdapter.lastPosition = argument;
                orderAdapter.refreshTask.sendEmptyMessage(2);
                ((DishOrderAdapter) listener.adapter).progressDialog.dismiss();
                break;
        }
    }
}
