/*
 * Filters a card's transaction list down to entries with a positive amount and code 2001 or 2007.
 * It shows them through the activity's chargeAdapter in cardListView and logs the raw body and
 * each kept entry. The progress bar is hidden after any response, and after a failure.
 */
package com.jaltavio.emenupad.custom;

import android.util.Log;
import android.view.View;

import com.jaltavio.rest.yazuo.TransWater;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class TransListCallback implements Callback<TransWater> {
    public final K3CloudMembershipActivity activity;

    public TransListCallback(K3CloudMembershipActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Call<TransWater> call, Throwable t) {
        Log.e("DishAPP", t.getMessage());

        activity.progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onResponse(Call<TransWater> call, Response<TransWater> response) {
        Log.i("queryTransList", new com.google.gson.Gson().toJson(response.body()));
        if (response.isSuccessful()) {
            TransWater result = response.body();
            ArrayList itemList = new ArrayList<>();
            for (TransWater.Trans trans : result.getList()) {
                // A zero or negative amount is dropped even when the code matches. Codes are
                // compared as exact strings.
                if (trans.getAmount() > 0 && (trans.getTransCode().equals("2001") || trans.getTransCode().equals("2007"))) {
                    Log.i("TransWater.Trans", new com.google.gson.Gson().toJson(trans));
                    itemList.add(trans);
                }
            }
            // An unsuccessful response leaves the list and adapter untouched but still hides the
            // bar below.
            activity.cardListView.setAdapter(activity.chargeAdapter);
            activity.chargeAdapter.setNewData(itemList);
        }
        activity.progressBar.setVisibility(View.INVISIBLE);
    }
}
