/*
 * Reports the result of a waste post from SushiWasteClickListener. actionId 0 comes from the
 * select-all post and any other value from the single-desk post. Both reload the checkouts and
 * show a success toast that differs by id. An error is cast to String and shown as a toast.
 */
package app.handlers;

import app.callback.Callback2;
import app.util.ToastUtil;

public final class WasteDialogCallback implements Callback2 {
    public final int actionId;
    public final SushiWasteClickListener parent;

    public WasteDialogCallback(SushiWasteClickListener parent, int actionId) {
        this.actionId = actionId;
        this.parent = parent;
    }

    @Override
    public final void onError(Object error) {
        String str = (String) error;
        switch (actionId) {
            case 0:
                ToastUtil.showToast(parent.activity, str);
                break;
            default:
                ToastUtil.showToast(parent.activity, str);
                break;
        }
    }

    @Override
    public final void onSuccess(Object object) {
        switch (actionId) {
            case 0:
                parent.activity.loadCheckouts();
                ToastUtil.showToast(parent.activity, "浪费已确认！");
                break;
            default:
                parent.activity.loadCheckouts();
                ToastUtil.showToast(parent.activity, "浪费单已保存！");
                break;
        }
    }
}
