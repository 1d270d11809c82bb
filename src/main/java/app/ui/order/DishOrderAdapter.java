/*
 * Shows the current desk's ordered dishes, taken from the DataStore singleton, as list rows
 * grouped under category header rows. rebuildItems fills items from the desk detail. getView binds
 * each row by activity type, AppConfig.appType and the dish's state, and wires click handlers that
 * receive this adapter together with a row position or dish. notifyDataSetChanged rebuilds items
 * before the list redraws. The holder field, and pendingAction for rows that set it, hold whatever
 * the most recently bound row left there.
 */
package app.ui.order;

import app.util.TextUtil;
import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltavio.emenulib.BaseActivity;
import com.jaltavio.emenulib.InputNumDialog;
import com.jaltavio.emenulib.main.ServerMsgException;
import com.jaltavio.emenulib.vo.CategoryInfo;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.FoodInfo;
import com.jaltavio.emenupad.OrderedDishesActivity;
import com.jaltavio.emenupad.R;
import com.jaltavio.emenupad.custom.SushiMainActivity;
import com.jaltavio.emenupad.custom.TairyoMainActivity;

import app.callback.UiMessageHandler;
import app.dialog.OrderActionListener2;
import app.dialog.ResultCallback;
import app.dialog.SuspendDishDialogs;
import app.dish.AppConfig;
import app.dish2.DataStore;
import app.dish2.FoodListProvider;
import app.dish2.FoodRepository;

import app.handler.ReservCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * List positions index into items, which mixes header rows with dish rows, so a position is not a
 * dish number; the number shown comes from each dish's ord.
 */
public final class DishOrderAdapter extends BaseAdapter {
    /**
     * Holder of the dish row most recently bound by getView; it is replaced on every bound dish
     * row.
     */
    public OrderedDishViewHolder holder;
    public ProgressDialog progressDialog;
    public final BaseActivity activity;
    /**
     * Menu in which getView looks up each dish's FoodInfo by id; it is cast to FoodRepository
     * there.
     */
    public final FoodListProvider foodLookup;
    public final LayoutInflater inflater;
    /**
     * Rows built by rebuildItems; header rows and dish rows are both DeskDishInfo objects.
     */
    public final ArrayList items;
    public int lastPosition;
    public String lastSelectedName;
    public DishUpdateHandler pendingAction;
    public float pendingQty;
    public boolean refreshing;
    public DeskDishInfo selectedDish;
    /**
     * getView tests this together with a null food name to tell header rows apart.
     */
    public final boolean groupByCategory = true;
    public ArrayList cachedRows;
    public final UiMessageHandler refreshTask = new UiMessageHandler(5, this);
    /**
     * When true, Tairyo rows show stage labels derived from the dish state, plus the suspended
     * quantity as a negative number.
     */
    public boolean showStateLabels = false;
    // Whether the order list is on screen; the Tairyo menu button clears it when it hides the list.
    public boolean orderVisible = false;
    public ServerMsgException lastError;

