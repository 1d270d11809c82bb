/*
 * Checks and applies the choices made in a dish-detail dialog when its confirm button is clicked,
 * writing them into the dialog's shared dish info. It cleans the free-text requirement, checks the
 * custom-dish name and whether a required cooking method was chosen, then rebuilds the
 * comma-joined id string and the two surcharge totals from the selected cook methods and flavors.
 * Each failed check shows a toast and returns with the dialog still open. Only a full pass hands
 * the dish info to the dialog's callback and dismisses the dialog.
 */
package app.dish;

import app.util.TextUtil;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.jaltavio.emenulib.DishDetailDialog;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.FlavorInfo;
import com.jaltavio.emenulib.vo.FoodInfo;

import java.util.ArrayList;

import app.util.ToastUtil;

public final class DishDetailConfirmListener implements View.OnClickListener {
    public final DishDetailDialog dialog;

    public DishDetailConfirmListener(DishDetailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        DishDetailDialog dialog = this.dialog;

        // Line breaks (CR or LF) are stripped so the requirement stays on one line, so typing "a",
        // Enter, "b" stores "ab".
        dialog.dishInfo.setOtherRequire(dialog.requireEdit.getText().toString().replaceAll("\r|\n", ""));
        FoodInfo foodInfo = dialog.dishInfo.getFoodInfo();
        // isEmpty ends true only when there is no requirement text and no cook method is selected,
        // and it drives the must-choose check below.
        boolean isEmpty = dialog.dishInfo.getOtherRequire().isEmpty();
        if (isEmpty) {
            for (int i = 0; i < dialog.dishInfo.getmCookInfos().size(); i++) {
                if (((FoodInfo.CookInfo) dialog.dishInfo.getmCookInfos().get(i)).isSelected()) {
                    isEmpty = false;
                    break;
                }
            }
        }

        String tempName = "";
        // tempName stays empty for non-custom dishes, which keeps the two name checks from firing
        // for them.
        if (foodInfo.isCustom()) {
            tempName = dialog.nameEdit.getText().toString();
            dialog.dishInfo.setLinshicainame(tempName);
        }

        // The checks run in order: a custom dish needs a non-empty name that differs from its
        // catalog name, then a must-choose dish needs either a requirement or a selected cook
        // method.
        if (tempName.isEmpty() && foodInfo.isCustom()) {
            ToastUtil.showToast(dialog.context, "临时菜菜名不能为空，请重新输入。");
            return;
        } else if (tempName.equals(foodInfo.getName()) && foodInfo.isCustom()) {
            ToastUtil.showToast(dialog.context, "此菜是临时菜，必须修改菜名，请重新输入。");
            return;
        } else if (isEmpty && foodInfo.isMust()) {
            Toast toast = Toast.makeText(dialog.context, "请选择做法！", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }

        // Flavor ids, the cook-method price and the flavor price are reset before rebuilding so a
        // second confirm does not add them twice.
        dialog.dishInfo.setmFlavorIds("");
        StringBuilder flavorIdsBuilder = new StringBuilder();
        dialog.dishInfo.setZfPrice(0);
        dialog.dishInfo.setmKwPrice(0);

        // Each selected cook method adds "id," to the builder, and only positive prices are added
        // to the cook-method price; two selected methods priced 0 and 3 give 3.
        for (int i = 0; i < dialog.dishInfo.getmCookInfos().size(); i++) {
            FoodInfo.CookInfo cookInfo = (FoodInfo.CookInfo) dialog.dishInfo.getmCookInfos().get(i);
            if (cookInfo.isSelected()) {
                flavorIdsBuilder.append(cookInfo.getmID());
                flavorIdsBuilder.append(",");
                if (cookInfo.getPrice() > 0) {
                    dialog.dishInfo.setZfPrice(dialog.dishInfo.getZfPrice() + cookInfo.getPrice());
                }
            }
        }

        // Flavors are appended after cook methods, so the string lists cook ids first, then flavor
        // ids, each followed by a comma, as in "4,9,".
        for (FlavorInfo kouwInfo : (ArrayList<FlavorInfo>) dialog.flavorList) {
            if (kouwInfo.isSelected()) {
                flavorIdsBuilder.append(kouwInfo.getId());
                flavorIdsBuilder.append(",");
                if (kouwInfo.getmPrice() > 0) {
                    // Price state "0" charges the flavor once per unit of the dish count, state
                    // "1" once in total; other states add nothing. Example: 2.0 with count 3 gives
                    // 6.0 under "0". getmKwPrice is reset above, so each confirm starts from zero.
                    if (kouwInfo.getmPriceState().equals("0")) {
                        dialog.dishInfo.setmKwPrice(dialog.dishInfo.getmKwPrice() + kouwInfo.getmPrice() * dialog.dishInfo.getmCount());
                    } else if (kouwInfo.getmPriceState().equals("1")) {
                        dialog.dishInfo.setmKwPrice(dialog.dishInfo.getmKwPrice() + kouwInfo.getmPrice());
                    }
                }
            }
        }

        dialog.dishInfo.setmFlavorIds(flavorIdsBuilder.toString());
        // The flavor surcharge above was computed with the count held before this line, so a count
        // newly typed into the field reaches the flavor price only on a later confirm.
        dialog.dishInfo.setmCount((float) TextUtil.toFloat(dialog.countEdit.getText().toString()));
        // A count of zero shows a warning and stops here: the dialog stays open for a new count.
        if (dialog.dishInfo.getmCount() == 0) {
            Toast toast = Toast.makeText(dialog.context, "您输入的数量格式有误,请重新选择。", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }

        if (dialog.requireEdit.getText().toString().replaceAll("\r|\n", "").isEmpty()) {
            // no extra requirement: the name stays as it is
        } else if (foodInfo.isCustom()) {
            tempName = tempName + "," + dialog.requireEdit.getText().toString().replaceAll("\r|\n", "");
        } else {
            tempName = dialog.requireEdit.getText().toString().replaceAll("\r|\n", "");
        }

        // A non-empty name or requirement goes in front of the ids, joined by a comma; custom name
        // "Soup", requirement "hot" and ids "4," give "Soup,hot,4,", while a plain dish with "hot"
        // gives "hot,4,".
        if (!tempName.isEmpty()) {
            if (!dialog.dishInfo.getmFlavorIds().isEmpty()) {
                dialog.dishInfo.setmFlavorIds(tempName + "," + dialog.dishInfo.getmFlavorIds());
            } else {
                dialog.dishInfo.setmFlavorIds(tempName + dialog.dishInfo.getmFlavorIds());
            }
        }

        // With no callback set, the dialog still closes.
        if (dialog.callBack != null) {
            dialog.callBack.onSuccess(dialog.dishInfo);
        }

        dialog.dismiss();
    }
}
