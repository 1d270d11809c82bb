/*
 * Groups desk order operations: a login dialog, a notice alert, checkout and desk synchronisation.
 * The last two are RxJava chains built from handler objects. Checkout first runs an order request,
 * then a desk refresh, and delivers the result on the main thread to PaySubscriber mode 1.
 * Synchronisation zips a desk refresh with a constant, sends the pair on an io thread through
 * UnionPayRequestMapper, and ends in PaySubscriber mode 0. createDeskObservable is the shared
 * builder for the refresh step.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.FoodInfo;
import com.jaltavio.emenupad.LoginDialog;
import com.jaltavio.rest.guopan.RestClientDc78;

import app.callback.Callback2;
import app.dish.AppConfig;
import app.handler.ReservCallback;
import app.dish2.DataStore;

import java.util.ArrayList;

public final class DeskOrderManager {
    /**
     * Created by the first getInstance call and reused after that.
     */
    public static DeskOrderManager instance = null;

    /**
     * The context must be a FragmentActivity, or the cast throws ClassCastException. The caller's
     * callback is wrapped in SuspendDishDialogs rather than set directly.
     */
    public static void showLoginDialog(Context context, Callback2 callback) {
        LoginDialog loginDialog = new LoginDialog();
        loginDialog.listener = new SuspendDishDialogs(context, callback);
        loginDialog.skipUsernameInput = false;
        loginDialog.showIfAllowed((FragmentActivity) context);
    }


    /**
     * Does nothing when the desk id is empty or no dish qualifies. The collected list is only
     * counted, to decide whether anything is sent.
     */
    public static void checkout(Context context, DeskInfo deskInfo, Callback2 callback) {
        if (deskInfo.id.equals("")) {
            return;
        }

        ArrayList pickedDishInfos = new ArrayList();
        boolean hasPicked = deskInfo.detail.hasCheckSelect();
        DeskDetailInfo deskDetail = deskInfo.detail;
        if (deskDetail != null) {
            // Every dish's food info is deselected, whether or not the dish is picked.
            for (DeskDishInfo deskDishInfo : deskDetail.getmDeskDishInfos()) {
                FoodInfo foodInfo = deskDishInfo.getFoodInfo();
                if (foodInfo != null) {
                    foodInfo.setSelected(false);
                }
                // Only state-101 dishes qualify. If any dish is check-selected, only those marked
                // for checkout are taken. Example: with three state-101 dishes, one marked and
                // hasPicked true, one is picked; with hasPicked false, all three are.
                if (deskDishInfo.getmState() == 101 &&
                    (!hasPicked || deskDishInfo.isCheckout())) {
                    // A uid of 0 is replaced with DataStore.defaultIndex, which is then
                    // incremented, so each such dish gets a distinct uid.
                    if (deskDishInfo.getmUid() == 0) {
                        deskDishInfo.setmUid(DataStore.defaultIndex++);
                    }

                    pickedDishInfos.add(deskDishInfo);
                }
            }
        }

        if (pickedDishInfos.size() == 0) {
            return;
        }

        deskInfo.detail.setInfo("");
        deskInfo.detail.setPrint("");
        // The refresh handler receives 4 when AppConfig.sendClose is set, otherwise 0.
        io.reactivex.Observable observable = createDeskObservable(context, deskInfo, AppConfig.sendClose ? 4 : 0);
        // concat subscribes to the refresh only after the order request completes. If the order
        // request errors, the refresh never runs and the error reaches the subscriber.
        io.reactivex.Observable orderObservable = io.reactivex.Observable.concat(
            io.reactivex.Observable.create(new OrderRequestHandler(context, deskInfo)),
            observable);
        orderObservable.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).
            subscribe(new PaySubscriber(context, deskInfo, callback, 1));
    }

    public static DeskOrderManager getInstance() {
        if (instance == null) {
            instance = new DeskOrderManager();
        }
        DataStore.getInstance().getCurrentDesk();
        return instance;
    }

    /**
     * Confirming dismisses the dialog and lets FinishOnClickListener close screens according to
     * finishActivity.
     */
    public static void showAlert(Context context, String message, boolean finishActivity) {
        new AlertDialog.Builder(context).setTitle("提示").
            setMessage(message).
            setPositiveButton("确定", new FinishOnClickListener(context, finishActivity)).show();
    }

    /**
     * Observable.create defers the work: DeskRefreshHandler runs only when the observable is
     * subscribed.
     */
    public static io.reactivex.Observable createDeskObservable(Context context, DeskInfo deskInfo, int argument) {
        io.reactivex.Observable create = io.reactivex.Observable.create(new DeskRefreshHandler(context, deskInfo, argument));
        return create;
    }

    /**
     * just emits one item, so the zip yields at most one pair for ReservCallback. The refresh is
     * subscribed on the main thread, the mapper runs on an io thread, and PaySubscriber mode 0
     * receives the result on the main thread.
     */
    public final void syncDesk(Context context, DeskInfo deskInfo, Callback2 callback) {
        RestClientDc78.GPApiInterface apiService = RestClientDc78.getClient();
        io.reactivex.Observable.zip(createDeskObservable(context, deskInfo, 0),
            io.reactivex.Observable.just("ali"), new ReservCallback(14, this, deskInfo)).
            subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).observeOn(io.reactivex.schedulers.Schedulers.io()).
            flatMap(new UnionPayRequestMapper(this, apiService, deskInfo)).doOnNext(new io.sentry.hints.h_2(17)).
            observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new PaySubscriber(context, deskInfo, callback, 0));
    }
}
