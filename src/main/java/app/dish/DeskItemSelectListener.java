/*
 * Stores the tapped floor row as the desk dialog's selected floor, then redraws the list.
 */
package app.dish;

import android.view.View;

import com.jaltavio.emenulib.DeskListDialog;
import com.jaltavio.emenulib.vo.DepartmentInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;

public final class DeskItemSelectListener implements BaseQuickAdapter.OnItemChildClickListener {

    public final DeskListDialog dialog;
    public final DeskListDialog.DeskAdapter adapter;

    public DeskItemSelectListener(DeskListDialog dialog, DeskListDialog.DeskAdapter adapter) {
        this.dialog = dialog;
        this.adapter = adapter;
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter adp, View view, int position) {
        DeskListDialog diag = dialog;
        DepartmentInfo department = (DepartmentInfo) diag.floors.get(position);
        diag.selectedFloor = department;
        String label = department.name;
        // Refreshes every row, since both the previously selected row and the newly selected row
        // may change.
        adapter.notifyDataSetChanged();
    }
}
