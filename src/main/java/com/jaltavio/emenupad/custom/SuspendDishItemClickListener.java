/*
 * Selects the tapped bill on the suspend-dish screen and loads its desk. The bill's id and detail
 * are copied into the activity's emptyInfo, and the bill list is redrawn. DeskOrderManager's
 * observable for that desk is then subscribed to by a DeskDetailObserver.
 */
package com.jaltavio.emenupad.custom;

import android.view.View;

import app.dialog.DeskDetailObserver;
import app.dialog.DeskOrderManager;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;

public final class SuspendDishItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    public final SushiSuspendDishActivity activity;

    public SuspendDishItemClickListener(SushiSuspendDishActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        SushiSuspendDishActivity activity = this.activity;
        DeskDetailInfo detail = (DeskDetailInfo) activity.bills.get(position);
        detail.getId();

        activity.selectedBill = detail;
        // emptyInfo is one reused object, so each tap overwrites the desk id and detail left by
        // the previous one.
        activity.emptyInfo.setDeskId(detail.getId());
        activity.emptyInfo.detail = detail;

        activity.billAdapter.notifyDataSetChanged();

        DeskInfo deskInfo = activity.emptyInfo;
        DeskOrderManager manager = DeskOrderManager.getInstance();
        manager.getClass();
        DeskOrderManager.createDeskObservable(activity, deskInfo, 0).subscribe(new DeskDetailObserver(activity, deskInfo, 1));
    }
}
