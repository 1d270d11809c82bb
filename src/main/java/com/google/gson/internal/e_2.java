/*
 * A comparator whose ordering is chosen by kind. The casts follow the kind, so each instance may
 * only compare objects of its matching type.
 */
package com.google.gson.internal;

import app.util.TextUtil;
import com.jaltavio.emenulib.vo.CategoryInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.FoodInfo;

import java.util.Comparator;

/**
 * The app's list orders, filed by the optimizer under this package name. Kind 2: categories by
 * their sort number, then id (they fill a TreeSet, so distinct categories never compare equal);
 * kind 3: desks by id; kind 5: ranking foods by quantity (kept in size), largest first.
 */
public final class e_2 implements Comparator<Object> {
    public final int kind;

    public e_2(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object left, Object right) {
        switch (kind) {
            case 2: {
                CategoryInfo a = (CategoryInfo) left, b = (CategoryInfo) right;
                int bySort = Integer.compare(a.sort, b.sort);
                // Integer.compare cannot overflow the way subtraction could. Equal sort numbers,
                // such as 2 and 2, fall through to the id comparison.
                return bySort != 0 ? bySort : a.id.compareTo(b.id);
            }
            case 3:
                return ((DeskInfo) left).id.compareTo(((DeskInfo) right).id);
            // Every kind other than 2 and 3 ends here. The arguments are swapped so larger sizes
            // come first. A size that does not parse counts as 0, so "3.5" sorts before "2", which
            // sorts before "abc".
            default:
                return Float.compare(TextUtil.toFloat(((FoodInfo) right).getSize()),
                        TextUtil.toFloat(((FoodInfo) left).getSize()));
        }
    }
}
