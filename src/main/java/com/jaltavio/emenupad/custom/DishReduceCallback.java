/*
 * Completes a remove-dish request. On success the activity recomputes its counts and only the grid
 * item at the stored position is redrawn. Errors are ignored and the display stays as it was.
 */
package com.jaltavio.emenupad.custom;

import com.jaltavio.emenulib.vo.DeskDishInfo;

import java.util.List;

import app.callback.Callback2;

public final class DishReduceCallback implements Callback2<List<DeskDishInfo>> {
    public final FoodSectionChildClickListener parent;
    public final int position;

    public DishReduceCallback(FoodSectionChildClickListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onSuccess(List<DeskDishInfo> result) {
        TairyoMainActivity activity = parent.activity;
        activity.refreshCounts();
        // The position was captured at click time, so this relies on the section list not having
        // changed since.
        parent.adapter.notifyItemChanged(position);
    }

    @Override
    public void onError(Object msg) {
    }
}
