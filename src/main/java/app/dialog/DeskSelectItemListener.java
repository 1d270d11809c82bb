/*
 * Handles a tap in the floor list: the tapped entry becomes selectUser and the floor list redraws.
 * filterDesks runs before the desk adapter is notified, so the desk list shows the filtered
 * result.
 */
package app.dialog;

import android.view.View;

import com.jaltavio.emenupad.DeskSelectDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;

public final class DeskSelectItemListener implements BaseQuickAdapter.OnItemClickListener {
    public final DeskSelectDialog dialog;

    public DeskSelectItemListener(DeskSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        dialog.selectUser = dialog.floorList.get(position);
        String floorName = dialog.selectUser.name;
        dialog.floorAdapter.notifyDataSetChanged();
        dialog.filterDesks();
        dialog.deskAdapter.notifyDataSetChanged();
    }
}
