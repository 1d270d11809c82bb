/*
 * Shows a two-pane screen: a list of bills, and a list of dishes whose quantities are displayed
 * and whose count buttons feed click handlers. onCreate connects both RecyclerViews to adapters
 * backed by the activity's foods and bills fields. It also attaches handler objects that are each
 * given the activity itself, and ends by requesting desk state with the "suspend" key. The fields
 * are public, so every handler and callback given the activity can reach foods, bills,
 * selectedBill and both adapters.
 */
package com.jaltavio.emenupad.custom;

import app.util.TextUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.BstClient;
import app.dialog.FinishActivityLongClickListener;
import app.dish2.DataStore;
import app.handlers.SushiSuspendDishClickListener;
import app.handlers.SushiSuspendDishItemChildClickListener;

import com.jaltavio.emenulib.BaseActivity;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenupad.DishesApp;
import com.jaltavio.emenupad.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SushiSuspendDishActivity extends BaseActivity {

    public FoodsAdapter foodsAdapter;
    /**
     * Backing list of FoodsAdapter, which is built over this same list object; being final, it can
     * only be changed in place, and the adapter shows those changes once notified.
     */
    public final ArrayList foods = new ArrayList<>();
    public BillAdapter billAdapter;
    public RecyclerView billRecyclerView;
    /**
     * Bill rows for BillAdapter, read at the moment that adapter is constructed in onCreate.
     */
    public List bills;
    /**
     * Compared with equals() in BillAdapter.convert to decide which single row shows the select
     * marker; null means no row is marked.
     */
    public DeskDetailInfo selectedBill;
    public final DeskInfo emptyInfo = new DeskInfo();
    public RecyclerView foodRecyclerView;

    @Override
    public final void onCreate(Bundle bundle) {
        kotlin.collections.s_2.g(this);
        super.onCreate(bundle);
        DishesApp.activityStack.add(this);
        setContentView(R.layout.tairyo_suspend_food);
        getIntent().getStringExtra("mode");

        billRecyclerView = (RecyclerView) findViewById(R.id.tairyo_rv_bills);
        foodRecyclerView = (RecyclerView) findViewById(R.id.tairyo_rv_foods);
        foodRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        {
            final int foodLayoutId = R.layout.tairyo_order_suspend_item;
            foodsAdapter = new FoodsAdapter(foods, foodLayoutId);
        }

        // Two decorations are stacked: VERTICAL draws a line below each row and HORIZONTAL draws
        // one at each row's right edge.
        foodRecyclerView.addItemDecoration(new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL));

        foodRecyclerView.addItemDecoration(new DividerItemDecoration(this,
                DividerItemDecoration.HORIZONTAL));

        // Child clicks fire only for the view ids registered with addOnClickListener in
        // FoodsAdapter.convert (waste count, decrement, increment).
        foodsAdapter.setOnItemChildClickListener(new SushiSuspendDishItemChildClickListener(this));
        foodRecyclerView.setAdapter(foodsAdapter);

        billRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        {
            final int billLayoutId = R.layout.tairyo_desk_bills_item;
            billAdapter = new BillAdapter(billLayoutId, bills);
        }
        // A tap on a whole bill row goes to SuspendDishItemClickListener, which is handed this
        // activity.
        billAdapter.setOnItemClickListener(new SuspendDishItemClickListener(this));
        billRecyclerView.setAdapter(billAdapter);

        // Each SushiSuspendDishClickListener gets the activity plus an int naming the control it
        // serves, as wired here: 0 refresh, 1 exit, 2 cancel, 3 apply.
        findViewById(R.id.imageView_refresh).setOnClickListener(
                new SushiSuspendDishClickListener(this, 0));

        findViewById(R.id.tairyo_bt_exit).setOnClickListener(
                new SushiSuspendDishClickListener(this, 1));

        // Only a long press on the header icon is handled, by FinishActivityLongClickListener with
        // its own index, separate from the indices above.
        findViewById(R.id.tairyo_icon)
                .setOnLongClickListener(new FinishActivityLongClickListener(this, 2));

        this.findViewById(R.id.tairyo_bt_cancel)
                .setOnClickListener(new SushiSuspendDishClickListener(this, 2));
        this.findViewById(R.id.tairyo_bt_apply)
                .setOnClickListener(new SushiSuspendDishClickListener(this, 3));

        // Issued last, once both adapters and every listener are in place, so the callback handed
        // this activity finds them ready; the two middle arguments are left blank.
        new BstClient(this).refreshDeskState("suspend", "", "", new SuspendDishDataCallback(this));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Resets the app-wide pendingCount each time the screen returns to the foreground.
        DishesApp.pendingCount = 0;
    }


    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Every touch on this screen zeroes pendingCount before the event is passed on; returning
        // super's result leaves normal touch handling unchanged.
        DishesApp.pendingCount = 0;
        return super.dispatchTouchEvent(motionEvent);
    }

    public class FoodsAdapter extends BaseQuickAdapter {
        public FoodsAdapter(ArrayList arrayList, int layoutResId) {
            super(layoutResId, arrayList);
        }

        @Override
        public final void convert(BaseViewHolder baseViewHolder, Object obj) {
            // Rows must be DeskDishInfo; any other element type in foods throws ClassCastException
            // here.
            DeskDishInfo deskDishInfo = (DeskDishInfo) obj;
            // The index label is 1-based: layout position 0 shows "1", position 4 shows "5".
            baseViewHolder.setText(R.id.ordered_dish_item_index, String.valueOf(baseViewHolder.getLayoutPosition() + 1));
            // Dish name and flavor names are joined with no separator.
            baseViewHolder.setText(R.id.ordered_dish_item_name, deskDishInfo.getFoodInfo().getName() + deskDishInfo.getmFlavorNames());
            // Registering these three child ids is what routes their taps to the adapter's
            // OnItemChildClickListener; it is repeated on every bind because row views are
            // recycled.
            baseViewHolder.addOnClickListener(R.id.ordered_dish_item_waste_count).addOnClickListener(R.id.btn_order_item_dec).addOnClickListener(R.id.btn_order_item_add);
            // Original, ordered and suspended quantities each go through TextUtil.plainNumber
            // before display.
            baseViewHolder.setText(R.id.ordered_dish_item_count, TextUtil.plainNumber(deskDishInfo.getOriginalQty()));
            baseViewHolder.setText(R.id.ordered_dish_item_state, TextUtil.plainNumber(deskDishInfo.getOrderQty()));
            baseViewHolder.setText(R.id.ordered_dish_item_delay_count, TextUtil.plainNumber(deskDishInfo.getSuspendQty()));
            // Only a dish with a positive suspended quantity shows a submit count; otherwise the
            // field is blanked so a recycled row does not keep an earlier dish's number.
            if (deskDishInfo.getSuspendQty() > 0.0f) {
                baseViewHolder.setText(R.id.ordered_dish_item_submit_count, TextUtil.plainNumber(deskDishInfo.getmCount()));
            } else {
                baseViewHolder.setText(R.id.ordered_dish_item_submit_count, "");
            }
        }
    }

    public class BillAdapter extends BaseQuickAdapter {
        public BillAdapter(int i, List list) {
            super(i, list);
        }

        @Override
        public final void convert(BaseViewHolder baseViewHolder, Object obj) {
            // Rows must be DeskDetailInfo, and getmDeskState() must be non-null for the equals
            // check below.
            DeskDetailInfo deskDetailInfo = (DeskDetailInfo) obj;
            int color;
            // Desk state "6" paints all five cells red with white text, and any other state paints
            // them yellow with dark gray text; both branches set every cell, so recycled rows
            // never keep the other scheme.
            if (deskDetailInfo.getmDeskState().equals("6")) {
                color = Color.RED;
                baseViewHolder.setBackgroundColor(R.id.dy_bill_item_seat, color);
                baseViewHolder.setBackgroundColor(R.id.dy_bill_item_id, color);
                baseViewHolder.setBackgroundColor(R.id.dy_bill_item_person_num, color);
                baseViewHolder.setBackgroundColor(R.id.dy_bill_item_price, color);
                baseViewHolder.setBackgroundColor(R.id.dy_bill_item_time, color);
                color = Color.WHITE;
                baseViewHolder.setTextColor(R.id.dy_bill_item_seat, color);
                baseViewHolder.setTextColor(R.id.dy_bill_item_id, color);
                baseViewHolder.setTextColor(R.id.dy_bill_item_person_num, color);
                baseViewHolder.setTextColor(R.id.dy_bill_item_price, color);
                baseViewHolder.setTextColor(R.id.dy_bill_item_time, color);
            } else {
                color = Color.YELLOW;
                baseViewHolder.setBackgroundColor(R.id.dy_bill_item_seat, color);
                baseViewHolder.setBackgroundColor(R.id.dy_bill_item_id, color);
                baseViewHolder.setBackgroundColor(R.id.dy_bill_item_person_num, color);
                baseViewHolder.setBackgroundColor(R.id.dy_bill_item_price, color);
                baseViewHolder.setBackgroundColor(R.id.dy_bill_item_time, color);
                color = Color.DKGRAY;
                baseViewHolder.setTextColor(R.id.dy_bill_item_seat, color);
                baseViewHolder.setTextColor(R.id.dy_bill_item_id, color);
                baseViewHolder.setTextColor(R.id.dy_bill_item_person_num, color);
                baseViewHolder.setTextColor(R.id.dy_bill_item_price, color);
                baseViewHolder.setTextColor(R.id.dy_bill_item_time, color);
            }
            // The desk code comes from the shared cache by bill id: code "A3" with seat "2" shows
            // "A3 2", and with no cached desk only "2" is shown.
            DeskInfo desk = DataStore.getInstance().getCache().getDesk(deskDetailInfo.getId());
            if(desk != null) {
                baseViewHolder.setText(R.id.dy_bill_item_seat, desk.code + " " + deskDetailInfo.getmSeatID());
            }
            else{
                baseViewHolder.setText(R.id.dy_bill_item_seat, deskDetailInfo.getmSeatID());
            }
            // setVisible(false) in this adapter library makes the marker invisible while keeping
            // its space, so the row layout does not shift between selected and unselected.
            if (selectedBill != null && selectedBill.equals(deskDetailInfo)) {
                baseViewHolder.setVisible(R.id.imageView_select, true);
            } else {
                baseViewHolder.setVisible(R.id.imageView_select, false);
            }
            baseViewHolder.setText(R.id.dy_bill_item_id, deskDetailInfo.getmConsumeId());
            baseViewHolder.setText(R.id.dy_bill_item_person_num, deskDetailInfo.getmClientNum() + "");
            baseViewHolder.setText(R.id.dy_bill_item_price, deskDetailInfo.getPayForString());
            // In this adapter library setGone(id, true) makes a view visible and false makes it
            // GONE, so the time cell is shown and the amount cell is taken out of the layout.
            baseViewHolder.setGone(R.id.dy_bill_item_time, true);
            baseViewHolder.setText(R.id.dy_bill_item_time, deskDetailInfo.getmOrderTime());

            baseViewHolder.setGone(R.id.dy_bill_item_amt, false);
        }
    }
}
