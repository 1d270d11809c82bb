/*
 * Toggles the selected flag of a tapped flavor in the dialog's flavor list and redraws only that
 * row; the confirm listener later reads these flags to build the id string and flavor price.
 */
package app.dish;

import android.view.View;

import com.jaltavio.emenulib.DishDetailDialog;
import com.jaltavio.emenulib.vo.FlavorInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;

public final class FlavorItemClickListener implements BaseQuickAdapter.OnItemChildClickListener {
    public final DishDetailDialog dialog;
    public final DishDetailDialog.KouwAdapter adapter;

    public FlavorItemClickListener(DishDetailDialog dialog, DishDetailDialog.KouwAdapter adapter) {
        this.dialog = dialog;
        this.adapter = adapter;
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // position indexes the dialog's flavor list directly, so the adapter must show that same
        // list in the same order.
        FlavorInfo currentItem = (FlavorInfo) dialog.flavorList.get(position);
        currentItem.getId();
        boolean isSelected = !currentItem.isSelected();
        currentItem.setSelected(isSelected);
        adapter.notifyItemChanged(position);
    }
}
