package com.jaltavio.emenupad.custom;

import com.jaltavio.emenupad.custom.model.PreStock;

import java.util.List;

/**
 * Carries the generic type so Gson can parse a list of PreStock.
 */
class PreStockListType extends w0.a_2<List<PreStock>> {

    public PreStockListType() {
    }
}
