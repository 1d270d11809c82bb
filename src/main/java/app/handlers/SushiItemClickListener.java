/*
 * Handles taps on the plus, minus, order and image views of a dish row in the sushi ordering
 * screen. The row position resolves to a FoodInfo, adds and removes go to DishOrderHelper with an
 * ItemChangeCallback carrying the position and mode 0 or 1, and the order and image taps open a
 * FoodImageDialog guarded by the activity's pendingRefresh flag.
 */
package app.handlers;

import android.app.Dialog;
import android.view.View;

import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.FoodInfo;
import com.jaltavio.emenulib.vo.FoodSection;
import com.jaltavio.emenupad.DishesApp;
import com.jaltavio.emenupad.R;
import com.jaltavio.emenupad.custom.SushiMainActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import app.dish.AppConfig;
import app.dish.DishOrderHelper;
import app.dish2.FoodRepository;

public final class SushiItemClickListener implements BaseQuickAdapter.OnItemChildClickListener {
    public final SushiMainActivity activity;
    public final BaseQuickAdapter adapter;

    @Override
    public final void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, final int i) {
        // AppConfig.appType must be non-null; with SUSHI_TAIRYO the position indexes the sectioned
        // list, otherwise the plain food list.
        boolean f = AppConfig.appType.equals("SUSHI_TAIRYO");
        FoodInfo foodInfo = f ?
                ((FoodSection) this.activity.sections.get(i)).getFoodInfo() :
                (FoodInfo) this.activity.foods.get(i);

        view.toString();
        foodInfo.getName();
        // Holds the sum getUncomfirmDishSum returns for this dish on the current desk, which
        // drives both add rules below.
        float confirmed = this.activity.deskInfo.detail.getUncomfirmDishSum(new DeskDishInfo(foodInfo));

        if (view.getId() == R.id.dish_item_inc_btn) {
            // Adding is blocked while the desk has unconfirmed dishes but none of this one: with 2
            // pending of another dish and 0 of this, the message appears instead.
            if(activity.deskInfo.detail.hasUnconfirmedDish() && !(confirmed>0)){
                DishesApp.instance.showMessageDialog("请下单后再加菜！", 60, false);
                return;
            }
            // Adds go through while the sum is below 6, so it can reach 6 but no more: at 5 one is
            // added, at 6 the limit message is shown.
            if (confirmed < 6){
                DishOrderHelper.getInstance().addDish(this.activity, foodInfo, 1.0f,true, new ItemChangeCallback(this,i,0));
            }else
                DishesApp.instance.showMessageDialog("每次下单数量不能超过6份！",60,false);

        } else if (view.getId() == R.id.dish_item_reduce_btn) {
            DishOrderHelper.getInstance().removeDish(foodInfo, new ItemChangeCallback(this,i,1));
        } else if (view.getId() == R.id.dish_item_order_btn) {
            float price = ((FoodRepository) this.activity.dataManager).getPriceForFood(foodInfo);
            // The dialog opens only for food whose price is not zero and while no dialog is
            // pending; the flag is set before showing so further taps are ignored. This branch and
            // the image branch differ only in the DismissListener mode.
            if ((price != 0.0f) && (!this.activity.pendingRefresh)) {
                this.activity.pendingRefresh = true;
                Dialog foodImageDialog = new FoodImageDialog(this.activity, foodInfo);
                foodImageDialog.setCancelable(true);
                foodImageDialog.setOnDismissListener(new DismissListener(0,this));
                foodImageDialog.show();
            }
        } else if (view.getId() == R.id.dish_item_image) {
            float price = ((FoodRepository) this.activity.dataManager).getPriceForFood(foodInfo);
            if ((price != 0.0f) && (!this.activity.pendingRefresh)) {
                this.activity.pendingRefresh = true;
                Dialog foodImageDialog = new FoodImageDialog(this.activity, foodInfo);
                foodImageDialog.setCancelable(true);
                foodImageDialog.setOnDismissListener(new DismissListener(1, this));
                foodImageDialog.show();
            }
        }
    }

    public SushiItemClickListener(SushiMainActivity activity, BaseQuickAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }
}
