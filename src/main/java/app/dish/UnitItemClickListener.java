/*
 * Applies a tapped unit to the dialog's dish. The unit's name and price replace the dish's unit
 * and price, then the dialog refreshes its details and the whole unit list is redrawn so the
 * selection shown follows the new unit.
 */
package app.dish;

import android.view.View;

import com.jaltavio.emenulib.DishDetailDialog;
import com.jaltavio.emenulib.vo.FoodInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;

public final class UnitItemClickListener implements BaseQuickAdapter.OnItemChildClickListener {
    public final DishDetailDialog dialog;
    public final DishDetailDialog.UnitsAdapter adapter;

    public UnitItemClickListener(DishDetailDialog dialog, DishDetailDialog.UnitsAdapter adapter) {
        this.dialog = dialog;
        this.adapter = adapter;
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // position indexes the food's unit list directly, so the adapter must show that list in
        // the same order.
        FoodInfo.UnitInfo unitInfo = (FoodInfo.UnitInfo) dialog.dishInfo.getFoodInfo().getUnits().get(position);
        unitInfo.getUnitName();
        dialog.dishInfo.setmUnit(unitInfo.getUnitName());
        dialog.dishInfo.setmPrice(unitInfo.getPrice());
        dialog.refreshDetails();
        adapter.notifyDataSetChanged();
    }
}
