/*
 * Holds the widgets of one cart row: name and English name, price and its button, a count with add
 * and minus buttons, a subtotal and an extra text.
 */
package app.ui.order;

import android.widget.Button;
import android.widget.TextView;

public final class CartItemHolder {
    public TextView name = null;
    public TextView price = null;
    public Button priceButton = null;
    public TextView nameEn = null;
    public TextView countView = null;
    public Button addButton = null;
    public Button minusButton = null;
    public TextView subtotal = null;
    public TextView extra = null;
}
