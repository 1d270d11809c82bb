/*
 * One listener serves both login input and dish-change results for the cover pages. onSuccess
 * ignores both kind and data and always redraws the current page. onInputConfirmed acts only for
 * kinds 3 and 4, which it passes on as CoverResultListener kinds 4 and 2. Errors are shown as a
 * toast unless they are empty.
 */
package app.form;

import app.callback.Callback2;
import app.dialog.CoverResultListener;
import app.dish.InputCallback;
import app.util.ToastUtil;

/**
 * Answers for the cover page functions (FormManager.handleFunc). kind 0 and 5 follow an added
 * dish, a food id follows a removed dish, kind 2 the desk chosen after the waiter login (the
 * picker has made it current): the page's count badges are redrawn. kind 3 gets the Tairyo login,
 * 4 the waiter login; these do what the cover screen does for the same steps (CoverResultListener).
 */
public final class FormActionListener implements Callback2, InputCallback {
    public final FormManager owner;
    public final Object kind;

    public FormActionListener(FormManager owner, Object kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onInputConfirmed(String value, String extra) {
        // kind is an Object compared with equals, so only an Integer 3 or 4 matches; a food id
        // passed as kind never matches here.
        if (kind.equals(3)) {
            new CoverResultListener(owner.activity, 4).onInputConfirmed(value, extra);
        } else if (kind.equals(4)) {
            new CoverResultListener(owner.activity, 2).onInputConfirmed(value, extra);
        }
    }

    @Override
    public final void onSuccess(Object data) {
        owner.onPageChanged(owner.currentIndex);
    }

    @Override
    public final void onError(Object error) {
        // A null or empty error shows nothing.
        if (error != null && !error.toString().equals("")) {
            ToastUtil.showToast(owner.activity, error.toString());
        }
    }
}
