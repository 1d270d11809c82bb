/*
 * Serves as one RxJava Observer for several screens, with kind choosing both the owner type of
 * target and the reaction to each event. onSubscribe stores the Disposable in the owner so the
 * owner can dispose it. onNext reacts to Long ticks or pushed data: desk refreshes, clock labels,
 * payment status results, kitchen display updates, desk opening and pre-checkout. onComplete and
 * onError clear the stored handle or report, depending on kind. The Observer contract fixes the
 * order: onSubscribe first, then any onNext calls, then at most one of onComplete or onError.
 */
package app.dish;

import app.util.TextUtil;
import android.util.Log;
import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jaltavio.emenulib.NotifyDialog;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenupad.CoverActivity;
import com.jaltavio.emenupad.MainActivity;
import com.jaltavio.emenupad.R;
import com.jaltavio.emenupad.custom.TairyoMonitorActivity;
import com.jaltavio.emenupad.custom.TairyoPreCheckoutDialog;
import com.jaltavio.emenupad.custom.TairyoReservActivity;
import com.jaltavio.emenupad.custom.TairyoStockActivity;
import com.jaltavio.rest.guopan.PayData;
import com.jaltavio.rest.xjk.Dish;
import com.jaltavio.rest.xjk.KdsData;
import com.google.gson.Gson;

import app.callback.BstClient;
import app.callback.RequestTask;
import app.dialog.PayQrDialog;
import app.dialog.ResultCallback;
import app.dish2.DataStore;
import io.reactivex.disposables.Disposable;
import app.handlers.DeskDialogClickListener;
import app.handlers.DishDbHandler;
import app.input.NumberInputCallback;
import io.reactivex.Observer;
import app.sync.ConfirmListener;
import app.ui.order.CallbackDispatcher;
import app.ui.order.DishOrderAdapter;

