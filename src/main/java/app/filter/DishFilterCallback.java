package app.filter;

import app.callback.ValueProvider;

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
        key = key.toUpperCase();
        if (scope >= 0) {
            DeskDishInfo dish = dishes.get(scope);
            if (key.equals("CAIPM")) {
                return dish.getmDishInfoName();
            } else if (key.equals("SHUL")) {
                return com.bumptech.glide.d.b(dish.getmCount()) + dish.getmUnit();
            } else if (key.equals("QTY")) {
                return com.bumptech.glide.d.b(dish.getmCount());
            } else if (key.equals("UNIT")) {
                return dish.getmUnit();
            } else if (key.equals("PRICE") || key.equals("GIAG")) {
                return com.bumptech.glide.d.b(dish.getmPrice());
            } else if (key.equals("AMOUNT")) {
                return com.bumptech.glide.d.b(dish.getAllPrice());
            } else if (key.equals("KOUW")) {
                return dish.getmFlavorNames();
            }
            return "";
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
