/*
 * Selects a group of a set meal in the edit dialog and fills the replacement list for that group.
 */
package app.dish;

import android.view.View;

import app.dish2.DataStore;

import com.chad.library.adapter.base.BaseQuickAdapter;

public final class DishItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {
    public final SetMealEditDialog  owner;
    public DishItemChildClickListener(SetMealEditDialog setMealEditDialog) {
        this.owner=setMealEditDialog;
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // This stored index is what DishItemSelectListener later reads to know which group to
        // change.
        owner.selectedIndex = position;
        String name=owner.selectedItems.get(position).name;
        // A group with more than one dish lists its own dishes; with one or none, the shared
        // replaceItems list is shown.
        if (owner.selectedItems.get(position).dishes.size() > 1) {
            owner.replaceAdapter.setNewData(owner.selectedItems.get(position).dishes);
        } else {
            owner.replaceAdapter.setNewData(owner.replaceItems);
        }
        owner.selectedAdapter.notifyDataSetChanged();
        // The custom button shows only for a custom food while logged in; INVISIBLE keeps its
        // layout space.
        if (owner.foodInfo.isCustom() && DataStore.getInstance().loggedIn) {
            owner.customButton.setVisibility(View.VISIBLE);
        } else {
            owner.customButton.setVisibility(View.INVISIBLE);
        }
    }
}
