/*
 * Shows the dishes ordered at the current desk and runs the actions on them. onCreate picks a
 * layout by AppConfig.appType and stores the buttons in public fields. Most clicks go to an
 * OrderActionListener with a numeric code, and those listeners call back into this activity's
 * fields and methods. Desk data lives in the DataStore singleton: refreshHeader, updateTotalPrice
 * and the adapter read its current desk, and refreshDeskInfo replaces that desk's detail with a
 * server copy. In V2023 pre-order mode, the date, meal and memo inputs are filled from
 * SharedPreferences and the desk detail, and savePreOrder writes them back before checkout.
 */
package com.jaltavio.emenupad;

import app.util.TextUtil;
import app.sync.CardInfoHolder;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callback.UiMessageHandler;

import com.jaltavio.emenulib.BaseActivity;
import com.jaltavio.emenulib.main.ServerMsgException;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.rest.kingdee.K3CloudRestClient;

import app.dialog.OrderedDishesClickListener;
import app.dialog.DeskOrderManager;
import app.dialog.OrderActionListener;
import app.dialog.DishOrderCallback;
import app.dialog.ClickNoOpListener;
import app.dialog.DeskDetailObserver;
import app.dialog.DiscountResponseCallback;
import app.dialog.ClientCountConfirmTask;
import app.dialog.OrderActionListener2;

import app.ui.order.DishOrderAdapter;

import app.dish.AppConfig;
import app.dish2.DataStore;
import app.dish2.FoodListProvider;
import app.dish2.FoodRepository;

import desk.client.DeskServiceClient;

import app.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

import kotlin.collections.s_2;

/**
 * Screen listing the dishes ordered for the current desk from DataStore. It wires every action
 * button to an OrderActionListener by numeric code and shows or hides controls according to
 * AppConfig.appType, flagT and flagP2.
 */
public class OrderedDishesActivity extends BaseActivity {
    public static final int DEFAULT_STATE = 0;
    public Button refreshDeskButton;
    public ArrayList dishList;
    public int pageState;
    public Button refreshButton;
    public Button preOrderButton;
    /**
     * Pre-order date and time parts. The month is 1-based because it is set from Calendar.MONTH +
     * 1. savePreOrder saves these under pre_year, pre_month, pre_day, pre_hour and pre_min.
     */
    public int preYear;
    public int preMonth;
    public int preDay;
    public int preHour;
    public int preMinute;
    /**
     * Set to this activity only in V2023 pre-order mode, as is textBuffer; in every other mode
     * both stay null.
     */
    public OrderedDishesActivity activity;
    public StringBuffer textBuffer;
    /**
     * The yunPOS preferences, opened only in V2023 pre-order mode. savePreOrder reads this field,
     * so that path depends on the mode that opened it.
     */
    public SharedPreferences prefs;
    /**
     * Assigned in onCreate only in V2023 pre-order mode. It is the desk that savePreOrder and the
     * static checkout send.
     */
    public DeskInfo currentDesk;
    public ListView dishListView;
    public DishOrderAdapter adapter;
    public Button deskNumberButton;
    public Button personNumberButton;
    public Button serviceButton;
    public Button sendButton;
    public Button clearDeskButton;
    public Button changeDeskButton;
    public Button giftDishButton;
    public Button printBillButton;
    public Button deleteAllButton;
    public Button holdAllButton;
    public Button hurryAllButton;
    public Button tasteAllButton;
    public Button otherFunctionButton;
    public TextView totalPriceText;
    public TextView waiterNameText;
    /**
     * Menu taken from DataStore. onCreate casts it to FoodRepository to fill dishes, so getMenu
     * must return that type when this screen opens.
     */
    public FoodListProvider posSession;
    public ArrayList dishes;
    public ProgressDialog progressDialog = null;
    public ServerMsgException serverError;
    public String message = "";
    public String deskName = "";
    public String remark = "";
    public int selectedIndex = -1;
    public final UiMessageHandler listener = new UiMessageHandler(2, this);

    /**
     * Opens LoginDialog with the username input shown. Its result goes to a DishOrderCallback
     * bound to this activity with code 1.
     */
    public static void showLoginDialog(OrderedDishesActivity activity) {
        LoginDialog dialog = new LoginDialog();
        dialog.listener = new DishOrderCallback(activity, 1);
        dialog.skipUsernameInput = false;
        dialog.showIfAllowed(activity);
    }

