/*
 * Keeps the category highlight in step with the dish grid in the "SUSHI_TAIRYO" layout. Each time
 * the grid's scroll state changes, it reads the adapter position of the first attached child and
 * marks as selected the category whose section begins at or before that position.
 */
package com.jaltavio.emenupad.custom;

import android.util.Log;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltavio.emenulib.vo.CategoryInfo;

import java.util.ArrayList;

import app.dish.AppConfig;

public final class CategoryScrollListener extends RecyclerView.OnScrollListener {
    public final TairyoMainActivity activity;
    public final TairyoMainActivity.CategoryAdapter categoryAdapter;

    public CategoryScrollListener(TairyoMainActivity activity, TairyoMainActivity.CategoryAdapter adapter) {
        this.activity = activity;
        this.categoryAdapter = adapter;
    }


    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // With no attached children, getChildAt(0) would have nothing to return. Other app types
        // show one category at a time, so they need no syncing.
        if (recyclerView == null || recyclerView.getChildCount() <= 0 || !AppConfig.appType.equals("SUSHI_TAIRYO")) {
            return;
        }
        try {
            int currentPosition = ((RecyclerView.LayoutParams) recyclerView.getChildAt(0).getLayoutParams())
                    .getViewAdapterPosition();
            Log.e("=====currentPosition", currentPosition + "");
            // The selection is overwritten on every match, so the last category in list order with
            // sectionIndex at or below the position wins. With sections ascending at 0, 8 and 15,
            // position 10 selects the second.
            for (CategoryInfo category : (ArrayList<CategoryInfo>) activity.categories) {
                if (currentPosition >= category.sectionIndex) {
                    activity.selectedCategory = category;
                    categoryAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            // do nothing
        }
    }
}
