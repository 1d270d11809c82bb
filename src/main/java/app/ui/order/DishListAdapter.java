/*
 * Backs a ListView in one of two modes fixed by the constructor. Mode 0 lists ReservInfo
 * reservations held in data and fills each row through ImportItemHolder; its constructor shows a
 * progress dialog and sends an empty message 0 to a UiMessageHandler built around this adapter.
 * Mode 1 lists FoodInfo dishes from foodList, with data holding the MainActivity. Each dish row
 * shows the name, prices and unit, a stock label and the count of this dish on the current desk,
 * and wires DishClickListener and DishOrderClickListener. The untyped Object fields change meaning
 * with the mode, so every cast must match the constructor that ran.
 */
package app.ui.order;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import app.callback.UiMessageHandler;
import app.dish.AppConfig;
import app.dish2.DataStore;
import app.dish2.FoodListProvider;
import app.dish2.FoodRepository;

import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.FoodInfo;
import com.jaltavio.emenulib.vo.ReservInfo;
import com.jaltavio.emenupad.MainActivity;
import com.jaltavio.emenupad.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public final class DishListAdapter extends BaseAdapter {
    public final LayoutInflater inflater;
    /**
     * 0 for reservation import rows, 1 for dish rows; every switch default treats any value other
     * than 0 as dish mode.
     */
    public final int mode;

    /**
     * In mode 0 an ArrayList of ReservInfo; in mode 1 the MainActivity that created the adapter.
     */
    public Object data = new ArrayList<>();
    /**
     * In mode 1 the list of FoodInfo rows; in mode 0 getView overwrites it with the holder of the
     * row it last bound.
     */
    public Object foodList = null;
    /**
     * Mode 0 keeps the ProgressDialog shown by the constructor; mode 1 keeps the current desk's
     * detail.
     */
    public Object loadingDialog = null;

    /**
     * Mode 0 keeps the text passed to the constructor; mode 1 keeps the menu from DataStore, which
     * getView casts to FoodRepository to read the stock value.
     */
    public final Object stockChecker;

    @Override
    public final int getCount() {
        switch (mode) {
            case 0: {
                ArrayList list = (ArrayList) data;
                // A null list counts as empty, so the view shows no rows instead of throwing.
                return list == null ? 0 : list.size();
            }
            default: {
                List list = (List) foodList;
                return list == null ? 0 : list.size();
            }
        }
    }

    @Override
    public final Object getItem(int position) {
        switch (mode) {
            case 0: {
                return ((ArrayList) data).get(position);
            }
            default: {
                return ((List) foodList).get(position);
            }
        }
    }

    @Override
    public final long getItemId(int position) {
        switch (mode) {
            case 0: return position;
            default: return position;
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        switch (mode) {
            case 0: {
                ImportItemHolder holder;
                View itemView = convertView;

                // A recycled view without a tag is inflated afresh, so a row is never bound
                // without a holder.
                if (itemView == null || itemView.getTag() == null) {
                    View view = inflater.inflate(R.layout.daoru_item, parent, false);
                    holder = new ImportItemHolder(view);
                    view.setTag(holder);
                    itemView = view;
                    // The bound holder is kept in foodList and read back for each setText below.
                    this.foodList = holder;
                } else {
                    this.foodList = (ImportItemHolder) itemView.getTag();
                }

                ReservInfo info = (ReservInfo) ((ArrayList) data).get(position);

                // 订单号
                ((ImportItemHolder) foodList).numberView.setText("订单号:" + info.id);
                // 餐馆
                ((ImportItemHolder) foodList).roomView.setText("餐馆:" + info.resName);
                // 下单时间
                ((ImportItemHolder) foodList).orderTimeView.setText("下单时间:" + info.orderTime);
                // 就餐时间
                ((ImportItemHolder) foodList).dineTimeView.setText("就餐时间:" + info.beginTime);
                // 总价
                ((ImportItemHolder) foodList).priceView.setText("总价:" + info.amount);
                // 联系人
                ((ImportItemHolder) foodList).nameView.setText("联系人:" + info.customerName);
                // 联系电话
                ((ImportItemHolder) foodList).phoneView.setText("联系电话:" + info.phone);
                // 人数
                ((ImportItemHolder) foodList).countView.setText("人数:" + info.clientNum);

                return itemView;
            }
            default: {
                // Rows come from foodList and the activity from data, as the mode 1 field meanings
                // require.
                final List items = (List) this.foodList;
                final int orientation = ((MainActivity) data).getResources()
                        .getConfiguration().orientation;
                View itemView;

                CartItemHolder holder;
                if (convertView == null || convertView.getTag() == null) {
                    String screen = AppConfig.appType;
                    // DARK_LAND selects the dark row layout. Only extra is null-checked below, so
                    // the other ids must exist in both layouts.
                    if (screen.equals("DARK_LAND")) {
                        itemView = inflater.inflate(R.layout.dark_main_list_item, parent, false);
                    } else {
                        itemView = inflater.inflate(R.layout.main_list_item, parent, false);
                    }

                    holder = new CartItemHolder();
                    // The field names don't match the views: nameEn shows the price, price shows
                    // the currency unit, priceButton is the decrease button and minusButton is the
                    // stock label.
                    holder.name       = (TextView) itemView.findViewById(R.id.main_list_NO);
                    holder.nameEn     = (TextView) itemView.findViewById(R.id.main_list_price);
                    holder.price      = (TextView) itemView.findViewById(R.id.main_list_unit);
                    holder.countView  = (TextView) itemView.findViewById(R.id.main_list_count);
                    holder.priceButton = (Button) itemView.findViewById(R.id.main_list_jian);
                    holder.addButton  = (Button) itemView.findViewById(R.id.main_list_dianxuan);
                    holder.minusButton = (Button) itemView.findViewById(R.id.main_list_sel);
                    holder.subtotal   = (TextView) itemView.findViewById(R.id.main_hyjTv);
                    holder.extra      = (TextView) itemView.findViewById(R.id.main_list_name_eng);

                    itemView.setTag(holder);
                    Integer.toString(position);
                    itemView.toString();
                } else {
                    holder = (CartItemHolder) convertView.getTag();
                    Integer.toString(position);
                    convertView.toString();
                    itemView = convertView;
                }

                FoodInfo food = (FoodInfo) items.get(position);
                if (food != null) {
                    // Reset visibility
                    holder.addButton.setVisibility(View.VISIBLE);
                    holder.priceButton.setVisibility(View.VISIBLE);

                    holder.subtotal.setText("");
                    holder.countView.setVisibility(View.VISIBLE);
                    holder.countView.setText("");

                    // Food name with index
                    holder.name.setText(String.valueOf(position + 1) + "." + ((FoodInfo) items.get(position)).getName());
                    // Tapping the name opens the details screen through DishClickListener mode 2.
                    holder.name.setOnClickListener(new DishClickListener(this, food, position));

                    // English name, when the layout has one
                    if (holder.extra != null) {
                        holder.extra.setText(((FoodInfo) items.get(position)).getNameEn());
                    }

                    // VIP price
                    if (food.getmHyjPrice() == 0.0F) {
                        holder.subtotal.setText("");
                    } else {
                        DecimalFormat df = new DecimalFormat("####.####");
                        holder.subtotal.setText("会员价:" + df.format(food.getmHyjPrice()));
                    }

                    // Price display
                    if (food.getPrice() == 0.0F && food.isVariablePrice()) {
                        holder.nameEn.setText("时价");
                    } else {
                        DecimalFormat df = new DecimalFormat("####.####");
                        holder.nameEn.setText("" + df.format(food.getPrice()));
                    }

                    // Unit display
                    if (food.getUnit().equals("")) {
                        holder.price.setText(AppConfig.currencyUnit);
                    } else {
                        holder.price.setText(AppConfig.currencyUnit + "/" + food.getUnit());
                    }

                    // Add (order) button click
                    holder.addButton.setOnClickListener(new DishOrderClickListener(this, food, holder, 0));

                    // Decrease button click
                    holder.priceButton.setOnClickListener(new DishOrderClickListener(this, food, holder, 1));

                    // Hide the stock label by default
                    holder.minusButton.setVisibility(View.INVISIBLE);

                    // Stock / restock check
                    final FoodListProvider stockProvider = (FoodListProvider) this.stockChecker;
                    // The value from getPriceForFood is read as stock. Exactly 0 marks the dish
                    // sold out and hides the ordering controls. A positive value shows the amount
                    // left and keeps only the add button. A negative value keeps the default
                    // state, with the stock label hidden.
                    final FoodInfo stockFood = (FoodInfo) items.get(position);
                    final float stock = ((FoodRepository) stockProvider).getPriceForFood(stockFood);

                    if (stock == 0.0F) {
                        holder.minusButton.setVisibility(View.VISIBLE);
                        holder.minusButton.setText("已售完");
                        holder.addButton.setVisibility(View.INVISIBLE);
                        holder.priceButton.setVisibility(View.INVISIBLE);
                        holder.countView.setVisibility(View.INVISIBLE);
                    } else if (stock > 0.0F) {
                        holder.minusButton.setVisibility(View.VISIBLE);
                        // String.valueOf of a float always keeps a decimal, so a stock of 5 shows
                        // as 5.0.
                        holder.minusButton.setText("剩余" + String.valueOf(stock));
                        holder.addButton.setVisibility(View.VISIBLE);
                        holder.priceButton.setVisibility(View.INVISIBLE);
                        holder.countView.setVisibility(View.VISIBLE);
                    }

                    // Stopped item
                    if (((FoodInfo) items.get(position)).isStoped()) {
                        holder.addButton.setVisibility(View.INVISIBLE);
                        holder.priceButton.setVisibility(View.INVISIBLE);
                        holder.countView.setVisibility(View.INVISIBLE);
                    }

                    // Check if food is in desk details
                    List<DeskDishInfo> deskDishes = DataStore.getInstance().getCurrentDesk().detail.getmDeskDishInfos();
                    for (DeskDishInfo dishInfo : deskDishes) {
                        if (dishInfo.getmState() != 101) continue;
                        if (!dishInfo.getmDishInfoId().equals(food.getId())) continue;

                        findDeskDish(food);
                        DecimalFormat df = new DecimalFormat("####.####");
                        // Example: two state-101 entries of this dish with counts 1 and 2.5 show
                        // 3.5.
                        float total = sumDishCount(new DeskDishInfo(food));
                        holder.countView.setText(df.format(total));
                        ((MainActivity) data).updateCountText();
                        break;
                    }
                }

                // Colour 0 is fully transparent, which clears any background left on a recycled
                // view.
                itemView.setBackgroundColor(0);
                return itemView;
            }
        }
    }

    /**
     * Scans the whole desk list, so it returns the last state-101 entry whose dish id equals the
     * food's id, or null when none match.
     */
    public static DeskDishInfo findDeskDish(FoodInfo food) {
        List<DeskDishInfo> dishes = DataStore.getInstance().getCurrentDesk().detail.getmDeskDishInfos();
        DeskDishInfo selected = null;
        for (DeskDishInfo dish : dishes) {
            if (dish.getmState() == 101) {
                if (dish.getmDishInfoId().equals(food.getId())) {
                    selected = dish;
                }
            }
        }
        return selected;
    }

    /**
     * Adds up the counts of every state-101 desk entry with target's dish id; returns 0 when none
     * match.
     */
    public static float sumDishCount(DeskDishInfo target) {
        List<DeskDishInfo> dishes = DataStore.getInstance().getCurrentDesk().detail.getmDeskDishInfos();
        float total = 0.0f;
        for (DeskDishInfo dish : dishes) {
            if (dish.getmState() == 101) {
                if (dish.getmDishInfoId().equals(target.getmDishInfoId())) {
                    total += dish.getmCount();
                }
            }
        }
        return total;
    }

    // ===== Constructor for Import mode =====
    public DishListAdapter(Context context, String text) {
        this.data = new ArrayList();
        this.foodList = null;
        this.loadingDialog = null;
        Handler handler = new UiMessageHandler(4, this);
        // context must be an Activity because the inflater comes from it; any other context fails
        // the cast.
        Activity activity = (Activity) context;
        this.mode = 0;
        this.stockChecker = text;
        this.inflater = activity.getLayoutInflater();
        this.loadingDialog = ProgressDialog.show(context, "",  "获取数据中，请稍后...");
        handler.sendEmptyMessage(0);
    }

    // ===== Constructor for Order mode =====
    public DishListAdapter(Context context, ArrayList foodList) {
        super();
        this.mode = 1;
        this.foodList = null;
        // context must be a MainActivity; it is kept in data for getView and for
        // DishClickListener.
        Activity activity = (MainActivity) context;
        this.data = activity;
        this.foodList = foodList;
        this.inflater = activity.getLayoutInflater();
        this.stockChecker = DataStore.getInstance().getMenu();
        this.loadingDialog = DataStore.getInstance().getCurrentDesk().detail;
    }
}
