/*
 * Routes a click to one of several actions picked by the kind code given at construction, casting
 * target to the owner type that code expects. Most kinds only dismiss a dialog. Kinds 1, 3 and 5
 * open number-entry or desk-search dialogs whose callbacks receive this handler back. Kind 6
 * checks the settings, may fill in the device number, and then starts a worker thread behind a
 * main-thread dialog handler. A kind paired with a target of another type fails with a
 * ClassCastException on click.
 */
package app.dish;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import bst.func;

import com.jaltavio.emenulib.DeskListDialog;
import com.jaltavio.emenulib.DishDetailDialog;
import com.jaltavio.emenulib.NotifyDialog;
import com.jaltavio.emenupad.R;
import com.jaltavio.emenupad.DeskSelectDialog;
import com.jaltavio.emenupad.SettingsActivity;
import com.jaltavio.emenupad.custom.EvaluatesDialog;
import com.jaltavio.emenupad.custom.K3CloudDishsDialog;
import com.jaltavio.interfaces.datestore.ResovleXmlException;

import app.callback.DialogHandler;
import app.callback.WorkerThread;
import app.cover.DeskItem;
import app.dialog.DeskSelectDialog2;
import app.dialog.ResultCallback;
import app.dialog.SearchTextWatcher2;
import app.form.FormManager;
import app.input.NumberInputCallback;
import app.util.ToastUtils;

public final class ButtonClickHandler implements View.OnClickListener {

    /**
     * Action selector: 0 to 8 pick explicit cases, and any other value treats target as a
     * DeskItem.
     */
    public final int kind;
    public final Object target;

    public ButtonClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                ((DeskListDialog) target).dismiss();
                return;
            case 1: {
                Context ctx = ((DishDetailDialog) target).context;
                // Seeds the number dialog with the dish's current second count as text;
                // NumberInputCallback tagged 21 gets this handler, whose target is the detail
                // dialog.
                new NumberEnterDialog(ctx, "条只数", String.valueOf(((DishDetailDialog) target).dishInfo.getmCount2()),
                        new NumberInputCallback(21, this)).show();

                return;
            }
            case 2:
                ((NotifyDialog) target).dismiss();
                break;
            case 3: {
                // Same number dialog with no initial value, tagged 25 instead of 21.
                new NumberEnterDialog(((SetMealNextDialog) target).context, new NumberInputCallback(25, this)).show();
                return;
            }
            case 4:
                ((DeskSelectDialog) target).dismiss();
                return;
            case 5: {
                DeskSelectDialog2 dialog = (DeskSelectDialog2) target;
                // Builds a searchable desk dialog that first lists every entry of deskNames; the
                // watcher attached below is handed the list view, the alert and mode 1.
                final View view = LayoutInflater.from(dialog.context).inflate(R.layout.taocan_zixuan_entry_dialog, null);
                final ListView lv = view.findViewById(R.id.taocan_zixuan_lv);
                lv.setAdapter(new ArrayAdapter<String>(dialog.context,
                        android.R.layout.simple_list_item_1, dialog.deskNames));
                final EditText editText = view.findViewById(R.id.taocan_zixuan_et);
                final AlertDialog dialogt = new AlertDialog.Builder(dialog.context)
                        .setTitle("请搜索桌台").setView(view).setNegativeButton("取消", null).show();
                editText.addTextChangedListener(new SearchTextWatcher2(this, lv, dialogt, 1));
                return;
            }
            case 6: {
                SettingsActivity activity = (SettingsActivity) target;
                // A missing server_address reads as the default "", so a missing key and an empty
                // value both stop here with a toast, before any network or device work.
                if (activity.preferences.getString("server_address", "").isEmpty()) {
                    ToastUtils.makeText(activity, "请先设置服务器地址").show();
                    return;
                }

                // The device number is fetched only while it holds the literal text "null" and a
                // network is active. A null NetworkInfo counts as no network, so the stored value
                // is then kept.
                if (AppConfig.deviceNumber.equals("null")) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService("connectivity");
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    if (networkInfo != null ? networkInfo.isAvailable() : false) {
                        AppConfig.deviceNumber = func.SerialfromJNI(activity).trim();
                        SharedPreferences.Editor editor = activity.preferences.edit();
                        editor.putString("devicenumber", AppConfig.deviceNumber);
                        editor.apply();
                    }
                }

                String message = activity.getText(com.jaltavio.emenupad.R.string.progress_dialog_message).toString();
                ResultCallback callback = new ResultCallback(19, this);
                // One ResultCallback (code 19) is shared by the main-looper handler and the
                // worker. Message 1 is queued before start(), so it is posted ahead of any work.
                DialogHandler handler = new DialogHandler(Looper.getMainLooper(),
                        activity, "稍等", message, callback);
                handler.sendEmptyMessage(1);
                WorkerThread thread = new WorkerThread(callback, handler);
                thread.start();
                return;
            }
            case 7:
                ((EvaluatesDialog) target).dismiss();
                return;
            case 8:
                ((K3CloudDishsDialog) target).dismiss();
                return;
            default: {
                // Any kind outside 0 to 8 ends here: the item's name goes to
                // FormManager.handleFunc with two empty arguments, and an XML resolution failure
                // is only printed.
                DeskItem item = (DeskItem) target;
                try {
                    FormManager.getInstance().handleFunc(item.name, "", "");
                } catch (ResovleXmlException e) {
                    e.printStackTrace();
                }

                return;
            }
        }
    }
}
