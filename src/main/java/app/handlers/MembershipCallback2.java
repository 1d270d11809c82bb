/*
 * Handles the Retrofit reply to a membership tag query. A successful result replaces the
 * activity's tag list, phone number and profile with the returned rows and redraws the tags. An
 * unsuccessful result shows the returned message as a toast.
 */
package app.handlers;

import com.jaltavio.emenupad.custom.K3CloudMembershipActivity;
import com.jaltavio.rest.kingdee.K3CloudReturn;

import app.util.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback slot used by class {@link K3CloudMembershipActivity}.
 */

public final class MembershipCallback2 implements Callback {

    private final K3CloudMembershipActivity activity;

    public MembershipCallback2(K3CloudMembershipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        t.getMessage();
    }

    @Override
    public void onResponse(Call call, Response response) {
        new com.google.gson.Gson().toJson(response.body());
        K3CloudReturn kingdeeReturn = (K3CloudReturn) response.body();
        // An error status or empty response body carries no result, so nothing is updated.
        if (kingdeeReturn == null) {
            return;
        }
        if (kingdeeReturn.isResult()) {
            activity.tagList.clear();
            // These are reset before the loop, so an empty data list leaves phoneNumber at "0",
            // which MembershipSelectListener treats as a member to create rather than update.
            activity.phoneNumber = "0";
            activity.profile = "";
            // Each row must hold at least nine entries. Phone and profile are overwritten on every
            // row, so the last row's values remain.
            for (int i = 0; i < kingdeeReturn.getData().size(); i++) {
                String[] tagResult = (String[]) kingdeeReturn.getData().get(i);
                activity.phoneNumber = tagResult[0];
                activity.profile = tagResult[2];
                K3CloudReturn.MemberTag tag = new K3CloudReturn.MemberTag(
                    tagResult[4], tagResult[6], tagResult[7], false
                );
                // Only the exact text "true" in column 8 marks the tag as selected; anything else
                // keeps the false passed to the constructor.
                if (tagResult[8].equals("true")) {
                    tag.setF_PAE_Radio(true);
                }
                activity.tagList.add(tag);
            }
            K3CloudMembershipActivity.showMemberTags(activity);
        } else {
            ToastUtil.showToast(activity, kingdeeReturn.getReturnValue());
        }
    }
}
