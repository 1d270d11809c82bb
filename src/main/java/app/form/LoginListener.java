/*
 * Holds off opening a page until a login or a desk read succeeds. Both success paths open the same
 * page, while a failure leaves the current page in place and shows the error text, if there is
 * any.
 */
package app.form;

import app.callback.Callback2;
import app.dish.InputCallback;
import app.util.ToastUtil;

/**
 * Opens the page named by an "Open(...)" function once the waiter has logged in, or once the
 * current desk has been read back from the server ("CheckDesk").
 */
public final class LoginListener implements Callback2, InputCallback {
    public final FormManager owner;
    public final String formName;

    public LoginListener(FormManager owner, String formName) {
        this.owner = owner;
        this.formName = formName;
    }

    @Override
    public final void onInputConfirmed(String value, String extra) {
        // The typed value is ignored; reaching this callback is itself the signal.
        owner.selectForm(formName);
    }

    @Override
    public final void onSuccess(Object data) {
        owner.selectForm(formName);
    }

    @Override
    public final void onError(Object error) {
        if (error != null && !error.toString().equals("")) {
            ToastUtil.showToast(owner.activity, error.toString());
        }
    }
}
