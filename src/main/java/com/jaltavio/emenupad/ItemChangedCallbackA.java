/*
 * Callback for an asynchronous dish change. On success it refreshes the order count text and
 * redraws the grid item at the stored position.
 */
package com.jaltavio.emenupad;

import app.callback.Callback2;
import app.dialog.DishItemClickListener;

public final class ItemChangedCallbackA implements Callback2 {
    public final DishItemClickListener listener;
    public final int position;

    public ItemChangedCallbackA(DishItemClickListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    /**
     * Failures leave the count and the grid untouched.
     */
    @Override
    public final void onError(Object result) {
    }

    @Override
    public final void onSuccess(Object result) {
        DishItemClickListener listener = this.listener;
        listener.activity.updateCountText();
        listener.activity.foodAdapter.notifyItemChanged(this.position);
    }
}
