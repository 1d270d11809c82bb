/*
 * Fills the stock screen from a server reply. Gson parses the JSON string into a list of
 * PreStock.Item, and those items replace the selected stock's detail lines in place. The food
 * adapter is then reset to that list. A null parse result leaves the current details untouched,
 * and errors are ignored.
 */
package com.jaltavio.emenupad.custom;

import com.jaltavio.emenupad.custom.model.PreStock;
import com.google.gson.Gson;

import java.util.ArrayList;

import app.callback.Callback2;

public final class StockLoadCallback implements Callback2<String> {
    public final TairyoStockActivity activity;

    public StockLoadCallback(TairyoStockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        Gson gson = new Gson();
        ArrayList<PreStock.Item> stockData = gson.fromJson(response, new PreStockItemListType().getType());

        if (stockData != null) {
            gson.toJson(stockData);
            // Clearing and refilling keeps the same list object that other code holds through
            // getDetails.
            activity.selectedStock.getDetails().clear();
            activity.selectedStock.getDetails().addAll(stockData);
            activity.foods = activity.selectedStock.getDetails();
            activity.foodAdapter.setNewData(activity.foods);
        }
    }

    @Override
    public void onError(Object msg) {
    }
}
