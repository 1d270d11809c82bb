/*
 * Handles the answer to a membership card lookup for K3CloudMembershipActivity by storing the
 * returned cards in the activity and deciding what loads next. A non-empty result enables the
 * start button, shows the first card and asks the activity to load that card's journal. Under the
 * SUSHI_TAIRYO app type it can also start a food ranking request, which FoodRankCallback answers.
 * A failed call or an empty card list hides the progress bar.
 */
package com.jaltavio.emenupad.custom;

import android.view.View;

import app.dish.AppConfig;

import com.jaltavio.rest.kingdee.K3CloudCard;
import com.jaltavio.rest.kingdee.K3CloudCardFoodRank;
import com.jaltavio.rest.kingdee.K3CloudRestClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CardQueryCallback implements Callback<K3CloudCard> {
    public final K3CloudMembershipActivity activity;

    public CardQueryCallback(K3CloudMembershipActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Call<K3CloudCard> call, Throwable t) {
        t.getMessage();
        activity.progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onResponse(Call<K3CloudCard> call, Response<K3CloudCard> response) {
        new com.google.gson.Gson().toJson(response.body());
        if (response.isSuccessful()) {
            activity.cards = response.body().getReturnCard();
            // A null or empty list ends here with only the progress bar hidden, and the start
            // button keeps its current state.
            if (activity.cards !=null && activity.cards.size() > 0) {
                activity.startButton.setEnabled(true);

                activity.cardAdapter.setNewData(activity.cards);
                activity.showCardInfo((K3CloudCard.Card) activity.cards.get(0));
                activity.loadCardJournal(((K3CloudCard.Card) activity.cards.get(0)).getFGuestCardNo());

                // The ranking request goes out only when all three hold: the app type matches, the
                // stored eatsun token is non-empty, and the first card has a non-empty number.
                if (AppConfig.appType.equals("SUSHI_TAIRYO")) {
                    String cardNo = ((K3CloudCard.Card) activity.cards.get(0)).getFGuestCardNo();
                    if (!K3CloudRestClient.userToken_eatsun.equals("")) {
                        if (cardNo != null && !cardNo.equals("")) {
                            Call<K3CloudCardFoodRank> call2 = activity.cloudClient.v1_cyapi_foodRank(K3CloudRestClient.getVipFoodRank(cardNo));
                            call2.enqueue(new FoodRankCallback(activity));
                        }
                    }
                }
            } else {
                activity.progressBar.setVisibility(View.INVISIBLE);
            }
        }
    }
}
