/*
 * Dispatches taps on the buttons inside a dish grid item by view id. The increment button adds the
 * food through DishOrderHelper with a DishOrderCallback, and the reduce button removes it with a
 * DishReduceCallback. The order button and the dish image both open a FoodImageDialog, but only
 * for foods with a nonzero price. The activity's refreshing flag is set before a dialog opens and
 * checked here, so further taps open nothing while it stays true.
 */
package com.jaltavio.emenupad.custom;

import android.app.Dialog;
import android.view.View;

import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.FoodInfo;
import com.jaltavio.emenulib.vo.FoodSection;
import com.jaltavio.emenupad.R;
import com.chad.library.adapter.base.BaseQuickAdapter;

import app.dish2.FoodRepository;
import app.dish.DishOrderHelper;
import app.handlers.FoodImageDialog;
import app.handlers.MainDismissListener;

public final class FoodSectionChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {
    public final TairyoMainActivity activity;
    public final TairyoMainActivity.FoodSectionAdapter adapter;

    public FoodSectionChildClickListener(TairyoMainActivity activity, TairyoMainActivity.FoodSectionAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter1, View view, int position) {
        // The position indexes the activity's sections list, which must match the adapter's data.
        FoodSection section = (FoodSection) activity.sections.get(position);
        FoodInfo foodInfo = section.getFoodInfo();
        view.toString();
        foodInfo.getName();
        // This is the unconfirmed quantity of this food already on the desk; zero means none of it
        // is pending.
        float unconfirmdSum = activity.deskInfo.detail.getUncomfirmDishSum(new DeskDishInfo(foodInfo));
        if (view.getId() == R.id.dish_item_inc_btn) {
            float quantity;
            // If none is pending and the desk's unconfirmed count for this food is under 20, the
            // tap adds one per guest, so 4 guests add 4. Otherwise each tap adds 1.
            if (unconfirmdSum == 0f) {
                if (activity.deskInfo.detail.getUncomfirmDishCount(foodInfo) < 20) {
                    quantity = (float) activity.deskInfo.detail.getmClientNum();
                } else {
                    quantity = 1;
                }
            } else {
                quantity = 1;
            }
            DishOrderHelper.getInstance().addDish(activity, foodInfo, quantity, true, new DishOrderCallback(this, position, foodInfo));
            activity.deskInfo.detail.hasUnconfirmedDish();
        } else if (view.getId() == R.id.dish_item_reduce_btn) {
            DishOrderHelper.getInstance().removeDish(foodInfo, new DishReduceCallback(this, position));
        } else if (view.getId() == R.id.dish_item_order_btn) {
            // A repository price of 0 means no dialog opens for this food.
            if (((FoodRepository) activity.dataProvider).getPriceForFood(foodInfo) != 0
                    && !activity.refreshing) {
                activity.refreshing = true;
                Dialog dialog = new FoodImageDialog(activity, foodInfo);
                dialog.setCancelable(true);
                // The dismiss listener receives 0 here and 1 for the image tap, so it can tell
                // which control opened the dialog.
                dialog.setOnDismissListener(new MainDismissListener(this, 0));
                dialog.show();
            }
        } else if (view.getId() == R.id.dish_item_image) {
            if (((FoodRepository) activity.dataProvider).getPriceForFood(foodInfo) != 0
                    && !activity.refreshing) {
                activity.refreshing = true;
                Dialog dialog = new FoodImageDialog(activity, foodInfo);
                dialog.setCancelable(true);
                dialog.setOnDismissListener(new MainDismissListener(this, 1));
                dialog.show();
            }
        }
    }
}
