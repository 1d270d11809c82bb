/*
 * Retrofit callback that turns a K3Cloud reply of string rows into the membership activity's
 * transaction journal and an average figure. Rows whose column 8 contains AppConfig.textE become
 * TransWater.Trans entries, and their column 4 amounts and column 9 counts are summed. The average
 * is written to textView_price_avg. The journal adapter then gets a new item click listener, is
 * attached to the list view and is given the new rows. An empty body shows the HTTP code and
 * message as a toast; a false result shows its return value.
 */
package com.jaltavio.emenupad.custom;

import app.util.TextUtil;
import android.util.Log;
import android.text.TextUtils;
import android.widget.TextView;

import app.dish.AppConfig;
import app.handlers.TransItemClickListener;
import com.jaltavio.emenupad.R;
import com.jaltavio.rest.kingdee.K3CloudReturn;
import com.jaltavio.rest.yazuo.TransWater;
import com.google.gson.Gson;
import app.util.ToastUtil;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class MembershipListCallback implements Callback {

    public final K3CloudMembershipActivity activity;

    public MembershipListCallback(K3CloudMembershipActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        t.getMessage();
    }

    @Override
    public final void onResponse(Call call, Response response) {
        new Gson().toJson(response.body());

        K3CloudReturn jr = (K3CloudReturn) response.body();
        if (jr == null) {
            ToastUtil.showToast(this.activity, response.code() + " " + response.message());
            return;
        }

        final K3CloudMembershipActivity activity = this.activity;
        if (jr.isResult()) {
            ArrayList<TransWater.Trans> waters = new ArrayList();
            float total = 0;
            int bills = 0;
            for (int i = 0; i < jr.getData().size(); i++) {
                String[] joke = (String[]) jr.getData().get(i);

                if (joke[8].contains(AppConfig.textE)) {
                    // long numbers are shown masked, keeping the first 3 and last 4 characters
                    String hport = joke[1];
                    // An 11-character value becomes 3 characters, "***" and the last 4; values of
                    // 10 characters or fewer are shown whole.
                    if (hport.length() > 10)
                        hport = hport.substring(0, 3) + "***" + hport.substring(hport.length() - 4);

                    // An empty or non-numeric column 0 leaves the id at 0; a parse failure is only
                    // logged.
                    long mid = 0;
                    if (!TextUtils.isEmpty(joke[0])) {
                        try {
                            mid = Long.parseLong(joke[0]);
                        } catch (Exception e) {
                            Log.e("toInteger", e.toString());
                        }
                    }
                    // Column 3 needs at least 10 characters for substring(0, 10), and column 6 is
                    // passed as it stands.
                    TransWater.Trans jk = new TransWater.Trans(
                            mid,
                            hport,
                            TextUtil.toFloat(joke[4]),
                            joke[6],
                            joke[3].substring(0, 10),
                            TextUtil.toInt(joke[9]));

                    waters.add(jk);
                    // Column 4 is parsed the same way as for the entry, so the total matches the
                    // stored amounts.
                    total += TextUtil.toFloat(joke[4]);
                    bills += TextUtil.toInt(joke[9]);
                }
            }

            TextView aveView = activity.findViewById(R.id.textView_price_avg);

            // Rounds the float quotient, so an amount total of 250 over 3 bills shows 83. With no
            // person counted it shows "-", as the journal rows do.
            aveView.setText(bills == 0 ? "-" : Math.round(total / bills) + "");

            // The listener gets the same list passed to setNewData, so clicked positions index the
            // shown entries.
            activity.yaZuoJournalAdapter.setOnItemClickListener(new TransItemClickListener(this, waters));
            // The adapter is attached again on every successful reply.
            activity.journalListView.setAdapter(activity.yaZuoJournalAdapter);
            activity.yaZuoJournalAdapter.setNewData(waters);
        } else {
            ToastUtil.showToast(activity, jr.getReturnValue());
        }
    }
}
