/*
 * Holds the views of a reserve item row, looked up once by id so that a list can fill them without
 * searching the row again.
 */
package app.ui.order;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jaltavio.emenupad.R;

public final class ReserveItemHolder {
    public final TextView indexView;
    public final Button levelButton;
    public final TextView nameView;
    public final TextView taste_view;
    public final TextView countView;
    public final TextView totalPriceView;
    public final TextView stateView;

    /**
     * Each id has to exist in the inflated row layout; findViewById's generic return type lets
     * every view be assigned without a cast.
     */
    public ReserveItemHolder(View itemView) {
        this.indexView = itemView.findViewById(R.id.reserve_item_index);
        this.levelButton = itemView.findViewById(R.id.reserve_item_level);
        this.nameView = itemView.findViewById(R.id.reserve_item_name);
        this.taste_view = itemView.findViewById(R.id.reserve_item_taster);
        this.countView = itemView.findViewById(R.id.reserve_item_count);
        this.totalPriceView = itemView.findViewById(R.id.reserve_item_total_price);
        this.stateView = itemView.findViewById(R.id.reserve_item_state);
    }
}
