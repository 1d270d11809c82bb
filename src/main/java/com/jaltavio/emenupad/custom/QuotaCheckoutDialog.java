/*
 * Shows a checkout dialog for one desk that charges by a per-person level: the total is the chosen
 * level's price times the adult count. checkoutInfo and paymentTypes must be set before the view
 * is created, because onCreateView reads them directly to fill in the bill number, desk, head
 * count and total, and to list the levels. The static selectedLevel is shared by three places. The
 * adapter highlights the matching row, updateAmount recomputes the total and writes it into
 * checkoutInfo.detail, and showConfirmDialog summarises the bill before a confirm listener
 * receives the chosen type.
 */
package com.jaltavio.emenupad.custom;

import app.util.TextUtil;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.DialogButtonListener;
import app.handlers.QuotaCheckoutClick;

import com.jaltavio.emenulib.BaseDialogFragment;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenupad.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Arrays;
import java.util.List;

public class QuotaCheckoutDialog extends BaseDialogFragment {
    /**
     * Static, so the chosen level is shared by every instance and outlives any one dialog. The
     * empty default matches no listed level.
     */
    public static String selectedLevel="";
    public DeskInfo checkoutInfo;
    public TextView titleView;
    public TextView amountView;
    public String[] paymentTypes;
    public TextView peopleView;
    public QuotaCheckoutDialog() {
        super();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_checkout_quota, null);
        titleView=view.findViewById(R.id.checkout_titleTv);
        amountView=view.findViewById(R.id.checkout_amt);
        amountView.setText(String.valueOf(checkoutInfo.detail.getPayForString()));
        ((TextView)view.findViewById(R.id.checkout_no)).setText(String.valueOf(checkoutInfo.detail.getmConsumeId()));
        ((TextView)view.findViewById(R.id.checkout_zhuotai)).setText(String.valueOf(checkoutInfo.id));
        // The head count shows adults, with children in parentheses when there are any. For
        // example, 4 adults and 2 children give "4(2)".
        String temp=String.valueOf(checkoutInfo.detail.getmClientNum());
        if(checkoutInfo.detail.getChildNum()>0){
            temp+="("+checkoutInfo.detail.getChildNum()+")";
        }
        peopleView=view.findViewById(R.id.checkout_renshu);
        peopleView.setText(temp);
        peopleView.setOnClickListener(new com.allenliu.versionchecklib.v2.ui.b_2(3, this));
        titleView.setText(checkoutInfo.id +" 结账");
        view.findViewById(R.id.checkout_okBt).setOnClickListener(new QuotaCheckoutClick(this,0));
        view.findViewById(R.id.checkout_pre).setOnClickListener(new QuotaCheckoutClick(this,1));

        view.findViewById(R.id.checkout_return).setOnClickListener(new QuotaCheckoutClick(this,2));
        List<String> list= Arrays.asList(paymentTypes);

        RecyclerView rv=view.findViewById(R.id.checkout_paymentlist);
        // A one-column vertical grid puts each level on its own row.
        rv.setLayoutManager(new GridLayoutManager(context,1,GridLayoutManager.VERTICAL,false));

        PaymentAdapter paymentAdapter=new PaymentAdapter(R.layout.tairyo_select_item, list);
        paymentAdapter.setOnItemClickListener(new PaymentItemClickListener(this,list,paymentAdapter));
        rv.setAdapter(paymentAdapter);

        return view;
    }

    public final void updateAmount(){
        float price=TextUtil.toFloat(selectedLevel);
        String peopleText=peopleView.getText().toString();
        // Drops the children part, so "4(2)" becomes "4" and only adults are charged. With level
        // "88" the total is 88 × 4 = 352.
        int bracket=peopleText.indexOf('(');
        if(bracket>=0){
            peopleText=peopleText.substring(0,bracket);
        }
        int customerNum=TextUtil.toInt(peopleText);
        DeskDetailInfo deskDetailInfo=checkoutInfo.detail;
        float amount=price*customerNum;
        // Writes the total into the desk's detail object, so the value is kept beyond this view.
        deskDetailInfo.setPayFor(amount);
        amountView.setText(TextUtil.plainNumber(amount));
    }

    public final void showConfirmDialog(String type) {

        // The message lists the desk, the head count as displayed (children included), the level
        // and the total currently shown. The total only matches the level if updateAmount has run
        // since the level changed.
        String content="台号： "+ checkoutInfo.id +"\n";
        content+="人数： "+peopleView.getText().toString()+"\n";
        content+="档次： "+selectedLevel+"\n";
        content+="总金额： "+amountView.getText().toString()+"\n";
        content+="\n";
        // Only the positive button acts, passing type on to its listener. The negative button just
        // closes the prompt.
        new AlertDialog.Builder(context).setTitle("提示").setMessage(content).setPositiveButton("确定",
                new DialogButtonListener(9,this,type)).setNegativeButton("取消",null).show();

    }
    public static class PaymentAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public PaymentAdapter(int layoutResId, List<String> data) {
            super(layoutResId, data);
        }

        @Override
        public final void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.textItem,item);
            // Compared against the static selectedLevel, so the list must be rebound after a
            // change for the highlight to follow.
            if(item.equals(selectedLevel)) {
                helper.setBackgroundRes(R.id.textItem, R.drawable.border_select_red);
                helper.setTextColor(R.id.textItem, Color.WHITE);
            }else{
                helper.setBackgroundRes(R.id.textItem, R.drawable.border_black);
                helper.setTextColor(R.id.textItem, Color.BLACK);

            }
        }

    }
}
