/*
 * Removes the selected food line from the selected stock when both are set. If the line is marked
 * ready, it shows a warning toast saying the dish has already been stocked instead.
 */
package com.jaltavio.emenupad.custom;

import android.view.View;

import app.util.ToastUtils;

public final class TairyoStockDeleteClickListener implements View.OnClickListener {
    public final TairyoStockActivity activity;

    public TairyoStockDeleteClickListener(TairyoStockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.selectedStock != null && activity.selectedFood != null) {
            if (!activity.selectedFood.isReady()) {
                // Removal finds the line by equality in the details list, so it must hold that
                // same object or one equal to it.
                activity.selectedStock.getDetails().remove(activity.selectedFood);
                activity.foodAdapter.notifyDataSetChanged();
            } else {
                ToastUtils.warning(activity, "菜品已备货！").show();
            }
        }
    }
}
