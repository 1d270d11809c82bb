/*
 * Checks each pay-status reply polled for the QR payment dialog. It first copies the reply's state
 * into the dialog's own pay data and appends that state to the shared pay log. A reply with status
 * "0" and state "WAIT" yields false, and any other reply yields true.
 */
package app.dialog;

import app.util.TextUtil;
import app.dish.AppConfig;
import app.function.Condition;

import com.jaltavio.rest.guopan.PayData;
import com.google.gson.Gson;

public final class CancelPayFilter implements Condition {
    public final PayQrDialog owner;

    public CancelPayFilter(PayQrDialog owner) {
        this.owner = owner;
    }

    @Override
    public final boolean test(Object paramObject) {
        final PayData data = (PayData) paramObject;
        PayData payData = owner.payData;

        payData.setState(data.getState());
        Gson gson = new Gson();
        gson.toJson(data);
        StringBuilder res = new StringBuilder();
        res.append(AppConfig.payLog);
        res.append(" =>");
        res.append(data.getState());
        AppConfig.payLog = res.toString();
        if (data.getStatus().equals("0")) {
            if ((data.getState()!=null)&&data.getState().equals("WAIT")) {

                // QueryOrderFunction sets this flag once the elapsed count reaches the dialog's
                // countdown. So a still-waiting payment is logged and cancelled only from then on;
                // earlier waiting replies just return false.
                if (owner.polling) {
                    data.getState();
                    payData.getPayid();
                    AppConfig.payLog = AppConfig.payLog
                            + TextUtil.now()
                            + "，"
                            + "撤销支付-"
                            + data.getPayid()
                            + "\r\n";

                    owner.gpApiClient.cancelorder(PayQrDialog.buildSignedParamsFor(owner, payData)).enqueue(
                            new ResultCallback(14, this));
                }
                return false;
            } else {
                return true;
            }
        }

        return true;
    }
}
