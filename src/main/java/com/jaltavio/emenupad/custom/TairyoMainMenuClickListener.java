/*
 * Takes the main screen from the order view back to the menu. It shows the dish grid, member image
 * and menu list, hides the order panel, and marks the order adapter as not visible.
 */
package com.jaltavio.emenupad.custom;

import android.view.View;

import com.jaltavio.emenupad.R;

public final class TairyoMainMenuClickListener implements View.OnClickListener {
    public final TairyoMainActivity activity;
    public final TairyoMainActivity.FoodSectionAdapter adapter;

    public TairyoMainMenuClickListener(TairyoMainActivity activity, TairyoMainActivity.FoodSectionAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        activity.dishGrid.setVisibility(View.VISIBLE);
        activity.findViewById(R.id.imageView_member).setVisibility(View.VISIBLE);
        activity.menuRecycler.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
        activity.orderLayout.setVisibility(View.INVISIBLE);
        // The flag is cleared along with hiding the order layout, so the adapter and the screen
        // agree.
        activity.orderAdapter.orderVisible = false;
    }

}
