/*
 * Stores the loaded bills as the suspend-dish activity's list and hands the same list to its
 * adapter; errors show as a toast.
 */
package com.jaltavio.emenupad.custom;

import app.callback.Callback2;
import app.util.ToastUtil;

import java.util.List;

public final class SuspendDishDataCallback implements Callback2 {

    public final SushiSuspendDishActivity activity;

    public SuspendDishDataCallback(SushiSuspendDishActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(Object message) {
        String result = (String) message;
        ToastUtil.showToast(activity, result);
    }

    @Override
    public final void onSuccess(Object bills) {
        List result = (List) bills;

        SushiSuspendDishActivity activity = this.activity;
        // The activity's bills and the adapter share one list, so SuspendDishItemClickListener's
        // positions match the rows.
        activity.bills = result;
        activity.billAdapter.setNewData(result);
    }
}
