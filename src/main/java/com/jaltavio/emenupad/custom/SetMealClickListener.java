/*
 * Switches the set menu chosen in TairyoOpenDeskDialog when a menu cell is tapped. It refuses
 * cheaper menus, starts loading the new menu's dish types and dishes, and records the menu id and
 * price globally in AppConfig.
 */
package com.jaltavio.emenupad.custom;

import app.util.TextUtil;
import android.view.View;

import app.dish2.DishDataLoader;
import app.dish.AppConfig;
import app.util.ToastUtil;

import com.jaltavio.emenulib.vo.MultiMenuItem;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public final class SetMealClickListener implements BaseQuickAdapter.OnItemChildClickListener {
    public final TairyoOpenDeskDialog dialog;
    public final List items;

    public SetMealClickListener(TairyoOpenDeskDialog dialog, List items) {
        this.dialog = dialog;
        this.items = items;
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        String title = ((MultiMenuItem)items.get(position)).name;
        if (!dialog.fieldsEnabled) return;

        // A menu priced below the desk's current menu price is rejected with a warning that the
        // set meal cannot be downgraded. An equal price passes.
        if (((MultiMenuItem)items.get(position)).value < TextUtil.toFloat(dialog.deskInfo.detail.getMenuPrice())) {
            ToastUtil.showWarning(dialog.context, "套餐不能降级！");
            return;
        }

        dialog.selectedMenu = (MultiMenuItem)items.get(position);

        DishDataLoader.getInstance().loadDishTypes(((MultiMenuItem)items.get(position)).id);
        DishDataLoader.getInstance().loadDishes(((MultiMenuItem)items.get(position)).id);

        AppConfig.menuId = dialog.selectedMenu.id;
        AppConfig.menuPrice = dialog.selectedMenu.value;
        dialog.caipuAdapter.notifyDataSetChanged();
    }
}
