/*
 * Binds each SetMealItem as a clickable button row. The label depends on whether the set meal has
 * its own price and whether the item offers one dish or several. Single-dish items show the item's
 * count and the dish's unit on taocan_mustcho. Multi-dish items show the chosen dish's replaceable
 * quantity and unit on taocan_moren_inverse. The row at the dialog's selectedIndex is then
 * repainted with taocan_chose; this is the same field the select adapter uses to find the current
 * item.
 */
package com.jaltavio.emenulib;

import com.jaltavio.emenupad.R;

import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.SetMealItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.dish.SetMealEditDialog;

import java.util.List;

public class SetMealDialog$YiXuanAdapter extends BaseQuickAdapter<Object, ButtonViewHolder> {
    public final SetMealEditDialog dialog;

    /**
     * i is passed to BaseQuickAdapter as the row layout ID, and list supplies the rows. convert
     * casts each element to SetMealItem, so an element of any other type throws ClassCastException
     * there.
     */
    public SetMealDialog$YiXuanAdapter(SetMealEditDialog setMealEditDialog, int i, List list) {
        super(i, list);
        this.dialog = setMealEditDialog;
    }

    @Override
    public final void convert(ButtonViewHolder baseViewHolder, Object obj) {
        ButtonViewHolder buttonViewHolder = (ButtonViewHolder) baseViewHolder;
        SetMealItem setMealItem = (SetMealItem) obj;
        String mDishInfoName;
        float mPrice;
        String mCanReplaceUnit;
        int layoutPosition = buttonViewHolder.getLayoutPosition();
        // Item prices are only shown when the set meal itself has no price
        if (this.dialog.foodInfo.getPrice() <= 0.0f) {
            // With a single dish, selectedIndex is not read. The total is the dish price times the
            // item count, so price 8.0 and count 3 give 24.0元.
            if (setMealItem.dishes.size() == 1) {
                mDishInfoName = ((DeskDishInfo) setMealItem.dishes.get(0)).getmDishInfoName();
                int i = setMealItem.count;
                mPrice = (((DeskDishInfo) setMealItem.dishes.get(0)).getmPrice() * ((float) setMealItem.count));
                mCanReplaceUnit = ((DeskDishInfo) setMealItem.dishes.get(0)).getmUnit();
                buttonViewHolder.setText(R.id.buttonItem, mDishInfoName + " " + i + mCanReplaceUnit + " " + mPrice + "元").addOnClickListener(R.id.buttonItem);
                buttonViewHolder.setBackgroundRes(R.id.buttonItem, R.drawable.taocan_mustcho);
            } else {
                // The name, quantity, unit and price all come from the chosen dish at index.
                mDishInfoName = ((DeskDishInfo) setMealItem.dishes.get(setMealItem.selectedIndex)).getmDishInfoName();
                // Despite its name, mPrice here holds the replaceable quantity, which the label
                // prints in the quantity slot.
                mPrice = ((DeskDishInfo) setMealItem.dishes.get(setMealItem.selectedIndex)).getmCanReplaceDishQty();
                mCanReplaceUnit = ((DeskDishInfo) setMealItem.dishes.get(setMealItem.selectedIndex)).getmCanReplaceUnit();
                float mPrice2 = ((DeskDishInfo) setMealItem.dishes.get(setMealItem.selectedIndex)).getmPrice();
                // The total shown is the replaceable quantity times the chosen dish's price. For
                // example, 2.0 × 8.0 gives "16.0元".
                buttonViewHolder.setText(R.id.buttonItem, mDishInfoName + " " + mPrice + " " + mCanReplaceUnit + " " + (((DeskDishInfo) setMealItem.dishes.get(setMealItem.selectedIndex)).getmCanReplaceDishQty() * mPrice2) + "元").addOnClickListener(R.id.buttonItem);
                buttonViewHolder.setBackgroundRes(R.id.buttonItem, R.drawable.taocan_moren_inverse);
            }
        } else if (setMealItem.dishes.size() == 1) {
            // When the meal has a price, the single-dish label shows only the name, the count and
            // the unit.
            buttonViewHolder.setText(R.id.buttonItem, ((DeskDishInfo) setMealItem.dishes.get(0)).getmDishInfoName() + " " + setMealItem.count + ((DeskDishInfo) setMealItem.dishes.get(0)).getmUnit()).addOnClickListener(R.id.buttonItem);
            buttonViewHolder.setBackgroundRes(R.id.buttonItem, R.drawable.taocan_mustcho);
        } else {
            // In this branch selectedIndex must still be a valid index into dishes, or the lookup
            // throws.
            mDishInfoName = ((DeskDishInfo) setMealItem.dishes.get(setMealItem.selectedIndex)).getmDishInfoName();
            mPrice = ((DeskDishInfo) setMealItem.dishes.get(setMealItem.selectedIndex)).getmCanReplaceDishQty();
            mCanReplaceUnit = ((DeskDishInfo) setMealItem.dishes.get(setMealItem.selectedIndex)).getmCanReplaceUnit();
            buttonViewHolder.setText(R.id.buttonItem, mDishInfoName + " " + mPrice + " " + mCanReplaceUnit).addOnClickListener(R.id.buttonItem);
            buttonViewHolder.setBackgroundRes(R.id.buttonItem, R.drawable.taocan_moren_inverse);
        }
        // This check runs after every branch has set a background, so the selected row always ends
        // up with taocan_chose, whatever its dish count.
        if (this.dialog.selectedIndex == layoutPosition) {
            buttonViewHolder.setBackgroundRes(R.id.buttonItem, R.drawable.taocan_chose);
        }
    }
}
