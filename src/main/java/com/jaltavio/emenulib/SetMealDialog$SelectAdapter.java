/*
 * Binds DeskDishInfo rows as clickable buttons labelled with name, quantity, unit and total price.
 * It highlights the row whose position equals the choice stored in the dialog's current
 * SetMealItem. The dialog's selectedItems and selectedIndex are read each time a row is bound, so
 * the highlight moves only when rows are bound again.
 */
package com.jaltavio.emenulib;

import com.jaltavio.emenupad.R;

import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.SetMealItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.dish.SetMealEditDialog;

import java.util.ArrayList;

public class SetMealDialog$SelectAdapter extends BaseQuickAdapter<DeskDishInfo, ButtonViewHolder> {
    public final SetMealEditDialog dialog;

    public SetMealDialog$SelectAdapter(SetMealEditDialog setMealEditDialog, int i, ArrayList arrayList) {
        super(i, arrayList);
        this.dialog = setMealEditDialog;
    }

    @Override
    public final void convert(ButtonViewHolder baseViewHolder, DeskDishInfo obj) {
        ButtonViewHolder buttonViewHolder = (ButtonViewHolder) baseViewHolder;
        DeskDishInfo deskDishInfo = (DeskDishInfo) obj;
        int layoutPosition = buttonViewHolder.getLayoutPosition();
        // The label joins the name, the replaceable quantity, the unit and quantity times price,
        // with no separators between them.
        buttonViewHolder.setText(R.id.buttonItem, deskDishInfo.getmDishInfoName() + deskDishInfo.getmCanReplaceDishQty() + deskDishInfo.getmCanReplaceUnit() + (deskDishInfo.getmCanReplaceDishQty() * deskDishInfo.getmPrice()) + "元").addOnClickListener(R.id.buttonItem);
        // dialog.selectedIndex must be a valid index into selectedItems, or this lookup throws
        // before any background is set.
        if (layoutPosition == ((SetMealItem) this.dialog.selectedItems.get(this.dialog.selectedIndex)).selectedIndex) {
            buttonViewHolder.setBackgroundRes(R.id.buttonItem, R.drawable.taocan_chose);
        } else {
            buttonViewHolder.setBackgroundRes(R.id.buttonItem, R.drawable.taocan_moren_inverse);
        }
    }
}
