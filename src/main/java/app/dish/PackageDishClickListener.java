/*
 * Opens the set meal next dialog for a package dish, starting at a count of 1. Its confirm button
 * goes to DishOrderClickListener kind 0, with this listener as the source. DishCountClickListener
 * works the same way but shows the dish's current count and uses kind 1.
 */
package app.dish;

import android.content.Context;
import android.view.View;

import app.callback.Callback2;

import com.jaltavio.emenupad.R;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.FoodInfo;

public final class PackageDishClickListener implements View.OnClickListener {
    public final  DishOrderHelper owner;
    public final  FoodInfo food;
    public final Callback2 callback;
    public final Context context;
    public final SetMealEditDialog adapter;
    public final DeskDishInfo deskDish;
    public PackageDishClickListener(DishOrderHelper dishdialgohelper, Context context, FoodInfo food, DeskDishInfo deskDish, SetMealEditDialog setMealEditDialog, Callback2 callback) {
        this.owner=dishdialgohelper;
        this.context=context;
        this.food=food;
        this.deskDish=deskDish;
        this.adapter=setMealEditDialog;
        this.callback=callback;
    }

    @Override
    public final void onClick(View v) {
        // Selected groups and the search flag come from the edit dialog held here.
        SetMealNextDialog setMealNextDialog = new SetMealNextDialog(context, this.food, deskDish,
                adapter.selectedItems, adapter.searchEnabled);
        setMealNextDialog.setContentView(R.layout.taocan_next_dialog);
        setMealNextDialog.show();
        // The count text is set only after setContentView and show, in the same order as the count
        // listener.
        setMealNextDialog.countText.setText("1");
        setMealNextDialog.confirmButton.setOnClickListener(new DishOrderClickListener(this,setMealNextDialog,0));
    }
}