    /**
     * Queries the server for the desk's detail on the calling thread and installs the result on
     * curDesk. If the query returns null, a toast shows and the previous detail is returned
     * unchanged. A ServerMsgException from the query passes to the caller. curDesk.detail must be
     * non-null, because its state and dish list are read after a successful query.
     */
    public final DeskDetailInfo refreshDeskInfo(DeskInfo curDesk) throws ServerMsgException {
        final DeskDetailInfo deskDetailInfoOld = curDesk.detail;
        DeskDetailInfo deskDetailInfo = null;

        deskDetailInfo = DeskServiceClient.getInstance().queryDeskDetail(curDesk);

        if (deskDetailInfo == null){
            ToastUtil.showToast(OrderedDishesActivity.this, "失败!ID:001");
            return deskDetailInfoOld ;
        }

        curDesk.detail.getmDeskState().equals("1");
        for (DeskDishInfo df : curDesk.detail.getmDeskDishInfos())
            if (df.getmState()==101)
                deskDetailInfo.getmDeskDishInfos().add(df) ; // 把未确认的菜品暂时列到详单当中
        // The swap happens only after the merge, so the old list is still readable while the loop
        // runs.
        curDesk.detail = deskDetailInfo ;
        return deskDetailInfo ;
    }
    /**
     * Only redraws from data already in memory; it fetches nothing from the server.
     */
    public final void refreshList() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Writes the totals line for the current desk and returns early when the detail is null.
     * Amounts use the pattern ####.##, so 12.5 shows as 12.5 and 12.0 shows as 12, with
     * AppConfig.currencyUnit appended.
     */
    public final void updateTotalPrice() {
        DeskInfo curDesk = DataStore.getInstance().getCurrentDesk();
        DeskDetailInfo deskDetailInfo = curDesk.detail;
        if (deskDetailInfo == null) {
            return;
        }
        String count = getResources().getString(R.string.all_count);
        String price = getResources().getString(R.string.all_price);
        String fen = getResources().getString(R.string.fen);
        String yuan = getResources().getString(R.string.yuan);
        float totalPrice = deskDetailInfo.getTotlePrice();
        int totalCount = deskDetailInfo.getmDishCount();
        float rbtAmt = deskDetailInfo.getRbtAmt();

        
        String totalPriceDisplay = new DecimalFormat("####.##").format(totalPrice) + AppConfig.currencyUnit ;

        // The receivable amount is appended only when no dish is unconfirmed, getPayFor is
        // positive and it differs from the total. For example, a total of 100 and a payFor of 90
        // shows 100, then 应收:90.
        if (!deskDetailInfo.hasUnconfirmedDish() && deskDetailInfo.getPayFor() > 0 && totalPrice != deskDetailInfo.getPayFor() ){
            totalPriceDisplay = totalPriceDisplay + "  应收:" + new DecimalFormat("####.##").format(deskDetailInfo.getPayFor() ) +  AppConfig.currencyUnit ;
        }

        this.totalPriceText.setText(totalPriceDisplay);


        // For JINDIE with a positive rebate, the side field shows the rebate. Otherwise a positive
        // member total relabels that field 会员价, and when neither applies both views are hidden.
        if ( AppConfig.appType.equals("JINDIE") && rbtAmt > 0){
            ((TextView)findViewById(R.id.ordered_dishes_rbtamt_label)).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.ordered_dishes_rbtamt)).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.ordered_dishes_rbtamt)).setText(""+new DecimalFormat("####.##").format(rbtAmt) );
        }else {
            // The member total is a string, so TextUtil.toFloat parses it before the sign check.
            if (TextUtil.toFloat(deskDetailInfo.getTotleHyPrice()) > 0) {
                ((TextView) findViewById(R.id.ordered_dishes_rbtamt_label)).setText("会员价");
                ((TextView) findViewById(R.id.ordered_dishes_rbtamt)).setText(deskDetailInfo.getTotleHyPrice());
            } else {
                ((TextView) findViewById(R.id.ordered_dishes_rbtamt_label)).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.ordered_dishes_rbtamt)).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loads the current desk's detail asynchronously. The observable from DeskOrderManager (code
     * 0) is consumed by a DeskDetailObserver that gets this activity, the same desk and the same
     * code.
     */
    public final void queryOrderedDishes(){
        DeskInfo curDesk = DataStore.getInstance().getCurrentDesk();

        DeskOrderManager.createDeskObservable(this, curDesk, 0).subscribe(new DeskDetailObserver(this, curDesk, 0));

    }
    /**
     * Copies the pre-order inputs into currentDesk's detail and saves the address and date/time
     * parts to preferences. It then checks the desk out, with DishOrderCallback code 0 receiving
     * the result.
     */
    public final void savePreOrder(){
        DeskInfo deskInfo = currentDesk;

        // Outside pre-order mode the time is set to an empty string rather than left at its
        // previous value.
        if (AppConfig.preOrderMode){
            deskInfo.detail.setPre_addr(((EditText) findViewById(R.id.edt_addr)).getText().toString());
            deskInfo.detail.setPre_time(((TextView)findViewById(R.id.tv_date)).getText().toString());
        }else
            deskInfo.detail.setPre_time("");

        // In V2023 the memo field becomes the customer and the phone field becomes the tle value.
        // The typed meal name is then mapped through DataStore.codeToId, and the result overwrites
        // the address set above.
        if ( AppConfig.appType.equals("V2023")){
            deskInfo.detail.setmCustomer(((TextView)findViewById(R.id.edt_memo)).getText().toString());
            deskInfo.detail.setMtle(((TextView)findViewById(R.id.edt_phone)).getText().toString());

            String preAddrName = ((EditText) findViewById(R.id.edt_addr)).getText().toString() ;
            currentDesk.detail.setPre_addr((String)DataStore.getInstance().codeToId.get(preAddrName));
        }

        // For V2023 the address stored here is the mapped value, not the typed name. apply()
        // writes in the background, so checkout starts without waiting for the write.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("pre_addr", deskInfo.detail.getPre_addr() );
        editor.putInt("pre_year", preYear) ;
        editor.putInt("pre_month", preMonth) ;
        editor.putInt("pre_day", preDay) ;
        editor.putInt("pre_hour", preHour) ;
        editor.putInt("pre_min", preMinute) ;
        editor.apply() ;

        DeskOrderManager.getInstance().checkout(this, currentDesk, new DishOrderCallback(this, 0));
    }




    /**
     * Builds the screen in stages: layout, list header and adapter, click bindings, then
     * visibility rules. The visibility rules apply in order: login state through updateButtons,
     * then flagT, then appType, then V2023 pre-order. Later stages override earlier ones, so
     * reordering them changes which controls appear.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        s_2.g(this);

        DishesApp.activityStack.add(this);  // 添加到当前的 Activity 堆栈

        // Each layout must define every view id looked up below. Only the total price line and the
        // desk memo view are null-checked.
        if (AppConfig.appType.equals("SUSHI_STD"))
            setContentView(R.layout.sushi_ordered_dishes);
        else if (AppConfig.appType.equals("DARK_LAND"))
            setContentView(R.layout.dark_ordered_dishes);
        else if (AppConfig.appType.equals("V2023"))
            setContentView(R.layout.activity_ordered_dishes);
        else
            setContentView(R.layout.ordered_dishes);

        this.refreshDeskButton = (Button) findViewById(R.id.btn_ref_zhuotai);

        posSession = DataStore.getInstance().getMenu();
        dishes = ((FoodRepository) posSession).getPrices();

        this.dishListView = (ListView) findViewById(R.id.ordered_dishes_listview);

        View ordersHeaderView = null;

        if (AppConfig.appType.equals("DARK_LAND"))
            ordersHeaderView = getLayoutInflater().inflate(R.layout.dark_ordered_dish_header_weight, dishListView, false);
        else
            ordersHeaderView = getLayoutInflater().inflate(
                    R.layout.ordered_dish_header_weight, dishListView, false);

        // The header is added before setAdapter, which older ListView versions require.
        this.dishListView.addHeaderView(ordersHeaderView);


        adapter = new DishOrderAdapter(this);
        // With flagT set, the list gets no adapter, so refreshList has nothing visible to redraw.
        if (!AppConfig.flagT)
            dishListView.setAdapter(adapter);
        // A zero cache color hint keeps the list background transparent while it scrolls.
        dishListView.setCacheColorHint(0);

        this.totalPriceText = (TextView) findViewById(R.id.ordered_dishes_total_price_text);
        final TextView headerTitlePriceView = (TextView) findViewById(R.id.header_title_price);

        // The null check lets a layout without this line skip the step.
        if (AppConfig.hideTotalPrice) {
            final View totalPriceLine = findViewById(R.id.ordered_dishes_total_price_line);
            if (totalPriceLine != null) {
                totalPriceLine.setVisibility(View.GONE);
            }
        }
        this.deskNumberButton = (Button) findViewById(R.id.ordered_dishes_desk_number_text);
        this.personNumberButton = (Button) findViewById(R.id.ordered_dishes_person_number_text);
        this.serviceButton = (Button) findViewById(R.id.ordered_kefu);
        final Button continueScanMenuButton = (Button) findViewById(R.id.btn_continue);
        this.sendButton = (Button) findViewById(R.id.btn_send);
        this.deleteAllButton = (Button) findViewById(R.id.btn_del_all);
        this.holdAllButton = (Button) findViewById(R.id.btn_hold_all);
        this.hurryAllButton = (Button) findViewById(R.id.btn_hurry_all);
        this.tasteAllButton = (Button) findViewById(R.id.btn_taste_all);
        this.clearDeskButton = (Button) findViewById(R.id.btn_clear_desk);
        this.changeDeskButton = (Button) findViewById(R.id.btn_change_desk);
        this.giftDishButton = (Button) findViewById(R.id.btn_gift_dish);
        this.waiterNameText = (TextView) findViewById(R.id.ordered_dishes_fuwuyuan_name);
        this.printBillButton = (Button) findViewById(R.id.btn_print_bill);
        this.otherFunctionButton = (Button) findViewById(R.id.btn_otherfunction);

        ((ImageView) findViewById(R.id.wifi)).setOnClickListener(new OrderActionListener(this, 9));
        findViewById(R.id.btn_call).setOnClickListener(new OrderActionListener(this, 12));

        findViewById(R.id.btn_call_checkout).setOnClickListener(new OrderActionListener(this, 13));
        refreshButton = ((Button) findViewById(R.id.btn_refresh));
        refreshButton.setOnClickListener(new OrderActionListener(this, 14));

        preOrderButton = ((Button) findViewById(R.id.btn_yudiandan));
        // The pre-order button starts hidden, and nothing in this class shows it again.
        preOrderButton.setVisibility(View.GONE);
        preOrderButton.setOnClickListener(new OrderActionListener(this, 15));

        // Under flagT, the service, clear-desk and change-desk buttons get no listener.
        if (!AppConfig.flagT) {
            serviceButton.setOnClickListener(new OrderActionListener(this, 16));
            if (AppConfig.appType.equals("JINDIE") || AppConfig.appType.equals("YAZUO") )
                clearDeskButton.setText("退出桌台");
            clearDeskButton.setOnClickListener(new OrderActionListener(this, 17));
            changeDeskButton.setOnClickListener(new OrderActionListener(this, 18));

        }

        giftDishButton.setOnClickListener(new OrderActionListener(this, 19));

        printBillButton.setOnClickListener(new OrderActionListener(this, 0));

        tasteAllButton.setOnClickListener(new OrderActionListener(this, 1));
        deleteAllButton.setOnClickListener(new OrderActionListener(this, 2));
        holdAllButton.setOnClickListener(new OrderActionListener(this, 3));
        hurryAllButton.setOnClickListener(new OrderActionListener(this, 4));

        continueScanMenuButton.setOnClickListener(new OrderActionListener(this, 5));
        sendButton.setOnClickListener(new OrderActionListener(this, 6));
        if (!AppConfig.flagT)
            deskNumberButton.setOnClickListener(new OrderActionListener(this, 7));
        personNumberButton.setOnClickListener(new OrderActionListener(this, 8));

        if (!AppConfig.flagT)
            otherFunctionButton.setOnClickListener(new OrderActionListener2(this));

        // Both calls read DataStore's current desk and login state, so those must be set before
        // this activity starts.
        refreshHeader();

        updateButtons();

        refreshDeskButton.setOnClickListener(new OrderActionListener(this, 10));


        if (AppConfig.flagT) {
            clearDeskButton.setVisibility(View.GONE);
            changeDeskButton.setVisibility(View.GONE);
            giftDishButton.setVisibility(View.GONE);

            otherFunctionButton.setVisibility(View.GONE);
            refreshDeskButton.setVisibility(View.GONE);
            printBillButton.setVisibility(View.VISIBLE);

            // performClick runs the code 10 action at once even though the button was just hidden,
            // so flagT screens load the desk on open.
            refreshDeskButton.performClick();

        }
        // SUSHI_STD hides the bulk, send, print, call and refresh actions. The service button is
        // made invisible rather than gone, so it still takes up its space.
        if (AppConfig.appType.equals("SUSHI_STD")) {
            this.serviceButton.setVisibility(View.INVISIBLE);
            deleteAllButton.setVisibility(View.GONE);
            holdAllButton.setVisibility(View.GONE);
            hurryAllButton.setVisibility(View.GONE);
            tasteAllButton.setVisibility(View.GONE);
            printBillButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.GONE);
            waiterNameText.setVisibility(View.GONE);
            findViewById(R.id.btn_call).setVisibility(View.GONE);
            refreshButton.setVisibility(View.GONE);
        }else  if (AppConfig.appType.equals("XINYIN")){
            // XINYIN reuses the hurry-all button with a new label. OrderedDishesClickListener code
            // 0 replaces the code 4 listener set above.
            this.hurryAllButton.setText("冷上热等");
            this.hurryAllButton.setOnClickListener(new OrderedDishesClickListener(this,0));
        }

        if (AppConfig.preOrderMode && AppConfig.appType.equals("V2023")) {
            activity = this;
            textBuffer = new StringBuffer();

            ((RelativeLayout) findViewById(R.id.desk_pre_line)).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.tv_date)).setOnClickListener(new OrderActionListener(this,11));
            ((TextView)findViewById(R.id.tv_time)).setOnClickListener(new ClickNoOpListener(0) );

            prefs = getSharedPreferences("yunPOS", MODE_PRIVATE);

            Calendar cal = Calendar.getInstance();
            // A stored year before the current year resets the date to today; this includes the
            // default 0 when nothing is stored. Calendar.MONTH counts from 0, so March gives
            // preMonth 3.
            preYear = prefs.getInt("pre_year", 0) ;
            preMonth = prefs.getInt("pre_month", 0) ;
            preDay = prefs.getInt("pre_day", 0) ;
            if (preYear < cal.get(Calendar.YEAR)) {
                preYear = cal.get(Calendar.YEAR) ;
                preMonth = cal.get(Calendar.MONTH) + 1 ;
                preDay = cal.get(Calendar.DATE) ;
            }

            preHour = prefs.getInt("pre_hour", cal.get(Calendar.HOUR) );
            preMinute = prefs.getInt("pre_min", cal.get(Calendar.MINUTE)) ;

            preHour = cal.get(Calendar.HOUR) ;
            preMinute = cal.get(Calendar.MINUTE) ;

            ((TextView)findViewById(R.id.tv_date)).setText(String.format("%d-%02d-%02d", preYear, preMonth, preDay));
            ((TextView)findViewById(R.id.tv_time)).setText(String.format("%02d:%02d", preHour, preMinute));

            // A non-empty stored pre-time on the desk replaces the date text computed from
            // preferences.
            currentDesk = DataStore.getInstance().getCurrentDesk();
            if (currentDesk.detail.getPre_time().equals(""))
                ((TextView)findViewById(R.id.tv_date)).setText(String.format("%d-%02d-%02d", preYear, preMonth, preDay));
            else
                ((TextView)findViewById(R.id.tv_date)).setText(currentDesk.detail.getPre_time());

            ((TextView)findViewById(R.id.edt_addr)).setText(prefs.getString("pre_addr", ""));

            // The print-bill button becomes the save-schedule action. OrderedDishesClickListener
            // code 1 replaces the code 0 listener.
            printBillButton.setText("保存排菜");
            printBillButton.setVisibility(View.VISIBLE);
            printBillButton.setOnClickListener( new OrderedDishesClickListener(this,1) ) ;
            giftDishButton.setVisibility(View.GONE);

            clearDeskButton.setVisibility(View.GONE);
            changeDeskButton.setVisibility(View.GONE);
            otherFunctionButton.setVisibility(View.GONE);
            refreshDeskButton.setVisibility(View.GONE);
            refreshButton.setVisibility(View.GONE);
            findViewById(R.id.btn_call).setVisibility(View.GONE);

            // In this mode the phone row is hidden. savePreOrder still reads edt_phone into the
            // detail.
            findViewById(R.id.edt_phone).setVisibility(View.GONE);
            findViewById(R.id.tv_phone_lable).setVisibility(View.GONE);

            ((TextView)findViewById(R.id.tv_addr_lable)).setText("餐别");
            ((EditText)findViewById(R.id.edt_addr)).setText(currentDesk.detail.getPre_addr());
            ((EditText)findViewById(R.id.edt_addr)).setOnClickListener(new OrderedDishesClickListener(this,2));

            ((TextView)findViewById(R.id.edt_memo)).setText(currentDesk.detail.getmCustomer());



            // When no meal has been chosen yet, the field's code 2 click handler is triggered at
            // once.
            if (currentDesk.detail.getPre_addr().equals(""))
                ((EditText)findViewById(R.id.edt_addr)).performClick();

        }else
            ((RelativeLayout) findViewById(R.id.desk_pre_line)).setVisibility(View.GONE);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        DishesApp.activityStack.remove(this);  // 从当前的 Activity 堆栈移除
    }

    @Override
    public final void onRestart() {
        super.onRestart();

        refreshList();

    }

    /**
     * ToastUtil is re-initialised with this activity on each resume, before any toast below.
     */
    @Override
    public final void onResume() {
        super.onResume();

        ToastUtil.init(this);

        // For JINDIE, member rebates are refreshed each time the screen returns. With no token or
        // no pending card, the rebate fields of unsent dishes (state 101) are zeroed and the list
        // is redrawn. Otherwise the card's discount data is requested and DiscountResponseCallback
        // handles the reply.
        if (AppConfig.appType.equals("JINDIE")){
                CardInfoHolder cardInfoHolder = DataStore.getInstance().pendingOrder;
                if (K3CloudRestClient.userToken_eatsun.equals("") || cardInfoHolder == null) {
                    // 没有会员信息，清除会员价
                    for (DeskDishInfo df : DataStore.getInstance().getCurrentDesk().detail.getmDeskDishInfos()) {
                        if (df.getmState()==101) {
                            df.setmRbt(0);
                            df.setmRbtAmt(0);
                        }
                    }

                    adapter.notifyDataSetChanged();
                }else {
                    K3CloudRestClient.getClient()
                            .get_disc_data(K3CloudRestClient.get_cardDiscInfo((String) cardInfoHolder.cardNo, DataStore.getInstance().getCurrentDesk()))
                            .enqueue(new DiscountResponseCallback(this));
                }
        }
    }


    /**
     * onStart and onRestart both redraw from local data only. onStart also runs on first launch,
     * right after onCreate.
     */
    @Override
    public final void onStart(){
        super.onStart();
        refreshList();
    }

    /**
     * Writes the desk code, guest count, whole-desk requirement with memo, and waiter name. With
     * no detail, the count shows 1 and the memo text stays empty. Requirement A and memo B give
     * 整桌要求：AB, with no separator.
     */
    public final void refreshHeader(){
        String deskNameTxt =  getResources().getString(R.string.btn_desk);
        String rensTxt =  getResources().getString(R.string.btn_rens);
        DeskInfo curDesk = DataStore.getInstance().getCurrentDesk();

        String deskNameLabel = deskNameTxt + curDesk.code;
        deskNumberButton.setText(deskNameLabel);
        String text = "";
        if (curDesk.detail != null) {
            String personCount = "" + curDesk.detail.getmClientNum();
            String personStr = rensTxt + personCount;
            personNumberButton.setText(personStr);

            if (!curDesk.detail.getmKouwStr().equals(""))
                text = "整桌要求：" + curDesk.detail.getmKouwStr();

            text += curDesk.detail.getmMemo();

        } else {
            personNumberButton.setText(rensTxt + "1");
        }

        // Null-checked so that layouts without a memo view still work.
        TextView textView = (TextView) findViewById(R.id.desk_memo_tv);
        if (textView!=null)
            textView.setText(text);

        // The current user is read only when loggedIn is true.
        if (DataStore.getInstance().loggedIn)
            waiterNameText.setText(DataStore.getInstance().getCurrentUser().name);
        else
            waiterNameText.setText("");

    }

    /**
     * Sets the service icon, print-bill label and button visibility from the login state. The
     * logged-out branch also redraws the list. The refresh-desk button is only ever hidden here,
     * never shown.
     */
    public final void updateButtons() {
        if (DataStore.getInstance().loggedIn) {
            serviceButton
                    .setBackgroundResource(com.jaltavio.emenupad.R.drawable.icon_logon);

            clearDeskButton.setVisibility(View.VISIBLE);
            changeDeskButton.setVisibility(View.VISIBLE);
            giftDishButton.setVisibility(View.VISIBLE);
            printBillButton.setVisibility(View.VISIBLE);
            printBillButton.setText(R.string.btn_print_bill);
            otherFunctionButton.setVisibility(View.VISIBLE);

            waiterNameText.setText(DataStore.getInstance().getCurrentUser().name);

            if (AppConfig.appType.equals("DARK_LAND")) {
                giftDishButton.setVisibility(View.GONE);
                printBillButton.setVisibility(View.GONE);
                refreshDeskButton.setVisibility(View.GONE);
                changeDeskButton.setVisibility(View.GONE);

                findViewById(R.id.btn_call).setVisibility(View.GONE);
            }

        } else {
            serviceButton.setBackgroundResource(com.jaltavio.emenupad.R.drawable.icon_login);

            clearDeskButton.setVisibility(View.GONE);
            changeDeskButton.setVisibility(View.GONE);
            giftDishButton.setVisibility(View.GONE);
            printBillButton.setVisibility(View.VISIBLE);
            printBillButton.setText(R.string.checkout);
            otherFunctionButton.setVisibility(View.GONE);
            refreshDeskButton.setVisibility(View.GONE);
            waiterNameText.setText("");
            refreshList();

        }

        // This label wins over the one set in either login branch.
        if (AppConfig.appType.equals("RESERV") || AppConfig.appType.equals("XINYIN"))
            printBillButton.setText("预定下单");

        // These lines run in both login states, so after every call these buttons, the call button
        // and other-function end hidden. Any code that shows them must run after updateButtons.
        giftDishButton.setVisibility(View.GONE);
        changeDeskButton.setVisibility(View.GONE);
        printBillButton.setVisibility(View.GONE);
        clearDeskButton.setVisibility(View.GONE);

        clearDeskButton.setVisibility(View.GONE);
        findViewById(R.id.btn_call).setVisibility(View.GONE);

        otherFunctionButton.setVisibility(View.GONE);

    }

    /** Sends the unsent dishes of the activity's desk, as the pre-order save does. */
    public static void checkout(OrderedDishesActivity activity) {
        DeskOrderManager.checkout(activity, activity.currentDesk, new DishOrderCallback(activity, 0));
    }

    /**
     * Acts only when the current desk's state is "1"; otherwise it does nothing. SUSHI_STD shows a
     * message and drops the unconfirmed dishes. Every other type opens a ClientCountConfirmTask
     * for the desk's detail and then redraws the list.
     */
    public static void showUnconfirmedDialog(OrderedDishesActivity activity) {
        final DataStore ds = DataStore.getInstance() ;
        final DeskInfo deskInfo = ds.getCurrentDesk();

        if (deskInfo.detail.getmDeskState().equals("1")) {
            if (AppConfig.appType.equals("SUSHI_STD")) {
                DishesApp.instance.showMessageDialog("请先联系服务员开台！", 60, true);
                deskInfo.detail.clearUnconfirmedDishs(false);
            } else {
                ClientCountConfirmTask task = new ClientCountConfirmTask(
                        activity, activity, deskInfo.detail,
                        deskInfo, deskInfo);
                task.show();
                activity.refreshList();
            }
        }

    }
}
