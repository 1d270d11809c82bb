/*
 * Turns a food ranking response into FoodInfo rows in the activity's rankingItems list and
 * refreshes the ranking adapter. A failed call only hides the progress bar.
 */
package com.jaltavio.emenupad.custom;

import app.util.TextUtil;
import android.view.View;

import com.jaltavio.emenulib.vo.FoodInfo;
import com.jaltavio.rest.kingdee.K3CloudCardFoodRank;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class FoodRankCallback implements Callback<K3CloudCardFoodRank> {
    public final K3CloudMembershipActivity activity;

    public FoodRankCallback(K3CloudMembershipActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Call<K3CloudCardFoodRank> call, Throwable t) {
        t.getMessage();
        activity.progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onResponse(Call<K3CloudCardFoodRank> call, Response<K3CloudCardFoodRank> response) {
        new com.google.gson.Gson().toJson(response.body());
        if (response.isSuccessful()) {
            K3CloudCardFoodRank result = response.body();
            // The list is cleared only when the body reports success. A false result keeps the
            // previous rows, but the adapter is still notified below.
            if (result != null && result.isResult()) {
                activity.rankingItems.clear();
                for (K3CloudCardFoodRank.FoodRank rank : result.getReturnRank()) {
                    FoodInfo item = new FoodInfo();
                    item.setName(rank.getFoodName());
                    // The FoodInfo fields are reused: size holds the quantity formatted by
                    // TextUtil.plainNumber, and price holds the rank's FSeq value.
                    item.setSize(TextUtil.plainNumber(rank.getFQty()));
                    item.setPrice(rank.getFSeq());
                    activity.rankingItems.add(item);
                }
            }
            // The ranking adapter may not exist yet, so the refresh is skipped when it is null.
            if (null != activity.rankingAdapter) {
                activity.rankingAdapter.notifyDataSetChanged();
            }
        }
    }
}
