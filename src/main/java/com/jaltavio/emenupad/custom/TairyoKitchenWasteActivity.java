/*
 * Lists kitchen waste records and shows a form to view one or start a new one, with desk and date
 * filters above the list. onCreate binds the form views, attaches WasteAdapter to wasteRecords and
 * wires KitchenWasteClickListener with codes 0 to 8. It sets the date filter to today as
 * yyyy-MM-dd and requests departments through CallbackDispatcher code 20. fillForm copies a record
 * into the form, or clears it, and stores it as selectedRecord, which WasteAdapter uses to mark
 * the chosen row. getCateName turns unit codes into names for both the form and the rows.
 * submitWaste sends a mode-9 request carrying the date filter text and hands the reply to
 * TairyoKitchenWasteCallback.
 */
package com.jaltavio.emenupad.custom;

import app.util.TextUtil;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltavio.emenulib.BaseActivity;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenupad.DishesApp;
import com.jaltavio.emenupad.R;
import com.jaltavio.rest.xjk.Cate;
import app.callback.BstClient;
import app.dialog.FinishActivityLongClickListener;
import app.dish2.DataStore;
import app.handlers.KitchenWasteClickListener;
import app.handlers.KitchenWasteItemClickListener;
import app.ui.order.CallbackDispatcher;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

public class TairyoKitchenWasteActivity extends BaseActivity {

    public WasteAdapter wasteAdapter;

    /**
     * Free-text and quantity fields of the form, filled or cleared by fillForm.
     */
    public EditText wasteInput, qtyInput;
    public RadioButton isFoodRadio, noFoodRadio;

    public static final int DEFAULT_INDEX = 0;
    public String deskFilter = "";

    /**
     * cateList stays null until categories are loaded, and getCateName returns "" until then.
     */
    public ArrayList wasteRecords;
    public ArrayList cateList;
    /**
     * Unit code of the record in the form, kept apart because deptNameView shows only the resolved
     * name; it is empty for a new record.
     */
    public String selectedUnit = "";
    public TextView deskFilterView;

    public DeskDishInfo selectedRecord;
    public final Calendar calendar;

    public TairyoKitchenWasteActivity() {
        DataStore.getInstance().getCache();
        calendar = Calendar.getInstance();
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        DishesApp.pendingCount = 0;
        return super.dispatchTouchEvent(ev);
    }

    // Shows the given record in the form, or clears the form for a new record when null
    public final void fillForm(DeskDishInfo select) {
        // The record is stored first, so a later redraw of the list marks the row now shown in the
        // form.
        selectedRecord = select;
        if (select != null) {
            ((TextView) findViewById(R.id.textView_bill_title)).setText("时间: " + select.getmStartTime());
            selectedUnit = select.getmUnit();
            deptNameView.setText(getCateName(select.getmUnit()));
            wasteInput.setText(select.getmOperator());
            // The count is shown through TextUtil.plainNumber, in the same way as the count column
            // in the list rows.
            qtyInput.setText(TextUtil.plainNumber(select.getmCount()));
            // State 1 checks the food radio; any other value checks the no-food radio.
            if (select.getmState() == 1) {
                isFoodRadio.setChecked(true);
            } else {
                noFoodRadio.setChecked(true);
            }

        } else {
            ((TextView) findViewById(R.id.textView_bill_title)).setText("新建厨余记录");
            selectedUnit = "";
            deptNameView.setText("");
            wasteInput.setText("");
            qtyInput.setText("");
            // A new record leaves both radios unchecked, so neither choice is made for the user.
            isFoodRadio.setChecked(false);
            noFoodRadio.setChecked(false);
        }
    }

    public final void submitWaste(String confirmedPassword) {
        // Kept as text and parsed just below; "9" always parses to the integer 9.
        String mode = "9";
        DeskInfo info = new DeskInfo();
        // The request is a bare DeskInfo: the argument goes into the desk id, and the date filter
        // text goes into the detail's consume id.
        info.setDeskId(confirmedPassword);
        info.detail.setmConsumeId(dateFilterView.getText().toString());
        BstClient util = new BstClient(this);
        util.refreshDeskDetail(info, Integer.parseInt(mode), new TairyoKitchenWasteCallback(this));
    }


