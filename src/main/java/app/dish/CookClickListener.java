/*
 * Opens a multi-select dialog listing the cooking styles of the dish shown in a DishDetailDialog,
 * prefilled with each style's current selection. Styles and flags go in as two parallel lists in
 * the dish's cook-info order. CookSelectCallback then writes the result back by the same index.
 */
package app.dish;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.jaltavio.emenulib.BstSelectlDialog;
import com.jaltavio.emenulib.DishDetailDialog;
import com.jaltavio.emenulib.vo.FoodInfo;

import java.util.ArrayList;

/**
 * 点击做法列表项，显示做法选择 dialog ，并更新做法状态
 */
public final class CookClickListener implements View.OnClickListener {
    public final DishDetailDialog dialog;
    public final DishDetailDialog.CookAdapter adapter;

    public CookClickListener(DishDetailDialog dialog, DishDetailDialog.CookAdapter adapter) {
        this.dialog = dialog;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        // Index i of both lists matches cook info i, and the callback relies on that order.
        ArrayList dishSelectList = new ArrayList();
        ArrayList dishList = new ArrayList();
        DishDetailDialog detailDialog = this.dialog;
        for (FoodInfo.CookInfo dishInfo : detailDialog.dishInfo.getmCookInfos()) {
            dishSelectList.add(dishInfo.getStyle());
            dishList.add(dishInfo.isSelected());
        }
        BstSelectlDialog dialog = new BstSelectlDialog();
        CookSelectCallback callback = new CookSelectCallback(this);
        dialog.items = dishSelectList;
        dialog.selected = dishList;
        dialog.listener = callback;
        // The detail dialog's context must be a FragmentActivity, or the cast throws.
        dialog.show(((FragmentActivity) detailDialog.context).getSupportFragmentManager(), "dialog_fragment");
    }
}
