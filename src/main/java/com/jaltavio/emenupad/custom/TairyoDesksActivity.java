/*
 * Shows a strip of floors and an eight-column grid of desks, and lets staff narrow the grid by
 * floor or by desk state. onCreate builds the floor list from an all-floors entry followed by the
 * cache's floors, attaches both lists to their adapters and gives every button a
 * TairyoDesksClickListener that carries an integer action code. refreshDesks runs from onResume.
 * It refills deskList from the cached, sorted desks using stateFilter and selectedFloor, then asks
 * the server for fresh desk state through CallbackDispatcher code 19. Both adapters read
 * selectedFloor and selectedDesk when they bind a row, so the highlight follows whatever those
 * fields hold at redraw.
 */
package com.jaltavio.emenupad.custom;

import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltavio.emenulib.BaseActivity;
import com.jaltavio.emenulib.vo.DepartmentInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenupad.DishesApp;
import com.jaltavio.emenupad.R;
import app.callback.BstClient;
import app.dialog.FinishActivityLongClickListener;
import app.dish.DishOrderHelper;
import app.dish2.DataStore;
import app.dish2.MenuCache;
import app.handlers.DeskItemClickListener;
import app.handlers.DesksItemClickListener;
import app.handlers.TairyoDesksClickListener;
import app.ui.order.CallbackDispatcher;
import app.util.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class TairyoDesksActivity extends BaseActivity {

    /**
     * Holds DepartmentInfo entries with the all-floors entry first; this same list object is
     * handed to FloorAdapter.
     */
    public final ArrayList floorList = new ArrayList<>();
    /**
     * Backing list of the desk grid; refreshDesks clears and refills it in place, so the adapter
     * keeps its reference.
     */
    public final ArrayList deskList = new ArrayList<>();

    public FloorAdapter floorAdapter;
    public DeskAdapter deskAdapter;

    /**
     * A null value or an entry with an empty id means no floor filter is applied.
     */
    public DepartmentInfo selectedFloor;
    /**
     * Starts as a blank DeskInfo rather than null, so DeskAdapter.convert can call equals on it
     * without a null check.
     */
    public DeskInfo selectedDesk = new DeskInfo();

    public MenuCache deskStore;

    public RecyclerView gridView;
    public static final int DEFAULT_INDEX = 0;

    /**
     * Empty means no state filter. When it is set, it replaces the floor filter entirely and is
     * compared with each desk's detail state string.
     */
    public String stateFilter = "";

    public RecyclerView floorView;

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch on this screen resets the shared DishesApp.pendingCount before normal
        // dispatch.
        DishesApp.pendingCount = 0;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        kotlin.collections.s_2.g(this);
        super.onCreate(savedInstanceState);
        DishesApp.activityStack.add(this);
        setContentView(R.layout.tairyo_desk_activity);
        getIntent().getStringExtra("mode");
        deskStore = DataStore.getInstance().getCache();
        // The all-floors entry has an empty id, which refreshDesks reads as no floor filter. It is
        // also the first selection, so the first refresh shows every desk.
        selectedFloor = new DepartmentInfo("", "全部");
        floorList.add(selectedFloor);
        // The cache's floors follow the all-floors entry, in the order getUsers returns them.
        floorList.addAll(deskStore.getUsers());
        floorView = findViewById(R.id.tairyo_rv_floor);
        gridView = findViewById(R.id.tairyo_rv_grid);
        floorView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        floorAdapter = new FloorAdapter(R.layout.tairyo_floor_item, floorList);
        floorAdapter.setOnItemClickListener(new DesksItemClickListener(this));
        floorView.setAdapter(floorAdapter);
        // Eight desk buttons per row, scrolling vertically.
        gridView.setLayoutManager(new GridLayoutManager(this, 8, RecyclerView.VERTICAL, false));
        deskAdapter = new DeskAdapter(R.layout.tairyo_desk_item, deskList);
        deskAdapter.setOnItemClickListener(new DeskItemClickListener(this));
        gridView.setAdapter(deskAdapter);
        // Every action button shares one listener class and is told apart only by its integer
        // code, 0 to 11 here. The long press on the icon uses a separate listener.
        findViewById(R.id.tairyo_cook_bt).setOnClickListener(new TairyoDesksClickListener(this, 6));
        findViewById(R.id.tairyo_prestock_bt).setOnClickListener(new TairyoDesksClickListener(this, 7));
        findViewById(R.id.tairyo_waste_bt).setOnClickListener(new TairyoDesksClickListener(this, 8));
        findViewById(R.id.tairyo_cook_suspend).setOnClickListener(new TairyoDesksClickListener(this, 9));
        findViewById(R.id.tairyo_cook_customer).setOnClickListener(new TairyoDesksClickListener(this, 10));
        findViewById(R.id.imageView_close).setOnClickListener(new TairyoDesksClickListener(this, 11));
        findViewById(R.id.tairyo_icon).setOnLongClickListener(new FinishActivityLongClickListener(this, 4));
        findViewById(R.id.imageView_refresh).setOnClickListener(new TairyoDesksClickListener(this, 0));
        findViewById(R.id.tairyo_bt_empty).setOnClickListener(new TairyoDesksClickListener(this, 1));
        findViewById(R.id.tairyo_bt_use).setOnClickListener(new TairyoDesksClickListener(this, 2));
        findViewById(R.id.tairyo_bt_checkout).setOnClickListener(new TairyoDesksClickListener(this, 3));
        findViewById(R.id.tairyo_bt_reserve).setOnClickListener(new TairyoDesksClickListener(this, 4));
        findViewById(R.id.tairyo_bt_no_clean).setOnClickListener(new TairyoDesksClickListener(this, 5));
        ((TextView) findViewById(R.id.shushi_tv_desk)).setText("");
        ToastUtil.init(this);
    }

    // Filters desks by state when a state filter is set, otherwise by the selected floor
    public final void refreshDesks() {
        deskList.clear();
        // The grid keeps the order of getSortedDesks. For example, with stateFilter "" and
        // selectedFloor id "2", only desks whose area is "2" are kept; with stateFilter "1", only
        // desks whose state is "1" are kept, on any floor.
        for (DeskInfo d : (ArrayList<DeskInfo>) deskStore.getSortedDesks()) {
            if (stateFilter.equals("")) {
                // The null check comes first, so a cleared selection falls back to showing every
                // desk.
                if (selectedFloor == null || selectedFloor.id.equals("")) {
                    deskList.add(d);
                } else if (selectedFloor.id.equals(d.area)) {
                    deskList.add(d);
                }
            } else {
                if (d.detail.getmDeskState().equals(stateFilter)) {
                    deskList.add(d);
                }
            }
        }
        // The filter above works on cached state. The server reply for "desks" then goes to
        // CallbackDispatcher code 19 together with this activity.
        BstClient queryUtil = new BstClient(this);
        queryUtil.refreshDeskState("desks", "", "", new CallbackDispatcher(19, this));
    }

    @Override
    public final void onResume() {
        super.onResume();
        DishesApp.pendingCount = 0;
        // Runs every time the screen returns to the front, so the current filters are applied
        // again to the latest cache.
        refreshDesks();
    }

    /**
     * Declared as an inner class so convert can read the activity's selectedFloor.
     */
    public class FloorAdapter extends BaseQuickAdapter {
        public FloorAdapter(int layoutResId, ArrayList dataList) {
            super(layoutResId, dataList);
        }

        @Override
        public final void convert(BaseViewHolder helper, Object item) {
            DepartmentInfo floorInfo = (DepartmentInfo) item;
            helper.setText(R.id.buttonItem, floorInfo.name);
            // Exactly the entry equal to selectedFloor gets the selected border and white text;
            // every other entry is reset to the black border, because views are recycled.
            if (selectedFloor != null && selectedFloor.equals(floorInfo)) {
                helper.setBackgroundRes(R.id.buttonItem, R.drawable.border_select);
                helper.setTextColor(R.id.buttonItem, getResources().getColor(R.color.white));
            } else {
                helper.setBackgroundRes(R.id.buttonItem, R.drawable.border_black);
                helper.setTextColor(R.id.buttonItem, getResources().getColor(R.color.text_color));
            }
        }
    }

    public class DeskAdapter extends BaseQuickAdapter {
        public DeskAdapter(int layoutResId, ArrayList dataList) {
            super(layoutResId, dataList);
        }

        @Override
        public final void convert(BaseViewHolder helper, Object item) {
            DeskInfo d = (DeskInfo) item;
            helper.setText(R.id.buttonItem, d.code);
            // The selection overlay is switched on only for the desk equal to selectedDesk and
            // switched off otherwise, so a recycled view never keeps a stale mark.
            if (d.equals(selectedDesk)) {
                helper.setGone(R.id.buttonSelected, true);
            } else {
                helper.setGone(R.id.buttonSelected, false);
            }
            // Both corner labels start out shown (setGone(id, true) shows a view). They are hidden
            // again below for free desks, in state "1".
            helper.setGone(R.id.leftBottomTextView, true);
            helper.setGone(R.id.leftTopTextView, true);
            // Shows guests over capacity; for example, 3 clients at a desk for 4 shows "3/4".
            helper.setText(R.id.leftBottomTextView, d.detail.getmClientNum() + "/" + d.capacity);
            // The bill count appears only when there is more than one bill. For example, 2 shows
            // "2", while 1 or 0 leaves the label blank.
            if (d.detail.getmBillNum() > 1) {
                helper.setText(R.id.leftTopTextView, d.detail.getmBillNum() + "");
            } else {
                helper.setText(R.id.leftTopTextView, "");
            }
            // The background comes from the desk's detail. Button text and both labels share the
            // one colour resource held in DishOrderHelper.textColor.
            helper.setBackgroundRes(R.id.buttonItem, DishOrderHelper.stateColor(d.detail));
            helper.setTextColor(R.id.buttonItem, getResources().getColor(DishOrderHelper.textColor));
            helper.setTextColor(R.id.leftBottomTextView, getResources().getColor(DishOrderHelper.textColor));
            helper.setTextColor(R.id.leftTopTextView, getResources().getColor(DishOrderHelper.textColor));
            // This runs after the labels are filled, so free desks in state "1" end up with both
            // corner labels hidden whatever their counts are.
            if (d.detail.getmDeskState().equals("1")) {
                helper.setGone(R.id.leftBottomTextView, false);
                helper.setGone(R.id.leftTopTextView, false);
            }
        }
    }
}
