/*
 * Shows kitchen display dishes in a list that reloads every five seconds and can be narrowed by
 * desk and by dish state. onCreate builds the list and the toolbar filter views, then starts a
 * polling stream: an RxJava interval runs on the io scheduler, goes through CookOrderFunction, and
 * is delivered to TaskObserver on the main thread. applyFilter rebuilds filteredDishes from
 * kdsData using deskIdFilter and stateFilter. filteredDishes is the same list object the adapter
 * holds, so kdsData must be set before it runs. MonitorAdapter draws each dish and uses
 * suspendInfos, keyed by dish id, to show a suspended quantity.
 */
package com.jaltavio.emenupad.custom;

import app.util.TextUtil;
import android.os.Bundle;
import android.text.InputType;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltavio.emenulib.BaseActivity;
import com.jaltavio.emenulib.InputNumDialog;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenupad.DishesApp;
import com.jaltavio.emenupad.R;
import com.jaltavio.rest.xjk.Dish;
import com.jaltavio.rest.xjk.KdsData;
import com.jaltavio.rest.xjk.KdsRestClient;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import app.dish.TaskObserver;
import app.dish2.DataStore;
import app.handlers.CookOrderFunction;
import app.handlers.MonitorChildClick;
import app.handlers.MonitorItemClick;
import app.handlers.MonitorToolbarClick;

/**
 * KDS 菜品监控界面：每5秒刷新菜品列表，可按桌号和状态筛选
 */
public class TairyoMonitorActivity extends BaseActivity {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    public RecyclerView recyclerView;
    public MonitorAdapter adapter;
    public final ArrayList dishes = new ArrayList<>();
    public final ArrayList<Dish> filteredDishes = new ArrayList<>();
    public KdsData kdsData;
    /**
     * Maps a dish id to a DeskDishInfo; MonitorAdapter casts each value to DeskDishInfo. While
     * this is null, no row shows a suspended quantity.
     */
    public HashMap suspendInfos;
    /**
     * onDestroy disposes this only when it is non-null.
     */
    public io.reactivex.disposables.Disposable disposable = null;

    public final com.jaltavio.emenulib.vo.DeskInfo deskData = new com.jaltavio.emenulib.vo.DeskInfo();
    public String deskIdFilter = "";    // 筛选桌号，""表示全部
    public int stateFilter = -1;       // 筛选状态，-1表示全部
    public TextView deskFilterView;
    public TextView seatFilterView;
    public TextView stateFilterView;

    public final KdsRestClient.ApiInterface apiClient;

