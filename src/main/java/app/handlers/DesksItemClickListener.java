/*
 * Handles a tap on a floor entry in TairyoDesksActivity. It stores the tapped floor, clears the
 * desk state filter, redraws the floor list and reloads the desks.
 */
package app.handlers;

import android.view.View;

import com.jaltavio.emenulib.vo.DepartmentInfo;
import com.jaltavio.emenupad.custom.TairyoDesksActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

public final class DesksItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final TairyoDesksActivity activity;

    public DesksItemClickListener(TairyoDesksActivity act) {
        activity = act;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        activity.selectedFloor = (DepartmentInfo) activity.floorList.get(i);
        // The filter is emptied before refreshDesks runs, so the reload for the new floor does not
        // see the previous filter value.
        activity.stateFilter = "";
        String ff = activity.selectedFloor.name;
        activity.floorAdapter.notifyDataSetChanged();
        activity.refreshDesks();
    }

}
