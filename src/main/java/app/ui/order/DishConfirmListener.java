/*
 * Handles the positive button of the dialog from DishGridAdapter.showConfirmDialog. It wraps the
 * chosen food in a new DeskDishInfo carrying the chosen unit and sends a hastenDish request for
 * the DataStore's current desk through BstClient. The request carries the action label picked by
 * the dialog and a ResultCallback with code 26.
 */
package app.ui.order;

import android.content.DialogInterface;

import app.callback.BstClient;
import app.callback.Callback2;
import app.dialog.ResultCallback;
import app.dish2.DataStore;

import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.FoodInfo;

public final class DishConfirmListener implements DialogInterface.OnClickListener {
    public final FoodInfo info;
    public final String unit;
    public final String action;
    public final Callback2 callback;
    public final DishGridAdapter adapter;

    public DishConfirmListener(DishGridAdapter adapter, FoodInfo info, String unit, String action, Callback2 callback) {
        this.adapter = adapter;
        this.info = info;
        this.unit = unit;
        this.action = action;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DeskDishInfo dishInfo = new DeskDishInfo(info);
        dishInfo.setmUnit(unit);
        new BstClient(adapter.activity).hastenDish(DataStore.getInstance().getCurrentDesk(),
                dishInfo, "2", action, new ResultCallback(26, this));
    }
}
