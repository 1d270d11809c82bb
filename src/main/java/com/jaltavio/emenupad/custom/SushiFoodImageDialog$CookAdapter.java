package com.jaltavio.emenupad.custom;

import app.handlers.FoodImageDialog;

import com.jaltavio.emenulib.ButtonViewHolder;
import com.jaltavio.emenulib.vo.FoodInfo;
import com.jaltavio.emenupad.R$color;
import com.jaltavio.emenupad.R$id;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SushiFoodImageDialog$CookAdapter extends BaseQuickAdapter<FoodInfo.CookInfo, BaseViewHolder> {
    public final FoodImageDialog host;

    public SushiFoodImageDialog$CookAdapter(FoodImageDialog host, int layoutResId, List<FoodInfo.CookInfo> data) {
        super(layoutResId, data);
        this.host=host;
    }

    @Override
    public final void convert(BaseViewHolder holder, FoodInfo.CookInfo item) {
        // The cast needs the adapter to build ButtonViewHolder rows; any other holder type throws
        // here.
        ButtonViewHolder buttonViewHolder=(ButtonViewHolder)holder;
        // Registering the button as a child-click target sends its taps to the adapter's child
        // click listener instead of the item click.
        buttonViewHolder.setText(R$id.buttonItem,item.getStyle()).addOnClickListener(R$id.buttonItem);
        boolean selected=item.isSelected();
        // Selected and unselected use red and white swapped between background and text. Both
        // branches set both values so a reused row is fully redrawn.
        if(selected){
            buttonViewHolder.setBackgroundTint(R$id.buttonItem,host.context.getResources().getColor(R$color.red));
            buttonViewHolder.setTextColor(R$id.buttonItem,host.context.getResources().getColor(R$color.white));
        }else{
            buttonViewHolder.setBackgroundTint(R$id.buttonItem,host.context.getResources().getColor(R$color.white));
            buttonViewHolder.setTextColor(R$id.buttonItem,host.context.getResources().getColor(R$color.red));
        }
    }
}