import io.sentry.f2_2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public final class TaskObserver implements Observer {

    /** Selects which owner this observer serves; target is that owner. */
    public final int kind;
    public final Object target;

    public TaskObserver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    private void stopTask() {
    }
    private void startTask() {
    }
    private void resumeTask() {
    }
    private void prepareTask() {
    }
    private void pauseTask() {
    }
    private void trackSubscription(Disposable disposable) {
    }
    private void holdSubscription(Disposable disposable) {
    }
    private void releaseSubscription(Disposable disposable) {
    }
    private void cancelSubscription(Disposable disposable) {
    }
    private void notifyFailure(Throwable error) {
    }
    private void reportFailure(Throwable error) {
    }
    private void logFailure(Throwable error) {
    }
    private void handleFirstFailure(Throwable error) {
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        // Kinds 0, 4, 6 and 7 keep no handle. Every kind above 8 is treated as
        // TairyoStockActivity, so an unlisted kind with another target fails with a
        // ClassCastException.
        switch (kind) {
            case 1:
                ((CoverActivity) target).subscription = disposable;
                break;
            case 2:
                ((MainActivity) target).disposable = disposable;
                break;
            case 3:
                ((PayQrDialog) target).subscription = disposable;
                break;
            case 5:
                ((TairyoMonitorActivity) target).disposable = disposable;
                break;
            case 8:
                ((TairyoReservActivity) target).timerSubscription = disposable;
                break;
            case 0:
            case 4:
            case 6:
            case 7:
                return;
            default:
                ((TairyoStockActivity) target).disposable = disposable;
                return;
        }
    }

    @Override
    public final void onNext(Object t) {
        int k = kind;
        switch (k) {
            case 0: {
                Long along = (Long) t;
                return;
            }
            case 1: {
                // Kind 1 refreshes the current desk's detail on every tick and passes the tick
                // value along to NumberInputCallback.
                Long along = (Long) t;
                new BstClient((Activity) null).refreshDeskDetail(DataStore.getInstance().getCurrentDesk(), 0,
                        new NumberInputCallback(this, along));
                return;
            }
            case 2: {
                Long along = (Long) t;
                // Kind 2 refreshes only while autoRefreshSellout is on; a tick that arrives while
                // it is off is simply skipped.
                if (AppConfig.autoRefreshSellout) {
                    new BstClient((Activity) null).refreshDeskDetail(DataStore.getInstance().getCurrentDesk(), 0,
                            new ResultCallback(this, along));
                }
                return;
            }
            case 3: {
                PayData payData = (PayData) t;
                PayQrDialog dialog = (PayQrDialog) target;
                Gson gson = new Gson();
                String json = gson.toJson(payData);
                // Status "1" ends the payment: the stream is disposed before the dialog is
                // cancelled and success is reported, so no later item can deliver a second result.
                // Status "0" ends it only when state is null or "ERROR". Any other state or status
                // leaves the dialog open and the stream running.
                if (payData.getStatus().equals("1")) {
                    if (dialog.subscription != null) {
                        dialog.subscription.dispose();
                    }

                    dialog.cancel();
                    // Success appends only " OK" and a line break to payLog; the failure branch
                    // below adds a timestamp, the info text and the pay id.
                    AppConfig.payLog += " OK\r\n";
                    dialog.callback.onPaySuccess(payData);
                } else if (payData.getStatus().equals("0")) {
                    if (payData.getState() == null || payData.getState().equals("ERROR")) {
                        if (dialog.subscription != null) {
                            dialog.subscription.dispose();
                        }

                        dialog.cancel();
                        AppConfig.payLog += TextUtil.now() + "，" + payData.getInfo() + " 失败 - " + payData.getPayid() + "\r\n";
                        dialog.callback.showMessage(payData.getInfo());
                    }
                }

                return;
            }
            case 4: {
                DeskDetailInfo deskDetailInfo = (DeskDetailInfo) t;
                ((DishOrderAdapter) target).notifyDataSetChanged();
                return;
            }
            case 5: {
                KdsData kdsData = (KdsData) t;
                Gson gson = new Gson();
                String json = gson.toJson(kdsData);
                // Month and day print without leading zeros, with two spaces before the time.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-M-d  HH:mm");
                Date curDate = new Date(System.currentTimeMillis());
                String str = formatter.format(curDate);
                TairyoMonitorActivity act = (TairyoMonitorActivity) target;
                TextView timeText = act.findViewById(R.id.time_text);
                ArrayList deskIds = act.dishes;
                timeText.setText(str);
                // Only pushes whose action is "cook" replace the stored data and desk list; the
                // time label is updated on every push.
                if (kdsData.getAction().equals("cook")) {
                    act.kdsData = kdsData;
                    deskIds.clear();

                    // collect each desk id only once
                    for (Dish dish : act.kdsData.getFoods()) {
                        if (!dish.getDeskid().equals("")) {
                            Iterator iterator = deskIds.iterator();

                            while (true) {
                                if (!iterator.hasNext()) {
                                    deskIds.add(dish.getDeskid());
                                    break;
                                }

                                String dId = (String) iterator.next();
                                if (dId.equals(dish.getDeskid())) {
                                    break;
                                }
                            }
                        }
                    }

                    TairyoMonitorActivity.applyFilter(act);
                    BstClient bstClient = new BstClient((Activity) null);
                    CallbackDispatcher kdsCallbackHandler = new CallbackDispatcher(26, act);

                    // After filtering, an htmcx request with file "suspend" and an empty desk id
                    // is sent through RequestTask. Each request takes a fresh sequence number from
                    // the client, and CallbackDispatcher code 26 receives the reply for this
                    // activity.
                    String xml = String.format(
                            "<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='%s' dev='%s' cmd='htmcx' seq='%d' dnt=\"1\"><data><waiterid>%s</waiterid><deskid>%s</deskid><file>%s</file><param1>%s</param1><param2></param2></data></fbsmart>",
                            bstClient.clientUid, bstClient.deviceType, bstClient.nextClientSeq(),
                            DataStore.getInstance().getCurrentUser().id, "", "suspend", "");

                    new RequestTask(bstClient.activity).execute("稍候", "查询...", new ConfirmListener(10, xml, bstClient, kdsCallbackHandler));
                }

                return;
            }
            case 6: {
                DeskInfo deskInfo = (DeskInfo) t;
                DataStore dataStore = DataStore.getInstance();
                DeskDialogClickListener dialog = (DeskDialogClickListener) target;
                // The desk held by the dialog, not the emitted DeskInfo, becomes the current desk.
                // Its id goes to the dialog's inner callback, if one exists, before the dialog is
                // dismissed.
                dataStore.setCurrentDesk(dialog.dialog.deskInfo);
                if (dialog.dialog.dialog != null) {
                    dialog.dialog.dialog.onInputConfirmed(dialog.dialog.deskInfo.id, "");
                }

                dialog.dialog.dismiss();
                return;
            }
            case 7: {
                DeskDetailInfo deskDetailInfo = (DeskDetailInfo) t;
                DeskDialogClickListener dialog = (DeskDialogClickListener) target;
                // The fetched detail is attached to the desk before the pre-checkout dialog takes
                // that desk as its bill; the context has to be a FragmentActivity for show() to
                // work.
                dialog.dialog.deskInfo.detail = deskDetailInfo;
                TairyoPreCheckoutDialog checkoutDialog = new TairyoPreCheckoutDialog();
                checkoutDialog.bill = dialog.dialog.deskInfo;
                checkoutDialog.dialog = new DishDbHandler(2, this);
                checkoutDialog.setCancelable(true);
                checkoutDialog.show(
                        ((FragmentActivity) dialog.dialog.context).getSupportFragmentManager()
                        , "dialog_fragment");
                return;
            }

            case 8: {
                Long along = (Long) t;
                // Kinds 8 and above show a two-line month-day and hour-minute clock on their
                // activity's sushi_datetime view.
                SimpleDateFormat formatter = new SimpleDateFormat("MM-dd\nHH:mm");
                Date curDate = new Date(System.currentTimeMillis());
                String str = formatter.format(curDate);
                TairyoReservActivity act = (TairyoReservActivity) target;
                TextView timeText = act.findViewById(R.id.sushi_datetime);
                timeText.setText(str);
                return;
            }
            default: {
                Long along = (Long) t;
                SimpleDateFormat formatter = new SimpleDateFormat("MM-dd\nHH:mm");
                Date curDate = new Date(System.currentTimeMillis());
                String str = formatter.format(curDate);
                TairyoStockActivity act = (TairyoStockActivity) target;
                TextView timeText = act.findViewById(R.id.sushi_datetime);
                timeText.setText(str);
                return;
            }
        }
    }

    @Override
    public final void onComplete() {
        // Kinds 1 and 2 drop the stored handle; kinds not listed, including 8 and above, do
        // nothing.
        switch (kind) {
            case 1:
                ((CoverActivity) target).subscription = null;
                break;
            case 2:
                ((MainActivity) target).disposable = null;
                break;
            case 3:
                // Reached only when the stream ends without having been disposed by a final status
                // in onNext. It logs the end of polling, closes the dialog and makes one more
                // status query.
                PayQrDialog dialog = (PayQrDialog) target;
                AppConfig.payLog += TextUtil.now() + "，轮训结束！\r\n";
                dialog.cancel();
                PayQrDialog.queryPayStatus(dialog);
                return;
            case 6:
                Log.e("TairyoOpenDeskDialog", "onComplete");
                return;
            case 0:
                ((NotifyDialog) target).dismiss();
                return;
            case 4:
            case 5:
            case 7:
                break;
        }
    }

    @Override
    public final void onError(Throwable error) {
        int k = kind;
        // Errors clear the handle for kinds 1 and 2, are written to Log for 6, go to payLog for 3
        // and to f2_2 for 5, and dismiss the notify dialog for 0; other kinds ignore the error.
        switch (k) {
            case 1: {
                ((CoverActivity) target).subscription = null;
                return;
            }
            case 4: {
                return;
            }
            case 5: {
                error.getMessage();
                f2_2.i().q(error);
                break;
            }
            case 2: {
                ((MainActivity) target).disposable = null;
                return;
            }
            case 6: {
                Log.e("TairyoOpenDeskDialog", error.getLocalizedMessage());
                return;
            }
            case 3: {
                String input = error.getMessage();
                // The entry is stamped with TextUtil.now() and ends in CRLF, like the other payLog
                // entries.
                AppConfig.payLog += TextUtil.now() + "-----ERR:" + error.getMessage() + "\r\n";
                return;
            }
            case 0:
                ((NotifyDialog) target).dismiss();
                return;
        }
    }
}