    public TairyoMonitorActivity() {
        // Fetched once at construction and kept for the activity's lifetime.
        apiClient = KdsRestClient.getClient();
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch resets the shared DishesApp.pendingCount to 0 before normal dispatch
        // continues; onResume does the same.
        DishesApp.pendingCount = 0;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        kotlin.collections.s_2.g(this);
        super.onCreate(savedInstanceState);
        DishesApp.activityStack.add(this);
        setContentView(R.layout.activity_monitor);

        // Force tairyo dialog number layout
        InputNumDialog.dialogLayoutId = R.layout.tairyo_dialog_number;

        getIntent().getStringExtra("mode");
        DataStore.getInstance().getCache();

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MonitorAdapter(R.layout.tairyo_monitor_item, filteredDishes);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL));
        adapter.setOnItemClickListener(new MonitorItemClick(this));
        adapter.setOnItemChildClickListener(new MonitorChildClick(this));
        recyclerView.setAdapter(adapter);

        EditText searchText = findViewById(R.id.search_text);
        // TYPE_NULL keeps the soft keyboard from opening when the search field is tapped.
        searchText.setInputType(InputType.TYPE_NULL);

        deskFilterView = findViewById(R.id.textview_filter_desk);
        // The int tells the shared MonitorToolbarClick which control fired: 0 for desk, 1 for
        // seat, 2 for state and 3 for the close image.
        deskFilterView.setOnClickListener(new MonitorToolbarClick(this, 0));
        seatFilterView = findViewById(R.id.textview_filter_seat);
        seatFilterView.setOnClickListener(new MonitorToolbarClick(this, 1));
        stateFilterView = findViewById(R.id.textview_filter_state);
        stateFilterView.setOnClickListener(new MonitorToolbarClick(this, 2));

        findViewById(R.id.imageView_close).setOnClickListener(new MonitorToolbarClick(this, 3));

        // interval(0, 5, SECONDS) emits at once and then every five seconds, so the first load
        // does not wait. retry() resubscribes after any error from CookOrderFunction, so one
        // failed request does not end the polling.
        io.reactivex.Observable observable = io.reactivex.Observable.interval(0L, 5L, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new CookOrderFunction(this))
                .retry();
        // Results are moved to the main thread because TaskObserver works with this activity,
        // whose views may only be touched from that thread.
        observable.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new TaskObserver(5, this));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Rebuilds filteredDishes in place from kdsData.getFoods(); a null kdsData throws. For
     * example, with deskIdFilter "A3" and stateFilter 1, only dishes whose deskid is "A3" and
     * whose state ordinal is 1 are kept. With "" and -1, every dish is kept.
     */
    public static void applyFilter(TairyoMonitorActivity activity) {
        ArrayList<Dish> list = activity.filteredDishes;
        list.clear();
        for (Dish dish : activity.kdsData.getFoods()) {
            // An empty deskIdFilter turns off the desk check. Any other value must equal
            // getDeskid() exactly.
            if (!activity.deskIdFilter.equals("")
                    && !activity.deskIdFilter.equals(dish.getDeskid())) {
                continue;
            }
            // stateFilter is compared with the Dish.Status ordinal, so reordering that enum
            // changes which dishes match. Any negative value turns this check off.
            if (activity.stateFilter >= 0
                    && activity.stateFilter != dish.getState().ordinal()) {
                continue;
            }
            list.add(dish);
        }
        // list is the adapter's own backing list, so it is cleared and refilled here and then
        // handed back to setNewData.
        activity.adapter.setNewData(list);
    }

    @Override
    public final void onResume() {
        super.onResume();
        DishesApp.pendingCount = 0;
    }

    public class MonitorAdapter extends BaseQuickAdapter<Dish, BaseViewHolder> {
        public MonitorAdapter(int layoutResId, ArrayList dataList) {
            super(layoutResId, dataList);
        }

        @Override
        public final void convert(BaseViewHolder helper, Dish item) {
            helper.setText(R.id.monitor_deskname, item.getDesk());
            helper.setText(R.id.monitor_seat, item.getDeskid());
            helper.setText(R.id.monitor_foodname, item.getName());
            // Takes the five characters at index 11 to 15 of the time string. A string shorter
            // than 16 characters throws StringIndexOutOfBoundsException.
            helper.setText(R.id.monitor_time, item.getTime().substring(11, 16));
            helper.setText(R.id.monitor_qty, item.getQtyStr());

            String stateStr = "";
            // A state other than the four listed leaves the state cell blank.
            if (item.getState() == Dish.Status.LEFT) {
                stateStr = "配菜中";
            } else if (item.getState() == Dish.Status.RIGHT) {
                stateStr = "待出品";
            } else if (item.getState() == Dish.Status.SEND) {
                stateStr = "待传菜";
            } else if (item.getState() == Dish.Status.DONE) {
                stateStr = "已完成";
            }
            helper.setText(R.id.monitor_state, stateStr);

            String statStr = "";
            // Only fs codes 1, 4 and 3 get a marker; any other code leaves the cell empty.
            if (item.getFs() == 1) {
                statStr = "停";
            } else if (item.getFs() == 4) {
                statStr = "催";
            } else if (item.getFs() == 3) {
                statStr = "加";
            }
            helper.setText(R.id.monitor_food_stat, statStr);
            // These three views are registered as child-click targets, so taps on them reach the
            // MonitorChildClick set in onCreate instead of the row click.
            helper.addOnClickListener(R.id.monitor_suspend_qty);
            helper.addOnClickListener(R.id.monitor_suspend_btn);
            helper.addOnClickListener(R.id.monitor_hurry);

            // Show suspension info if exists
            if (suspendInfos != null && suspendInfos.containsKey(item.getId())) {
                helper.setVisible(R.id.monitor_suspend_qty, true);
                DeskDishInfo info = (DeskDishInfo) suspendInfos.get(item.getId());
                helper.setText(R.id.monitor_suspend_qty,
                        TextUtil.plainNumber(Float.valueOf(info.getSuspendQty())));
            } else {
                helper.setVisible(R.id.monitor_suspend_qty, false);
            }
        }
    }
}
