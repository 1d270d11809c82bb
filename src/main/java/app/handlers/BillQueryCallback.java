/*
 * Handles the reply to a K3Cloud request made for a K3CloudMembershipActivity. A missing body or a
 * failed result is shown as a toast. A successful result starts a follow-up bill query, but only
 * for one app type. That query is enqueued through a CallbackDispatcher built with the number 8
 * and this object.
 */
package app.handlers;

import com.jaltavio.emenupad.custom.K3CloudMembershipActivity;
import com.jaltavio.rest.kingdee.K3CloudRestClient;
import com.jaltavio.rest.kingdee.K3CloudReturn;
import com.google.gson.Gson;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.dish.AppConfig;
import app.ui.order.CallbackDispatcher;
import app.util.ToastUtil;

public final class BillQueryCallback implements Callback {
    public final K3CloudMembershipActivity activity;

    public BillQueryCallback(K3CloudMembershipActivity act) {
        activity = act;
    }

    @Override
    public void onResponse(Call call, Response response) {
        Gson g = new Gson();
        g.toJson(response.body());
        K3CloudReturn ret = (K3CloudReturn) response.body();
        // A null body (HTTP error status) is reported with the response message.
        if (ret == null) {
            ToastUtil.showToast(activity, response.message());
            return;
        }
        // A body whose result flag is false carries its error text in the return value, and that
        // text is shown unchanged.
        if (!ret.isResult()) {
            ToastUtil.showToast(activity, ret.getReturnValue());
            return;
        }
        // Any other app type ends here, with no further request and no message.
        if (AppConfig.appType.equals("YAZUO")) {
            // The query asks form PAE_HYBQ for at most 10 rows, starting at row 0, with no filter.
            // It orders by FNumber ascending and returns only FNumber and FName.
            String keycontent = "{\"FormId\":\"PAE_HYBQ\",\"TopRowCount\":0,\"Limit\":10,\"StartRow\":0,\"FilterString\":\"\",\"OrderString\":\"FNumber ASC\",\"FieldKeys\":\"FNumber,FName\"}";
            RequestBody requestBody = K3CloudRestClient.web_content(keycontent);
            activity.webApiClient.webApi_ExecuteBillQuery(requestBody).enqueue(new CallbackDispatcher(8, this));
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        t.getMessage();
    }
}
