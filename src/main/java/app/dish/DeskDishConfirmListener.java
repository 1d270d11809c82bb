/*
 * Handles a pick in a list dialog by sending a hasten-dish request for one dish at the current
 * desk. The chosen row sets both the category code and the item number.
 */
package app.dish;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.jaltavio.emenulib.BaseActivity;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;

import app.callback.BstClient;
import app.dish2.DataStore;
import app.input.NumberInputCallback;
import app.ui.order.OrderCallbackHandler;

import java.util.ArrayList;

public final class DeskDishConfirmListener implements DialogInterface.OnClickListener {

    public final Context context;
    public final DeskDishInfo info;
    public final ArrayList list;
    public final OrderCallbackHandler callback;

    public DeskDishConfirmListener(
            BaseActivity act, DeskDishInfo info, ArrayList list, OrderCallbackHandler callback) {
        this.context = act;
        this.info = info;
        this.list = list;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String cat;
        // Row 0 sends category "2", and every other row sends "3".
        if (which == 0) {
            cat = "2";
        } else {
            cat = "3";
        }

        BstClient client = new BstClient((Activity) context);
        DeskInfo desk = DataStore.getInstance().getCurrentDesk();
        // which is also an index into list, so list needs one String per dialog row in the same
        // order; e.g. row 1 sends category "3" with list.get(1).
        String itemNo = (String) list.get(which);
        NumberInputCallback cb = new NumberInputCallback(20, this);
        client.hastenDish(desk, info, cat, itemNo, cb);
    }
}
