/*
 * Handles long presses on grid dishes only while logged in, and returns false otherwise so the
 * press is not consumed. A dish with one unit or none goes straight to
 * DishGridAdapter.showConfirmDialog with its unit and a ResultCallback tagged 25. A dish with
 * several units first shows a dialog of unit names, and OrderDialogClickListener mode 4 handles
 * the choice with the names, this listener and the dish.
 */
package app.ui.order;

import android.app.AlertDialog;
import android.view.View;

import app.dialog.ResultCallback;
import app.dish.OrderDialogClickListener;
import app.dish2.DataStore;

import com.jaltavio.emenulib.vo.FoodInfo;

public final class DishLongClickListener implements View.OnLongClickListener {
    public final DishGridAdapter adapter;
    public final int position;
    public final DishViewHolder callback;

    public DishLongClickListener(DishGridAdapter adapter, int position, DishViewHolder callback) {
        this.adapter = adapter;
        this.position = position;
        this.callback = callback;
    }

    @Override
    public final boolean onLongClick(View view) {
        if (!DataStore.getInstance().loggedIn) {
            return false;
        }

        DishGridAdapter dishGridAdapter = this.adapter;
        FoodInfo food = (FoodInfo) dishGridAdapter.items.get(position);
        if (food.getUnits().size() <= 1) {
            DishGridAdapter.showConfirmDialog(dishGridAdapter, food, food.getUnit(), new ResultCallback(25, this));
            return true;
        }

        int count = food.getUnits().size();
        String[] items = new String[count];
        // Names are copied in getUnits order, so item i in the dialog is unit i.
        for (int i = 0; i < food.getUnits().size(); ++i) {
            items[i] = ((FoodInfo.UnitInfo) food.getUnits().get(i)).getUnitName();
        }
        new AlertDialog.Builder(dishGridAdapter.activity)
                .setTitle("请选择沽清/恢复的菜品单位")
                .setItems(items, new OrderDialogClickListener(4, items, this, food))
                .setNegativeButton("取消", null)
                .show();
        return true;
    }
}
