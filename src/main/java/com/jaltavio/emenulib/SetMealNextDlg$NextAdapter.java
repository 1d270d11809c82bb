/*
 * Binds one set-meal item per row: it shows the row's 1-based position, the chosen dish's count,
 * and its name with flavors. It also registers four child click listeners and loads the dish image
 * through DishOrderHelper using the owning dialog's context.
 */
package com.jaltavio.emenulib;

import com.jaltavio.emenupad.R;

import android.widget.ImageView;

import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.SetMealItem;
import com.chad.library.adapter.base.BaseQuickAdapter;

import app.dish.DishOrderHelper;
import app.dish.SetMealNextDialog;

import java.text.DecimalFormat;
import java.util.List;

public class SetMealNextDlg$NextAdapter extends BaseQuickAdapter<SetMealItem, ButtonViewHolder> {
    public final SetMealNextDialog dialog;

    public SetMealNextDlg$NextAdapter(SetMealNextDialog dialog, int layoutResId, List data) {
        super(layoutResId, data);
        this.dialog = dialog;
    }

    @Override
    public final void convert(ButtonViewHolder helper, SetMealItem item) {
        int i;
        helper.setText(R.id.taocan_item_index, "" + (helper.getLayoutPosition() + 1));
        i = item.selectedIndex;
        // A single-dish item always shows that dish, whatever selectedIndex holds.
        if (item.dishes.size() == 1) {
            i = 0;
        }
        // An out-of-range index, such as -1 or one past the end, skips binding the count, name,
        // listeners and image.
        if (item.dishes.size() > i && i >= 0) {
            DeskDishInfo dishinfo = (DeskDishInfo) item.dishes.get(i);
            if (dishinfo != null) {
                // Shows up to two decimals with no trailing zeros, so a count of 2.5 shows as 2.5
                // and 3.0 shows as 3.
                DecimalFormat df = new DecimalFormat("#.##");
                helper.setText(R.id.taocan_number1, df.format((double) dishinfo.getmCount()));
                helper.setText(R.id.taocan_dishname, dishinfo.getmDishInfoName() + "[" + dishinfo.getmFlavorNames() + "]").addOnClickListener(R.id.imageView_dish).addOnClickListener(R.id.taocan_add).addOnClickListener(R.id.taocan_zuofa).addOnClickListener(R.id.taocan_reduce);
                ImageView imgView = (ImageView) helper.getView(R.id.imageView_dish);
                if (imgView != null) {
                    DishOrderHelper.getInstance().loadDishImage(this.dialog.context, dishinfo.getFoodInfo(), imgView);
                }
            }
        }
    }
}
