/*
 * Handles the membership lookup enqueued by the phone search. A successful response enables
 * startButton and passes its data to showMemberInfo as the first argument. An unsuccessful HTTP
 * response changes nothing on screen. Failure only logs. Every path hides progressBar.
 */
package app.handlers;

import android.util.Log;
import android.view.View;

import com.jaltavio.emenupad.custom.K3CloudMembershipActivity;
import com.jaltavio.rest.yazuo.MembershipInfo;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class MembershipInfoCallback implements Callback {
    public final K3CloudMembershipActivity activity;

    public MembershipInfoCallback(K3CloudMembershipActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Call call, Throwable th) {
        Log.e("DishAPP", th.getMessage());
        activity.progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onResponse(Call call, Response response) {
        new Gson().toJson(response.body());
        if (response.isSuccessful()) {
            MembershipInfo membershipInfo = (MembershipInfo) response.body();
            activity.startButton.setEnabled(true);
            activity.showMemberInfo(membershipInfo.getData(), null, null);
        }
        activity.progressBar.setVisibility(View.INVISIBLE);
    }
}
