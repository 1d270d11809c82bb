/*
 * Answers print-template keys for a desk while putting another dish list in place of its rows. Row
 * lookups (scope 0 or more) go through NumberInputCallback.dishValue. Payment keys depend on
 * printPayments, and all other keys fall through to the desk's own provider with scope -1.
 */
package app.filter;

import app.callback.ValueProvider;
import app.input.NumberInputCallback;

import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;

import java.util.ArrayList;

/**
 * Print values of a desk over a given dish list (the combined desks' dishes): rows come from the
 * list, the other keys from the desk's own print values. The payment keys are filled only when
 * payments are printed.
 */
public final class DishFilterCallback implements ValueProvider {
    public final DeskInfo desk;
    public final ArrayList<DeskDishInfo> dishes;
    public final boolean printPayments;

    public DishFilterCallback(DeskInfo desk, ArrayList<DeskDishInfo> dishes, boolean printPayments) {
        this.desk = desk;
        this.dishes = dishes;
        this.printPayments = printPayments;
    }

    @Override
    public String GetValue(String key, String format, int scope) {
        // Keys are matched upper-cased, so the case used in the template makes no difference.
        key = key.toUpperCase();
        if (scope >= 0) {
            // scope is a row index into the given list. An unknown row key gives an empty string
            // rather than falling back to the desk values.
            DeskDishInfo dish = dishes.get(scope);
            String value = NumberInputCallback.dishValue(dish, key);
            return value == null ? "" : value;
        }
        if (key.equals("PAYFOR") || key.equals("PAYDETAIL")) {
            if (!printPayments) {
                return "";
            }
            return key.equals("PAYFOR") ? desk.detail.getPayForString() : desk.detail.getPayDetail();
        }
        return desk.inputCallback.GetValue(key, format, -1);
    }
}
