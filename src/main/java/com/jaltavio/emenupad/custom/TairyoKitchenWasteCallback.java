/*
 * Receives a loaded bill for the kitchen waste screen, stores its dish lines as the activity's
 * waste records and shows them in the waste adapter. On failure, the error object is cast to
 * String and shown as a toast.
 */
package com.jaltavio.emenupad.custom;

import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.google.gson.Gson;

import java.util.ArrayList;

import app.callback.Callback2;
import app.util.ToastUtil;

public final class TairyoKitchenWasteCallback implements Callback2<DeskDetailInfo> {
    public final TairyoKitchenWasteActivity activity;

    public TairyoKitchenWasteCallback(TairyoKitchenWasteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(DeskDetailInfo bill) {
        ArrayList<DeskDishInfo> dishes = bill.getmDeskDishInfos();
        activity.wasteRecords = dishes;
        Gson gson = new Gson();
        gson.toJson(activity.wasteRecords);
        activity.wasteAdapter.setNewData(activity.wasteRecords);
    }

    @Override
    public void onError(Object s) {
        // The cast expects errors to arrive as strings; any other type would throw
        // ClassCastException here.
        ToastUtil.showToast(activity, (String) s);
    }
}
