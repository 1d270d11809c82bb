/*
 * A Mapper that turns a map of query parameters into a JSON request for the cash_qr_union action
 * and returns the result of sending it through the given API interface. The body has an "action"
 * object, the parameters copied under "get", and a "post" object. The "post" object holds a detail
 * line with the desk code and a bill array built from each dish of the order. When the amount to
 * pay differs from the sum of the dish totals, an extra bill line carries the difference.
 */
package app.dialog;

import app.util.TextUtil;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.rest.guopan.RestClientDc78;
import com.google.gson.Gson;

import app.function.Mapper;

import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UnionPayRequestMapper implements Mapper {
    public final DeskOrderManager printer;
    public final RestClientDc78.GPApiInterface gpApi;
    public final DeskInfo order;

    public UnionPayRequestMapper(DeskOrderManager printer, RestClientDc78.GPApiInterface apiInterface, DeskInfo order) {
        this.printer = printer;
        this.gpApi = apiInterface;
        this.order = order;
    }

    @Override
    public final Object apply(Object map) {
        Map params = (Map) map;
        Gson gson = new Gson();
        gson.toJson(params);
        DeskInfo order = this.order;
        JSONObject requestJson = new JSONObject();
        try {
            JSONObject action = new JSONObject();
            action.put("action", "cash_qr_union");
            requestJson.put("action", action);

            JSONObject getParams = new JSONObject();
            // Each entry is copied as is. Keys must be Strings, or the cast throws inside the try
            // block.
            for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
                getParams.put((String) entry.getKey(), entry.getValue());
            }
            requestJson.put("get", getParams);

            JSONObject post = new JSONObject();
            post.put("detail", "\u684c\u53f0\u6d88\u8d39[" + order.code + "]");
            JSONArray items = new JSONArray();
            float totalPrice = 0.0F;
            for (DeskDishInfo dish : order.detail.getmDeskDishInfos()) {
                JSONObject dishJson = new JSONObject();
                dishJson.put("gdsid", dish.getmDishInfoId());
                // Numbers are sent as strings built with "" + value. Both "price" and "value"
                // carry the unit price, and "rebate" is always "100".
                dishJson.put("qty", "" + dish.getmCount());
                dishJson.put("amt", "" + dish.getAllPrice());
                dishJson.put("name", dish.getmDishInfoName());
                dishJson.put("desc", dish.getmFlavorNames());
                dishJson.put("price", "" + dish.getmPrice());
                dishJson.put("value", "" + dish.getmPrice());
                dishJson.put("rebate", "100");
                items.put(dishJson);
                // Sums each dish's total as a float, to compare against the amount to pay.
                totalPrice += dish.getAllPrice();
            }

            // The amount to pay is parsed from the desk detail's pay string.
            float payAmount = TextUtil.toFloat(order.detail.getPayForString());
            // a balancing line when the amount to pay differs from the item total
            if (Math.round(payAmount * 100) != Math.round(totalPrice * 100)) {
                JSONObject discountEntry = new JSONObject();
                discountEntry.put("gdsid", "0");
                discountEntry.put("qty", "1");
                discountEntry.put("amt", (payAmount - totalPrice) + "");
                discountEntry.put("name", "*\u6298\u6263");
                discountEntry.put("desc", "*\u6298\u6263");
                discountEntry.put("rebate", "100");
                items.put(discountEntry);
            }

            post.put("bill", items);
            requestJson.put("post", post);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        requestJson.toString();
        // The finished object is sent as an application/json request body, and doApi's return
        // value becomes the mapper's result.
        return gpApi.doApi(RequestBody.create(MediaType.parse("application/json"), requestJson.toString()));
    }
}
