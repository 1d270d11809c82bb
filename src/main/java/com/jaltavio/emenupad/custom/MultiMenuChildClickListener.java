/*
 * Switches the sushi main screen to the menu whose row child was tapped. The chosen menu becomes
 * the activity's selection, and its id and value become the global AppConfig menu id and price.
 * Dish types and dishes for that id are requested from DishDataLoader, and the food sections are
 * rebuilt. The category adapter and the dish adapter then get the new data.
 */
package com.jaltavio.emenupad.custom;

import android.view.View;

import app.dish.AppConfig;
import app.dish2.DishDataLoader;
import com.jaltavio.emenulib.vo.MultiMenuItem;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public final class MultiMenuChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {

    public final SushiMainActivity activity;
    public final List menus;
    public final SushiMainActivity.MultiMenuAdapter menuAdapter;
    public final SushiMainActivity.CategoryAdapter categoryAdapter;
    public final BaseQuickAdapter adapter;

    public MultiMenuChildClickListener(SushiMainActivity activity, List menus, SushiMainActivity.MultiMenuAdapter menuAdapter, SushiMainActivity.CategoryAdapter categoryAdapter, BaseQuickAdapter adapter) {
        this.activity = activity;
        this.menus = menus;
        this.menuAdapter = menuAdapter;
        this.categoryAdapter = categoryAdapter;
        this.adapter = adapter;
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter unused, View view, int position) {
        // The position indexes the menus list given to the constructor; the adapter argument of
        // this call is not used.
        MultiMenuItem item = (MultiMenuItem) menus.get(position);
        activity.selectedMultiMenu = item;

        DishDataLoader.getInstance().loadDishTypes(activity.selectedMultiMenu.id);
        DishDataLoader.getInstance().loadDishes(activity.selectedMultiMenu.id);

        AppConfig.menuId = activity.selectedMultiMenu.id;
        AppConfig.menuPrice = activity.selectedMultiMenu.value;
        this.menuAdapter.notifyDataSetChanged();

        activity.loadFoodSections();
        categoryAdapter.setNewData(activity.categories);
        // The SUSHI_TAIRYO app type shows the grouped sections; any other type shows the flat
        // foods list, both in the adapter given to the constructor.
        if (AppConfig.appType.equals("SUSHI_TAIRYO")) {
            adapter.setNewData(activity.sections);
        } else {
            adapter.setNewData(activity.foods);
        }
    }
}
