/*
 * Receives the result of the order query sent by PayQrDialog.queryPayStatus and reports it through
 * the dialog's callback, or requests a cancel of the order when the status is "0".
 */
package app.dialog;

import app.util.TextUtil;
import app.dish.AppConfig;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.jaltavio.rest.guopan.PayData;

/**
 * Observer that handles RxJava subscription for querying payment status.
 */
public final class PaymentQueryObserver implements Observer {
    public final PayQrDialog parentDialog;

    public PaymentQueryObserver(PayQrDialog dialog) {
        this.parentDialog = dialog;
    }

    @Override
    public final void onSubscribe(Disposable d) {
    }

    @Override
    public final void onNext(Object obj) {
        PayData result = (PayData) obj;
        new com.google.gson.Gson().toJson(result);
        // getStatus must be non-null, since equals is called on it directly; a null status makes
        // onNext throw.
        if (result.getStatus().equals("1")) {
            // Payment successful
            AppConfig.payLog += TextUtil.now()
                    + ", \u91d1\u989d\uff1a" + result.getAmt()
                    + "\uff0cClose\u652f\u4ed8\u5b8c\u6210 - " + result.getPayid() + "\n";
            parentDialog.callback.onPaySuccess(result);
        } else if (result.getStatus().equals("0")) {
            // Status 0: cancel the order
            PayQrDialog d = parentDialog;
            // The cancel request is signed from the dialog's own payData, not from result, and
            // runs asynchronously with ResultCallback mode 16 receiving the reply.
            d.gpApiClient
                    .cancelorder(PayQrDialog.buildSignedParamsFor(d, d.payData))
                    .enqueue(new ResultCallback(16, this));
        } else {
            // Any other status shows an empty message to the user.
            parentDialog.callback.showMessage("");
        }
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onError(Throwable e) {
        // Falls back to the throwable's toString when it has no message.
        parentDialog.callback.showMessage(e.getMessage() != null ? e.getMessage() : e.toString());
    }
}
