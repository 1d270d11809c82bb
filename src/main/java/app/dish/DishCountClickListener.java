/*
 * Opens the set meal next dialog for an existing dish, showing its current count. Its confirm
 * button is handed to DishOrderClickListener kind 1, with this listener as the source.
 */
package app.dish;

import android.content.Context;
import android.view.View;

import app.callback.Callback2;

import com.jaltavio.emenupad.R;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.FoodInfo;

public final class DishCountClickListener implements View.OnClickListener {
    public final  FoodInfo food;
    public final  DeskDishInfo deskDish;
    public final Callback2 callback;
    public final Context context;
    public final SetMealEditDialog adapter;
    public final  int index;
    public DishCountClickListener(Context context, FoodInfo food, DeskDishInfo deskDishInfo, SetMealEditDialog adapter, int index, Callback2 callback) {
        this.context=context;
        this.food=food;
        this.deskDish=deskDishInfo;
        this.adapter=adapter;
        this.index=index;
        this.callback=callback;
    }

    @Override
    public final void onClick(View v) {
        // Takes the selected groups and search flag from the edit dialog, so choices made there
        // carry over.
        SetMealNextDialog setMealNextDialog = new SetMealNextDialog(context, this.food, deskDish,
                adapter.selectedItems, adapter.searchEnabled);
        setMealNextDialog.setContentView(R.layout.taocan_next_dialog);
        setMealNextDialog.show();
        // getmCount is a float, so the text reads like 2.0; the layout is set and the dialog shown
        // before these views are touched.
        setMealNextDialog.countText.setText(String.valueOf(deskDish.getmCount()));
        setMealNextDialog.confirmButton.setOnClickListener(new DishOrderClickListener(this, setMealNextDialog,1));
    }
}
