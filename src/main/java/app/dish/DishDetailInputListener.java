/*
 * Applies a confirmed numeric entry to the dish held by a DishDetailDialog, and mode picks the
 * target: 0 sets the surcharge amount and its button label, 1 sets the unit price, and any other
 * value sets the quantity. Every branch writes into dialog.dishInfo and then calls refreshDetails,
 * so the dialog redraws from the updated dish.
 */
package app.dish;

import app.util.TextUtil;
import com.jaltavio.emenulib.DishDetailDialog;
import com.jaltavio.emenulib.vo.DeskDishInfo;

// 菜品详情的数值输入回调：mode 0 为加价金额，1 为单价，其余为数量
public final class DishDetailInputListener implements InputCallback {
    public final int mode;

    public final DishDetailDialog dialog;

    public DishDetailInputListener(DishDetailDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onInputConfirmed(String result, String switchFlag) {
        switch (mode) {
            case 0:
                DishDetailDialog dialog = this.dialog;
                int i = DishDetailDialog.dialogLayoutId;

                // An empty entry becomes "0.0" so that Float.parseFloat gets a number; any other
                // non-numeric text would still make it throw NumberFormatException.
                if (result.isEmpty()) {
                    result = "0.0";
                }

                dialog.dishInfo.setmAddAmt(Float.parseFloat(result));
                // The label is the stored float followed by 元, so an entry of 12.5 shows "12.5元"
                // and an empty entry shows "0.0元".
                String str = dialog.dishInfo.getmAddAmt() + "元";
                dialog.addButton.setNotificationNumber(str);
                if (dialog.dishInfo.getmAddAmt() != 0.0f) {
                    DeskDishInfo deskDishInfo = dialog.dishInfo;
                    float f = deskDishInfo.getmAddAmt();
                    deskDishInfo.setmAddAmt(f);
                } else {
                    dialog.dishInfo.setmAddAmt(0.0f);
                }

                dialog.refreshDetails();
                break;
            case 1:
                dialog = this.dialog;
                i = DishDetailDialog.dialogLayoutId;

                if (result.isEmpty()) {
                    result = "0.0";
                }

                // As in the surcharge branch, empty input is turned into "0.0" before conversion.
                dialog.dishInfo.setmPrice(TextUtil.toFloat(result));

                dialog.refreshDetails();
                break;
            default:
                dialog = this.dialog;
                i = DishDetailDialog.dialogLayoutId;

                float e = TextUtil.toFloat(result);
                String count;
                // 数量不得低于菜品的最小起点量
                float minQty = dialog.dishInfo.getFoodInfo().getMinQty();
                // This is the minimum quantity floor: with minQty 2 and an entry of 1, e becomes
                // 2. A minQty of 0 or less disables the floor.
                if (minQty > 0.0f && minQty > e) {
                    e = minQty;
                }

                // The edit box gets the clamped value as a float string, for example "2.0", so the
                // text matches the stored count.
                count = String.valueOf(e);
                dialog.countEdit.setText(count);
                dialog.dishInfo.setmCount(e);

                dialog.refreshDetails();
                break;
        }

    }
}
