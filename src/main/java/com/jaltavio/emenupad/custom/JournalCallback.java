/*
 * Puts a card's journal entries into the membership activity's journal list and then hides the
 * progress bar. When a right-hand adapter exists, that list is filled too. Both lists receive the
 * same journals list object. A failed call only hides the bar.
 */
package com.jaltavio.emenupad.custom;

import android.view.View;

import app.dish.AppConfig;
import app.handlers.JournalItemClickListener;

import com.jaltavio.rest.kingdee.K3CloudJournal;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class JournalCallback implements Callback<K3CloudJournal> {
    public final K3CloudMembershipActivity activity;

    public JournalCallback(K3CloudMembershipActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Call<K3CloudJournal> call, Throwable t) {
        t.getMessage();
        activity.progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onResponse(Call<K3CloudJournal> call, Response<K3CloudJournal> response) {
        new com.google.gson.Gson().toJson(response.body());
        if (response.isSuccessful()) {
            activity.journals = response.body().getReturnJournal();

            // Only the SUSHI_TAIRYO app type gets item clicks, through a listener built around
            // this callback.
            if (AppConfig.appType.equals("SUSHI_TAIRYO")) {
                JournalItemClickListener listener = new JournalItemClickListener(this);
                activity.journalAdapter.setOnItemClickListener(listener);
            }
            // The adapter is attached again on every response and then given the new rows. The
            // right-hand list follows the same order and is skipped when its adapter is null.
            activity.journalListView.setAdapter(activity.journalAdapter);
            activity.journalAdapter.setNewData(activity.journals);

            if (activity.rightJournalAdapter != null) {
                activity.rightListView.setAdapter(activity.rightJournalAdapter);
                activity.rightJournalAdapter.setNewData(activity.journals);
            }
            activity.progressBar.setVisibility(View.INVISIBLE);
        }
    }
}
