/*
 * Parses the stock JSON string into PreStock objects, replaces the stock activity's list with them
 * and redraws it. If a stock is selected, it is bound again. Errors show as a toast.
 */
package com.jaltavio.emenupad.custom;

import app.callback.Callback2;
import com.jaltavio.emenupad.custom.model.PreStock;
import com.google.gson.Gson;
import app.util.ToastUtils;

import java.util.List;

public final class StockDataCallback implements Callback2 {

    public final TairyoStockActivity activity;

    public StockDataCallback(TairyoStockActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(Object message) {
        String result = (String) message;
        ToastUtils.makeText(activity, result).show();
    }

    @Override
    public final void onSuccess(Object data) {
        List result = (List) new Gson().fromJson((String) data, new PreStockListType().getType());
        // A null parse result, which Gson gives for empty input, leaves the current list
        // untouched.
        if (result == null)
            return;

        new Gson().toJson(result);

        TairyoStockActivity activity = this.activity;
        activity.stocks.clear();
        activity.stocks.addAll(result);
        activity.stockAdapter.notifyDataSetChanged();

        PreStock selected = activity.selectedStock;
        if (selected != null) {
            // The selected stock is the object held before the refresh, not its counterpart in the
            // new list.
            TairyoStockActivity.bindStock(activity, selected);
        }
    }
}
