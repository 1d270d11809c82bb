/*
 * Receives the choices from the membership tag selection dialog and saves them. It copies each
 * boolean onto the matching tag, takes the profile text from the dialog, builds a JSON save
 * request from the tags and posts it through the activity's web API client. The tags are redrawn
 * without waiting for the reply.
 */
package app.handlers;

import com.jaltavio.emenulib.BstSelectlDialog;
import com.jaltavio.emenupad.custom.K3CloudMembershipActivity;
import com.jaltavio.rest.kingdee.K3CloudRestClient;
import com.jaltavio.rest.kingdee.K3CloudReturn;

import app.callback.Callback2;

import java.util.ArrayList;

/**
 * Callback2 slot used by {@link K3CloudMembershipActivity}.
 */

public final class MembershipSelectListener implements Callback2 {

    private final BstSelectlDialog dialog;
    private final K3CloudMembershipActivity activity;

    public MembershipSelectListener(K3CloudMembershipActivity activity, BstSelectlDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /** Escapes backslashes and quotes so the value can sit inside a JSON string. */
    private static String jsonEscape(String value) {
        return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"");
    }

    @Override
    public final void onSuccess(Object result) {
        // The list is read by tag index, so it must hold at least as many entries as tagList.
        ArrayList<Boolean> sl = (ArrayList<Boolean>) result;
        activity.profile = dialog.initialText;
        for (int i = 0; i < activity.tagList.size(); i++) {
            activity.tagList.get(i).setF_PAE_Radio(sl.get(i));
        }
        StringBuilder s = new StringBuilder();
        for (K3CloudReturn.MemberTag tag : activity.tagList) {
            // A comma goes before every entry except the first.
            if (!s.toString().equals("")) {
                s.append(",");
            }
            // Tags with entry id "0" are sent with FEntryID 0 and their number, and others by
            // their existing id. For example, a selected new tag numbered N1 and an unselected tag
            // 12 give
            // {"FEntryID":0,"F_PAE_HYBQ":{"FNUMBER":"N1"},"F_PAE_Radio":"true"},{"FEntryID":12,"F_PAE_Radio":"false"}.
            if (tag.getFEntryId().equals("0")) {
                s.append("{\"FEntryID\":0,\"F_PAE_HYBQ\":{\"FNUMBER\":\"").append(tag.getFNUMBER()).append("\"}");
            } else {
                s.append("{\"FEntryID\":").append(tag.getFEntryId());
            }
            if (tag.isF_PAE_Radio()) {
                s.append(",\"F_PAE_Radio\":\"true\"}");
            } else {
                s.append(",\"F_PAE_Radio\":\"false\"}");
            }
        }
        String content = "{\"Creator\":\"\",\"NeedUpDateFields\":[],\"Model\":{" +
            "\"FID\":" + activity.phoneNumber +
            ",\"F_PAE_HYHX\":\"" + jsonEscape(activity.profile) +
            "\",\"F_PAE_Entity\":[" + s.toString() +
            "]}}";

        // A phone number of "0", as left by MembershipCallback2 when no member row came back,
        // replaces the payload with one that uses FID 0 and puts the card's phone in both FBillNo
        // and F_PAE_PhoneNo.
        if (activity.phoneNumber.equals("0")) {
            content = "{\"Creator\":\"\",\"NeedUpDateFields\":[],\"Model\":{" +
                "\"FID\":0" +
                ",\"F_PAE_HYHX\":\"" + jsonEscape(activity.profile) +
                "\",\"FBillNo\":\"" + jsonEscape((String) activity.cardInfo.phone) + "\"" +
                ",\"F_PAE_PhoneNo\":\"" + jsonEscape((String) activity.cardInfo.phone) + "\"" +
                ",\"F_PAE_Entity\":[" + s.toString() +
                "]}}";
        }

        // The save is sent under form id PAE_HYBQHX, and its reply goes to MembershipCallback with
        // code 2.
        activity.webApiClient.webApi_Save( //保存会员信息
            K3CloudRestClient.web_content("PAE_HYBQHX", content))
            .enqueue(new MembershipCallback(activity, 2));
        // The tags are redrawn at once; the save response goes to MembershipCallback separately.
        K3CloudMembershipActivity.showMemberTags(activity);
    }

    @Override
    public final void onError(Object result) {

    }
}
