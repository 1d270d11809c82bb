/*
 * Receives the quantity confirmed in an input dialog opened while picking a dish for a pre-stock
 * entry. A positive quantity adds the food as a detail line on the stock activity's selected
 * PreStock and closes the activity's dialog. It then reloads the food list from the stock's
 * details. Zero or a negative quantity changes nothing.
 */
package com.jaltavio.emenupad.custom;

import app.util.TextUtil;
import com.jaltavio.emenulib.vo.FoodInfo;
import com.jaltavio.emenupad.custom.model.PreStock;
import com.google.gson.Gson;

import app.dialog.SearchTextWatcher2;
import app.dish.InputCallback;
import app.handlers.DishPickListener;

public final class PreStockInputCallback implements InputCallback {
    public final DishPickListener pickListener;
    public final FoodInfo food;

    public PreStockInputCallback(DishPickListener pickListener, FoodInfo food) {
        this.pickListener = pickListener;
        this.food = food;
    }

    @Override
    public void onInputConfirmed(String qtyString, String price) {
        // The stock activity is reached through the pick listener's SearchTextWatcher2 parent,
        // whose owner must be a TairyoStockActivity or the casts fail.
        SearchTextWatcher2 parent = pickListener.parent;
        float quantity = TextUtil.toFloat(qtyString);
        if (quantity > 0) {
            TairyoStockActivity activity = ((TairyoStockActivity) parent.owner);
            PreStock selectedStock = activity.selectedStock;
            FoodInfo candidate = food;
            // The detail line records the food's id and name with the entered quantity.
            selectedStock.addDetail(candidate.getId(), candidate.getName(), quantity);
            if (((TairyoStockActivity) parent.owner).dialog != null) {
                ((TairyoStockActivity) parent.owner).dialog.dismiss();
            }
            Gson gson = new Gson();
            gson.toJson(((TairyoStockActivity) parent.owner).selectedFood);
            ((TairyoStockActivity) parent.owner).foods = ((TairyoStockActivity) parent.owner).selectedStock.getDetails();
            ((TairyoStockActivity) parent.owner).foodAdapter.setNewData(((TairyoStockActivity) parent.owner).foods);
        }
    }
}
