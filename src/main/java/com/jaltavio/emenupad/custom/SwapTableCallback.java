/*
 * Completes a table swap on TairyoMainActivity. On success it moves the consume id from the old
 * desk to the new one and makes the new desk current in DataStore and the activity. It then
 * refreshes the desk text and reloads the food grid. On error it shows the message as a toast.
 * Both paths reach the activity through the holder stored as the dispatcher's target.
 */
package com.jaltavio.emenupad.custom;

import app.callback.Callback2;
import app.dish2.DataStore;
import app.dish2.FoodRepository;
import app.handlers.MultiHolder;
import app.ui.order.CallbackDispatcher;
import app.util.ToastUtil;

import com.jaltavio.emenulib.vo.CategoryInfo;
import com.jaltavio.emenulib.vo.DeskInfo;

/**
 * Handles the result of a table swap. context.head is a CallbackDispatcher whose target is the holder
 * made by LoginClickListener, with the old desk as its tail.
 */
public final class SwapTableCallback implements Callback2 {
    public final MultiHolder context;

    public SwapTableCallback(MultiHolder context) {
        this.context = context;
    }

    @Override
    public final void onError(Object msg) {
        MultiHolder parent = (MultiHolder) ((CallbackDispatcher) context.head).target;
        // The error payload is cast to String, so any other type throws ClassCastException.
        ToastUtil.showToast(((LoginClickListener)parent.head).activity, (String)msg);
    }

    @Override
    public final void onSuccess(Object msg) {
        MultiHolder holder = (MultiHolder) ((CallbackDispatcher) context.head).target;
        ToastUtil.showToast(((LoginClickListener)holder.head).activity, "换台成功！");

        DeskInfo desk = (DeskInfo)context.tail;
        DeskInfo oldDesk = (DeskInfo) holder.tail;
        // The consume id is copied before the desk is stored, so the stored desk already carries
        // the old desk's consumption record.
        desk.detail.setmConsumeId(oldDesk.detail.getmConsumeId());
        DataStore.getInstance().setCurrentDesk(desk);

        TairyoMainActivity activity = ((LoginClickListener)holder.head).activity;
        activity.deskInfo = desk;
        activity.refreshDeskText();

        TairyoMainActivity mainActivity = ((LoginClickListener)holder.head).activity;
        CategoryInfo category = mainActivity.selectedCategory;
        // With no category selected, the food reload and adapter refresh are skipped, but the grid
        // still scrolls to the top.
        if (category != null) {
            ((FoodRepository) mainActivity.dataProvider).getFoodsByCategory(category.id);
            ((LoginClickListener)holder.head).adapter.notifyDataSetChanged();
        }
        ((LoginClickListener)holder.head).activity.dishGrid.scrollToPosition(0);
    }
}
