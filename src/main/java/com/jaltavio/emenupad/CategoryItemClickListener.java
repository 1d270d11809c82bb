/*
 * Handles a tap on a category row by making the tapped category the activity's selected one. It
 * then shows the dish grid, closes search, redraws the category list and scrolls the grid to that
 * category.
 */
package com.jaltavio.emenupad;

import android.view.View;

import app.dish2.FoodRepository;
import com.jaltavio.emenulib.vo.CategoryInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;

public final class CategoryItemClickListener implements BaseQuickAdapter.OnItemChildClickListener {
    public final MainActivity activity;
    public final MainActivity.CategoryAdapter adapter;

    public CategoryItemClickListener(MainActivity activity, MainActivity.CategoryAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
        MainActivity activity = this.activity;
        // The position indexes the repository's categories-with-foods list, so the category
        // adapter's rows must keep that list's order.
        activity.selectedCategory = (CategoryInfo)((FoodRepository)activity.dataService).getCategoriesWithFoods().get(position);
        activity.gridRecycler.setVisibility(View.VISIBLE);
        activity.hideSearch();
        // Redrawing the whole list moves the highlight from the old selected row to the new one.
        this.adapter.notifyDataSetChanged();
        int firstPosition = activity.selectedCategory.sectionIndex;
        // A positive sectionIndex is used as the grid position to bring flush to the top with
        // offset 0; zero or less scrolls to the start.
        if(firstPosition > 0) {
            activity.gridLayoutManager.scrollToPositionWithOffset(firstPosition, 0);
        } else {
            activity.gridRecycler.scrollToPosition(0);
        }
    }
}