    public TextView deptNameView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        kotlin.collections.s_2.g(this);
        super.onCreate(savedInstanceState);
        DishesApp.activityStack.add(this);
        setContentView(R.layout.tairyo_waste_kitchen);
        DataStore.getInstance().getMenu();
        // The form views are looked up here, so fillForm and submitWaste can only be used after
        // onCreate.
        deptNameView = (TextView) findViewById(R.id.textView_dept_name);
        wasteInput = (EditText) findViewById(R.id.edittext_waste);
        qtyInput = (EditText) findViewById(R.id.edittext_qty);
        isFoodRadio = (RadioButton) findViewById(R.id.radio_isfood);
        noFoodRadio = (RadioButton) findViewById(R.id.radio_nofood);
        RecyclerView wasteListView = (RecyclerView) findViewById(R.id.tairyo_rv_bills);
        wasteListView.setLayoutManager(new LinearLayoutManager(this));
        wasteAdapter = new WasteAdapter(R.layout.tairyo_desk_kitchen_waste_item, wasteRecords);
        wasteAdapter.setOnItemClickListener(new KitchenWasteItemClickListener(this));
        wasteListView.setAdapter(wasteAdapter);
        // All buttons and both filter labels share KitchenWasteClickListener and are told apart by
        // the codes 0 to 8.
        findViewById(R.id.sushi_callwaiter).setOnClickListener(new KitchenWasteClickListener(this, 2));
        findViewById(R.id.imageView_refresh).setOnClickListener(new KitchenWasteClickListener(this, 3));
        findViewById(R.id.tairyo_bt_exit).setOnClickListener(new KitchenWasteClickListener(this, 4));
        findViewById(R.id.tairyo_icon).setOnLongClickListener(new FinishActivityLongClickListener(this, 5));
        findViewById(R.id.tairyo_bt_cancel).setOnClickListener(new KitchenWasteClickListener(this, 5));
        findViewById(R.id.tairyo_waste_bt).setOnClickListener(new KitchenWasteClickListener(this, 6));
        findViewById(R.id.tairyo_bt_apply).setOnClickListener(new KitchenWasteClickListener(this, 7));
        findViewById(R.id.textView_dept).setOnClickListener(new KitchenWasteClickListener(this, 8));
        deskFilterView = (TextView) findViewById(R.id.textview_filter_desk);
        deskFilterView.setOnClickListener(new KitchenWasteClickListener(this, 0));
        dateFilterView = (TextView) findViewById(R.id.textview_filter_date);
        dateFilterView.setOnClickListener(new KitchenWasteClickListener(this, 1));
        // The date filter starts as today's date in yyyy-MM-dd, using the device's default locale
        // and time zone, and submitWaste sends this text.
        java.text.DateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());
        String curDay = dayFormat.format(curDate);
        dateFilterView.setText(curDay);
        // The department reply goes to CallbackDispatcher code 20 along with this activity; this
        // BstClient is created with a null argument.
        new BstClient(null).queryDepartments(new CallbackDispatcher(20, this));
    }

    public TextView dateFilterView;

    // Returns the name of the category with the given code, or the code itself if none matches
    public final String getCateName(String catCode) {
        // Before categories load, it returns "". After they load, a code with no match is returned
        // as it is; for example, "K2" with no category returns "K2".
        if (cateList == null) {
            return "";
        }
        Iterator iterator = cateList.iterator();
        while (iterator.hasNext()) {
            Cate cat = (Cate) iterator.next();
            if (cat.getCode().equals(catCode)) {
                return cat.getName();
            }
        }
        return catCode;
    }

    public class WasteAdapter extends BaseQuickAdapter {
        public WasteAdapter(int layoutResId, ArrayList dataList) {
            super(layoutResId, dataList);
        }

        @Override
        public final void convert(BaseViewHolder helper, Object item) {
            DeskDishInfo info = (DeskDishInfo) item;
            // Rows use the same lookup, so they show blanks before categories load and raw codes
            // for unknown units.
            helper.setText(R.id.dy_bill_item_desk, getCateName(info.getmUnit()));
            // The tick is set or cleared on every bind, so recycled rows never keep an old
            // selection.
            if (selectedRecord != null && selectedRecord.equals(info)) {
                helper.setVisible(R.id.imageView_select, true);
            } else {
                helper.setVisible(R.id.imageView_select, false);
            }
            helper.setText(R.id.dy_bill_item_waste, info.getmOperator());
            helper.setText(R.id.dy_bill_item_qty, TextUtil.plainNumber(info.getmCount()));
            // Shows 是 for state 1 and 否 for any other state, the same rule fillForm uses for the
            // radios.
            helper.setText(R.id.dy_bill_item_isfood, info.getmState() == 1 ? "是" : "否");
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Each time the screen resumes, it fetches the menu from DataStore again and resets the
        // shared pending counter.
        DataStore.getInstance().getMenu();
        DishesApp.pendingCount = 0;
    }
}
