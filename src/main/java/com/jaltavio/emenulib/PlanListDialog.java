/*
 * onCreateView puts today's date into dateBuffer and the date label. It wires the close, new and
 * date actions to PlanDateListener kinds 0, 1 and 2, and fills a RecyclerView through PlanAdapter.
 * The adapter is built over planList itself, so changes to that list appear once the adapter is
 * notified. One PlanItemListener takes both row taps and delete-button taps. loadByDate sends the
 * preorderlist query with a PlanListCallback that holds this dialog.
 */
package com.jaltavio.emenulib;

import com.jaltavio.emenupad.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaltavio.rest.guopan.PayData;

import app.callback.BstClient;
import app.dialog.CoverResultListener;
import app.dish.PlanDateListener;
import app.dish.PlanItemListener;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Lists the saved pre-order plans of one day (today at first); a plan can be opened, deleted or a
 * new one started, and the day can be changed.
 */
public class PlanListDialog extends BaseDialogFragment {
    public CoverResultListener listener;
    public final ArrayList planList = new ArrayList();
    public BaseQuickAdapter adapter;
    public TextView dateText;
    /**
     * Holds the date that is both shown and queried, as yyyy-MM-dd.
     */
    public final StringBuffer dateBuffer = new StringBuffer();
    public int year, month, day;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_plan_list, container, false);
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar counts months from 0, so 1 is added and January is stored as 1.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DATE);
        // Month and day are padded to two digits, so month 3 prints as "03" and day 5 as "05".
        dateBuffer.append(String.format("%d-%02d-%02d", year, month, day));
        dateText = (TextView) view.findViewById(R.id.tv_date);
        dateText.setText(dateBuffer);
        dateText.setOnClickListener(new PlanDateListener(this, 2));
        view.findViewById(R.id.bt_plan_close).setOnClickListener(new PlanDateListener(this, 0));
        view.findViewById(R.id.bt_plan_new).setOnClickListener(new PlanDateListener(this, 1));

        RecyclerView listView = (RecyclerView) view.findViewById(R.id.recycler_view);
        listView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new PlanAdapter(planList);
        // The same listener gets whole-row taps and taps on child views that the adapter
        // registers, which here means the delete button.
        PlanItemListener itemListener = new PlanItemListener(this);
        adapter.setOnItemClickListener(itemListener);
        adapter.setOnItemChildClickListener(itemListener);
        listView.setAdapter(adapter);
        // The first load runs as soon as the view is built, using the date just written into the
        // buffer.
        loadByDate(dateBuffer.toString());
        return view;
    }

    /** Asks the server for the plans saved for the date (yyyy-MM-dd). */
    public final void loadByDate(String date) {
        // Each query builds a new BstClient on the hosting activity. The reply goes to a
        // PlanListCallback that holds this dialog.
        new BstClient(getActivity()).queryHtmcx("preorderlist", date, new PlanListCallback(this));
    }

    /** One plan row: id, desk, address, remark, and its delete button. */
    public static final class PlanAdapter extends BaseQuickAdapter<PayData, BaseViewHolder> {
        public PlanAdapter(ArrayList data) {
            // dialog_plan_list_item is the row layout, and the list passed in becomes the
            // adapter's data.
            super(R.layout.dialog_plan_list_item, data);
        }

        @Override
        public void convert(BaseViewHolder helper, PayData item) {
            // Every row is bound again from its PayData item, so a recycled row keeps no text from
            // another plan.
            helper.setText(R.id.plan_list_id, item.getId());
            helper.setText(R.id.plan_list_desk, item.getTable());
            helper.setText(R.id.plan_list_canb, item.getArea());
            helper.setText(R.id.plan_list_memo, item.getRemark());
            // Registers the delete button for child clicks, which reach the item listener set in
            // onCreateView.
            helper.addOnClickListener(R.id.btn_plan_item_del);
        }
    }
}
