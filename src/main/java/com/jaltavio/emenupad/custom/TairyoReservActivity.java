/*
 * Runs a reservation screen with a sectioned list of bookings and, for the selected booking,
 * detail fields, a dish list and action buttons. onCreate wires the views and listeners and stamps
 * today's date into the filter and clock views. It requests reservations through BstClient with a
 * ReservQueryCallback and starts a ten-second interval feeding a TaskObserver. showBookInfo stores
 * a booking in selectedBook, fills the detail views and redraws the list so the selection mark
 * moves. It enables the modify, cancel and apply buttons only for states other than 6 and 9.
 * Touches and resuming reset DishesApp.pendingCount.
 */
package com.jaltavio.emenupad.custom;

import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltavio.emenulib.BaseActivity;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.ReservPerson;
import com.jaltavio.emenupad.DishesApp;
import com.jaltavio.emenupad.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.callback.BstClient;
import app.dish.TaskObserver;
import app.dish2.DataStore;
import app.dish2.MenuCache;
import app.handlers.TairyoReservCheckedListener;
import app.handlers.TairyoReservClickListener;
import app.handlers.TairyoReservItemClickListener;
import app.handlers.TairyoReservLongClickListener;
import app.util.ToastUtil;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class TairyoReservActivity extends BaseActivity {

    /**
     * Passed to foodsAdapter as its data list.
     */
    public final ArrayList<DeskDishInfo> foods= new ArrayList<>();
    public final ArrayList bills = new ArrayList<>();
    public FoodsAdapter foodsAdapter;
    public BookInfoAdapter bookInfoAdapter;

    public RecyclerView billList;
    public RecyclerView foodList;

    public Button modifyButton;
    public Button cancelButton;
    public Button applyButton;

    public Button stateButton;

    public RadioButton lunchRadio;
    public RadioButton dinnerRadio;
    public TextView callWaiterView;

    /**
     * Booking shown in the detail pane, or null for none; BookInfoAdapter compares rows against it
     * with equals to place the selection mark.
     */
    public DeskDetailInfo selectedBook = null;
    public TextView dateFilterView;

    public final Calendar calendar = Calendar.getInstance();

    /**
     * Disposed in onDestroy when non-null.
     */
    public Disposable timerSubscription = null;

    /**
     * Desk cache taken from DataStore when the activity is constructed, used to turn a booking's
     * id into a table code.
     */
    public final MenuCache deskCache = DataStore.getInstance().getCache();

    /**
     * Data list for bookInfoAdapter, holding both header sections and booking entries.
     */
    public final ArrayList<BookInfoSection> bookInfos = new ArrayList<>();


    /**
     * Requests desk states of kind "reserve" through BstClient with two empty filters; the result
     * goes to a ReservQueryCallback bound to this activity. Called from onCreate once the views
     * are wired.
     */
    public final void loadReservations(){
        BstClient client = new BstClient(this);

        ReservQueryCallback reservQueryCallback = new ReservQueryCallback(this);
        client.refreshDeskState("reserve","","",reservQueryCallback);

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        kotlin.collections.s_2.g(this);
        super.onCreate(savedInstanceState);

        // Registers this activity in the app-wide activity stack.
        DishesApp.activityStack.add(this);

        setContentView(R.layout.tairyo_reserv);



        getIntent().getStringExtra("mode");

        modifyButton = (Button) findViewById(R.id.tairyo_bt_modify);


        applyButton = (Button) findViewById(R.id.tairyo_bt_apply);

        billList = (RecyclerView) findViewById(R.id.tairyo_rv_bills);

        foodList = (RecyclerView) findViewById(R.id.tairyo_rv_foods);


        // set foods list
        foodList.setLayoutManager(new LinearLayoutManager(this));
        int orderLayout = R.layout.tairyo_order_suspend_item;
        foodsAdapter = new FoodsAdapter(foods,orderLayout);
        foodList.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
        foodList.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.HORIZONTAL));
        // Receives taps on the child views that each row registers in FoodsAdapter.convert.
        foodsAdapter.setOnItemChildClickListener(new DishCountChildClickListener(this));
        foodList.setAdapter(foodsAdapter);


        // set bill list
        billList.setLayoutManager(new LinearLayoutManager(this));
        billList.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
        billList.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.HORIZONTAL));
        bookInfoAdapter = new BookInfoAdapter(R.layout.tairyo_reserve_list_item,R.layout.tairyo_reserve_header, bookInfos);
        bookInfoAdapter.setOnItemClickListener(new TairyoReservItemClickListener(this));
        billList.setAdapter(bookInfoAdapter);



        // Each clickable control passes its own code from 0 to 7 to the shared click listener
        // class, and no code is used twice.
        findViewById(R.id.imageView_refresh).setOnClickListener(new TairyoReservClickListener(this,3));
        findViewById(R.id.tairyo_bt_exit).setOnClickListener(new TairyoReservClickListener(this,4));

        findViewById(R.id.tairyo_icon).setOnLongClickListener(new TairyoReservLongClickListener(this,0));

        callWaiterView = (TextView) findViewById(R.id.sushi_callwaiter);


        callWaiterView.setOnLongClickListener(new TairyoReservLongClickListener(this,1));

        modifyButton.setOnClickListener(new TairyoReservClickListener(this,5));
        applyButton.setOnClickListener(new TairyoReservClickListener(this,6));
        findViewById(R.id.tairyo_bt_new_reserv).setOnClickListener(new TairyoReservClickListener(this,7));

        cancelButton = (Button) findViewById(R.id.tairyo_bt_cancel);
        cancelButton.setOnClickListener(new TairyoReservClickListener(this,0));

        dateFilterView = (TextView) findViewById(R.id.textview_filter_date);
        dateFilterView.setOnClickListener(new TairyoReservClickListener(this,1));

        lunchRadio = (RadioButton) findViewById(R.id.radio_lunch);
        dinnerRadio = (RadioButton) findViewById(R.id.radio_dinner);


        // The lunch and dinner radios share one checked listener class, told apart by codes 0 and
        // 1.
        lunchRadio.setOnCheckedChangeListener(new TairyoReservCheckedListener(this,0));
        dinnerRadio.setOnCheckedChangeListener(new TairyoReservCheckedListener(this,1));

        stateButton = (Button) findViewById(R.id.tairyo_bt_state);
        stateButton.setOnClickListener(new TairyoReservClickListener(this,2));


        // The filter shows today's date in the default locale; the clock view shows the same date
        // plus ToastUtil's time text on a second line.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        long nowTimestamp = System.currentTimeMillis();
        Date nowDate = new Date(nowTimestamp);
        String datetime = simpleDateFormat.format(nowDate);
        dateFilterView.setText(datetime);

        datetime = datetime + "\n" + ToastUtil.getTimeText();

        TextView dateview = (TextView) findViewById(R.id.sushi_rv_datetime);
        dateview.setText(datetime);


        loadReservations();


        // periodic task every 10 seconds, delivered on the main thread
        Observable.interval(0,10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TaskObserver(8,this));
    }

    /**
     * Header sections show their header text, and other entries render the DeskDetailInfo returned
     * by getBookInfo.
     */
    public class BookInfoAdapter extends BaseSectionQuickAdapter<BookInfoSection, BaseViewHolder> {

        public BookInfoAdapter(int layoutResId, int sectionHeadResId, ArrayList<BookInfoSection> data) {
            super(layoutResId, sectionHeadResId, data);
        }

        @Override
        public final void convertHead(BaseViewHolder helper, BookInfoSection item) {

           helper.setText(R.id.kd_head_text,item.header);


        }

        @Override
        public final void convert(BaseViewHolder helper, BookInfoSection item) {

            DeskDetailInfo order = item.getBookInfo();

            // The check image is visible only on the row whose booking equals selectedBook;
            // showBookInfo calls notifyDataSetChanged so the mark follows a new selection.
            if(selectedBook != null && selectedBook.equals(order)){
                helper.setVisible(R.id.imageView_select,true);
            }else{
                helper.setVisible(R.id.imageView_select,false);
            }

            // The table label is the cached desk code, empty if the id is not cached, with a
            // non-empty seat id appended in parentheses: code A1 and seat 2 give "A1(2)". The seat
            // id must be non-null.
            String deskName = "";
            DeskInfo desk = deskCache.getDesk(order.getId());
            if(desk != null){
                deskName = desk.code;
            }

            if(!order.getmSeatID().equals("")){
                deskName = deskName + "(" + order.getmSeatID() + ")";
            }

            helper.setText(R.id.dy_bill_item_seat,deskName);

            // setGone with true makes the time view visible.
            helper.setGone(R.id.dy_bill_item_time,true);

            // Takes characters 11 to 15 of the order time, the hour and minute in a year-month-day
            // hour:minute layout; a string shorter than 16 characters throws
            // StringIndexOutOfBoundsException.
            helper.setText(R.id.dy_bill_item_time,order.getmOrderTime().substring(11,16));

            // A title suffix follows the name, picked by whether the prepay type equals "2".
            String personName = order.getmResName();
            if(order.getPrepayType().equals("2")){
                personName = personName + "女士";
            }else {
                personName = personName + "先生";
            }
            helper.setText(R.id.dy_bill_item_person_num,order.getmClientNum()+"");
            helper.setText(R.id.dy_bill_item_name,personName);
            helper.setText(R.id.dy_bill_item_phone,order.getmCustomer());
            helper.setText(R.id.dy_bill_item_memo,order.getmMemo());

            // State codes 6 and 9 each replace the default label; any other code keeps it.
            String state = "已预定";
            if(order.getmDeskState().equals("6")){
                state = "已完结";
            }else if(order.getmDeskState().equals("9")){
                state = "已取消";
            }

            helper.setText(R.id.dy_bill_item_state,state);

        }
    }

    /**
     * Rows show a 1-based index, the dish name with its flavor names appended, and the order,
     * suspended and submit counts.
     */
    public class FoodsAdapter extends BaseQuickAdapter<DeskDishInfo,BaseViewHolder>{

        public FoodsAdapter(ArrayList<DeskDishInfo> foods, int orderLayout) {
            super(orderLayout,foods);
        }

        @Override
        public final void convert(BaseViewHolder helper, DeskDishInfo item) {

            helper.setText(R.id.ordered_dish_item_index,String.valueOf(helper.getLayoutPosition()+1));
            String name = item.getFoodInfo().getName();
            name = name + item.getmFlavorNames();
            helper.setText(R.id.ordered_dish_item_name,name);

            // Registers these child ids so that taps on them reach the DishCountChildClickListener
            // set on this adapter.
            helper.addOnClickListener(R.id.ordered_dish_item_waste_count)
                    .addOnClickListener(R.id.btn_order_item_dec)
                    .addOnClickListener(R.id.btn_order_item_add);

            helper.setText(R.id.ordered_dish_item_count,""+item.getOrderQty());

            helper.setText(R.id.ordered_dish_item_delay_count,""+item.getSuspendQty());

            // The submit count stays blank unless some quantity is suspended.
            if(item.getSuspendQty()>0){
                helper.setText(R.id.ordered_dish_item_submit_count,""+item.getmCount());
            }else{
                helper.setText(R.id.ordered_dish_item_submit_count,"");
            }


        }
    }

    /**
     * Static and given the activity explicitly. Passing null clears every detail view, shows the
     * unpaid deposit label and disables the three action buttons.
     */
    public static void showBookInfo(TairyoReservActivity parent,DeskDetailInfo bookInfo) {

        parent.selectedBook = bookInfo;

        if(bookInfo!=null){

            TextView view = (TextView) parent.findViewById(R.id.textView_bill_title);
            // Takes characters 5 to 15 of the order time, from month and day through minute in a
            // year-month-day hour:minute layout.
            view.setText("就餐时间: " + parent.selectedBook.getmOrderTime().substring(5,16));

            String name = parent.selectedBook.getmResName();
            if(parent.selectedBook.getPrepayType().equals("2")){
                name = name + "女士";
            }else{
                name = name + "先生";
            }
            TextView nameView = (TextView) parent.findViewById(R.id.textView_name);
            nameView.setText(name);

            TextView numView = (TextView) parent.findViewById(R.id.textView_personNum);
            numView.setText(""+ parent.selectedBook.getmClientNum());

            // The desk label is built as in BookInfoAdapter, but looked up with findDesk.
            DeskInfo deskInfo = parent.deskCache.findDesk(parent.selectedBook.getId());

            String deskName = "";
            if(deskInfo!=null){
                deskName = deskInfo.code;
            }

            if(!parent.selectedBook.getmSeatID().equals("")){
                deskName = deskName + "(" + parent.selectedBook.getmSeatID() +")";
            }

            TextView tablesView = (TextView) parent.findViewById(R.id.textView_desk);
            tablesView.setText(deskName);

            TextView phone = (TextView) parent.findViewById(R.id.textView_phone);
            phone.setText(parent.selectedBook.getmCustomer());

            TextView memoView = (TextView) parent.findViewById(R.id.textView_memo);
            memoView.setText(parent.selectedBook.getmMemo());

            TextView userView = (TextView) parent.findViewById(R.id.textView_user);
            // Shows the waiter's name when the card data knows the id, and the raw waiter id
            // otherwise.
            ReservPerson person = DataStore.getInstance().getCardData().findWaiter(parent.selectedBook.getmWaiterID());
            if(person!=null){
                userView.setText(person.name);

            }else{
                userView.setText(parent.selectedBook.getmWaiterID());
            }

            // The deposit counts as paid only when the prepay amount is above zero.
            if(parent.selectedBook.getPrepayAmt()>0){
                ((TextView) parent.findViewById(R.id.textView_deposit)).setText("已交");
            }else{
                ((TextView) parent.findViewById(R.id.textView_deposit)).setText("未交");
            }

            // Redraws the list so the selection check follows the new selectedBook.
            parent.bookInfoAdapter.notifyDataSetChanged();

            // Bookings in state 9 or 6 get apply, cancel and modify disabled; any other state
            // enables all three.
            if(parent.selectedBook.getmDeskState().equals("9")||parent.selectedBook.getmDeskState().equals("6")){
                parent.applyButton.setEnabled(false);
                parent.cancelButton.setEnabled(false);
                parent.modifyButton.setEnabled(false);
            }else {
                parent.applyButton.setEnabled(true);
                parent.cancelButton.setEnabled(true);
                parent.modifyButton.setEnabled(true);
            }

            return;
        }

        ((TextView) parent.findViewById(R.id.textView_bill_title)).setText("预定就餐时间: ");
        ((TextView) parent.findViewById(R.id.textView_name)).setText("");
        ((TextView) parent.findViewById(R.id.textView_personNum)).setText("");
        ((TextView) parent.findViewById(R.id.textView_desk)).setText("");
        ((TextView) parent.findViewById(R.id.textView_phone)).setText("");
        ((TextView) parent.findViewById(R.id.textView_memo)).setText("");
        ((TextView) parent.findViewById(R.id.textView_user)).setText("");
        ((TextView) parent.findViewById(R.id.textView_deposit)).setText("未交");

        parent.applyButton.setEnabled(false);
        parent.cancelButton.setEnabled(false);
        parent.modifyButton.setEnabled(false);

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if(timerSubscription!=null){
            timerSubscription.dispose();
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch on the screen resets the shared pending counter before normal dispatch.
        DishesApp.pendingCount = 0;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Resuming resets the same counter.
        DishesApp.pendingCount = 0;
    }
}
