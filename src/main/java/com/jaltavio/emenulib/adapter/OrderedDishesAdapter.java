/*
 * Renders each ordered dish row. A row shows an index (or a dash for dishes inside a package), a
 * serving-mode icon that served state overrides, and a colored status label. It also shows the
 * count with its unit and an optional second count, a total price or variable-price label, and
 * action buttons whose visibility and text depend on package membership and state. Every row
 * registers the same five child click listeners and leaves the handling to the adapter's
 * item-child-click listener.
 */
package com.jaltavio.emenulib.adapter;

import com.jaltavio.emenupad.R;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.DecimalFormat;

public class OrderedDishesAdapter extends BaseQuickAdapter<DeskDishInfo, BaseViewHolder> {

    protected OrderedDishesAdapter() {
        super(0);
    }

    @Override
    public final long getItemId(int position) {
        // Uses the position as the id, so a dish's id changes when rows above it are inserted or
        // removed.
        return position;
    }

    @Override
    public final void convert(BaseViewHolder holder, DeskDishInfo dishInfo) {
        int index = holder.getLayoutPosition();

        if (dishInfo.ismIsPackageDish()) {
            holder.setText(R.id.ordered_dish_item_index, "--");
        } else {
            holder.setText(R.id.ordered_dish_item_index, String.valueOf(index + 1));
        }

        // Serving modes not listed in the switch keep this default icon.
        int levelDrawableResId = R.drawable.dish_state_jiqi;
        switch (dishInfo.getmServingMode()) {
            case 0:
                levelDrawableResId = R.drawable.dish_state_jiqi;
                break;
            case 1:
                levelDrawableResId = R.drawable.dish_state_jiaoqi;
                break;
            case 4:
                levelDrawableResId = R.drawable.dish_state_ji;
                break;
            case 7:
                levelDrawableResId = R.drawable.dish_state_zeng;
            default:
                break;
        }
        // State 3 replaces whatever serving-mode icon was chosen above.
        if (dishInfo.getmState() == 3) {
            levelDrawableResId = R.drawable.dish_state_over1;
        }
        holder.setBackgroundRes(R.id.btn_order_item_level, levelDrawableResId);
        // 非套餐的自定义菜品只显示口味名，其余显示菜名加口味
        if (dishInfo.getFoodInfo().isCustom() && !dishInfo.getFoodInfo().isPackage() && !dishInfo.getFoodInfo().isIsPackegDish()) {
            holder.setText(R.id.ordered_dish_item_name, dishInfo.getmFlavorNames());
        } else {
            holder.setText(R.id.ordered_dish_item_name, dishInfo.getmDishInfoName() + " " + dishInfo.getmFlavorNames());
        }

        // The background is reset to transparent before the switch, so states other than 1, 3, 4,
        // 101 and 102 end with an empty label on a transparent background.
        int stateResiId = R.color.transparent;
        holder.setBackgroundRes(R.id.ordered_dish_item_state, stateResiId);

        String state = "";
        switch (dishInfo.getmState()) {
            case 1:
                state = "已下单";
                stateResiId = R.color.light_blue;
                break;
            case 3:
                state = "已上桌";
                stateResiId = R.color.dark_gray;
                break;
            case 4:
                state = "已退单";
                stateResiId = R.color.light_red;
                break;
            case 101:
            case 102:
                state = "未下单";
                stateResiId = R.color.qian_gray;
                break;
        }

        holder.setBackgroundRes(R.id.ordered_dish_item_state, stateResiId);
        holder.setText(R.id.ordered_dish_item_state, state);

        // 菜品的当前数量+单位
        String countStr = new DecimalFormat("####.####").format((double) dishInfo.getmCount()) + dishInfo.getmUnit();
        if (dishInfo.ismVarQty()) {
            countStr = "约" + countStr;
        }
        //第二数量不为0时，换行显示
        if (dishInfo.getmCount2() != 0.0f) {
            countStr += "\n";
            StringBuilder sb = new StringBuilder(countStr);


            sb.append(new DecimalFormat("####.####").format((double) dishInfo.getmCount2())).append("条/只");

            countStr = sb.toString();
        }
        holder.setText(R.id.ordered_dish_item_count, countStr);
        //套餐菜品不加总价
        String priceStr = "";
        // Package-member rows keep an empty price string.
        if (!dishInfo.ismIsPackageDish()) {
            // A variable-priced, non-package dish with no positive price shows a fixed label
            // instead of 0.
            if (dishInfo.getmPrice() <= 0 && dishInfo.ismIsVariablePrice() && !dishInfo.ismIsPackage()) {
                priceStr = "时价";
            } else {
                DecimalFormat decimalFormat = new DecimalFormat("####.####");//格式化设置
                priceStr = decimalFormat.format((double) dishInfo.getAllPrice());
            }

        }
        holder.setText(R.id.ordered_dish_item_total_price, priceStr);

        if (dishInfo.ismIsPackageDish()) {
            holder.setVisible(R.id.btn_order_item_del, false);
            holder.setVisible(R.id.btn_order_item_modify, false);
        } else {
            holder.setVisible(R.id.btn_order_item_del, true);
            holder.setVisible(R.id.btn_order_item_modify, true);
        }

        // This runs after the package check, so state 4 hides both buttons even on non-package
        // rows. A package-member row stays hidden but still has its button text set.
        if (dishInfo.getmState() == 101) {
            holder.setText(R.id.btn_order_item_del, "删除");
            holder.setText(R.id.btn_order_item_modify, "修改");
        } else if (dishInfo.getmState() == 4) {
            holder.setVisible(R.id.btn_order_item_del, false);
            holder.setVisible(R.id.btn_order_item_modify, false);
        } else {
            holder.setText(R.id.btn_order_item_del, "退菜");
            holder.setText(R.id.btn_order_item_modify, "催菜");
        }

        // The listeners are added on every bind, including for buttons that are hidden.
        holder.addOnClickListener(R.id.ordered_dish_item_name);
        holder.addOnClickListener(R.id.btn_order_item_modify);
        holder.addOnClickListener(R.id.btn_order_item_del);
        holder.addOnClickListener(R.id.btn_order_item_level);
        holder.addOnClickListener(R.id.ordered_dish_item_count);
    }
}
