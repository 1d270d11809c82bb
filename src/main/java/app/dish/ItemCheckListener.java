/*
 * Flips the selected flag of the tapped option in a BstSelectlDialog and redraws only that row.
 * The same selected list is what the confirm button later hands to the listener.
 */
package app.dish;

import android.view.View;

import com.jaltavio.emenulib.BstSelectlDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 *  选项对话框的项目选择监听器，处理选项的选中与取消
 */
public final class ItemCheckListener implements BaseQuickAdapter.OnItemChildClickListener {
    public final BstSelectlDialog dialog;
    public final BstSelectlDialog.ItemAdapter adapter;

    public ItemCheckListener(BstSelectlDialog dialog, BstSelectlDialog.ItemAdapter adapter) {
        this.dialog = dialog;
        this.adapter = adapter;
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter adap, View view, int position) {
        BstSelectlDialog dialog = this.dialog;
        String item = (String) dialog.items.get(position);
        // Toggles in place: with selected [false, true], tapping position 0 gives [true, true].
        dialog.selected.set(position, Boolean.valueOf(!((Boolean) dialog.selected.get(position)).booleanValue()));
        if (!dialog.preselected) {
            dialog.updateText();
        }
        this.adapter.notifyItemChanged(position);
    }
}
