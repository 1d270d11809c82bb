/*
 * Backs a dish grid in which each cell shows one FoodInfo from a copy of the list passed in. A
 * cell shows price, unit, member price, a stock note, the count already chosen for the current
 * desk, an image and a recommend badge. getView inflates or reuses a cell, keeps a DishViewHolder
 * in its tag and in viewHolders, wires the click listeners and lets bindView fill it. Desk and
 * menu data come from the DataStore singleton; showConfirmDialog hands its confirmation to
 * DishConfirmListener.
 */
package app.ui.order;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.callback.Callback2;
import app.dialog.ClickNoOpListener;
import app.dish.AppConfig;
import app.dish.DishOrderHelper;
import app.dish2.DataStore;
import app.dish2.FoodListProvider;
import app.dish2.FoodRepository;

import com.jaltavio.emenupad.R;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DishStock;
import com.jaltavio.emenulib.vo.FoodInfo;
import com.jaltavio.emenupad.MainActivity;
import com.jaltavio.emenupad.view.DishesGridView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public final class DishGridAdapter extends BaseAdapter {
    /**
     * Holders keyed by the position they were first created for; a reused cell keeps its original
     * entry.
     */
    public final HashMap viewHolders;
    public final ArrayList items;
    public LayoutInflater inflater = null;
    public final FoodListProvider dishManager;
    public MainActivity activity = null;
    public DeskDetailInfo deskDetail;
    public DishesGridView gridView;

    /**
     * Grid shape that DishViewHolder reads to size images; getView switches it to 2 columns by 3
     * rows when it inflates a DARK_LAND cell, before building that cell's holder.
     */
    public int columnCount = 3;
    public int rowCount = 2;

    /**
     * Copies the references in itemList, so later changes to the caller's list do not reach the
     * grid. The menu is read once here; the desk detail is read here and again on every bind.
     */
    public DishGridAdapter(int position, MainActivity activity, ArrayList itemList) {
        itemList.size();
        this.activity = activity;
        inflater = activity.getLayoutInflater();
        items = new ArrayList();
        items.addAll(itemList);
        dishManager = DataStore.getInstance().getMenu();
        deskDetail = DataStore.getInstance().getCurrentDesk().detail;
        viewHolders = new HashMap();
    }

    /**
     * Does nothing for a null food. Button visibility is set in layers, each able to override the
     * one before: stock state, then stopped dishes, then unconfirmed desk entries, then the DEMO
     * app type, which hides order and reduce.
     */
    public void bindView(DishViewHolder holder, FoodInfo info) {
        View orderBtn;
        View reduceBtn;
        TextView selectedMark;
        View guqingBtn;
        if (info == null)
            return;
        // The pattern prints at most four decimals and drops trailing zeros, e.g. 12.5 stays 12.5
        // and 8.0 prints as 8.
        DecimalFormat df = new DecimalFormat("####.####");
        String priceStr = String.valueOf(df.format(info.getPrice()));
        TextView name = holder.name;
        TextView hyj_price = holder.hyjPrice;
        TextView unit = holder.unit;
        TextView price = holder.price;
        selectedMark = holder.selectedMark;
        guqingBtn = holder.guqingButton;
        TextView comments = holder.comments;
        orderBtn = holder.orderButton;
        reduceBtn = holder.reduceButton;
        name.getText().toString();
        name.setText(info.getName());
        if (holder.nameEn != null)
            holder.nameEn.setText(info.getNameEn());
        // A zero price shows a fixed label only for variable-priced dishes; any other zero price
        // prints as 0.
        if (info.getPrice() == 0F && info.isVariablePrice()) {
            price.setText("\u65F6\u4EF7");
        } else {
            price.setText(priceStr);
        }
        // With unit "bowl" the text is the currency unit followed by "/bowl"; an empty unit shows
        // the currency unit alone.
        if (info.getUnit().equals("")) {
            unit.setText(AppConfig.currencyUnit);
        } else {
            unit.setText(AppConfig.currencyUnit + "/" + info.getUnit());
        }
        // A zero member price leaves the label empty; any other value is shown with a fixed prefix
        // and the currency unit.
        if (info.getmHyjPrice() == 0F)
            hyj_price.setText("");
        else
            hyj_price.setText((new StringBuilder()).append("\u4F1A\u5458\u4EF7").append(df.format(info.getmHyjPrice())).append(AppConfig.currencyUnit).toString());
        deskDetail = DataStore.getInstance().getCurrentDesk().detail;
        DishStock priceAndReason = ((FoodRepository) dishManager).findPrice(info);
        // A stock entry with nothing left marks the dish as sold out or unavailable
        if (priceAndReason != null && priceAndReason.stock == 0F) {
            // An empty entry name gives a fixed note plus the sellout badge. Otherwise the entry's
            // name becomes the note, and the badge keeps whatever visibility it had.
            if (priceAndReason.name.equals("")) {
                comments.setText("\u5DF2\u552E\u5B8C");
                guqingBtn.setVisibility(View.VISIBLE);
                guqingBtn.setBackgroundResource(R.drawable.sellout);
            } else {
                comments.setText(priceAndReason.name);
            }
            orderBtn.setVisibility(View.GONE);
            reduceBtn.setVisibility(View.GONE);
        } else if (priceAndReason != null && priceAndReason.stock > 0F) {
            guqingBtn.setVisibility(View.GONE);
            orderBtn.setVisibility(View.VISIBLE);
            reduceBtn.setVisibility(View.VISIBLE);
            // The float is appended as is, so stock 3 and unit "bowl" give the fixed prefix
            // followed by "3.0bowl".
            comments.setText((new StringBuilder()).append("\u5269\u4F59").append(priceAndReason.stock).append(info.getUnit()).toString());
        } else {
            // No stock entry, or one with negative stock, shows order and reduce and clears the
            // note.
            orderBtn.setVisibility(View.VISIBLE);
            reduceBtn.setVisibility(View.VISIBLE);
            guqingBtn.setVisibility(View.GONE);
            comments.setText("");
        }
        if (info.isStoped()) {
            orderBtn.setVisibility(View.GONE);
            reduceBtn.setVisibility(View.GONE);
            guqingBtn.setVisibility(View.GONE);
        }
        // Unconfirmed desk entries for this dish force reduce visible even if stock rules hid it,
        // and the mark shows their summed count.
        if (deskDetail.FindUnconfirmDishById(info.getId()) != null) {
            selectedMark.setBackgroundResource(com.jaltavio.emenupad.R.drawable.main_count);
            selectedMark.setText((new DecimalFormat("####.####")).format(deskDetail.getUncomfirmDishSum(new DeskDishInfo(info))));
            activity.updateCountText();
            reduceBtn.setVisibility(View.VISIBLE);
        } else {
            reduceBtn.setVisibility(View.GONE);
            // A fully transparent color clears the mark's background when nothing is chosen.
            selectedMark.setBackgroundColor(Color.argb(0, 0, 255, 0));
            selectedMark.setText("");
        }
        if (AppConfig.appType.equals("DEMO")) {
            reduceBtn.setVisibility(View.GONE);
            orderBtn.setVisibility(View.GONE);
        }
        DishOrderHelper.getInstance().loadDishImage(activity, info, holder.image);
        if (info.isRecommend()) {
            holder.recommendImage.setVisibility(View.VISIBLE);
            holder.recommendImage.setImageResource(R.drawable.icon_recommend_64);
        } else if (info.isRecommendNew()) {
            holder.recommendImage.setVisibility(View.VISIBLE);
            holder.recommendImage.setImageResource(R.drawable.icon_recommend_new_64);
        } else {
            holder.recommendImage.setVisibility(View.GONE);
        }
    }


    /**
     * Picks the action label from the price getPriceByCode returns for this dish and unit: 0 gives
     * one label, any other price the other. The same label appears in the question and is passed
     * to DishConfirmListener. The negative button has no listener, so it only dismisses.
     */
    public static void showConfirmDialog(DishGridAdapter owner, FoodInfo info, String unit, Callback2 callback) {
        float price = ((FoodRepository) owner.dishManager).getPriceByCode(info.getId(), unit);
        String action = price == 0.0F ? "\u6062\u590D" : "\u6CBD\u6E05";
        (new AlertDialog.Builder(owner.activity)).setTitle(info.getName()).setMessage((new StringBuilder("\u60A8\u786E\u5B9A\u8981 ")).append(action).append(" \u4E48\uff1F").toString()).setPositiveButton("\u786E\u5B9A", new DishConfirmListener(owner, info, unit, action, callback)).setNegativeButton("\u53D6\u6D88", null).show();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int index) {
        // Out-of-range indexes return null instead of throwing.
        if (index < 0 || index >= items.size())
            return null;
        return items.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int orientation = activity.getResources().getConfiguration().orientation;
        FoodInfo info = (FoodInfo) items.get(position);
        parent.getChildCount();
        // The layout depends on the app type, and inflating a DARK_LAND cell also sets the grid to
        // 2 columns by 3 rows.
        if (convertView == null) {
            if (!AppConfig.appType.equals("DARK_LAND")) {
                convertView = inflater.inflate(R.layout.grid_dish_item_radius, parent, false);
            } else {
                convertView = inflater.inflate(R.layout.dark_grid_dish_item, parent, false);
                this.columnCount = 2;
                this.rowCount = 3;
            }
        }
        // While the grid view is measuring, the cell is returned unbound, with no holder and no
        // listeners.
        if (((DishesGridView) parent).measuring) {
            return convertView;
        }
        DishViewHolder holder;
        // An untagged view gets a new DishViewHolder, which sizes its image from the current
        // rowCount and columnCount.
        if (convertView.getTag() == null) {
            holder = new DishViewHolder(this, convertView);
            holder.position = position;
            viewHolders.put(position, holder);
            convertView.setTag(holder);
        } else {
            holder = (DishViewHolder) convertView.getTag();
        }

        // Listeners are rebuilt on every call so they carry this call's position; the order button
        // gets code 0 and the reduce button code 1.
        holder.image.setOnClickListener(new DishItemClickListener(this, position, 5));
        holder.orderButton.setOnClickListener(new DishClickListener(this, position, holder, 0));
        holder.reduceButton.setOnClickListener(new DishClickListener(this, position, holder, 1));
        holder.selectedMark.setOnClickListener(new ClickNoOpListener(1));
        holder.guqingButton.setOnClickListener(new ClickNoOpListener(2));
        holder.name.setOnLongClickListener(new DishLongClickListener(this, position, holder));
        bindView(holder, info);
        return convertView;
    }
}
