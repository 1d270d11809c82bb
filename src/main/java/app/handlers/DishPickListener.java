/*
 * Handles a pick from the dish search list. The picked FoodInfo opens a number-entry dialog titled
 * with the dish name. The result goes to a PreStockInputCallback holding this listener and that
 * dish.
 */
package app.handlers;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentActivity;

import com.jaltavio.emenulib.InputNumDialog;
import com.jaltavio.emenulib.vo.FoodInfo;
import com.jaltavio.emenupad.R;
import com.jaltavio.emenupad.custom.PreStockInputCallback;

import java.util.ArrayList;

import app.dialog.SearchTextWatcher2;

public final class DishPickListener implements AdapterView.OnItemClickListener {

    public final SearchTextWatcher2 parent;
    public final ArrayList<FoodInfo> dishes;

    public DishPickListener(SearchTextWatcher2 p, ArrayList<FoodInfo> di) {
        parent = p;
        dishes = di;
    }

    @Override
    public void onItemClick(AdapterView adapter, View view, int i, long l) {

        // Position i indexes the dishes list given at construction, so that list must keep the
        // adapter's order.
        FoodInfo selectedFood = dishes.get(i);

        // dialogLayoutId is static, so it is set before the dialog is built and stays in effect
        // for later InputNumDialog instances until it is changed.
        InputNumDialog.dialogLayoutId = R.layout.tairyo_dialog_number;
        InputNumDialog customDialog = new InputNumDialog();
        customDialog.configure(selectedFood.getName()+" 参考人数标准份", "", new PreStockInputCallback(this, selectedFood));
        // parent.dialog must hold a FragmentActivity when the click happens, or this cast throws
        // ClassCastException.
        customDialog.show(((FragmentActivity)(Context)parent.dialog).getSupportFragmentManager(), "dialog_fragment");
    }

}
