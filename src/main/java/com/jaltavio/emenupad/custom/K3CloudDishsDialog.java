/*
 * Shows a titled, closable list of dishes in the dish ranking row layout. Each row gives the
 * item's position number, name, size and price.
 */
package com.jaltavio.emenupad.custom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dish.ButtonClickHandler;
import com.jaltavio.emenulib.BaseDialogFragment;
import com.jaltavio.emenulib.ButtonViewHolder;
import com.jaltavio.emenulib.vo.FoodInfo;
import com.jaltavio.emenupad.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class K3CloudDishsDialog extends BaseDialogFragment {
    /**
     * Holds the FoodInfo items, listed in the given order; it must be set before the view is
     * created.
     */
    public ArrayList dishes;
    /**
     * Title text placed in the dialog header when the view is built.
     */
    public String title;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.getTag();
        View view = inflater.inflate(R.layout.custom_msg_dialog, (ViewGroup)null);
        ((TextView)view.findViewById(R.id.tv_msg_title)).setText(this.title);
        // The close button uses the shared handler with action 8.
        view.findViewById(R.id.btn_msg_close).setOnClickListener(new ButtonClickHandler(8, this));
        RecyclerView recycler = (RecyclerView)view.findViewById(R.id.msg_recyclerview);
        recycler.setLayoutManager(new LinearLayoutManager(this.context));
        recycler.setItemAnimator(new DefaultItemAnimator());
        int layoutResId = R.layout.dishranking_list_item;
        ArrayList dishes = this.dishes;
        recycler.setAdapter(new DishAdapter(dishes, layoutResId));
        return view;
    }

    public static class DishAdapter extends BaseQuickAdapter<Object, ButtonViewHolder> {
        /**
         * Takes the list first and the layout second, the reverse of the base constructor it
         * forwards to.
         */
        public DishAdapter(ArrayList dishes, int layoutResId) {
            super(layoutResId, dishes);
        }

        @Override
        public final void convert(ButtonViewHolder helper, Object item) {
            ButtonViewHolder helper2 = (ButtonViewHolder)helper;
            // Each item is cast to FoodInfo, so the list must hold only dishes.
            FoodInfo food = (FoodInfo)item;
            int position = helper2.getLayoutPosition();
            // Row numbers start at one: the item at layout position 0 is shown as 1.
            helper2.setText(R.id.item_index, String.valueOf(position + 1));
            helper2.setText(R.id.item_name, food.getName());
            // The size value is shown in the count field.
            helper2.setText(R.id.item_count, food.getSize());
            // Concatenating with an empty string turns the price into text for setText.
            helper2.setText(R.id.item_amount, "" + food.getPrice());
        }
    }
}
