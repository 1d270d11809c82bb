/*
 * Runs when a dish dialog closes. It refreshes the order count text and clears the activity's
 * refreshing flag. Then it redraws only the grid item at the stored position.
 */
package com.jaltavio.emenupad;

import android.content.DialogInterface;

import app.dialog.DishItemClickListener;

public final class DialogDismissListenerA implements DialogInterface.OnDismissListener {
    public final DishItemClickListener listener;
    public final int position;

    public DialogDismissListenerA(DishItemClickListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        DishItemClickListener listener = this.listener;
        listener.activity.updateCountText();
        listener.activity.isRefreshing = false;
        // Only this one item is rebound, so the rest of the grid keeps its state.
        listener.activity.foodAdapter.notifyItemChanged(this.position);
    }
}
