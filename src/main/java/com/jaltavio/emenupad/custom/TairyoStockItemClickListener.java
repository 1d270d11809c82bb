/*
 * Selects the tapped stock from the activity's stock list. bindStock loads it into the screen,
 * highlighting is turned off, and the whole stock list redraws so both the old and the new
 * selected rows update.
 */
package com.jaltavio.emenupad.custom;

import android.view.View;

import com.jaltavio.emenupad.custom.model.PreStock;
import com.chad.library.adapter.base.BaseQuickAdapter;

public final class TairyoStockItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final TairyoStockActivity activity;

    public TairyoStockItemClickListener(TairyoStockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        PreStock stock = activity.stocks.get(position);
        TairyoStockActivity.bindStock(activity, stock);
        activity.setHighlighted(false);
        activity.stockAdapter.notifyDataSetChanged();
    }
}
