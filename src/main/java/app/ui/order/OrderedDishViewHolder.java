/*
 * Holds the child views of one ordered-dish row. Each view is looked up once by resource id in the
 * constructor, so binding code can set text, state and button behaviour without calling
 * findViewById again. Every field is final and set only here. A view id missing from the row
 * layout leaves its field null, because findViewById returns null for ids it cannot find.
 */
package app.ui.order;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavio.emenupad.R;

public final class OrderedDishViewHolder {
    public final Button addButton;
    public final Button decButton;
    public final Button deleteButton;
    public final Button levelButton;
    public final Button modifyButton;
    public final TextView countView;
    public final TextView indexView;
    public final TextView nameView;
    public final ImageView selectedView;
    public final TextView stateView;
    public final TextView suspendCountView;
    public final TextView tasterView;
    public final TextView timeView;
    public final TextView totalPriceView;
    public final TextView waiterView;

    /**
     * The view passed in must be an inflated ordered-dish row, since every id is searched only
     * within it.
     */
    public OrderedDishViewHolder(View view) {
        this.indexView = view.findViewById(R.id.ordered_dish_item_index);
        this.nameView = view.findViewById(R.id.ordered_dish_item_name);
        this.countView = view.findViewById(R.id.ordered_dish_item_count);
        this.suspendCountView = view.findViewById(R.id.ordered_dish_suspend_count);
        this.totalPriceView = view.findViewById(R.id.ordered_dish_item_total_price);
        this.tasterView = view.findViewById(R.id.order_dish_item_taster);
        this.stateView = view.findViewById(R.id.ordered_dish_item_state);
        this.waiterView = view.findViewById(R.id.ordered_dish_item_waiter);
        this.timeView = view.findViewById(R.id.ordered_dish_item_time);
        // The five action buttons are only looked up here; this holder attaches no listeners to
        // them.
        this.deleteButton = view.findViewById(R.id.btn_order_item_del);
        this.levelButton = view.findViewById(R.id.btn_order_item_level);
        this.modifyButton = view.findViewById(R.id.btn_order_item_modify);
        this.addButton = view.findViewById(R.id.btn_order_item_add);
        this.decButton = view.findViewById(R.id.btn_order_item_dec);
        this.selectedView = view.findViewById(R.id.ordered_dish_item_selected);
    }
}
