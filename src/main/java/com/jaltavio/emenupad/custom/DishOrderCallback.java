/*
 * Completes an add-dish request from the dish grid. On success it refreshes the activity's counts
 * and redraws only the tapped grid item. It also shows a toast once 20 or more unconfirmed units
 * of that food are on the desk. Errors are ignored.
 */
package com.jaltavio.emenupad.custom;

import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.FoodInfo;

import app.callback.Callback2;
import app.util.ToastUtils;

public final class DishOrderCallback implements Callback2<DeskDishInfo> {
    public final FoodSectionChildClickListener parent;
    public final int position;
    public final FoodInfo food;

    public DishOrderCallback(FoodSectionChildClickListener parent, int position, FoodInfo food) {
        this.parent = parent;
        this.position = position;
        this.food = food;
    }

    @Override
    public void onSuccess(DeskDishInfo result) {
        TairyoMainActivity activity = parent.activity;
        // When the active multi-menu has a positive value, the returned dish line's price is set
        // to 0 before the counts are recomputed.
        if (activity.selectedMultiMenu != null && activity.selectedMultiMenu.value > 0) {
            if (activity.selectedMultiMenu.value > 0) {
                result.setmPrice(0);
            }
        }
        activity.refreshCounts();
        parent.adapter.notifyItemChanged(position);
        if (activity.deskInfo.detail.getUncomfirmDishCount(food) >= 20) {
            // The toast asks the guest to place the order first so the dishes come out faster.
            ToastUtils.info(activity, "为了保证你的出品速度，请先下单。").show();
        }
    }

    @Override
    public void onError(Object msg) {
    }
}
