/*
 * Handles taps on dish views for two adapters, and the constructor that ran fixes the mode. Grid
 * taps (modes 0 and 1) read the dish at position from the grid adapter's items and refresh the
 * adapter's desk detail from the current desk in DataStore. They then hand the dish to
 * DishOrderHelper to add or remove it, with a ResultCallback tagged 22 or 23 that holds this
 * listener. List taps (mode 2) open ScreenCaipActivity for the FoodInfo kept in target, started
 * for result with request code 1002 from the MainActivity that the list adapter stores in data.
 */
package app.ui.order;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;

import app.dialog.ResultCallback;
import app.dish.AppConfig;
import app.dish.DishOrderHelper;
import app.dish2.DataStore;
import app.dish2.FoodListProvider;
import app.dish2.FoodRepository;
import app.handlers.FoodImageDialog;

import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.FoodInfo;
import com.jaltavio.emenupad.MainActivity;
import com.jaltavio.emenupad.ScreenCaipActivity;

public final class DishClickListener implements View.OnClickListener {
    public final BaseAdapter owner;
    public final int position;
    public final int mode;
    /**
     * Holds the grid view holder in modes 0 and 1 and the tapped FoodInfo in mode 2; onClick reads
     * it only in mode 2.
     */
    public final Object target;

    // Grid adapter variant: mode 0 adds the dish, mode 1 removes it
    public DishClickListener(DishGridAdapter adapter, int position, DishViewHolder viewHolder, int variantMode) {
        this.mode = variantMode;
        this.owner = adapter;
        this.position = position;
        this.target = viewHolder;
    }

    // List adapter variant (mode 2): opens the dish details screen
    public DishClickListener(DishListAdapter adapter, FoodInfo foodInfo, int positionRaw) {
        mode = 2;
        this.owner = adapter;
        this.target = foodInfo;
        this.position = positionRaw;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                DishGridAdapter adapter = (DishGridAdapter) this.owner;
                // Any app type containing SUSHI shows the dish image dialog instead, so that path
                // runs no stock check and no add.
                if (AppConfig.appType.contains("SUSHI")) {
                    FoodInfo food = (FoodInfo) adapter.items.get(position);
                    Dialog dialog = new FoodImageDialog(adapter.activity, food);
                    dialog.setCancelable(true);
                    dialog.setOnDismissListener(new DismissListener(1));
                    dialog.show();
                    return;
                }

                FoodListProvider provider = adapter.dishManager;
                FoodInfo typeCheckFood = (FoodInfo) adapter.items.get(position);
                // The value from getPriceForFood is used as the limit on units for this dish; 0 or
                // below means no limit.
                float maxQty = ((FoodRepository) provider).getPriceForFood(typeCheckFood);

                // Desk details are refreshed before the stock check and the add, so both use the
                // current desk.
                adapter.deskDetail = DataStore.getInstance().getCurrentDesk().detail;
                float unconfirmedSum = adapter.deskDetail.getUncomfirmDishSum(new DeskDishInfo((FoodInfo) adapter.items.get(position)));
                // Example: with a limit of 3 and 3 unconfirmed units already on the desk, the tap
                // returns without adding; with 2 the add goes ahead.
                if (maxQty > 0.0F && unconfirmedSum >= maxQty) {
                    return;
                }

                // Always adds exactly one unit.
                DishOrderHelper.getInstance().addDish(adapter.activity, (FoodInfo) adapter.items.get(position), 1.0F, true, new ResultCallback(22, this));
                break;
            }
            case 1: {
                DishGridAdapter adapter = (DishGridAdapter) this.owner;
                adapter.deskDetail = DataStore.getInstance().getCurrentDesk().detail;

                FoodInfo food = (FoodInfo) adapter.items.get(position);
                // Removal runs no stock check; callback tag 23 tells it apart from the add's 22.
                DishOrderHelper.getInstance().removeDish(food, new ResultCallback(23, this));
                break;
            }
            default: {
                // The list adapter's data field holds its MainActivity only when that adapter was
                // built with the order constructor, so the cast depends on it.
                MainActivity activity = (MainActivity) ((DishListAdapter) this.owner).data;
                FoodInfo food = (FoodInfo) this.target;
                String itemId = food.getId();

                Intent intent = new Intent(activity, ScreenCaipActivity.class);
                intent.putExtra("mType", "new");
                // The dish id and row position travel as extras, with mType set to new.
                intent.putExtra("caipID", itemId);
                intent.putExtra("position", position);
                activity.startActivityForResult(intent, 1002);
                break;
            }
        }
    }
}
