/*
 * Adjusts the count of a held-dish row when its add or decrease button is tapped, keeping the
 * count between 0 and the row's held quantity, then redraws only that row.
 */
package app.handlers;

import android.view.View;

import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenupad.R;
import com.jaltavio.emenupad.custom.SushiSuspendDishActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

public final class SushiSuspendDishItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {
    public final SushiSuspendDishActivity activity;

    public SushiSuspendDishItemChildClickListener(SushiSuspendDishActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        DeskDishInfo info = (DeskDishInfo) activity.foods.get(position);
        view.toString();
        info.getFoodInfo().getName();
        if (view.getId() == R.id.btn_order_item_add) {
            // For example, with a held quantity of 3 and a count of 3, add keeps 3; decrease from
            // 0 stays at 0.
            if (info.getmCount() + 1 > info.getSuspendQty()) {
                info.setmCount(info.getSuspendQty());
            } else {
                info.setmCount(info.getmCount() + 1);
            }
        } else if (view.getId() == R.id.btn_order_item_dec) {
            if (info.getmCount() - 1 < 0) {
                info.setmCount(0);
            } else {
                info.setmCount(info.getmCount() - 1);
            }
        }
        // Taps on any other child view still redraw the row without changing it.
        activity.foodsAdapter.notifyItemChanged(position);
    }

}
