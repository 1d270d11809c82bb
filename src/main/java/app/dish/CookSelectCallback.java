/*
 * Applies the confirmed selection flags to the dish's cook infos, then refreshes the detail dialog
 * and redraws the cook list.
 */
package app.dish;

import app.callback.Callback2;

import com.jaltavio.emenulib.DishDetailDialog;

import java.util.ArrayList;

/**
 *  做法选择回调，更新 adapter 显示
 */
public final class CookSelectCallback implements Callback2 {
    public final CookClickListener holder;

    public CookSelectCallback(CookClickListener holder) {
        this.holder = holder;
    }

    @Override
    public final void onError(Object e) {
    }

    @Override
    public final void onSuccess(Object o) {
        // The list must hold at least one entry per cook info, in cook-info order, or get(i)
        // throws.
        ArrayList<Boolean> selectedList = (ArrayList<Boolean>) o;
        DishDetailDialog dialog = this.holder.dialog;
        int i = 0;
        while (i < dialog.dishInfo.getmCookInfos().size()) {
            dialog.dishInfo.getmCookInfos().get(i).setSelected(selectedList.get(i));
            if (selectedList.get(i)) {
                // A selected style takes the dish's count cast to int, so any fraction is dropped;
                // an unselected style is reset to 0.
                dialog.dishInfo.getmCookInfos().get(i).setmZfCount((int) dialog.dishInfo.getmCount());
            } else {
                dialog.dishInfo.getmCookInfos().get(i).setmZfCount(0);
            }
            i++;
        }
        // Details are refreshed only after every flag and count has been written, and the adapter
        // redraws after that.
        dialog.refreshDetails();
        holder.adapter.notifyDataSetChanged();
    }
}
