/*
 * Handles the plus and minus buttons inside a dish row of the reservation activity. Each press
 * steps that dish's count by one and redraws only the changed row. The position indexes the
 * activity's foods list, which has to be the list the adapter shows.
 */
package com.jaltavio.emenupad.custom;

import android.view.View;

import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenupad.R;
import com.chad.library.adapter.base.BaseQuickAdapter;

public final class DishCountChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {

    public final TairyoReservActivity activity;

    public DishCountChildClickListener(TairyoReservActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        TairyoReservActivity activity = this.activity;
        DeskDishInfo item = (DeskDishInfo) activity.foods.get(position);
        view.toString();
        item.getFoodInfo().getName();

        // the count stays between 0 and the suspended quantity
        if (view.getId() == R.id.btn_order_item_add) {
            // With a suspended quantity of 2.5 and a count of 2, a plus sets the count to 2.5, not
            // 3.
            if (item.getmCount() + 1.0f > item.getSuspendQty()) {
                item.setmCount(item.getSuspendQty());
            } else {
                item.setmCount(item.getmCount() + 1.0f);
            }
        } else if (view.getId() == R.id.btn_order_item_dec) {
            // A count of 0.5 steps down to 0 rather than to -0.5.
            if (item.getmCount() - 1.0f < 0.0f) {
                item.setmCount(0.0F);
            } else {
                item.setmCount(item.getmCount() - 1.0F);
            }
        }

        // Clicks on any other child view change nothing but still redraw the row.
        activity.foodsAdapter.notifyItemChanged(position);
    }
}
