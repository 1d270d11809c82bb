/*
 * Turns clicks on the buttons of a dish detail dialog into edits of that dialog's dish row, with
 * the action code fixed at construction picking the behaviour. Quantity steps update the count
 * field, the row's count and the dialog's summary together. Surcharge, price and typed-quantity
 * entry open a number pad whose result goes back through a DishDetailInputListener in mode 0, 1 or
 * 2.
 */
package app.dish;

import app.util.TextUtil;
import android.view.View;

import app.callback.Callback2;
import app.dish2.DataStore;

import com.jaltavio.emenulib.DishDetailDialog;

public final class DishDetailClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick: 0 cancels, 1 enters a surcharge, 2 enters a price, 3 steps
     * down, 4 steps up and 5 types a quantity; any other value confirms.
     */
    public final int action;
    public final DishDetailDialog dialog;

    public DishDetailClickListener(DishDetailDialog dialog, int i) {
        this.action = i;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int id = action;
        DishDetailDialog dialogFragment = dialog;
        switch (id) {
            case 0: {
                // The callback hears of the cancel through onError with an empty message before
                // the dialog closes; with no callback the dialog just closes.
                Callback2 callback = dialogFragment.callBack;
                if (callback != null) {
                    callback.onError("");
                }

                dialogFragment.dismiss();
                return;
            }
            case 1: {
                int i = DishDetailDialog.dialogLayoutId;
                new NumberEnterDialog(dialogFragment.context, "加价金额", String.valueOf(dialogFragment.dishInfo.getmAddAmt()), new DishDetailInputListener(dialogFragment, 0)).show();
                return;
            }
            case 2: {
                int dialogLayoutId = DishDetailDialog.dialogLayoutId;
                new NumberEnterDialog(dialogFragment.context, "请输入单价", String.valueOf(dialogFragment.dishInfo.getmPrice()), new DishDetailInputListener(dialogFragment, 1)).show();
                return;
            }
            case 3: {
                float count = TextUtil.toFloat(dialogFragment.countEdit.getText().toString());
                float min = dialogFragment.dishInfo.getFoodInfo().getMinQty();
                // Steps down by one but never below the dish's minimum: with a minimum of 1, 3
                // becomes 2, while 2 and 1.5 both become 1, and a count at or under the minimum is
                // left as is.
                if (count - min > 1) {
                    count = (float) (count - 1);
                } else if (count > min) {
                    count = min;
                }

                dialogFragment.countEdit.setText(String.valueOf(count));
                dialogFragment.dishInfo.setmCount(count);
                dialogFragment.refreshDetails();
                return;
            }
            case 4: {
                float count = TextUtil.toFloat(dialogFragment.countEdit.getText().toString());
                int f = TextUtil.toInt(dialogFragment.dishInfo.getFoodInfo().getNameJp());
                // Two per-guest caps are read from the food's name fields as integers, and zero or
                // less means no cap. The first compares unconfirmed quantity plus the current
                // count with guests times cap: 2 guests, cap 3, 4 unconfirmed and count 1 gives 5
                // < 6, so the step is allowed, while 5 unconfirmed refuses it silently. The second
                // does the same with the desk's quantity sum for this food.
                if (f <= 0 || DataStore.getInstance().getCurrentDesk().detail.getUncomfirmDishSum(dialogFragment.dishInfo) + count < DataStore.getInstance().getCurrentDesk().detail.getmClientNum() * f) {
                    f = TextUtil.toInt(dialogFragment.dishInfo.getFoodInfo().getNameEn());
                    if (f <= 0 || DataStore.getInstance().getCurrentDesk().detail.getmDishQtySum(dialogFragment.dishInfo.getFoodInfo()) + count < DataStore.getInstance().getCurrentDesk().detail.getmClientNum() * f) {
                        count++;
                        dialogFragment.countEdit.setText(String.valueOf(count));
                        dialogFragment.dishInfo.setmCount(count);
                        dialogFragment.refreshDetails();
                        return;
                    }
                }
                return;
            }
            case 5: {
                int i2 = DishDetailDialog.dialogLayoutId;
                new NumberEnterDialog(dialogFragment.context, dialogFragment.countEdit.getText().toString(), new DishDetailInputListener(dialogFragment, 2)).show();
                return;
            }
            default:
                // Any other action code acts as the dialog's confirm button.
                dialogFragment.confirmBtn.performClick();
        }
    }
}
