/*
 * Handles a tap on a category in the main ordering screen. It records the tapped category on the
 * activity, shows the dish grid in place of the order panel, and redraws the category list so the
 * selection mark moves. When AppConfig.appType is "SUSHI_TAIRYO", every dish is already in one
 * sectioned grid, so the grid only scrolls to that category's section. For any other app type, the
 * repository is asked for the category's dishes and the section adapter is refreshed from the top.
 */
package com.jaltavio.emenupad.custom;

import android.view.View;

import com.jaltavio.emenulib.vo.CategoryInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

import app.dish2.FoodListProvider;
import app.dish2.FoodRepository;
import app.dish.AppConfig;

public final class CategoryChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {
    public final TairyoMainActivity activity;
    public final TairyoMainActivity.CategoryAdapter categoryAdapter;
    public final TairyoMainActivity.FoodSectionAdapter foodSectionAdapter;

    public CategoryChildClickListener(TairyoMainActivity activity, TairyoMainActivity.CategoryAdapter adapter, TairyoMainActivity.FoodSectionAdapter sectionAdapter) {
        this.activity = activity;
        this.categoryAdapter = adapter;
        this.foodSectionAdapter = sectionAdapter;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The click position indexes the repository's category-with-foods list, so that list must
        // be in the same order as the category adapter's data or the wrong category is picked.
        ArrayList categories = ((FoodRepository) activity.dataProvider).getCategoriesWithFoods();
        activity.selectedCategory = (CategoryInfo) categories.get(position);
        String categoryName = activity.selectedCategory.name;
        activity.dishGrid.setVisibility(View.VISIBLE);
        activity.orderLayout.setVisibility(View.INVISIBLE);
        categoryAdapter.notifyDataSetChanged();
        if (AppConfig.appType.equals("SUSHI_TAIRYO")) {
            // sectionIndex is the grid position of the category's header. A value of 12 brings
            // position 12 to the top edge with no offset; 0 or below falls through to a plain
            // scroll to the first item.
            int offset = activity.selectedCategory.sectionIndex;
            if (offset > 0) {
                activity.gridLayoutManager.scrollToPositionWithOffset(offset, 0);
            } else {
                activity.dishGrid.scrollToPosition(0);
            }
        } else {
            // load foods belonging to this category
            FoodListProvider provider = activity.dataProvider;
            String categoryCode = activity.selectedCategory.id;
            ((FoodRepository) provider).getFoodsByCategory(categoryCode);
            foodSectionAdapter.notifyDataSetChanged();
            activity.dishGrid.scrollToPosition(0);
        }
    }

}
