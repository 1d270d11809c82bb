/*
 * Responds to the waste screen's print check box changing. When checked, every bill except those
 * in state "8" gets print flag "1", and the rest get "0". When unchecked, every bill gets "0". The
 * selected bill and its detail are then cleared and the dish list emptied.
 */
package com.jaltavio.emenupad.custom;

import android.widget.CompoundButton;

import com.jaltavio.emenulib.vo.DeskDetailInfo;

import java.util.ArrayList;

public final class PrintCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final SushiWasteActivity activity;

    public PrintCheckChangeListener(SushiWasteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        SushiWasteActivity activity = this.activity;
        for (DeskDetailInfo bill : (ArrayList<DeskDetailInfo>) activity.bills) {
            if (isChecked && !bill.getmDeskState().equals("8")) {
                bill.setPrint("1");
            } else {
                bill.setPrint("0");
            }
        }

        activity.billAdapter.notifyDataSetChanged();
        activity.selectedBill = null;
        SushiWasteActivity.showBillDetail(activity, null);

        // foods can be null here; WasteDishObserver replaces it with each loaded bill's dish list.
        if (activity.foods != null) {
            activity.foods.clear();
        }
        activity.foodsAdapter.notifyDataSetChanged();
    }
}
