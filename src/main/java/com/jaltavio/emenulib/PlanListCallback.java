/*
 * Fills a PlanListDialog's plan list from a JSON response and refreshes its adapter, or toasts the
 * error text. The callback writes straight into the dialog's shared planList and adapter fields,
 * so those must be set before a response arrives.
 */
package com.jaltavio.emenulib;

import com.jaltavio.rest.guopan.PayData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import app.callback.Callback2;
import app.util.ToastUtil;

public final class PlanListCallback implements Callback2 {
    public final PlanListDialog dialog;

    public PlanListCallback(PlanListDialog planListDialog) {
        dialog = planListDialog;
    }

    @Override
    public final void onSuccess(Object obj) {
        ArrayList arrayList;
        String content = (String) obj;
        arrayList = dialog.planList;
        // An empty body leaves the current list and the view untouched.
        if (!content.isEmpty()) {
            List<PayData> datas = (List) new Gson().fromJson(content, new PayDataListToken().getType());
            if (datas != null) {
                arrayList.clear();
                arrayList.addAll(datas);
                dialog.adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public final void onError(Object obj) {
        ToastUtil.showToast(dialog.getContext(), (String) obj);
    }
}
