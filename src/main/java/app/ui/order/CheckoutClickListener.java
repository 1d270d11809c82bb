/*
 * Toggles the checkout flag of the dish at a fixed position in the DishOrderAdapter's items when
 * its row is clicked, then redraws the list.
 */
package app.ui.order;

import android.view.View;

import com.jaltavio.emenulib.vo.DeskDishInfo;

public final class CheckoutClickListener implements View.OnClickListener {
    public final int position;
    public final DishOrderAdapter adapter;

    public CheckoutClickListener(DishOrderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // position is captured when the listener is built, so it must still index the same dish in
        // adapter.items when the click arrives.
        DeskDishInfo dish = (DeskDishInfo) adapter.items.get(position);
        // Only dishes in state 101 can be toggled for checkout
        if (dish.getmState() == 101) {
            dish.setCheckout(!dish.isCheckout());
            adapter.notifyDataSetChanged();
        }
    }
}
