/*
 * Switches the ordering screen to the tapped multi-menu. It stores the choice on the activity and
 * has DishDataLoader load that menu's dish types and dishes. It copies the menu's id and value
 * into AppConfig, then rebuilds the activity's categories and sections and gives both lists to
 * their adapters.
 */
package com.jaltavio.emenupad.custom;

import android.view.View;

import com.jaltavio.emenulib.vo.MultiMenuItem;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import app.dish2.DishDataLoader;
import app.dish.AppConfig;

public final class MultiMenuChildClickListener2 implements BaseQuickAdapter.OnItemChildClickListener {
    public final TairyoMainActivity activity;
    public final List multiMenus;
    public final TairyoMainActivity.MultiMenuAdapter multiMenuAdapter;
    public final TairyoMainActivity.CategoryAdapter categoryAdapter;
    public final TairyoMainActivity.FoodSectionAdapter foodSectionAdapter;

    public MultiMenuChildClickListener2(TairyoMainActivity activity, List list, TairyoMainActivity.MultiMenuAdapter adapter,
                                 TairyoMainActivity.CategoryAdapter adapter1, TairyoMainActivity.FoodSectionAdapter sectionAdapter) {
        this.activity = activity;
        this.multiMenus = list;
        this.multiMenuAdapter = adapter;
        this.categoryAdapter = adapter1;
        this.foodSectionAdapter = sectionAdapter;
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes the list passed in at construction, which must be the multi-menu
        // adapter's data.
        MultiMenuItem multiMenuItem = ((MultiMenuItem) multiMenus.get(position));
        activity.selectedMultiMenu = multiMenuItem;
        String multiMenuName = activity.selectedMultiMenu.name;
        // Types and dishes are loaded before buildSections so that the rebuild works from the new
        // menu's data.
        DishDataLoader.getInstance().loadDishTypes(activity.selectedMultiMenu.id);
        DishDataLoader.getInstance().loadDishes(activity.selectedMultiMenu.id);// using multi-menu-id loading
        AppConfig.menuId = activity.selectedMultiMenu.id;
        // The menu's value becomes AppConfig.menuPrice. DishOrderCallback zeroes dish prices
        // whenever the selected menu's value is positive.
        AppConfig.menuPrice = activity.selectedMultiMenu.value;
        multiMenuAdapter.notifyDataSetChanged();
        activity.buildSections();
        // setNewData replaces each adapter's list with the rebuilt one, so the category and dish
        // grids start over with the new menu.
        categoryAdapter.setNewData(activity.categories);
        foodSectionAdapter.setNewData(activity.sections);
    }

}
