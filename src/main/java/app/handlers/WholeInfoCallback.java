/*
 * Handles the card-info lookup enqueued by the phone search. On a successful response, startButton
 * is enabled. Code 0 passes the whole info and its card to showMemberInfo. Any other code shows
 * the server message and blanks the member fields and coupon list, so a previous member's data
 * does not stay on screen. Failure only logs, and every path hides progressBar.
 */
package app.handlers;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import app.util.ToastUtil;

import com.jaltavio.emenupad.R;
import com.jaltavio.emenupad.custom.K3CloudMembershipActivity;
import com.jaltavio.rest.yazuo.WholeInfo;
import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class WholeInfoCallback implements Callback {
    public final K3CloudMembershipActivity activity;

    public WholeInfoCallback(K3CloudMembershipActivity activity) {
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
            WholeInfo wholeInfo = (WholeInfo) response.body();
            activity.startButton.setEnabled(true);
            // A successful HTTP response can still carry a non-zero code, which is treated as "no
            // member found" rather than as a network failure.
            if (wholeInfo.getCode() == 0) {
                activity.showMemberInfo(null, wholeInfo, wholeInfo.getCard());
            } else {
                ToastUtil.showToast(activity, wholeInfo.getMessage());
                ((TextView) activity.findViewById(R.id.textView_amt)).setText("");
                ((TextView) activity.findViewById(R.id.textView_count)).setText("");
                ((TextView) activity.findViewById(R.id.member_nameTv)).setText("");
                ((TextView) activity.findViewById(R.id.textView_birthday)).setText("");
                ((TextView) activity.findViewById(R.id.textView_level)).setText("");
                ((TextView) activity.findViewById(R.id.member_cardno)).setText("");
                ((TextView) activity.findViewById(R.id.textView_balance)).setText("");
                ((TextView) activity.findViewById(R.id.textView_point)).setText("");
                // An empty list replaces the adapter's data, so coupons from the last member are
                // removed.
                activity.couponAdapter.setNewData(new ArrayList<>());
            }
        }
        activity.progressBar.setVisibility(View.INVISIBLE);
    }
}