    /**
     * Header rows count too, so three dishes in two categories give five rows.
     */
    public final int getCount() {
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    public final Object getItem(int position) {
        return (DeskDishInfo) this.items.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public DishOrderAdapter(BaseActivity activity) {
        this.items = new ArrayList();
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
        // rebuildItems reads the desk detail without a null check, so it runs only when a detail
        // exists and the list otherwise starts empty. It gets the menu from DataStore itself, so
        // running before foodLookup is assigned does no harm.
        if (DataStore.getInstance().getCurrentDesk().detail != null) {
            rebuildItems();
        }
        this.foodLookup = DataStore.getInstance().getMenu();
    }

    /**
     * Each dish goes right after the last row whose suspend memo matches its category name, and a
     * header is created first for a new category. Example: A (X), B (Y), C (X) gives header X, A,
     * then header Y, B, then C after A: header X, A, C, header Y, B.
     */
    public final void rebuildItems() {
        int i;
        this.items.clear();
        DeskDetailInfo deskInfo = DataStore.getInstance().getCurrentDesk().detail;
        if (this.groupByCategory) {
            // One header row (a dish without food name) per category, followed by its dishes
            i = 0;
            Iterator i2 = deskInfo.getmDeskDishInfos().iterator();
            while (i2.hasNext()) {
                DeskDishInfo deskDishInfo = (DeskDishInfo) i2.next();
                String categoryCode = deskDishInfo.getFoodInfo().getCategoryCode();
                // A category code that the menu does not know gives an empty name, so all such
                // dishes share one header with an empty label.
                CategoryInfo category = ((FoodRepository) DataStore.getInstance().getMenu()).findCategory(categoryCode);
                String name = "";
                if (category != null) {
                    name = category.name;
                }
                // The scan does not stop at the first match, so j ends on the last row of the
                // category, header or dish, and each new dish goes to the end of its group.
                int j = -1;
                for (int i3 = 0; i3 < this.items.size(); i3++) {
                    if (((DeskDishInfo) this.items.get(i3)).getSuspendMemo().equals(name)) {
                        j = i3;
                    }
                }
                // ord keeps the dish's place in the desk list before grouping, so in the example
                // above C is still numbered 3 in getView.
                deskDishInfo.setOrd(i);
                i++;
                if (j == -1) {
                    // Header row: a dish wrapping an empty FoodInfo, carrying only the category
                    // name in its suspend memo.
                    DeskDishInfo tagDish = new DeskDishInfo(new FoodInfo());
                    tagDish.setSuspendMemo(name);
                    this.items.add(tagDish);
                    // The dish's suspend memo is overwritten with its category name so that later
                    // dishes can match it in the scan above.
                    deskDishInfo.setSuspendMemo(name);
                    this.items.add(deskDishInfo);
                } else {
                    deskDishInfo.setSuspendMemo(name);
                    this.items.add(j + 1, deskDishInfo);
                }
            }
            return;
        }
        this.items.addAll(deskInfo.getmDeskDishInfos());
        if (AppConfig.appType.equals("SUSHI_TAIRYO")) {
            Collections.reverse(this.items);
        }
    }

    // Unsubmitted dishes (state 101) ask for the quantity to suspend; others open the suspend dialog when suspended
    public final void handleDishClick(DeskDishInfo dish) {
        InputNumDialog dialog;
        if (dish.getmState() != 101) {
            if (dish.getSuspendQty() > 0.0f) {
                // The suspend dialog helper is a shared instance, created on first use.
                if (SuspendDishDialogs.instance == null) {
                    SuspendDishDialogs.instance = new SuspendDishDialogs();
                }
                SuspendDishDialogs.instance.showSuspendQtyDialog(this.activity, DataStore.getInstance().getCurrentDesk(), dish, new ResultCallback(28, this));
                return;
            }
            return;
        }
        dialog = new InputNumDialog();
        // The title is the dish name, count and unit followed by the prompt; ReservCallback
        // receives the typed number together with this dish.
        dialog.configure(dish.getmDishInfoName() + dish.getmCount() + dish.getmUnit() + "  输入挂起数量", "", new ReservCallback(28, this, dish));
        dialog.show(this.activity.getSupportFragmentManager(), "dialog_fragment");
    }

    /**
     * Header rows are inflated fresh every time and returned without a tag. Dish rows reuse the
     * OrderedDishViewHolder stored in a recycled view's tag, and new dish rows get a layout chosen
     * by activity type. Every holder view is then set from the item at position.
     */
    public final View getView(int position, View convertView, ViewGroup viewGroup) {
        DeskDishInfo dishInfo;
        String normalAdd;
        int phoneOrientation = this.activity.getResources().getConfiguration().orientation;
        // A view without a tag is either new or a header row, so it is never reused as a dish row.
        if (convertView == null || convertView.getTag() == null) {
            boolean z = this.activity instanceof OrderedDishesActivity;
            // OrderedDishesActivity uses the weighted layout for dish rows; header rows enter this
            // branch in any activity.
            if (z || (this.groupByCategory && ((DeskDishInfo) this.items.get(position)).getFoodInfo().getName() == null)) {
                if (!this.groupByCategory || ((DeskDishInfo) this.items.get(position)).getFoodInfo().getName() != null) {
                    if (AppConfig.appType.equals("DARK_LAND")) {
                        convertView = this.inflater.inflate(R.layout.dark_ordered_dish_item_weight, viewGroup, false);
                    } else {
                        convertView = this.inflater.inflate(R.layout.ordered_dish_item_weight, viewGroup, false);
                    }
                } else {
                    // Header rows get no holder tag, so the list never hands them back as reusable
                    // dish rows.
                    View row = this.inflater.inflate(R.layout.ordered_dish_item_tag, viewGroup, false);
                    ((TextView) row.findViewById(R.id.ordered_dish_cate)).setText(((DeskDishInfo) this.items.get(position)).getSuspendMemo());
                    return row;
                }
            } else if (this.activity instanceof SushiMainActivity) {
                convertView = this.inflater.inflate(R.layout.sushi_orderlist_item, viewGroup, false);
            } else if (this.activity instanceof TairyoMainActivity) {
                convertView = this.inflater.inflate(R.layout.tairyo_orderlist_item, viewGroup, false);
            }
            this.holder = new OrderedDishViewHolder(convertView);
            convertView.setTag(this.holder);
        } else if (this.groupByCategory && ((DeskDishInfo) this.items.get(position)).getFoodInfo().getName() == null) {
            View row2 = this.inflater.inflate(R.layout.ordered_dish_item_tag, viewGroup, false);
            ((TextView) row2.findViewById(R.id.ordered_dish_cate)).setText(((DeskDishInfo) this.items.get(position)).getSuspendMemo());
            return row2;
        } else {
            this.holder = (OrderedDishViewHolder) convertView.getTag();
            if (this.holder == null) {
                return convertView;
            }
        }
        // The selection mark shows only for unsubmitted (101) dishes flagged for checkout.
        // INVISIBLE keeps the row layout stable.
        if (((DeskDishInfo) this.items.get(position)).isCheckout() && ((DeskDishInfo) this.items.get(position)).getmState() == 101) {
            this.holder.selectedView.setVisibility(View.VISIBLE);
        } else {
            this.holder.selectedView.setVisibility(View.INVISIBLE);
        }
        // Serving modes 0, 1, 4 and 7 pick their own icons; any other mode keeps the mode-0 icon,
        // and state 3 overrides all of them.
        int levelResID = com.jaltavio.emenupad.R.drawable.dish_state_jiqi;
        int i = ((DeskDishInfo) this.items.get(position)).getmServingMode();
        if (i == 0) {
            levelResID = com.jaltavio.emenupad.R.drawable.dish_state_jiqi;
        } else if (i == 1) {
            levelResID = com.jaltavio.emenupad.R.drawable.dish_state_jiaoqi;
        } else if (i == 4) {
            levelResID = com.jaltavio.emenupad.R.drawable.dish_state_ji;
        } else if (i == 7) {
            levelResID = com.jaltavio.emenupad.R.drawable.dish_state_zeng;
        }
        if (((DeskDishInfo) this.items.get(position)).getmState() == 3) {
            levelResID = com.jaltavio.emenupad.R.drawable.dish_state_over1;
        }
        this.holder.levelButton.setBackgroundResource(levelResID);
        // Package dishes show "--"; other dishes show ord + 1, or position + 1 when ord is
        // negative.
        if (((DeskDishInfo) this.items.get(position)).ismIsPackageDish()) {
            this.holder.indexView.setText("--");
        } else if (((DeskDishInfo) this.items.get(position)).getOrd() >= 0) {
            this.holder.indexView.setText(String.valueOf(((DeskDishInfo) this.items.get(position)).getOrd() + 1));
        } else {
            this.holder.indexView.setText(String.valueOf(position + 1));
        }
        // The name view is filled here only when the dish id is found in the menu.
        FoodInfo dishInfo2 = ((FoodRepository) this.foodLookup).findFoodById(((DeskDishInfo) this.items.get(position)).getmDishInfoId());
        if (dishInfo2 != null) {
            // Flavour names replace the dish name only for a custom food that is neither a package
            // nor a package dish and that has flavours.
            if (!dishInfo2.isCustom() || dishInfo2.isPackage() || dishInfo2.isIsPackegDish() || ((DeskDishInfo) this.items.get(position)).getmFlavorNames().equals("")) {
                dishInfo = (DeskDishInfo) this.items.get(position);
                normalAdd = dishInfo.getmDishInfoName();
            } else {
                normalAdd = ((DeskDishInfo) this.items.get(position)).getmFlavorNames();
            }
            if (AppConfig.appType.equals("DARK_LAND") && !dishInfo2.getNameEn().equals("")) {
                normalAdd = normalAdd + "\n" + dishInfo2.getNameEn();
            }
            // A nonzero second count goes on its own line with up to four decimals and no
            // grouping, so 2.5 shows as 2.5 and 3.0 as 3.
            if (((DeskDishInfo) this.items.get(position)).getmCount2() != 0.0f) {
                normalAdd = normalAdd + "\n" + new DecimalFormat("####.####").format((double) ((DeskDishInfo) this.items.get(position)).getmCount2()) + "\u6761/\u53ea";
            }
            this.holder.nameView.setText(normalAdd);
        }
        this.holder.tasterView.setText("");
        String stateStr = "未下单";
        // A served quantity replaces the state text; the float is concatenated as it is, so 2
        // shows as 2.0.
        if (((DeskDishInfo) this.items.get(position)).getOverQty() > 0.0f) {
            stateStr = "已上" + ((DeskDishInfo) this.items.get(position)).getOverQty() + ((DeskDishInfo) this.items.get(position)).getmUnit();
        } else {
            stateStr = this.activity.getString(((DeskDishInfo) this.items.get(position)).getStateResID());
        }
        // SUSHI_TAIRYO rows use one highlight colour. Only unsubmitted (101) dishes show the +/-
        // buttons, and there flavours go in brackets; for other states they are appended directly.
        if (AppConfig.appType.equals("SUSHI_TAIRYO")) {
            this.holder.indexView.setTextColor(this.activity.getResources().getColor(R.color.custom_tairyo_select));
            this.holder.nameView.setTextColor(this.activity.getResources().getColor(R.color.custom_tairyo_select));
            this.holder.waiterView.setTextColor(this.activity.getResources().getColor(R.color.custom_tairyo_select));
            this.holder.countView.setTextColor(this.activity.getResources().getColor(R.color.custom_tairyo_select));
            this.holder.totalPriceView.setTextColor(this.activity.getResources().getColor(R.color.custom_tairyo_select));
            String dishName = ((DeskDishInfo) this.items.get(position)).getmDishInfoName();
            if (((DeskDishInfo) this.items.get(position)).getmState() == 101) {
                this.holder.decButton.setVisibility(View.VISIBLE);
                this.holder.addButton.setVisibility(View.VISIBLE);
                if (!((DeskDishInfo) this.items.get(position)).getmFlavorNames().equals("")) {
                    dishName = dishName + "[" + ((DeskDishInfo) this.items.get(position)).getmFlavorNames() + "]";
                }
            } else {
                this.holder.decButton.setVisibility(View.INVISIBLE);
                this.holder.addButton.setVisibility(View.INVISIBLE);
                dishName = dishName + ((DeskDishInfo) this.items.get(position)).getmFlavorNames();
            }
            this.holder.nameView.setText(dishName);
            this.holder.decButton.setOnClickListener(new DishItemClickListener(this, position, 0));
            this.holder.addButton.setOnClickListener(new DishItemClickListener(this, position, 1));
            // The not-ordered label is blanked. With showStateLabels on, states up to 3 are
            // relabelled by stage, and other states such as 101 keep the text computed above.
            if (stateStr.equals("未下单")) {
                stateStr = "";
            }
            if (showStateLabels) {
                if (((DeskDishInfo) this.items.get(position)).getmState() <= 0) {
                    stateStr = "配菜中";
                } else if (((DeskDishInfo) this.items.get(position)).getmState() == 1) {
                    stateStr = "待出品";
                } else if (((DeskDishInfo) this.items.get(position)).getmState() == 2) {
                    stateStr = "待传菜";
                } else if (((DeskDishInfo) this.items.get(position)).getmState() == 3) {
                    stateStr = "已完成";
                }
            }
            this.holder.stateView.setTextColor(this.activity.getResources().getColor(R.color.custom_tairyo_select));
        } else {
            // Sushi variants turn a served quantity into a delivered or not-delivered label by
            // comparing the count with it, so count 3 and served 2 gives "未送达". The plain served
            // and ordered labels are mapped the same way.
            if (AppConfig.appType.contains("SUSHI")) {
                if (((DeskDishInfo) this.items.get(position)).getOverQty() > 0.0f) {
                    if (((DeskDishInfo) this.items.get(position)).getmCount() <= ((DeskDishInfo) this.items.get(position)).getOverQty()) {
                        stateStr = "已送达";
                    } else {
                        stateStr = "未送达";
                    }
                }
                if (stateStr.equals("已上菜")) {
                    stateStr = "已送达";
                }
                if (stateStr.equals("已下单")) {
                    stateStr = "未送达";
                }
            }
            // Sushi variants have already renamed "已上菜", so only the other types get the green
            // background for it.
            if (stateStr.equals("已退菜")) {
                this.holder.stateView.setBackgroundResource(R.color.red);
            } else if (stateStr.equals("已上菜")) {
                this.holder.stateView.setBackgroundResource(R.color.green);
            } else if (stateStr.equals("未下单")) {
                this.holder.stateView.setBackgroundResource(R.drawable.biankuang_orange);
            } else {
                this.holder.stateView.setBackgroundResource(R.color.transparent);
            }
            if (stateStr.equals("未送达")) {
                this.holder.stateView.setTextColor(this.activity.getResources().getColor(R.color.red));
            } else if (AppConfig.appType.equals("DARK_LAND")) {
                this.holder.stateView.setTextColor(this.activity.getResources().getColor(R.color.silver));
            } else {
                this.holder.stateView.setTextColor(this.activity.getResources().getColor(R.color.text_color));
            }
        }
        this.holder.stateView.setText(stateStr);
        // The flavour view is filled only for non-custom foods, because custom foods can already
        // show their flavours as the name; an unknown dish keeps the blank set earlier.
        if (dishInfo2 != null) {
            if (dishInfo2.isCustom()) {
                this.holder.tasterView.setText("");
            } else {
                this.holder.tasterView.setText(((DeskDishInfo) this.items.get(position)).getmFlavorNames());
            }
        }
        this.holder.waiterView.setText(((DeskDishInfo) this.items.get(position)).getmWaiterName());
        // A leading space is dropped; otherwise everything from the last colon on is cut, so
        // 12:30:45 shows 12:30. A time whose only colon is the first character, or that has none,
        // is shown unchanged.
        if (((DeskDishInfo) this.items.get(position)).getmStartTime() == null) {
            this.holder.timeView.setText("");
        } else if (((DeskDishInfo) this.items.get(position)).getmStartTime().startsWith(" ")) {
            this.holder.timeView.setText(((DeskDishInfo) this.items.get(position)).getmStartTime().substring(1, ((DeskDishInfo) this.items.get(position)).getmStartTime().length()));
        } else {
            String time = ((DeskDishInfo) this.items.get(position)).getmStartTime();
            int lastIndexOf = time.lastIndexOf(":");
            if (lastIndexOf > 0) {
                this.holder.timeView.setText(time.substring(0, lastIndexOf));
            } else {
                this.holder.timeView.setText(time);
            }
        }
        String buffer = TextUtil.plainNumber(Float.valueOf(((DeskDishInfo) this.items.get(position)).getmCount())) + ((DeskDishInfo) this.items.get(position)).getmUnit();
        // In SUSHI_TAIRYO a suspended dish that is already submitted shows its original quantity
        // with a leading "*". Other types prefix "约" for variable quantities.
        if (AppConfig.appType.equals("SUSHI_TAIRYO")) {
            this.holder.suspendCountView.setText("");
            if (((DeskDishInfo) this.items.get(position)).getSuspendQty() > 0.0f) {
                if (showStateLabels) {
                    this.holder.suspendCountView.setText(TextUtil.plainNumber(Float.valueOf(0.0f - ((DeskDishInfo) this.items.get(position)).getSuspendQty())));
                }
                if (((DeskDishInfo) this.items.get(position)).getmState() != 101) {
                    buffer = "*" + TextUtil.plainNumber(Float.valueOf(((DeskDishInfo) this.items.get(position)).getOriginalQty())) + ((DeskDishInfo) this.items.get(position)).getmUnit();
                }
            }
        } else if (((DeskDishInfo) this.items.get(position)).ismVarQty()) {
            buffer = "约" + buffer;
        }
        this.holder.countView.setText(buffer);
        // Price display, in order: the unit price without currency when showOrgPrice is set; 0 for
        // package dishes; the line total with currency when the dish has a price, a fixed price or
        // is a package; otherwise "时价". A positive SUSHI_TAIRYO menu price then overrides all of
        // these with "自助".
        if (AppConfig.showOrgPrice) {
            this.holder.totalPriceView.setText(TextUtil.plainNumber(Float.valueOf(((DeskDishInfo) this.items.get(position)).getFoodInfo().getPrice())));
        } else if (((DeskDishInfo) this.items.get(position)).ismIsPackageDish()) {
            this.holder.totalPriceView.setText("0");
        } else if (((DeskDishInfo) this.items.get(position)).getmPrice() > 0.0f || !((DeskDishInfo) this.items.get(position)).ismIsVariablePrice() || ((DeskDishInfo) this.items.get(position)).ismIsPackage()) {
            TextView textView = this.holder.totalPriceView;
            textView.setText(TextUtil.plainNumber(Float.valueOf(((DeskDishInfo) this.items.get(position)).getAllPrice())) + AppConfig.currencyUnit);
        } else {
            this.holder.totalPriceView.setText("时价");
        }
        if (AppConfig.appType.equals("SUSHI_TAIRYO") && AppConfig.menuPrice > 0.0f) {
            this.holder.totalPriceView.setText("自助");
        }
        // Only submitted dishes with a variable quantity get the count tap handler, with action
        // code 4.
        if (((DeskDishInfo) this.items.get(position)).ismVarQty() && ((DeskDishInfo) this.items.get(position)).getmState() != 101) {
            this.holder.countView.setOnClickListener(new OrderActionListener2(4, this, this.items.get(position)));
            // pendingAction is replaced for each bound row that matches; the quantity typed for a
            // row sets it to that row's dish (ResultCallback.onQuantityInput).
            this.pendingAction = new DishUpdateHandler(this, (DeskDishInfo) this.items.get(position));
        }
        // The checks below only ever hide these buttons and never show them, so package dishes
        // stay without them.
        if (((DeskDishInfo) this.items.get(position)).ismIsPackageDish()) {
            this.holder.deleteButton.setVisibility(View.INVISIBLE);
            this.holder.modifyButton.setVisibility(View.INVISIBLE);
        } else {
            this.holder.deleteButton.setVisibility(View.VISIBLE);
            this.holder.modifyButton.setVisibility(View.VISIBLE);
        }
        // Plain SUSHI variants hide both buttons. TAIRYO and non-sushi
        // variants pick their labels by state.
        if (!AppConfig.appType.contains("SUSHI") || AppConfig.appType.contains("TAIRYO")) {
            // Unsubmitted dishes get the modify and delete labels, and states 4 and 5 hide both
            // buttons. Other states offer "退菜", with modify hidden for TAIRYO and relabelled as
            // notify for the rest.
            if (((DeskDishInfo) this.items.get(position)).getmState() == 101) {
                this.holder.modifyButton.setText(R.string.btn_modify);
                this.holder.deleteButton.setText(R.string.btn_del);
            } else if (((DeskDishInfo) this.items.get(position)).getmState() == 4 || ((DeskDishInfo) this.items.get(position)).getmState() == 5) {
                this.holder.modifyButton.setVisibility(View.INVISIBLE);
                this.holder.deleteButton.setVisibility(View.INVISIBLE);
            } else {
                if (AppConfig.appType.contains("TAIRYO")) {
                    this.holder.modifyButton.setVisibility(View.GONE);
                } else {
                    this.holder.modifyButton.setText(R.string.btn_notify);
                }
                this.holder.deleteButton.setText("退菜");
            }
        } else {
            this.holder.modifyButton.setVisibility(View.GONE);
            this.holder.deleteButton.setVisibility(View.GONE);
        }
        // TAIRYO types never show modify. Long presses on the name (unsubmitted dishes only) and
        // on the count go to DishLongClickListener2 with codes 0 and 1.
        if (AppConfig.appType.contains("TAIRYO")) {
            this.holder.modifyButton.setVisibility(View.GONE);
            if (((DeskDishInfo) this.items.get(position)).getmState() == 101) {
                this.holder.nameView.setOnLongClickListener(new DishLongClickListener2(this, position, 0));
            }
            this.holder.countView.setOnLongClickListener(new DishLongClickListener2(this, position, 1));
        }
        if (AppConfig.appType.contains("YAZUO") && ((DeskDishInfo) this.items.get(position)).getmState() != 101) {
            this.holder.modifyButton.setVisibility(View.GONE);
        }
        // These listeners are set even on hidden buttons; each gets the row position and its
        // action code.
        this.holder.modifyButton.setOnClickListener(new DishItemClickListener(this, position, 2));
        this.holder.deleteButton.setOnClickListener(new DishItemClickListener(this, position, 3));
        this.holder.levelButton.setOnClickListener(new DishItemClickListener(this, position, 4));
        // A tap on the row itself goes to CheckoutClickListener with the row position.
        convertView.setOnClickListener(new CheckoutClickListener(this, position));
        // Colour 0 is fully transparent, which clears any background colour on the reused view.
        convertView.setBackgroundColor(0);
        return convertView;
    }

    /**
     * Items are rebuilt from the current desk before the list is notified; a desk without detail
     * leaves the list empty. OrderedDishesActivity also refreshes its total and header before the
     * redraw.
     */
    public final void notifyDataSetChanged() {
        DeskInfo desk = DataStore.getInstance().getCurrentDesk();
        this.items.clear();
        if (desk.detail != null) {
            rebuildItems();
        }
        if (this.activity instanceof OrderedDishesActivity) {
            OrderedDishesActivity activity2 = (OrderedDishesActivity) this.activity;
            activity2.updateTotalPrice();
            activity2.refreshHeader();
        }
        super.notifyDataSetChanged();
    }
}
