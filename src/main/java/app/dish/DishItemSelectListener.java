/*
 * Marks the tapped replacement as the chosen dish of the group picked earlier in the edit dialog.
 */
package app.dish;

import android.view.View;

import com.jaltavio.emenulib.vo.SetMealItem;
import com.chad.library.adapter.base.BaseQuickAdapter;

public final class DishItemSelectListener implements BaseQuickAdapter.OnItemChildClickListener {
    public final SetMealEditDialog  owner;
    public DishItemSelectListener(SetMealEditDialog setMealEditDialog) {
        this.owner=setMealEditDialog;
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        SetMealItem setMealItem=owner.selectedItems.get(owner.selectedIndex);
        // Positions beyond the group's dishes are ignored, e.g. position 4 in a three dish group;
        // both lists still refresh.
        if (position < setMealItem.dishes.size()) {
            setMealItem.selectedIndex=position;
        }
        owner.selectedAdapter.notifyDataSetChanged();
        owner.replaceAdapter.notifyDataSetChanged();
    }
}
