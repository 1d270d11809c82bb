/*
 * Dish stock record: fixed id, name and stock quantity; the unit starts empty and may change.
 */
package com.jaltavio.emenulib.vo;

public final class DishStock {
    public final String id, name;
    public final float stock;
    public String unit;

    public DishStock(String idStr, String nameStr, float stockValue) {
        id = idStr;
        name = nameStr;
        stock = stockValue;
        unit = "";
    }
}
