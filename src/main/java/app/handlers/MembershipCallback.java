/*
 * Handles replies for several membership-screen requests, choosing the handling by the kind fixed
 * at construction. Kind 0 shows Evaluate records in an EvaluatesDialog. Kind 1 turns K3CloudReturn
 * rows into FoodInfo items for a K3CloudDishsDialog. Kind 2 reruns the phone search after a
 * successful result. Kind 3 stores login values in static fields of YaZuoRestClient. Any other
 * kind stores a user token in K3CloudRestClient. onResponse and onFailure switch on the same kind,
 * so one instance handles both outcomes of one request.
 */
package app.handlers;

import app.util.TextUtil;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.jaltavio.emenulib.vo.FoodInfo;
import com.jaltavio.emenupad.R;
import com.jaltavio.emenupad.custom.EvaluatesDialog;
import com.jaltavio.emenupad.custom.K3CloudDishsDialog;
import com.jaltavio.emenupad.custom.K3CloudMembershipActivity;
import com.jaltavio.rest.kingdee.K3CloudRestClient;
import com.jaltavio.rest.kingdee.K3CloudReturn;
import com.jaltavio.rest.yazuo.Evaluate;
import com.jaltavio.rest.yazuo.Return;
import com.jaltavio.rest.yazuo.YaZuoRestClient;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import app.dish2.DataStore;
import app.util.ToastUtil;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class MembershipCallback implements Callback {

    /**
     * Chooses the branch in both callbacks. Values 0 to 3 have their own cases, and every other
     * value, negative ones included, falls to default.
     */
    public final int kind;
    public final K3CloudMembershipActivity activity;

    public MembershipCallback(K3CloudMembershipActivity act, int k) {
        kind = k;
        activity = act;
    }


    @Override
    public void onResponse(Call call, Response response) {
        switch (kind) {

            case 0:
                Gson gg = new Gson();
                gg.toJson(response.body());
                // An unsuccessful response shows nothing, but the progress bar is still hidden
                // after this block.
                if (response.isSuccessful()) {
                    Evaluate evaluate = (Evaluate) response.body();

                    // When a body is present, getData() must be non-null because size() is called
                    // on it. An empty list gives the no-records toast instead of the dialog.
                    if (evaluate != null && evaluate.getData().size() > 0) {
                        EvaluatesDialog customDialog = new EvaluatesDialog();
                        customDialog.evaluates = evaluate.getData();
                        customDialog.show(activity.getSupportFragmentManager(), "dialog_fragment");
                    } else
                        ToastUtil.showToast(activity, "没有评价记录");
                }
                activity.progressBar.setVisibility(View.INVISIBLE);
                break;
            case 1:
                Gson g = new Gson();
                g.toJson(response.body());

                // This case does not check isSuccessful; a response with no body only hides the
                // progress bar.
                K3CloudReturn ret = (K3CloudReturn) response.body();
                activity.progressBar.setVisibility(View.INVISIBLE);
                if (ret == null)
                    break;

                if (ret.isResult()) {
                    ArrayList<FoodInfo> mfoods = new ArrayList<>();
                    String tablecode = "";
                    // Each row is a String[] read by position: 1 is the table code, 2 the name, 3
                    // the size, and 4 the price parsed with TextUtil.toFloat. Index 0 is not read.
                    for (int i = 0; i < ret.getData().size(); i++) {
                        String[] str = (String[]) ret.getData().get(i);
                        FoodInfo foodInfo = new FoodInfo();
                        foodInfo.setName(str[2]);
                        foodInfo.setSize(str[3]);
                        double ff = TextUtil.toFloat(str[4]);
                        foodInfo.setPrice(ff);
                        mfoods.add(foodInfo);
                        tablecode = str[1];
                    }


                    if (mfoods.size() > 0) {


                        K3CloudDishsDialog customDialog = new K3CloudDishsDialog();
                        // The title uses the table code of the last row. For example, three rows
                        // with code A01 give "A01  菜品3道".
                        String t = tablecode + "  菜品" + mfoods.size() + "道";
                        customDialog.dishes = mfoods;
                        customDialog.title = t;
                        customDialog.show(activity.getSupportFragmentManager(), "dialog_fragment");


                    } else
                        ToastUtil.showToast(activity, "没有菜品记录");
                } else
                    ToastUtil.showToast(activity, ret.getReturnValue());
                break;

            case 2:
                g = new Gson();
                g.toJson(response.body());

                // A null body exits with no message, and in this case the progress bar is not
                // touched.
                ret = (K3CloudReturn) response.body();
                if (ret == null)
                    break;
                if (ret.isResult()) {
                    // On success the member is searched again by the phone in activity.cardInfo,
                    // which must be non-null.
                    activity.searchByPhone((String)activity.cardInfo.phone);
                } else
                    ToastUtil.showToast(activity, ret.getReturnValue());

                break;
            case 3:
                g = new Gson();
                g.toJson(response.body());
                if (response.isSuccessful()) {

                    Return ret1 = (Return) response.body();
                    // A positive brand id counts as a successful login. The four values go into
                    // static fields, so every user of YaZuoRestClient sees them, and searching is
                    // then enabled.
                    if (ret1.getBrand_id() > 0) {
                        YaZuoRestClient.mBrandId = ret1.getBrand_id();
                        YaZuoRestClient.mAccessToken = ret1.getAccess_token();
                        YaZuoRestClient.mMerchantNo = ret1.getMerchant_no();
                        YaZuoRestClient.mMerchantId = ret1.getMerchant_id();

                        activity.searchButton.setEnabled(true);

                        // A pending order from DataStore with a non-empty phone becomes the
                        // current card. Its phone is put in the search box and the search button
                        // is clicked in code, so the search runs right after login. The pending
                        // order's phone must be non-null.
                        if (DataStore.getInstance().pendingOrder != null && !((String)DataStore.getInstance().pendingOrder.phone).equals("")){
                            activity.cardInfo = DataStore.getInstance().pendingOrder;
                            EditText etSearch = (EditText) activity.findViewById(R.id.search_text);
                            etSearch.setText((String)activity.cardInfo.phone);
                            activity.searchButton.performClick();
                        }

                    } else
                        if (ret1.getMessage() !=null)
                        Toast.makeText(activity, "雅座API登录失败: " + " " + ret1.getMessage(), Toast.LENGTH_LONG).show();

                    activity.progressBar.setVisibility(View.INVISIBLE);
                }
                // This line runs whether or not the response was successful, so the progress bar
                // ends hidden in both cases.
                activity.progressBar.setVisibility(View.INVISIBLE);

                break;
            default:
                g = new Gson();
                g.toJson(response.body());
                if (response.isSuccessful()) {
                    ret = (K3CloudReturn) response.body();
                    // A successful response must carry a body. On a good result the return value
                    // becomes the token, and on a bad result it is shown only if it is non-null.
                    // An unsuccessful response leaves the progress bar visible.
                    if (ret.isResult()) {
                        K3CloudRestClient.userToken_eatsun = ret.getReturnValue();
                        activity.searchButton.setEnabled(true);

                    } else
                        if (ret.getReturnValue() !=null)
                        Toast.makeText(activity, "Cloud登录:  " + ret.getReturnValue(), Toast.LENGTH_LONG).show();

                    activity.progressBar.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // Failure handling uses the same kind numbers. Kind 0 logs the message and kind 1 shows
        // nothing; both hide the progress bar. Kind 2 shows the message as a toast, while kind 3
        // and default show a long toast with a connection-failed prefix. Kinds 2, 3 and default
        // leave the progress bar as it is.
        switch (kind) {
            case 0:
                Log.e("DishAPP", t.getMessage());
                activity.progressBar.setVisibility(View.INVISIBLE);
                break;
            case 1:
                t.getMessage();
                activity.progressBar.setVisibility(View.INVISIBLE);
                break;
            case 2:
                t.getMessage();
                ToastUtil.showToast(activity, t.getMessage());
                break;

            case 3:
                Log.e("DishAPP", t.getMessage());
                Toast.makeText(activity, "连接雅座CRM失败" + ":" + t.getMessage(), Toast.LENGTH_LONG).show();

                break;
            default:
                Toast.makeText(activity, "连接Cloud失败" + ":" + t.getMessage(), Toast.LENGTH_LONG).show();
                t.getMessage();
        }
    }
}
