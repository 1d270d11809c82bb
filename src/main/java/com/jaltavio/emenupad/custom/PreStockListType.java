/*
 * Gson type token for List<PreStock>, used by StockDataCallback to parse the stock JSON.
 */
package com.jaltavio.emenupad.custom;

import com.jaltavio.emenupad.custom.model.PreStock;

import java.util.List;

class PreStockListType extends com.google.gson.reflect.TypeToken<List<PreStock>> {

    public PreStockListType() {
    }
}
