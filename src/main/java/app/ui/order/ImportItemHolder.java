/*
 * Caches the eight TextViews of one reservation import row so that mode 0 of DishListAdapter can
 * set their text without repeated lookups. Each view is found once in the constructor and kept in
 * a final field, and a view missing from the layout leaves its field null.
 */
package app.ui.order;

import android.view.View;
import android.widget.TextView;

import com.jaltavio.emenupad.R;

public final class ImportItemHolder {
    public final TextView numberView;

    public final TextView roomView;

    public final TextView orderTimeView;

    public final TextView dineTimeView;

    public final TextView priceView;

    public final TextView nameView;

    public final TextView phoneView;

    public final TextView countView;

    /**
     * listItemView must come from the layout that holds the daoru_item ids; the adapter makes one
     * holder per inflated row and stores it as that view's tag.
     */
    public ImportItemHolder(View listItemView) {
        this.numberView     = (TextView) listItemView.findViewById(R.id.daoru_item_NO);
        this.roomView       = (TextView) listItemView.findViewById(R.id.daoru_item_room);
        this.orderTimeView  = (TextView) listItemView.findViewById(R.id.daoru_item_xiadanTime);
        this.dineTimeView   = (TextView) listItemView.findViewById(R.id.daoru_item_jiucanTime);
        this.priceView      = (TextView) listItemView.findViewById(R.id.daoru_item_price);
        this.nameView       = (TextView) listItemView.findViewById(R.id.daoru_item_name);
        this.phoneView      = (TextView) listItemView.findViewById(R.id.daoru_item_phone);
        this.countView      = (TextView) listItemView.findViewById(R.id.daoru_item_count);
    }
}
