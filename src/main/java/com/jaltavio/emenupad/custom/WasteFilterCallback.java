/*
 * Refills the waste screen's bill list from the loaded bills, keeping only those whose order time
 * contains the date filter text, and redraws it; errors show as a toast.
 */
package com.jaltavio.emenupad.custom;

import app.callback.Callback2;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import app.util.ToastUtil;

import java.util.List;

public final class WasteFilterCallback implements Callback2 {

    public final SushiWasteActivity activity;

    public WasteFilterCallback(SushiWasteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(Object message) {
        String result = (String) message;
        ToastUtil.showToast(activity, result);
    }

    @Override
    public final void onSuccess(Object bills) {
        SushiWasteActivity activity = this.activity;
        String dateVal = activity.dateFilterView.getText().toString();
        // The list is cleared in place, so the adapter keeps working on the same list object.
        activity.bills.clear();

        for (DeskDetailInfo detail : (List<DeskDetailInfo>) bills) {
            boolean include = true;

            // An empty filter or the 日期 placeholder keeps every bill; otherwise the order time
            // must contain the filter text.
            if (!dateVal.equals("") && !dateVal.equals("日期") && !detail.getmOrderTime().contains(dateVal)) {
                include = false;
            }

            if (include) {
                activity.bills.add(detail);
            }
        }

        activity.billAdapter.notifyDataSetChanged();
    }
}
