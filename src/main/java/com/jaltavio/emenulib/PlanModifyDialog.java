/*
 * Edits a desk's reservation plan: guest count, desk code, address, remark and date. The caller
 * sets deskSummary and deskDetail before the view is built, and they prefill the fields when both
 * are present. onAttach opens the yunPOS preferences, which onCreateView reads for the stored
 * date, so that order is required. Clicks go to PlanButtonListener and PlanModifyClickListener
 * with this dialog and an action code.
 */
package com.jaltavio.emenulib;

import com.jaltavio.emenupad.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskInfo;

import app.dish.PlanButtonListener;
import app.dish.PlanModifyClickListener;

import app.dish2.DataStore;

import java.util.Calendar;

public class PlanModifyDialog extends BaseDialogFragment {


    public EditText guestCountEdit;
    public EditText remarkEdit;
    public EditText deskEdit;
    public EditText addressEdit;
    public Button confirmBtn, cancelBtn;
    public EditText dateEdit;
    public DeskDetailInfo deskDetail;
    public DeskInfo deskSummary;
    public SharedPreferences prefs;



    public final StringBuffer buffer;
    public Context context2;



    public int year, month, day;


    public PlanModifyDialog() {
        DataStore.getInstance().getCache();
        buffer = new StringBuffer();
    }

    @Override
    public final void onAttach(Context ctx) {
        super.onAttach(ctx);
        context2 = ctx;
        // Must be set before onCreateView, which reads the date keys from it; the fragment
        // lifecycle calls onAttach first.
        prefs = ctx.getSharedPreferences("yunPOS", ctx.MODE_PRIVATE);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.plan_modify_dialog, null);
        dateEdit = (EditText) viewGroup.findViewById(R.id.modify_date_ex);
        addressEdit = (EditText) viewGroup.findViewById(R.id.modify_canb_ex);
        remarkEdit = (EditText) viewGroup.findViewById(R.id.modify_beizhu_ex);
        guestCountEdit = (EditText) viewGroup.findViewById(R.id.modify_renshu_ex);
        confirmBtn = (Button) viewGroup.findViewById(R.id.modify_queding);
        cancelBtn = (Button) viewGroup.findViewById(R.id.modify_quexiao);
        deskEdit = (EditText) viewGroup.findViewById(R.id.modify_desk_ex);

        Button selButton= (Button) viewGroup.findViewById(R.id.modify_select_desk);
        // PlanButtonListener codes: 0 desk select, 1 address field, 2 date field, 3 confirm;
        // PlanModifyClickListener codes: 0 cancel, 1 desk increase, 2 desk decrease.
        selButton.setOnClickListener(new PlanButtonListener(this,0));
        addressEdit.setOnClickListener(new PlanButtonListener(this,1));

        // Without both desk objects the fields keep their layout defaults.
        if(deskSummary!=null&&deskDetail!=null){
            // A guest count of 0 or less shows as 1.
            if(deskDetail.getmClientNum()>0)
                this.guestCountEdit.setText(String.valueOf(deskDetail.getmClientNum()));
            else this.guestCountEdit.setText("1");

            deskEdit.setText(deskSummary.code);
            addressEdit.setText(deskDetail.getPre_addr());
            remarkEdit.setText(deskDetail.getmCustomer());
        }


        Calendar calendar = Calendar.getInstance();
        year = prefs.getInt("pre_year", 0);
        month = prefs.getInt("pre_month", 0);
        day = prefs.getInt("pre_day", 0);

        // A stored year older than the current one, or none, gives today's date, as in
        // OrderedDishesActivity.
        if (year < calendar.get(Calendar.YEAR)) {
            year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so the + 1 stores January as 1, matching the padded
            // text below.
            month = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DATE);
        }

        int hour = prefs.getInt("pre_hour", calendar.get(Calendar.HOUR));
        int min = prefs.getInt("pre_min", calendar.get(Calendar.MINUTE));

        hour = calendar.get(Calendar.HOUR);
        min = calendar.get(Calendar.MINUTE);


        // Month and day are padded to two digits, so month 3 and day 5 appear as 03 and 05; the
        // year prints as is.
        dateEdit.setText(String.format("%d-%02d-%02d", year, month, day));


        dateEdit.setOnClickListener(new PlanButtonListener(this,2));
      confirmBtn.setOnClickListener(new PlanButtonListener(this,3));
        cancelBtn.setOnClickListener(new PlanModifyClickListener(this,0));

        viewGroup.findViewById(R.id.modify_desk_inc).setOnClickListener(new PlanModifyClickListener(this,1));
        viewGroup.findViewById(R.id.modify_desk_dec).setOnClickListener(new PlanModifyClickListener(this,2));
        return viewGroup;
    }



}
