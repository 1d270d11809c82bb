/*
 * Handles taps on the child views of a dish row in the main activity's menu list. Each tap
 * resolves the row's FoodInfo and hides search, then acts by view id: it adds one unit, removes
 * one, or opens a FoodImageDialog or the dish editor. Add and remove pass callbacks built from
 * this listener and the row position. The popup paths require a nonzero price and a cleared
 * isRefreshing flag, and they set the flag before showing, so later taps on these buttons are
 * ignored while it stays set.
 */
package app.dialog;

import android.content.Context;
import android.view.View;

import app.dish.DishOrderHelper;
import app.dish2.FoodRepository;
import app.handlers.FoodImageDialog;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.FoodInfo;
import com.jaltavio.emenulib.vo.FoodSection;
import com.jaltavio.emenupad.DialogDismissListenerA;
import com.jaltavio.emenupad.DialogDismissListenerB;
import com.jaltavio.emenupad.ItemChangedCallbackA;
import com.jaltavio.emenupad.ItemChangedCallbackB;
import com.jaltavio.emenupad.MainActivity;
import com.jaltavio.emenupad.R;
import com.chad.library.adapter.base.BaseQuickAdapter;

public final class DishItemClickListener implements BaseQuickAdapter.OnItemChildClickListener {

    public final MainActivity activity;

    public DishItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        MainActivity mainActivity = this.activity;
        // position indexes sectionItems directly, and the cast requires that item to be a
        // FoodSection.
        FoodInfo foodInfo = ((FoodSection) mainActivity.sectionItems.get(position)).getFoodInfo();
        view.toString();
        foodInfo.getName();
        mainActivity.hideSearch();
        DeskDishInfo mDeskInfo = new DeskDishInfo(foodInfo);
        mainActivity.currentDeskInfo.detail.getUncomfirmDishSum(mDeskInfo);
        if (view.getId() == R.id.dish_item_inc_btn) {
            ItemChangedCallbackA callback = new ItemChangedCallbackA(this, position);
            // Adds a quantity of 1.0 of this food; the true flag and the position-bound callback
            // are passed to DishOrderHelper unchanged.
            DishOrderHelper.getInstance().addDish(mainActivity, foodInfo, 1.0f, true, callback);
            return;
        }
        if (view.getId() == R.id.dish_item_reduce_btn) {
            ItemChangedCallbackB callback = new ItemChangedCallbackB(this, position);
            DishOrderHelper.getInstance().removeDish(foodInfo, callback);
            return;
        }
        if (view.getId() == R.id.dish_item_order_btn) {
            FoodRepository repo = (FoodRepository) mainActivity.dataService;
            float price = repo.getPriceForFood(foodInfo);
            // A repository price of exactly 0.0, or a refresh already in progress, ends the tap
            // with no action.
            if (price == 0.0f || mainActivity.isRefreshing) {
                return;
            }
            // Set before the dialog is built, so a second tap arriving before dismissal meets the
            // guard above.
            mainActivity.isRefreshing = true;
            FoodImageDialog dialog = new FoodImageDialog(mainActivity, foodInfo);
            dialog.setCancelable(true);
            DialogDismissListenerA listener = new DialogDismissListenerA(this, position);
            dialog.setOnDismissListener(listener);
            dialog.show();
            return;
        }
        if (view.getId() == R.id.dish_item_image) {
            FoodRepository repo2 = (FoodRepository) mainActivity.dataService;
            float price2 = repo2.getPriceForFood(foodInfo);
            if (price2 == 0.0f || mainActivity.isRefreshing) {
                return;
            }
            // The fullscreen_image flag (default false) in the private yunPOS preferences chooses
            // between the editor and the popup. The editor path neither sets isRefreshing nor
            // attaches a dismiss listener.
            android.content.SharedPreferences prefs = mainActivity.getSharedPreferences("yunPOS", Context.MODE_PRIVATE);
            boolean fullscreen = prefs.getBoolean("fullscreen_image", false);
            if (fullscreen) {
                mainActivity.startDishEditor(position, foodInfo.getId());
                return;
            }
            mainActivity.isRefreshing = true;
            FoodImageDialog dialog2 = new FoodImageDialog(mainActivity, foodInfo);
            dialog2.setCancelable(true);
            // The B dismiss listener carries the same position as the A listener on the order
            // button; the two paths differ only in which listener class handles dismissal.
            DialogDismissListenerB listener2 = new DialogDismissListenerB(this, position);
            dialog2.setOnDismissListener(listener2);
            dialog2.show();
            return;
        }
    }
}
