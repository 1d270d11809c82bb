/*
 * Builds the pre-checkout dialog for one table. onCreateView reads the DeskInfo in bill and writes
 * its amount, consume id, table code and guest count into the layout. It then lists the payment
 * options held by the menu repository. Clicks on the two buttons and on a payment row go to
 * listener objects that receive this dialog, so bill has to be assigned before the view is
 * created.
 */
package com.jaltavio.emenupad.custom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltavio.emenulib.BaseDialogFragment;
import com.jaltavio.emenulib.vo.ChoiceItem;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenupad.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.dish2.DataStore;
import app.dish2.FoodRepository;
import app.handlers.TairyoPreCheckoutClickListener;
import app.handlers.TairyoPreCheckoutItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class TairyoPreCheckoutDialog extends BaseDialogFragment {

    /**
     * Assigned in onCreateView and filled with the table code followed by a fixed title suffix.
     */
    public TextView titleView;


    /**
     * Binds each payment ChoiceItem to one row, showing only its key in the textItem view.
     */
    public static class PaymentAdapter extends BaseQuickAdapter<ChoiceItem, BaseViewHolder> {

        public PaymentAdapter(int layoutResId, List<ChoiceItem> data) {
            super(layoutResId,data);
        }

        @Override
        public final void convert(BaseViewHolder helper, ChoiceItem item) {

            helper.setText(R.id.textItem,item.key);

        }
    }

    /**
     * Table whose bill is shown; it is read without a null check in onCreateView, so it must be
     * set before the view is built.
     */
    public DeskInfo bill;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_checkout,null);

        titleView = (TextView) view.findViewById(R.id.checkout_titleTv);


        TextView amttv = (TextView) view.findViewById(R.id.checkout_amt);
        amttv.setText(String.valueOf(bill.detail.getPayForString()));

        TextView no = (TextView) view.findViewById(R.id.checkout_no);
        no.setText(String.valueOf(bill.detail.getmConsumeId()));


        TextView zhuotai = (TextView) view.findViewById(R.id.checkout_zhuotai);
        zhuotai.setText(String.valueOf(bill.code));

        // Guest count, with the child count in parentheses when positive: 4 guests and 1 child
        // give "4(1)", while 0 children give plain "4".
        String renshuStr = String.valueOf(bill.detail.getmClientNum());

        int childNum = bill.detail.getChildNum();
        if(childNum > 0){
            renshuStr = renshuStr + "(" + childNum + ")";
        }

        TextView renshu = (TextView) view.findViewById(R.id.checkout_renshu);
        renshu.setText(renshuStr);

        titleView.setText(bill.code + " 预埋单");

        // Both buttons share one listener class, with code 0 for the ok button and 1 for the
        // return button.
        view.findViewById(R.id.checkout_okBt).setOnClickListener(new TairyoPreCheckoutClickListener(this,0));
        view.findViewById(R.id.checkout_return).setOnClickListener(new TairyoPreCheckoutClickListener(this,1));


        FoodRepository menu = (FoodRepository) DataStore.getInstance().getMenu();
        //结算方式
        ArrayList<ChoiceItem> list = menu.unitList;



        RecyclerView payment = view.findViewById(R.id.checkout_paymentlist);
        // A grid with one column, so payment options stack vertically like a plain list.
        payment.setLayoutManager(new GridLayoutManager(context,1,GridLayoutManager.VERTICAL,false));

        PaymentAdapter adapter = new PaymentAdapter(R.layout.tairyo_select_item,list);
        // The listener receives the same list instance the adapter displays.
        adapter.setOnItemClickListener(new TairyoPreCheckoutItemClickListener(this,list));
        payment.setAdapter(adapter);



        return view;
    }
}
