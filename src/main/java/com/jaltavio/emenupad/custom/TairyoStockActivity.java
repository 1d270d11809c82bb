/*
 * Screen for pre-stock records, with a list of records and, beside it, the items of one record.
 * onCreate wires the views and sets the date filter to today. It then loads records for that date
 * through the prestocklist query, whose reply goes to StockDataCallback. bindStock shows a chosen
 * record's header and requests its items through prestockitem, answered by StockLoadCallback. Both
 * adapters read selectedStock or selectedFood to mark the current row, so a change to either needs
 * an adapter refresh to show. A timer subscription ticks every ten seconds while the screen is
 * open.
 */
package com.jaltavio.emenupad.custom;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.BstClient;
import app.dish2.DataStore;
import app.dish.TaskObserver;
import app.handlers.DishDbHandler;
import app.handlers.StockClickListener;
import app.handlers.StockLongClickListener;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import app.util.ToastUtil;

import com.jaltavio.emenulib.BaseActivity;
import com.jaltavio.emenulib.vo.ReservPerson;
import com.jaltavio.emenupad.DishesApp;
import com.jaltavio.emenupad.R;
import com.jaltavio.emenupad.custom.model.PreStock;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class TairyoStockActivity extends BaseActivity {
    public RecyclerView foodList;
    public FoodsAdapter foodAdapter;

    public Button newFoodButton,deleteFoodButton,newStockButton,applyButton;
    public RecyclerView billList;
    public TextView callWaiterView;
    public RelativeLayout cardLayout;
    public ArrayList pendingItems;
    /**
     * Backing list of foodAdapter. The adapter is built on this list object, so replacing the
     * field rather than changing its contents would leave the adapter on the old list.
     */
    public ArrayList<PreStock.Item> foods = new ArrayList<>();

    /**
     * The food row painted with the accent color, matched by equals. Null means no row is marked.
     */
    public PreStock.Item selectedFood = null;
    public TextView filterDateView;

    public PreStockAdapter stockAdapter;
    /**
     * Final backing list of stockAdapter, so its contents can only be changed in place.
     */
    public final ArrayList<PreStock> stocks = new ArrayList<>();
    /**
     * PreStockAdapter shows a tick on the record that equals this; bindStock sets it.
     */
    public PreStock selectedStock = null;
    public AlertDialog dialog = null;

    /**
     * Mirrors the last value passed to setHighlighted.
     */
    public boolean highlighted = false;

    public final Calendar calendar = Calendar.getInstance();

    /**
     * Disposed in onDestroy when it is non-null.
     */
    public Disposable disposable = null;


    /**
     * Shows each record's department, row count and memo, with a tick on the one equal to
     * selectedStock.
     */
    public class PreStockAdapter extends BaseQuickAdapter<PreStock, BaseViewHolder>
    {
        public PreStockAdapter(int layoutResId, ArrayList<PreStock> data) {
            super(layoutResId, data);
        }
        @Override
        public final void convert(BaseViewHolder helper, final PreStock bean) {
            if (selectedStock != null && selectedStock.equals(bean)) {
                helper.setVisible(R.id.imageView_select, true);
            } else {
                helper.setVisible(R.id.imageView_select, false);
            }
            helper.setText(R.id.dy_stock_item_dept, bean.getDeptName());
            helper.setText(R.id.dy_stock_item_rows, bean.getRowCnt()+"");
            helper.setText(R.id.dy_stock_item_memo, bean.getMemo());
        }
    }

    /**
     * Shows one row per item: a 1-based serial, the name, the reference, lunch, dinner, predicted
     * and sold quantities, and the spec in the memo cell.
     */
    public class FoodsAdapter extends BaseQuickAdapter<PreStock.Item, BaseViewHolder>
    {
        public FoodsAdapter(int layoutResId, ArrayList<PreStock.Item> data) {
            super(layoutResId, data);
        }
        @Override
        public final void convert(BaseViewHolder helper, final PreStock.Item bean) {

            // The serial comes from the layout position, so the first row shows 1.
            helper.setText(R.id.dy_stock_food_sn, (helper.getLayoutPosition() + 1) + "");
            helper.setText(R.id.dy_stock_food_name, bean.getFoodName());
            // The reference quantity cell reports child clicks of its own, apart from the row
            // click set in onCreate.
            helper.addOnClickListener(R.id.dy_stock_food_refnum);
            helper.setText(R.id.dy_stock_food_refnum, bean.getREFQty() + "");
            helper.setText(R.id.dy_stock_food_lunch_qty, bean.getPLunchQty() + "");
            helper.setText(R.id.dy_stock_food_dinner_qty, bean.getPDinnerQty() + "");
            // The predicted quantity is lunch plus dinner; for example, 8 and 12 show 20.
            helper.setText(R.id.dy_stock_food_predict_qty, (bean.getPDinnerQty() + bean.getPLunchQty()) + "");
            helper.setText(R.id.dy_stock_food_sell_qty, bean.getSellQty() + "");
            helper.setText(R.id.dy_bill_item_memo, bean.getFoodSpec());

            if (selectedFood != null && selectedFood.equals(bean)) {
                helper.setBackgroundRes(R.id.dy_stock_food_layout, com.jaltavio.emenupad.R.color.colorAccent);
            } else {
                helper.setBackgroundRes(R.id.dy_stock_food_layout, R.color.transparent);
            }
            // The ready marker is visible only when the item reports isReady.
            helper.setVisible(R.id.dy_bill_item_ready, bean.isReady());
        }
    }

    /**
     * Every touch on the screen resets DishesApp.pendingCount to 0 before normal dispatch, and
     * onResume does the same.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        DishesApp.pendingCount = 0;
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Runs the prestocklist query filtered by the text in filterDateView, so that view must hold a
     * date before the first call. The reply goes to StockDataCallback.
     */
    public final void loadStockList()
    {
        String date = filterDateView.getText().toString();


        new BstClient(this).queryHtmcx("prestocklist", date, new StockDataCallback(this));
    }

    /**
     * Switches the card layout and the food list together, to light_gray when on and white_gray
     * when off. onResume always turns it off.
     */
    public final void setHighlighted(boolean onOff) {
        highlighted = onOff;
        if (onOff) {
            cardLayout.setBackgroundResource(R.color.light_gray);
            foodList.setBackgroundResource(R.color.light_gray);
        } else {
            cardLayout.setBackgroundResource(R.color.white_gray);
            foodList.setBackgroundResource(R.color.white_gray);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        kotlin.collections.s_2.g(this);
        super.onCreate(savedInstanceState);
        // The activity is registered in DishesApp.activityStack before the layout is set.
        DishesApp.activityStack.add(this);

        setContentView(R.layout.tairyo_stock);
        cardLayout = (RelativeLayout) findViewById(R.id.tairyo_stock_cardTv);
        String mode = getIntent().getStringExtra("mode");

        newStockButton = (Button) findViewById(R.id.tairyo_bt_new_stock);
        newFoodButton = (Button)findViewById(R.id.tairyo_bt_new_gds);
        deleteFoodButton = (Button)findViewById(R.id.tairyo_bt_del_gds);
        applyButton = (Button)findViewById(R.id.tairyo_bt_apply);

        billList = (RecyclerView) findViewById(R.id.tairyo_rv_bills);
        foodList = (RecyclerView) findViewById(R.id.tairyo_rv_foods);
        foodList.setLayoutManager(new LinearLayoutManager(this));
        // foods is passed as the adapter's data, so the adapter reads this same list.
        foodAdapter = new FoodsAdapter(R.layout.tairyo_stock_food_item, foods);
        // Adding two decorations draws both vertical and horizontal dividers.
        foodList.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
        foodList.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.HORIZONTAL));
        // A row tap on an item goes to StockItemClickListener, and a tap on a record goes to
        // TairyoStockItemClickListener.
        foodAdapter.setOnItemClickListener(new StockItemClickListener(this));
        foodList.setAdapter(foodAdapter);


        billList.setLayoutManager(new LinearLayoutManager(this));
        billList.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
        billList.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.HORIZONTAL));
        stockAdapter = new PreStockAdapter(R.layout.tairyo_stock_list_item, stocks);
        stockAdapter.setOnItemClickListener(new TairyoStockItemClickListener(this));
        billList.setAdapter(stockAdapter);


        // Each of these views gets a StockClickListener or StockLongClickListener with this
        // activity and an integer, and the integer is the only argument that differs between them.
        findViewById(R.id.imageView_refresh).setOnClickListener(new StockClickListener(this, 8));
        findViewById(R.id.tairyo_bt_exit).setOnClickListener(new StockClickListener(this, 9));
        findViewById(R.id.tairyo_icon).setOnLongClickListener(new StockLongClickListener(this,0));

        callWaiterView = (TextView)findViewById(R.id.sushi_callwaiter);
        callWaiterView.setOnLongClickListener(new StockLongClickListener(this,1));

        newFoodButton.setOnClickListener(new StockClickListener(this, 10));
        deleteFoodButton.setOnClickListener(new TairyoStockDeleteClickListener(this));
        applyButton.setOnClickListener(new StockClickListener(this, 11));
        newStockButton.setOnClickListener(new StockClickListener(this, 0));
        findViewById(R.id.textView_dept).setOnClickListener(new StockClickListener(this, 1));
        findViewById(R.id.textView_date_title).setOnClickListener(new StockClickListener(this, 2));
        findViewById(R.id.textView_bal).setOnClickListener(new StockClickListener(this, 3));
        findViewById(R.id.textView_title_rens1).setOnClickListener(new StockClickListener(this, 4));
        findViewById(R.id.textView_title_rens2).setOnClickListener(new StockClickListener(this, 5));
        findViewById(R.id.textView_memo_title).setOnClickListener(new StockClickListener(this, 6));

        filterDateView = (TextView)findViewById(R.id.textview_filter_date);
        filterDateView.setOnClickListener(new StockClickListener(this, 7));

        // Today's date in yyyy-MM-dd fills the filter before loadStockList reads it. The clock
        // view gets the same date, with the time text on a second line.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String filterDate = sdf.format(new Date(System.currentTimeMillis()));
        filterDateView.setText(filterDate);
        String sysDateTime = filterDate + "\n" +ToastUtil.getTimeText();
        ((TextView)findViewById(R.id.sushi_rv_datetime)).setText(sysDateTime);

        // The first load depends on filterDateView being set just above; moving it earlier would
        // read an unset view.
        loadStockList();

        // Emits at once and then every 10 seconds. Ticks are produced on the io scheduler and
        // delivered to TaskObserver with code 9 on the main thread.
        Observable.interval(0, 10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TaskObserver(9, this));

        // The department query gets a BstClient built with null instead of this activity, and its
        // reply goes to DishDbHandler with code 10.
        new BstClient(null).queryDepartments(new DishDbHandler(10, this));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        setHighlighted(false);
        DishesApp.pendingCount = 0;
    }

    /**
     * Makes stock the selected record and fills the header views on the given activity. A null
     * stock resets the header to the values for a new, unsaved record.
     */
    public static void bindStock(TairyoStockActivity activity, final PreStock stock)
    {
        activity.selectedStock = stock;

        if (stock != null) {
            ((TextView) activity.findViewById(R.id.textView_dept_name)).setText(stock.getDeptName());
            ((TextView) activity.findViewById(R.id.textView_date)).setText(stock.getStockDate());
            ((TextView) activity.findViewById(R.id.textView_personNum)).setText(""+stock.getREFNum());
            ((TextView) activity.findViewById(R.id.textView_rens1)).setText(""+stock.getPpleLunch());
            ((TextView) activity.findViewById(R.id.textView_rens2)).setText(""+stock.getPpleDinner());
            ((TextView) activity.findViewById(R.id.textView_memo)).setText(stock.getMemo());

            // The employee is shown by waiter name when the card data knows the id, and otherwise
            // by the raw EmpID.
            ReservPerson user = DataStore.getInstance().getCardData().findWaiter(stock.getEmpID());
            if (user != null) {
                ((TextView) activity.findViewById(R.id.textView_user)).setText(user.name);
            } else {
                ((TextView) activity.findViewById(R.id.textView_user)).setText(stock.getEmpID());
            }

            // The record's items are requested with its StockID as text, and StockLoadCallback
            // handles the reply.
            new BstClient(activity).queryHtmcx("prestockitem", ""+stock.getStockID(), new StockLoadCallback(activity));
        } else {
            ((TextView) activity.findViewById(R.id.textView_dept_name)).setText("");
            ((TextView) activity.findViewById(R.id.textView_date)).setText("");
            ((TextView) activity.findViewById(R.id.textView_personNum)).setText("50");
            ((TextView) activity.findViewById(R.id.textView_rens1)).setText("0");
            ((TextView) activity.findViewById(R.id.textView_rens2)).setText("0");
            ((TextView) activity.findViewById(R.id.textView_memo)).setText("");

            // A new record shows the current user's name, or nothing when no user is set. The
            // fields above are reset to 50 persons and to 0 for both lunch and dinner.
            ReservPerson user = DataStore.getInstance().getCurrentUser();
            if (user != null) {
                ((TextView) activity.findViewById(R.id.textView_user)).setText(user.name);
            } else {
                ((TextView) activity.findViewById(R.id.textView_user)).setText("");
            }
            // Apply stays disabled for an unsaved plan.
            activity.applyButton.setEnabled(false);
        }
    }
}
