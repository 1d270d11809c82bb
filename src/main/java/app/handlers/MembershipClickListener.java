/*
 * Handles the buttons of K3CloudMembershipActivity. The actionId given at construction picks which
 * branch of onClick runs, so one class serves many buttons. The branches read and write the
 * activity's shared fields (cardInfo, progressBar, tagList, the REST clients) and the DataStore
 * singleton's current desk and pendingOrder. Lookups are enqueued as asynchronous Retrofit calls.
 * Their callbacks, such as WholeInfoCallback and MembershipInfoCallback, write results back into
 * the activity and hide progressBar. Clearing a member instead sends an XML SetDeskPeoples request
 * through BstClient and a RequestTask.
 */
package app.handlers;

import android.view.View;
import android.widget.EditText;

import app.callback.BstClient;
import app.callback.DeskResponseCallback;
import app.callback.RequestTask;
import app.dish.AppConfig;
import app.dish2.DataStore;
import app.reflect.MultiPurposeHandler;
import app.ui.order.CallbackDispatcher;
import app.util.ToastUtil;

import com.jaltavio.emenulib.BstSelectlDialog;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenupad.R;
import com.jaltavio.emenupad.custom.CardQueryCallback;
import com.jaltavio.emenupad.custom.CreateMembershipDialog;
import com.jaltavio.emenupad.custom.FoodListCallback;
import com.jaltavio.emenupad.custom.K3CloudMembershipActivity;
import com.jaltavio.emenupad.custom.MembershipListCallback;
import com.jaltavio.emenupad.custom.TransListCallback;
import com.jaltavio.rest.kingdee.K3CloudRestClient;
import com.jaltavio.rest.kingdee.K3CloudReturn;
import com.jaltavio.rest.yazuo.YaZuoRestClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;

public final class MembershipClickListener implements View.OnClickListener {
    /**
     * Values 0 to 6 have their own branch; any other value falls to the default branch, which
     * searches by the phone number.
     */
    public final int actionId;
    public final K3CloudMembershipActivity activity;

