/*
 * Handles a tap on a bill in the waste screen. With the select-all box checked, the tap toggles
 * the bill's print flag between "1" and "0", but never sets "1" on a bill whose desk state is "8".
 * Otherwise the bill becomes the selected one and is set as the detail of the activity's
 * emptyInfo. Its dishes are then requested through DeskOrderManager with a WasteDishObserver, and
 * its details are shown.
 */
package com.jaltavio.emenupad.custom;

import android.view.View;

import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;

import app.dialog.DeskOrderManager;

public final class SushiWasteItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final SushiWasteActivity activity;

    public SushiWasteItemClickListener(SushiWasteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        DeskDetailInfo item = (DeskDetailInfo) activity.bills.get(position);
        item.getId();
        if (activity.selectAllCheckBox.isChecked()) {
            if (item.getPrint().equals("1")) {
                item.setPrint("0");
            } else {
                if (!item.getmDeskState().equals("8")) {
                    item.setPrint("1");
                }
            }
            activity.billAdapter.notifyItemChanged(position);
        } else {
            // The bill is stored and attached to emptyInfo before the request, because the
            // observable is built from emptyInfo.
            activity.selectedBill = item;
            activity.emptyInfo.detail = activity.selectedBill;
            // A full refresh is used because the previously selected row also has to redraw.
            activity.billAdapter.notifyDataSetChanged();
            // 加载账单详情
            DeskInfo emptyInfo = activity.emptyInfo;
            DeskOrderManager.getInstance().createDeskObservable(activity, emptyInfo, 8)
                    .subscribe(new WasteDishObserver(activity));
            SushiWasteActivity.showBillDetail(activity, activity.selectedBill);
        }
    }

}
