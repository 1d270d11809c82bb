/*
 * Handles the order and reduce buttons of a cart row for one food. Action 0 adds one unit through
 * DishOrderHelper.addDish. Any other action takes one unit off the matching desk dish, or removes
 * it when its count is 1 or less, along with the package members that follow a package. After a
 * removal it clears the food's cooking selections, refreshes the row count and the activity's
 * count text, and saves the desk orders to disk. The desk detail is reached through the owner's
 * loadingDialog field and the activity through its data field.
 */
package app.ui.order;

import android.graphics.Color;
import android.view.View;

import app.dialog.ResultCallback;
import app.dish.DishOrderHelper;

import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.FoodInfo;
import com.jaltavio.emenupad.MainActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;

public final class DishOrderClickListener implements View.OnClickListener {
    public final FoodInfo info;
    public final CartItemHolder holder;
    public final DishListAdapter owner;
    public final int action;

    public DishOrderClickListener(DishListAdapter owner, FoodInfo info, CartItemHolder holder, int action) {
        this.action = action;
        this.owner = owner;
        this.info = info;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        switch(action) {
            case 0:
                // Adds a quantity of 1.0 with a ResultCallback coded 27; this branch does not
                // touch the row's count text itself.
                DishOrderHelper.getInstance().addDish((MainActivity) owner.data, info, 1.0F, true, new ResultCallback(27, this));
                return;
            default:
                // Nothing happens when the food has no desk dish.
                DeskDishInfo dish = DishListAdapter.findDeskDish(this.info);
                if (DishListAdapter.findDeskDish(this.info) != null) {
                    // Example: a count of 3 becomes 2, and the row shows the total that
                    // DishListAdapter.sumDishCount returns for this food.
                    if (dish.getmCount() > 1F) {
                        dish.setmCount(dish.getmCount() - 1F);
                        holder.countView.setText((new DecimalFormat("####.####")).format(DishListAdapter.sumDishCount(new DeskDishInfo(info))));
                        ((MainActivity) owner.data).updateCountText();
                        ((DeskDetailInfo) owner.loadingDialog).saveOrders2disk();
                    } else {
                        if (info.isPackage()) {
                            // Remove the package's member dishes that follow it, then the package itself
                            ArrayList dishList = ((DeskDetailInfo) owner.loadingDialog).getmDeskDishInfos();
                            int packageDishIndex = dishList.indexOf(DishListAdapter.findDeskDish(info));
                            // Each pass looks at the entry right after the package. A package
                            // member found there is removed and the dish count lowered, which
                            // shifts the next entry into that slot. Passes stop when no entry
                            // follows or after 100 passes.
                            int i = 0;
                            do {
                                if (i >= 100)
                                    break;
                                int index = packageDishIndex + 1;
                                if (index >= dishList.size())
                                    break;
                                DeskDishInfo d = (DeskDishInfo) dishList.get(index);
                                if (d != null && d.ismIsPackageDish()) {
                                    dishList.remove(index);
                                    ((DeskDetailInfo) owner.loadingDialog).setmDishCount(((DeskDetailInfo) owner.loadingDialog).getmDishCount() - 1);
                                }
                                i++;
                            } while(true);
                            // The package row is removed last; its index is still valid because
                            // only later entries were removed.
                            dishList.remove(packageDishIndex);
                        } else {
                            ArrayList dishList = ((DeskDetailInfo) owner.loadingDialog).getmDeskDishInfos();
                            // The first entry with the same dish id ends the scan; dish itself is
                            // then removed by equality and the dish count lowered by one.
                            for (int j = 0; j < dishList.size(); j ++) {
                                if (((DeskDishInfo)dishList.get(j)).getmDishInfoId().equals(dish.getmDishInfoId())) {
                                    dishList.remove(dish);
                                    ((DeskDetailInfo) owner.loadingDialog).setmDishCount(((DeskDetailInfo) owner.loadingDialog).getmDishCount() - 1);
                                    break;
                                }
                            }
                        }
                        info.clearCookInfoSelected();
                        // If another entry for the food remains, its summed count is shown.
                        // Otherwise the row shows 0 on a transparent background and the food is
                        // marked unselected.
                        if (DishListAdapter.findDeskDish(info) == null) {
                            holder.countView.setBackgroundColor(Color.argb(0, 0, 255, 0));
                            holder.countView.setText("0");
                            ((MainActivity) owner.data).updateCountText();
                            info.setSelected(false);
                        } else {
                            holder.countView.setText((new DecimalFormat("####.####")).format(DishListAdapter.sumDishCount(new DeskDishInfo(info))));
                            ((MainActivity) owner.data).updateCountText();
                        }
                        ((DeskDetailInfo) owner.loadingDialog).saveOrders2disk();
                    }
                }
                break;
        }
    }
}
