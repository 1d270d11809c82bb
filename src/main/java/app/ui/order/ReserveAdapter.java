/*
 * Reads the activity's deskDetail afresh on every call and keeps no copy of its own. Count, item
 * and row all go through dishes(). getView reuses the recycled row or inflates reserve_item, then
 * fills seven text fields from the dish at that position.
 */
package app.ui.order;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenupad.R;
import com.jaltavio.emenupad.ReserveActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Rows of the dishes of the reservation shown by ReserveActivity (its deskDetail): index, name,
 * serving mode, flavours, count, state and amount.
 */
public final class ReserveAdapter extends BaseAdapter {
    public final ReserveActivity activity;
    public final String deskName;
    public final boolean isYuDingDaoru;

    public ReserveAdapter(ReserveActivity activity, String deskName, boolean isYuDingDaoru) {
        this.activity = activity;
        this.deskName = deskName;
        this.isYuDingDaoru = isYuDingDaoru;
    }

    private ArrayList<DeskDishInfo> dishes() {
        // A null deskDetail gives a new empty list, so getCount returns 0 until the reservation is
        // loaded. Otherwise the activity's own list is used directly.
        return activity.deskDetail == null ? new ArrayList<DeskDishInfo>() : activity.deskDetail.getmDeskDishInfos();
    }

    @Override
    public int getCount() {
        return dishes().size();
    }

    @Override
    public Object getItem(int position) {
        return dishes().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row has every field set again, so no text from a previous dish remains.
        View view = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.reserve_item, parent, false);
        // The index column counts from 1, so position 0 shows "1".
        DeskDishInfo dish = dishes().get(position);
        // Drops trailing zeros and keeps at most two decimals. A count of 3.0 shows as "3" and
        // 1.239 as "1.24", with the unit appended directly.
        DecimalFormat format = new DecimalFormat("####.##");
        ((TextView) view.findViewById(R.id.reserve_item_index)).setText(String.valueOf(position + 1));
        ((TextView) view.findViewById(R.id.reserve_item_name)).setText(dish.getmDishInfoName());
        ((TextView) view.findViewById(R.id.reserve_item_level)).setText(dish.getmServingMode() == 1 ? "叫起" : "即起");
        ((TextView) view.findViewById(R.id.reserve_item_taster)).setText(dish.getmFlavorNames());
        ((TextView) view.findViewById(R.id.reserve_item_count)).setText(format.format(dish.getmCount()) + dish.getmUnit());
        ((TextView) view.findViewById(R.id.reserve_item_state)).setText(dish.getStateString());
        ((TextView) view.findViewById(R.id.reserve_item_total_price)).setText(format.format(dish.getAllPrice()));
        return view;
    }
}
