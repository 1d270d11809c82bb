/*
 * Handles the add button of a dish dialog by choosing between a package dialog, a detail dialog or
 * a direct count increase.
 */
package app.dish;

import android.content.Context;
import android.content.DialogInterface;

import app.callback.Callback2;

import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.FoodInfo;

public final class DishAddClickListener implements DialogInterface.OnClickListener {
    public final DishOrderHelper owner;
    public final DeskDishInfo deskDish;
    public final Callback2 callback;
    public final Context context;
    public final FoodInfo food;
    public final float price;
    public DishAddClickListener(DishOrderHelper dishdialgohelper, DeskDishInfo dish, Context context, FoodInfo food, Callback2 callback,float price) {
        this.owner=dishdialgohelper;
        this.deskDish=dish;
        this.context=context;
        this.food=food;
        this.callback=callback;
        this.price=price;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The package check comes first, so a package dish opens the package dialog even if its
        // food needs detail; price is used only by the detail dialog.
        if (deskDish.ismIsPackage()) {
            owner.showPackageDialog(context, food, callback);
        } else if (food.isNeedDetail()) {
            owner.showDishDialog(context, food, price, callback);
        } else {
            // Otherwise the count rises by one, e.g. 2 becomes 3, and the updated dish goes to the
            // callback if one is set.
            deskDish.setmCount(deskDish.getmCount() + 1f);
            if (callback != null) {
                callback.onSuccess(deskDish);
            }

        }
    }
}
