/*
 * Maps each elapsed-time value of the payment poll to a signed query-order request for the
 * dialog's pay data. It raises the dialog's polling flag once that value reaches the countdown.
 */
package app.dialog;

import app.function.Mapper;

public final class QueryOrderFunction implements Mapper {
    public final PayQrDialog owner;

    public QueryOrderFunction(PayQrDialog owner) {
        this.owner = owner;
    }

    @Override
    public final Object apply(Object paramObject) {
        long elapsed = (Long) paramObject;
        if (elapsed >= owner.countdownSeconds) {
            owner.polling = true;
        }
        return owner.gpApiClient.queryorder(PayQrDialog.buildSignedParams(owner.payData));
    }
}
