/*
 * View holder for the quick adapter that adds a helper to tint a child view's background with one
 * solid colour used for every state.
 */
package com.jaltavio.emenulib;

import android.content.res.ColorStateList;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.chad.library.adapter.base.BaseViewHolder;

public class ButtonViewHolder extends BaseViewHolder {
    public ButtonViewHolder(View itemView) {
        super(itemView);
    }

    public final void setBackgroundTint(int id, int color) {
        ViewCompat.setBackgroundTintList(getView(id), ColorStateList.valueOf(color));
    }
}
