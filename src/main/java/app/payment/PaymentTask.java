/*
 * Handles the server's answer to a QR checkout request. A transport failure or a non-2xx response
 * only shows a toast with its message. A successful body with status "1" opens a PayQrDialog. Any
 * other status shows the body's info text. The constructor stores five values; the ResultCallback
 * reaches them through this task.
 */
package app.payment;

import android.content.Context;

import app.dialog.PayQrDialog;
import app.dialog.ResultCallback;

import com.jaltavio.emenupad.DishesApp;
import com.jaltavio.rest.guopan.PayData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer of the cash_qr_union request sent when a desk is checked out by QR code: status "1"
 * opens the QR dialog, whose payment is then settled for deskInfo with payMethod and reported to
 * callback (see ResultCallback.onPaySuccess); any other answer shows the server's text.
 */
public final class PaymentTask implements Callback {
    public final Object context;
    public final Object payMethod;
    public final Object deskInfo;
    public final Object callback;
    public final int kind;

    public PaymentTask(Object context, Object payMethod, Object deskInfo, Object callback, int kind) {
        this.context = context;
        this.payMethod = payMethod;
        this.deskInfo = deskInfo;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (!response.isSuccessful()) {
            // The body is never read on this path, so an error response cannot open the dialog.
            DishesApp.instance.showToast(response.message());
            return;
        }
        PayData payData = (PayData) response.body();
        // Status is compared as text, so only the exact string "1" opens the dialog; "01" or "1 "
        // would show the info text instead.
        if (payData.getStatus().equals("1")) {
            // context must be a Context. This task goes to a ResultCallback of kind 3, which is
            // how its stored desk, pay method and callback reach the dialog's result.
            new PayQrDialog((Context) context, payData, new ResultCallback(3, this)).show();
        } else {
            DishesApp.instance.showToast(payData.getInfo());
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        DishesApp.instance.showToast(t.getMessage());
    }
}
