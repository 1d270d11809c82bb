/*
 * Handles the buttons on a dish line of the waste screen. The add and decrease buttons step the
 * line's over quantity by one, kept between 0 and the dish's ordered count. The cook button lists
 * chefs from the card data in an AlertDialog and hands the pick to OperatorChoiceListener. The
 * tapped row is redrawn after any button.
 */
package com.jaltavio.emenupad.custom;

import android.app.AlertDialog;
import android.view.View;

import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.ReservPerson;
import com.jaltavio.emenupad.R;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

import app.dish2.DataStore;

public final class SushiWasteDishChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {
    public final SushiWasteActivity activity;

    public SushiWasteDishChildClickListener(SushiWasteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        DeskDishInfo mDeskDish = (DeskDishInfo) activity.foods.get(position);
        view.toString();
        mDeskDish.getFoodInfo().getName();
        if (view.getId() == R.id.btn_order_item_add) {
            // Capped at the ordered count: with a count of 3 and an over quantity of 2.5, adding 1
            // would give 3.5, so 3 is stored instead.
            if (mDeskDish.getOverQty() + 1 > mDeskDish.getmCount()) {
                mDeskDish.setOverQty(mDeskDish.getmCount());
            } else {
                mDeskDish.setOverQty(mDeskDish.getOverQty() + 1);
            }
        } else {
            if (view.getId() == R.id.btn_order_item_dec) {
                // Floored at zero: 0.5 minus 1 would be -0.5, so 0 is stored.
                if (mDeskDish.getOverQty() - 1 < 0) {
                    mDeskDish.setOverQty(0f);
                } else {
                    mDeskDish.setOverQty(mDeskDish.getOverQty() - 1);
                }
            } else if (view.getId() == R.id.btn_order_item_cook) {
                ArrayList<ReservPerson> chefs = DataStore.getInstance().getCardData().collectDishes();
                String[] choices = new String[chefs.size()];
                for (int i = 0; i < chefs.size(); i++) {
                    // Each choice shows the chef's id and name separated by three spaces. The
                    // picked index lines up with the chefs list given to OperatorChoiceListener.
                    choices[i] = chefs.get(i).id + "   " + chefs.get(i).name;
                }
                // The dialog title asks the user to choose a chef, and the cancel button closes it
                // with no action.
                new AlertDialog.Builder(activity).setTitle("请选择厨师").setItems(choices,
                        new OperatorChoiceListener(this, mDeskDish, chefs, position)).setNegativeButton("取消", null).show();
            }
        }
        // Runs for every button, including the cook button before any chef has been picked.
        activity.foodsAdapter.notifyItemChanged(position);
    }

}