    public MembershipClickListener(K3CloudMembershipActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    // Escapes a value placed in a quoted filter inside the JSON query text
    private static String escapeFilterValue(String value) {
        return value.replace("'", "''").replace("\\", "\\\\").replace("\"", "\\\"");
    }

    @Override
    public final void onClick(View view) {
        switch (actionId) {
            case 0:
                // Keeps the member's card as the pending order and copies its card number onto the
                // current desk before closing. The cast throws ClassCastException if cardNo holds
                // a non-String.
                DataStore.getInstance().pendingOrder = activity.cardInfo;
                DataStore.getInstance().getCurrentDesk().cardNo = (String) activity.cardInfo.cardNo;
                activity.finish();
                break;
            case 1:
                CreateMembershipDialog dialog = new CreateMembershipDialog();
                dialog.pickerHelper = new MultiPurposeHandler(27);
                dialog.show(activity.getSupportFragmentManager(), "dialog_fragment");
                break;
            case 2:
                activity.finish();
                break;
            case 3:
                // Clear the member from the desk and send the change to the server
                activity.cardInfo.cardNo = "";
                activity.cardInfo.memberNo = "";
                DataStore.getInstance().pendingOrder = null;
                DeskInfo deskInfo = DataStore.getInstance().getCurrentDesk();
                deskInfo.cardNo = "";
                // The customer is cleared before phoneXml is built, so the no attribute always
                // goes out empty, for example <phone waiter='W1' no=''/>.
                deskInfo.detail.setmCustomer("");
                BstClient client = new BstClient(activity);
                CallbackDispatcher dispatcher = new CallbackDispatcher(7, this);
                String phoneXml = "<phone waiter='" + deskInfo.detail.getmWaiterID() + "' no='"
                        + deskInfo.detail.getmCustomer() + "'/>";
                Integer seq = client.nextClientSeq();
                String waiterId = DataStore.getInstance().getCurrentUser().id;
                String deskId = deskInfo.id;
                String consumeId = deskInfo.detail.getmConsumeId();
                // The seq comes from client.nextClientSeq() and is taken once per request.
                String request = String.format("<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='%s' dev='%s' cmd='SetDeskPeoples' seq='%d' dnt=\"1\"><data><waiterid>%s</waiterid><deskid>%s</deskid><consumeid>%s</consumeid><param1/><param2/>%s</data></fbsmart>",
                        client.clientUid, client.deviceType, seq, waiterId, deskId, consumeId, phoneXml);
                // The dispatcher is attached to the client before the task starts, so it is in
                // place when the response comes back.
                client.orderCallback = dispatcher;
                new RequestTask(client.activity).execute("稍候", "修改...", new DeskResponseCallback(client, request, 5));
                break;
            case 4:
                // Only shows the bar. Because case 5 refuses to start while the bar is visible,
                // this also blocks that query until a callback hides the bar again.
                activity.progressBar.setVisibility(View.VISIBLE);
                break;
            case 5:
                String cardNo = (String) activity.cardInfo.cardNo;
                // The query needs a merchant number, a non-empty card number and a hidden progress
                // bar. The visibility check works as a busy flag, so a repeat tap while a query is
                // running enqueues nothing.
                if (!YaZuoRestClient.mMerchantNo.equals("") && cardNo != null && !cardNo.equals("")
                        && activity.progressBar.getVisibility() != View.VISIBLE) {
                    Call call = activity.yaZuoClient.mb_queryEvaluate(
                            YaZuoRestClient.query_Evaluate(cardNo)
                    );
                    // The bar is shown before the call is enqueued, so the busy flag is already
                    // set when the callback can run and hide it.
                    activity.progressBar.setVisibility(View.VISIBLE);
                    call.enqueue(new MembershipCallback(activity, 0));
                }
                break;
            case 6:
                int defaultValue = K3CloudMembershipActivity.DEFAULT_VALUE;
                ArrayList<String> selectStrings = new ArrayList<>();
                ArrayList<Boolean> selectedBool = new ArrayList<>();
                ArrayList<K3CloudReturn.MemberTag> tagList = activity.tagList;
                // If tags were loaded, their names and radio flags fill the dialog. Otherwise
                // every entry of tagsByName is offered unselected and also appended to
                // activity.tagList itself, the same list object. For example, {"A":"VIP"} yields
                // item "VIP", false, and MemberTag("0","A","VIP",false), so the next press takes
                // the first path.
                if (tagList.size() > 0) {
                    for (K3CloudReturn.MemberTag tag : tagList) {
                        selectStrings.add(tag.getFName());
                        selectedBool.add(Boolean.valueOf(tag.isF_PAE_Radio()));
                    }
                } else {
                    for (Map.Entry<String, String> tagEntry : activity.tagsByName.entrySet()) {
                        selectStrings.add(tagEntry.getValue());
                        selectedBool.add(false);
                        tagList.add(new K3CloudReturn.MemberTag("0", tagEntry.getKey(), tagEntry.getValue(), false));
                    }
                }
                BstSelectlDialog tagSelectDialog = new BstSelectlDialog();
                String tagTitle = activity.profile;
                // The listener gets the dialog itself so it can read the selection back.
                MembershipSelectListener selectListener = new MembershipSelectListener(activity, tagSelectDialog);
                tagSelectDialog.initialText = tagTitle;
                tagSelectDialog.preselected = true;
                tagSelectDialog.items = selectStrings;
                tagSelectDialog.selected = selectedBool;
                tagSelectDialog.listener = selectListener;
                tagSelectDialog.show(activity.getSupportFragmentManager(), "dialog_fragment");
                break;
            default:
                // The bar is shown before any request. Each callback hides it on both success and
                // failure.
                activity.progressBar.setVisibility(View.VISIBLE);
                String phone = null;
                // The phone comes from the number fragment when present, otherwise from the search
                // box. The search box path also schedules the bar-hiding task after 300 ms and
                // cancels any pending show task.
                if (activity.numberFragment != null) {
                    phone = activity.numberFragment.initialText;
                } else {
                    phone = ((EditText) activity.findViewById(R.id.search_text)).getText().toString();
                    ((EditText) activity.findViewById(R.id.search_text)).clearFocus();
                    ToastUtil.hideKeyboard(activity);
                    activity.handler.removeCallbacks(activity.lock);
                    activity.handler.postDelayed(activity.helper, 300L);
                }
                YaZuoRestClient.YaZuoInterface yazuo = activity.yaZuoClient;
                // With appType "YAZUO", this enqueues the card-info and membership lookups, an
                // optional transaction list, a phone search and two bill queries. Any other
                // appType makes a single cloudClient lookup handled by CardQueryCallback.
                if (AppConfig.appType.equals("YAZUO")) {
                    yazuo.mb_queryInfo(
                            YaZuoRestClient.query_cardInfo(phone)
                    ).enqueue(new WholeInfoCallback(activity));
                    yazuo.mb_query(
                            YaZuoRestClient.get_membership(phone)
                    ).enqueue(new MembershipInfoCallback(activity));
                    // The transaction list needs both a merchant number and a non-empty phone. Its
                    // range ends at the current time, formatted yyyy-MM-dd HH:mm:ss.
                    if (!YaZuoRestClient.mMerchantNo.equals("")) {
                        if (phone != null && !phone.equals("")) {
                            String mEndDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                                    .format(Long.valueOf(System.currentTimeMillis()));
                            // Reads the same source as phone, so it equals phone unless the field
                            // changed in between.
                            String transPhone;
                            if (activity.numberFragment != null) {
                                transPhone = activity.numberFragment.initialText;
                            } else {
                                transPhone = ((EditText) activity.findViewById(R.id.search_text)).getText().toString();
                            }
                            activity.yaZuoClient.queryTransList(
                                    YaZuoRestClient.query_transwater("", transPhone, "2000-01-01 00:00:00", mEndDate)
                            ).enqueue(new TransListCallback(activity));
                        }
                    }
                    // Runs even when phone is null or empty; only the calls below check it.
                    activity.searchByPhone(phone);
                    activity.findViewById(R.id.member_tag_change).setVisibility(View.VISIBLE);
                    if (phone != null && !phone.equals("")) {
                        // Old ranking entries are dropped before the new query is enqueued, so
                        // rows from an earlier phone number are not kept.
                        activity.rankingItems.clear();
                        // The phone is escaped before it goes into the single-quoted FilterString,
                        // so O'1 becomes 'O''1'. At most 10 rows are returned, ordered by FBillNo.
                        activity.webApiClient.webApi_ExecuteBillQuery(K3CloudRestClient.web_content("{\"FormId\":\"PAE_HYCPPH\",\"TopRowCount\":0,\"Limit\":10,\"StartRow\":0,\"FilterString\":\"F_PAE_PhoneNo='" + escapeFilterValue(phone) + "'\",\"OrderString\":\"FBillNo ASC\",\"FieldKeys\":\"FID,FBillNo,F_PAE_PP,F_PAE_PhoneNo,F_PAE_CP,F_PAE_CP.FName,F_PAE_fqty,F_PAE_famount\"}")).enqueue(new FoodListCallback(activity));
                    }
                    if (phone != null && !phone.equals("")) {
                        // Same query shape against a second form, filtered on FPHONENO, with
                        // results handled by MembershipListCallback.
                        activity.webApiClient.webApi_ExecuteBillQuery(K3CloudRestClient.web_content("{\"FormId\":\"KCY_POSBILLINFO\",\"TopRowCount\":0,\"Limit\":10,\"StartRow\":0,\"FilterString\":\"FPHONENO='" + escapeFilterValue(phone) + "'\",\"OrderString\":\"FBillNo ASC\",\"FieldKeys\":\"FID,FBillNo,FOrderAmt,FShopDay,FBillAmt,FSHOPID,FSHOPID.FName,FPHONENO,FPINPAI,FPersonNum\"}")).enqueue(new MembershipListCallback(activity));
                    }
                } else {
                    activity.cloudClient.v1_cyapi(K3CloudRestClient.get_membership(phone)).enqueue(new CardQueryCallback(activity));
                }
                break;
        }
    }
}
