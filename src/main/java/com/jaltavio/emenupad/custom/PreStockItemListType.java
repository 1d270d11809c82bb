/*
 * Gson type token for ArrayList<PreStock.Item>, so parsing a JSON array keeps the element type.
 */
package com.jaltavio.emenupad.custom;

import com.jaltavio.emenupad.custom.model.PreStock;

import java.util.ArrayList;

class PreStockItemListType extends com.google.gson.reflect.TypeToken<ArrayList<PreStock.Item>> {

    public PreStockItemListType() {
    }
}
