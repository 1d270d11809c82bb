/*
 * Drives a screen listing checked-out bills and, for a chosen bill, its dishes with over-quantity
 * counts and operator names. onCreate connects two RecyclerViews to the foods and bills lists and
 * attaches SushiWasteClickListener instances, each given the activity and an index naming its
 * control. It then seeds the date filter with today's date and ends by calling loadCheckouts to
 * request bills in the "checkout" state. showBillDetail fills or clears the header from a bill and
 * stores it in selectedBill, which BillAdapter reads to mark the chosen row. Desk codes in both
 * places come from billService, the shared cache captured when the activity is constructed.
 */
package com.jaltavio.emenupad.custom;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.BstClient;
import app.dialog.FinishActivityLongClickListener;
import app.dish2.DataStore;
import app.dish2.FoodListProvider;
import app.dish2.FoodRepository;
import app.dish2.MenuCache;
import app.handlers.SushiWasteClickListener;

import com.jaltavio.emenulib.BaseActivity;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.MultiMenuItem;
import com.jaltavio.emenulib.vo.ReservPerson;
import com.jaltavio.emenupad.DishesApp;
import com.jaltavio.emenupad.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class SushiWasteActivity extends BaseActivity {

    public FoodsAdapter foodsAdapter;
    /**
     * Handed to FoodsAdapter in onCreate; the adapter keeps the list object this field holds at
     * that moment, so reassigning the field later does not by itself reach the adapter.
     */
    public ArrayList foods;
    public BillAdapter billAdapter;
    /**
     * Final list that BillAdapter is built over, so it can only be changed in place and the
     * adapter shows those changes once notified.
     */
    public final ArrayList bills = new ArrayList<>();
    public TextView deskFilterView;
    public TextView dateFilterView;
    public CheckBox selectAllCheckBox;
    public final Calendar calendar = Calendar.getInstance();
    /**
     * Bill shown in the header; set by showBillDetail and compared with equals() in BillAdapter to
     * mark its row, and null after showBillDetail(null).
     */
    public DeskDetailInfo selectedBill;
    /**
     * Its id is sent as the desk argument of loadCheckouts.
     */
    public final DeskInfo emptyInfo = new DeskInfo();
    /**
     * Captured once at construction; BillAdapter.convert and showBillDetail both look up desks
     * through this one cache reference.
     */
    public final MenuCache billService = DataStore.getInstance().getCache();

    /**
     * Requests bills in the "checkout" state for emptyInfo's desk id, with an empty last argument;
     * WasteFilterCallback is handed this activity along with the reply.
     */
    public final void loadCheckouts() {
        new BstClient(this).refreshDeskState("checkout", this.emptyInfo.id, "",
                new WasteFilterCallback(this));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        kotlin.collections.s_2.g(this);
        super.onCreate(bundle);
        DishesApp.activityStack.add(this);
        setContentView(R.layout.tairyo_waste);
        getIntent().getStringExtra("mode");
        DataStore.getInstance().getMenu();

        RecyclerView billRecyclerView = findViewById(R.id.tairyo_rv_bills);
        RecyclerView foodRecyclerView = findViewById(R.id.tairyo_rv_foods);
        foodRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        {
            final int foodLayoutId = R.layout.tairyo_order_waste_item;
            foodsAdapter = new FoodsAdapter(foods, foodLayoutId);
        }
        // Same stacked pair as a grid: a line below each row and one at its right edge.
        foodRecyclerView.addItemDecoration(new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL));

        foodRecyclerView.addItemDecoration(new DividerItemDecoration(this,
                DividerItemDecoration.HORIZONTAL));

        // Taps reach SushiWasteDishChildClickListener only for the four child ids that
        // FoodsAdapter.convert registers.
        foodsAdapter.setOnItemChildClickListener(new SushiWasteDishChildClickListener(this));
        foodRecyclerView.setAdapter(foodsAdapter);

        billRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        {
            final int billLayoutId = R.layout.tairyo_desk_bills_waste_item;
            billAdapter = new BillAdapter(billLayoutId, bills);
        }
        billAdapter.setOnItemClickListener(new SushiWasteItemClickListener(this));
        billRecyclerView.setAdapter(billAdapter);

        // The int given to each SushiWasteClickListener names its control, as wired here: 0 desk
        // filter, 1 date filter, 2 call waiter, 3 refresh, 4 kitchen waste, 5 exit, 6 cancel, 7
        // apply.
        findViewById(R.id.sushi_callwaiter).setOnClickListener(new SushiWasteClickListener(this, 2));

        findViewById(R.id.imageView_refresh).setOnClickListener(
                new SushiWasteClickListener(this, 3));

        findViewById(R.id.tairyo_kitchenwaste_bt)
                .setOnClickListener(new SushiWasteClickListener(this, 4));

        findViewById(R.id.tairyo_bt_exit)
                .setOnClickListener(new SushiWasteClickListener(this, 5));

        // Only a long press on the header icon is handled, by FinishActivityLongClickListener with
        // its own index.
        findViewById(R.id.tairyo_icon)
                .setOnLongClickListener(new FinishActivityLongClickListener(this, 3));

        this.findViewById(R.id.tairyo_bt_cancel)
                .setOnClickListener(new SushiWasteClickListener(this, 6));

        this.findViewById(R.id.tairyo_bt_apply)
                .setOnClickListener(new SushiWasteClickListener(this, 7));

        this.deskFilterView = findViewById(R.id.textview_filter_desk);
        this.deskFilterView.setOnClickListener(new SushiWasteClickListener(this, 0));
        this.dateFilterView = findViewById(R.id.textview_filter_date);
        this.dateFilterView.setOnClickListener(new SushiWasteClickListener(this, 1));

        // The date filter starts as the current date in yyyy-MM-dd form, using the device's
        // default time zone and locale.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        long unixTime = System.currentTimeMillis();
        String time = dateFormat.format(new Date(unixTime));
        this.dateFilterView.setText(time);

        selectAllCheckBox = findViewById(R.id.checkBox_selectall);
        // Check changes on the select-all box go to PrintCheckChangeListener, which is handed this
        // activity.
        selectAllCheckBox.setOnCheckedChangeListener(new PrintCheckChangeListener(this));
        // Loaded last, after views, adapters, listeners and the date filter are all set up.
        this.loadCheckouts();
    }

    @Override
    public final void onResume() {
        super.onResume();
        DataStore.getInstance().getMenu();
        // Zeroes the app-wide pendingCount whenever the screen returns to the foreground.
        DishesApp.pendingCount = 0;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Any touch zeroes pendingCount before normal dispatch.
        DishesApp.pendingCount = 0;
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * Static and given the activity explicitly. selectedBill is set first in every case, so
     * BillAdapter's marker follows this call once the list is refreshed; a non-null bill fills the
     * header and null clears it.
     */
    public static void showBillDetail(SushiWasteActivity sushiWasteActivity, DeskDetailInfo deskDetailInfo) {
        sushiWasteActivity.selectedBill = deskDetailInfo;
        if (deskDetailInfo != null) {
            ((TextView) sushiWasteActivity.findViewById(R.id.textView_bill_title)).setText("埋单时间: " + sushiWasteActivity.selectedBill.getmOrderTime().substring(5, 16));
            String str = "";
            FoodListProvider menu = DataStore.getInstance().getMenu();
            String menuId = deskDetailInfo.getMenuId();
            // The menu provider is cast to FoodRepository to call findUser, so a provider of
            // another type throws ClassCastException; with no match the name field stays empty.
            MultiMenuItem user = ((FoodRepository) menu).findUser(menuId);
            if (user != null) {
                str = "" + user.name;
            }
            ((TextView) sushiWasteActivity.findViewById(R.id.textView_name)).setText(str);
            ((TextView) sushiWasteActivity.findViewById(R.id.textView_personNum)).setText(sushiWasteActivity.selectedBill.getmClientNum() + "");
            // From here menuId is reused to hold the desk label: the cached desk code, or empty
            // when the cache has no desk for this bill id.
            DeskInfo findDesk = sushiWasteActivity.billService.findDesk(sushiWasteActivity.selectedBill.getId());
            if (findDesk != null) {
                menuId = findDesk.code;
            } else {
                menuId = "";
            }
            // A non-empty seat id is appended in parentheses: code "B1" with seat "3" gives
            // "B1(3)", and no desk with seat "3" gives "(3)".
            if (!sushiWasteActivity.selectedBill.getmSeatID().equals("")) {
                menuId = menuId + "(" + sushiWasteActivity.selectedBill.getmSeatID() + ")";
            }
            ((TextView) sushiWasteActivity.findViewById(R.id.textView_desk)).setText(menuId);
            ((TextView) sushiWasteActivity.findViewById(R.id.textView_memo)).setText(sushiWasteActivity.selectedBill.getmMemo());
            // Returning here skips the clearing block below, which runs only for a null bill.
            return;
        }
        ((TextView) sushiWasteActivity.findViewById(R.id.textView_bill_title)).setText("就餐时间: ");
        ((TextView) sushiWasteActivity.findViewById(R.id.textView_name)).setText("");
        ((TextView) sushiWasteActivity.findViewById(R.id.textView_personNum)).setText("");
        ((TextView) sushiWasteActivity.findViewById(R.id.textView_desk)).setText("");
        ((TextView) sushiWasteActivity.findViewById(R.id.textView_memo)).setText("");
    }

    public class FoodsAdapter extends BaseQuickAdapter {
        public FoodsAdapter(ArrayList arrayList, int layoutResId) {
            super(layoutResId, arrayList);
        }

        @Override
        public final void convert(BaseViewHolder baseViewHolder, Object obj) {
            DeskDishInfo deskDishInfo = (DeskDishInfo) obj;
            // The index is 1-based: position 0 shows "1".
            baseViewHolder.setText(R.id.ordered_dish_item_index, String.valueOf(baseViewHolder.getLayoutPosition() + 1));
            baseViewHolder.setText(R.id.ordered_dish_item_name, deskDishInfo.getFoodInfo().getName() + deskDishInfo.getmFlavorNames());
            // Four child ids are registered, the cook button among them, so
            // SushiWasteDishChildClickListener can tell taps apart by view id.
            baseViewHolder.addOnClickListener(R.id.ordered_dish_item_waste_count).addOnClickListener(R.id.btn_order_item_cook).addOnClickListener(R.id.btn_order_item_dec).addOnClickListener(R.id.btn_order_item_add);
            // Joining with "" shows Java's default string form of whatever getmCount returns.
            baseViewHolder.setText(R.id.ordered_dish_item_count, deskDishInfo.getmCount() + "");
            // A positive over-quantity shows its value, while zero or a negative value shows a
            // fixed placeholder text instead.
            if (deskDishInfo.getOverQty() > 0.0f) {
                baseViewHolder.setText(R.id.ordered_dish_item_waste_count, deskDishInfo.getOverQty() + "");
            } else {
                baseViewHolder.setText(R.id.ordered_dish_item_waste_count, "无");
            }
            // Cleared first so a recycled row never keeps a previous dish's operator; it is
            // refilled only when the operator id is non-empty and findWaiter finds a match.
            baseViewHolder.setText(R.id.btn_order_item_cook, "");
            if(!deskDishInfo.getmOperator().equals("")){
                ReservPerson operator = DataStore.getInstance().getCardData().findWaiter(deskDishInfo.getmOperator());
                if(operator!=null)
                    baseViewHolder.setText(R.id.btn_order_item_cook, operator.name);
            }
        }
    }

    public class BillAdapter extends BaseQuickAdapter {
        public BillAdapter(int layoutResId, ArrayList arrayList) {
            super(layoutResId, arrayList);
        }

        @Override
        public final void convert(BaseViewHolder baseViewHolder, Object obj) {
            DeskDetailInfo deskDetailInfo = (DeskDetailInfo) obj;
            String strDesk;
            int color;
            // Looked up before the colors from the billService cache by bill id; null when the
            // cache has no such desk.
            DeskInfo ids = billService.getDesk(deskDetailInfo.getId());
            // State "8" gives a transparent row with gray text (a darker waste column), and every
            // other state gives a yellow row with dark gray text; each branch sets all five text
            // colors so recycled rows are fully repainted.
            if (deskDetailInfo.getmDeskState().equals("8")) {
                baseViewHolder.setBackgroundColor(R.id.deskbill_lin, Color.TRANSPARENT);
                baseViewHolder.setTextColor(R.id.dy_bill_item_desk, Color.GRAY);
                baseViewHolder.setTextColor(R.id.dy_bill_item_waste, Color.DKGRAY);
                baseViewHolder.setTextColor(R.id.dy_bill_item_person_num, Color.GRAY);
                baseViewHolder.setTextColor(R.id.dy_bill_item_price, Color.GRAY);
                baseViewHolder.setTextColor(R.id.dy_bill_item_time, Color.GRAY);
            } else {
                color = Color.YELLOW;
                baseViewHolder.setBackgroundColor(R.id.deskbill_lin, color);
                baseViewHolder.setTextColor(R.id.dy_bill_item_desk, Color.DKGRAY);
                baseViewHolder.setTextColor(R.id.dy_bill_item_waste, Color.DKGRAY);
                baseViewHolder.setTextColor(R.id.dy_bill_item_person_num, Color.DKGRAY);
                baseViewHolder.setTextColor(R.id.dy_bill_item_price, Color.DKGRAY);
                baseViewHolder.setTextColor(R.id.dy_bill_item_time, Color.DKGRAY);
            }
            if (ids != null) {
                strDesk = ids.code;
            } else {
                strDesk = "";
            }
            // Same label rule as showBillDetail: "B1" with seat "3" gives "B1(3)", and an empty
            // seat leaves the code alone.
            if (!deskDetailInfo.getmSeatID().equals("")) {
                strDesk = strDesk + "(" + deskDetailInfo.getmSeatID() + ")";
            }
            baseViewHolder.setText(R.id.dy_bill_item_desk, strDesk);
            // The marker shows for the selected bill and also for any bill whose getPrint() is
            // "1", so several rows can be marked at once.
            if ((selectedBill != null && selectedBill.equals(deskDetailInfo)) || deskDetailInfo.getPrint().equals("1")) {
                baseViewHolder.setVisible(R.id.imageView_select, true);
            } else {
                baseViewHolder.setVisible(R.id.imageView_select, false);
            }
            baseViewHolder.setText(R.id.dy_bill_item_person_num, deskDetailInfo.getmClientNum() + "");
            baseViewHolder.setText(R.id.dy_bill_item_price, deskDetailInfo.getPayForString());
            // setGone(id, true) keeps the time visible; substring(11, 16) gives HH:mm for a
            // yyyy-MM-dd HH:mm:ss value and throws on strings shorter than 16 characters.
            baseViewHolder.setGone(R.id.dy_bill_item_time, true);
            baseViewHolder.setText(R.id.dy_bill_item_time, deskDetailInfo.getmOrderTime().substring(11,16));
            //check if has discard food
            if (deskDetailInfo.getmWasteNum() != 0) {
                baseViewHolder.setText(R.id.dy_bill_item_waste, deskDetailInfo.getmWasteNum() + "");
            } else {
                baseViewHolder.setText(R.id.dy_bill_item_waste, "");
            }
        }
    }
}
