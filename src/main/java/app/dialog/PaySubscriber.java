/*
 * An RxJava Observer whose mode selects between two flows. In mode 0 (a pay request), onNext
 * checks the returned PayData status and either shows its info as a toast or opens a PayQrDialog,
 * and onError shows a non-empty message. In any other mode (a desk update), onComplete clears the
 * selection on every flavour in the shared menu repository and then passes the order's detail to
 * payHandler.onSuccess, while onError shows the message through ToastUtil. onSubscribe does
 * nothing in either mode.
 */
package app.dialog;

import android.content.Context;

import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.FlavorInfo;
import com.jaltavio.emenupad.DishesApp;
import com.jaltavio.rest.guopan.PayData;
import com.google.gson.Gson;

import app.callback.Callback2;
import app.dish2.DataStore;
import app.dish2.FoodRepository;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import app.util.ToastUtil;

import java.util.ArrayList;

/**
 * It implements the raw Observer type, so onNext receives an Object and casts it according to the
 * mode.
 */
public final class PaySubscriber implements Observer {
    public final int mode;
    public final Context context;
    public final DeskInfo order;
    public final Callback2 payHandler;

    public PaySubscriber(Context context, DeskInfo dishInfo, Callback2 aliPayListener, int mode) {
        this.mode = mode;
        this.context = context;
        this.order = dishInfo;
        this.payHandler = aliPayListener;
    }

    private final void onStart() {
    }

    private final void bindDisposable(Disposable disposable) {
    }

    private final void releaseDisposable(Disposable disposable) {
    }

    @Override
    public final void onComplete() {
        switch (this.mode) {
            case 0:
                return;
            default:
                DeskInfo dishInfo = this.order;
                DeskDetailInfo deskDetail = dishInfo.detail;
                deskDetail.getInfo();
                // The flavours are cleared before onSuccess, so the callback already sees every
                // flavour unselected.
                for (FlavorInfo info : (ArrayList<FlavorInfo>) ((FoodRepository) DataStore.getInstance().getMenu()).getFlavors()) {
                    info.setSelected(false);
                }
                DeskDetailInfo deskDetail2 = dishInfo.detail;
                this.payHandler.onSuccess(deskDetail2);
                return;
        }
    }

    @Override
    public final void onError(Throwable e) {
        switch (this.mode) {
            case 0:
                String message = e.getMessage();
                // A null or empty message produces no toast in mode 0.
                if (message != null && !message.equals("")) {
                    DishesApp.instance.showToast(message);
                }

                e.getMessage();
                return;
            default:
                e.getMessage();
                ToastUtil.showToast(this.context, e.getMessage());
                return;
        }
    }

    @Override
    public final void onNext(Object o) {
        switch (this.mode) {
            case 0:
                PayData payData = (PayData) o;
                Gson gson = new Gson();
                gson.toJson(payData);
                // Only status "1" opens the QR dialog; any other status shows the PayData info
                // text instead.
                if (!payData.getStatus().equals("1")) {
                    DishesApp.instance.showToast(payData.getInfo());
                } else {
                    // ResultCallback code 1 ties the dialog's result back to this subscriber.
                    PayQrDialog dialog = new PayQrDialog(this.context, payData, new ResultCallback(1, this));
                    dialog.show();
                }

                return;
            default:
                ((DeskDetailInfo) o).getInfo();
        }
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        switch (this.mode) {
            case 0:
                return;
            default:
                return;
        }
    }
}
