/*
 * Makes the tapped food row the stock activity's selected food, reading it from the activity's
 * foods list by position, and redraws the whole food list.
 */
package com.jaltavio.emenupad.custom;

import android.view.View;

import com.jaltavio.emenupad.custom.model.PreStock;
import com.chad.library.adapter.base.BaseQuickAdapter;

public final class StockItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    public final TairyoStockActivity activity;

    public StockItemClickListener(TairyoStockActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        TairyoStockActivity activity = this.activity;
        PreStock.Item selectedItem = (PreStock.Item) activity.foods.get(position);
        activity.selectedFood = selectedItem;
        view.toString();
        selectedItem.getFoodName();

        activity.foodAdapter.notifyDataSetChanged();
    }
}
