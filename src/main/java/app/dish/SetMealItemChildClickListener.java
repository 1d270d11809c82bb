/*
 * Handles taps inside rows of the set-meal next-step list. The add and reduce controls change the
 * count of the row's current dish, and the cooking-method or dish-image controls open a
 * DishDetailDialog for that dish. Each path that reaches the end refreshes the owner's title and
 * redraws its adapter.
 */
package app.dish;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.jaltavio.emenulib.DishDetailDialog;
import com.jaltavio.emenupad.R;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.SetMealItem;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

// 套餐明细列表的子项点击：增减数量，或点做法/菜品图时打开菜品详情
public final class SetMealItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {
    public final SetMealNextDialog owner;

    public SetMealItemChildClickListener(SetMealNextDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // owner.dishList must be an ArrayList for this cast to succeed.
        ArrayList arrayList = (ArrayList) owner.dishList;
        int i1 = ((SetMealItem) arrayList.get(position)).selectedIndex;
        ArrayList tihuanList = ((SetMealItem) arrayList.get(position)).dishes;
        if ((view.getId() != R.id.taocan_zuofa && view.getId() != R.id.imageView_dish)) {
            int thisI = 0;
            // With a single dish, index 0 is used whatever selectedIndex holds. With several
            // dishes, an out-of-range selectedIndex makes the tap do nothing, including no
            // refresh.
            if (tihuanList.size() != 1) {
                if (tihuanList.size() > i1 && i1 >= 0) {
                    thisI = i1;
                } else {
                    return;
                }
            }
            float count = ((DeskDishInfo) tihuanList.get(thisI)).getmCount();
            // Add raises the count only for custom set meals, and reduce lowers it only for them.
            // For example, 3 becomes 2 and 1 becomes 0.
            if (view.getId() == R.id.taocan_add) {
                float count2 = count;
                if (owner.foodInfo.isCustom()) {
                    count2 = count + 1.0f;
                }
                count = count2;
            } else if (view.getId() == R.id.taocan_reduce && owner.foodInfo.isCustom()) {
                if (count > 1.0f) {
                    count -= 1.0f;
                } else {
                    count = 0.0f;
                }
            }

            // A count of 0 removes the whole row from dishList, not just the dish.
            if (count == 0.0f) {
                owner.dishList.remove(position);
            } else {
                ((DeskDishInfo) tihuanList.get(thisI)).setmCount(count);
            }
        } else {
            SetMealItem setMealItem = (SetMealItem) owner.dishList.get(position);
            DeskDishInfo deskDishInfo = (DeskDishInfo) tihuanList.get(i1);
            DishDetailDialog dish = new DishDetailDialog();
            // OrderCallback kind 4 receives this listener and the row, so the detail dialog's
            // result is tied back to this row.
            dish.callBack = new OrderCallback(4, this, setMealItem);
            dish.dishInfo = deskDishInfo;
            // owner.context must be a FragmentActivity to reach the support fragment manager.
            dish.show(((FragmentActivity) owner.context).getSupportFragmentManager(), "dialog_fragment");
        }

        owner.updateTitle();
        owner.nextAdapter.notifyDataSetChanged();
    }
}
