/*
 * Retrofit callback that turns a K3Cloud reply of string rows into the membership activity's
 * ranking list of FoodInfo items. Rows whose column 2 contains AppConfig.textE are kept, taking
 * name, size and price from columns 5, 6 and 7. The list is then sorted and the adapter refreshed.
 * On failure or an empty body, the adapter is refreshed over the items it already has.
 */
package com.jaltavio.emenupad.custom;

import app.util.TextUtil;
import app.dish.AppConfig;
import com.jaltavio.emenulib.vo.FoodInfo;
import com.jaltavio.rest.kingdee.K3CloudReturn;
import com.google.gson.Gson;
import app.util.ToastUtil;

import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class FoodListCallback implements Callback {

    public final K3CloudMembershipActivity activity;

    public FoodListCallback(K3CloudMembershipActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        t.getMessage();

        activity.rankingAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onResponse(Call call, Response response) {
        new Gson().toJson(response.body());

        K3CloudReturn jr = (K3CloudReturn) response.body();
        if (jr == null) {
            activity.rankingAdapter.notifyDataSetChanged();
            return;
        }

        if (jr.isResult()) {
            // The old ranking is cleared only for a successful result, so a false result keeps
            // what was shown and adds a toast.
            activity.rankingItems.clear();
            for (int i = 0; i < jr.getData().size(); i++) {
                // Each row needs at least eight columns, since indexes up to 7 are read.
                String[] joke = (String[]) jr.getData().get(i);

                if (joke[2].contains(AppConfig.textE)) {
                    FoodInfo jk = new FoodInfo();
                    jk.setName(joke[5]);
                    jk.setSize(joke[6]);
                    jk.setPrice(TextUtil.toFloat(joke[7]));

                    activity.rankingItems.add(jk);
                }
            }
            Collections.sort(activity.rankingItems, new com.google.gson.internal.e_2(5));
        } else {
            ToastUtil.showToast(activity, jr.getReturnValue());
        }

        activity.rankingAdapter.notifyDataSetChanged();
    }
}
