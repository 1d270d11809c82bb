/*
 * Builds the CRM client and its request bodies. getClient() rereads the address and makes a new
 * OkHttp client and Retrofit proxy on every call, with no Rx adapter, so every endpoint returns a
 * Call. Each JSON body starts from base(), which copies the token, brand and merchant number at
 * the moment the body is built. Bodies made before login therefore carry the initial values.
 */
package com.jaltavio.rest.yazuo;

import android.content.Context;
import com.jaltavio.emenupad.DishesApp;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Client of the Yazuo CRM (member info, cards, coupons, transactions, evaluations). The address is
 * the "yazuo_address" setting of the "yunPOS" preferences. The oauth login fills the brand,
 * merchant and token fields below (MembershipCallback kind 3); every later request carries them.
 */
public class YaZuoRestClient {
    public static String baseUrl = "http://127.0.0.1/";

    /**
     * Sent as brandId in every JSON body; 0 until login sets it.
     */
    public static int mBrandId = 0;
    public static String mAccessToken = "";
    public static String mMerchantNo = "";
    public static String mMerchantId = "";

    public interface YaZuoInterface {
        /**
         * Form-encoded, unlike the other endpoints, which send JSON bodies.
         */
        @FormUrlEncoded
        @POST("oauth/token")
        Call<Return> login_oauth(@FieldMap Map<String, String> fields);

        @POST("membership/queryEvaluate")
        Call<Evaluate> mb_queryEvaluate(@Body RequestBody route);

        @POST("membership/queryWholeInfo")
        Call<WholeInfo> mb_queryInfo(@Body RequestBody route);

        @POST("membership/query")
        Call<MembershipInfo> mb_query(@Body RequestBody route);

        @POST("transaction/queryTransList")
        Call<TransWater> queryTransList(@Body RequestBody route);
    }

    public static YaZuoInterface getClient() {
        // When DishesApp.instance is null, the last address stays in baseUrl.
        if (DishesApp.instance != null)
            baseUrl = DishesApp.instance.getSharedPreferences("yunPOS", Context.MODE_PRIVATE).getString("yazuo_address", baseUrl);
        OkHttpClient okHttpClient = new OkHttpClient.Builder().
                connectTimeout(10, TimeUnit.SECONDS).
                readTimeout(60, TimeUnit.SECONDS).build();
        // Retrofit needs the address path to end in '/', or build() throws.
        return new Retrofit.Builder().
                baseUrl(baseUrl).
                client(okHttpClient).
                addConverterFactory(GsonConverterFactory.create()).
                build().
                create(YaZuoInterface.class);
    }

    public static Map<String, String> map_login(String account, String password) {
        Map<String, String> map = new HashMap<>();
        map.put("grant_type", "password");
        map.put("username", account);
        map.put("password", password);
        return map;
    }

    // 按会员卡号查询评价
    public static RequestBody query_Evaluate(String cardNo) {
        return body("cardNo", cardNo);
    }

    // 按手机号查询会员、卡与券
    public static RequestBody query_cardInfo(String mobile) {
        // The body is identical to get_membership's; which endpoint the caller sends it to decides
        // what comes back.
        return body("mobile", mobile);
    }

    // 按手机号查询会员资料
    public static RequestBody get_membership(String mobile) {
        return body("mobile", mobile);
    }

    // 交易流水，按卡号或手机号，时间为 yyyy-MM-dd HH:mm:ss
    public static RequestBody query_transwater(String cardNo, String mobile, String startDate, String endDate) {
        JSONObject json = base();
        try {
            // JSONObject.put with a null value removes the key, so a null cardNo or mobile is left
            // out of the body instead of being sent as null.
            json.put("cardNo", cardNo);
            json.put("mobile", mobile);
            json.put("startDate", startDate);
            json.put("endDate", endDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With no charset in the media type, OkHttp encodes the text as UTF-8 and adds that
        // charset to the content type.
        return RequestBody.create(MediaType.parse("application/json"), json.toString());
    }

    private static RequestBody body(String key, String value) {
        JSONObject json = base();
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RequestBody.create(MediaType.parse("application/json"), json.toString());
    }

    /**
     * A new object for each body, so it reflects the static login fields when the body is built,
     * not when it is sent.
     */
    private static JSONObject base() {
        JSONObject json = new JSONObject();
        try {
            json.put("access_token", mAccessToken);
            // brandId goes out as a JSON number; the token and merchant number go as strings.
            json.put("brandId", mBrandId);
            json.put("merchantNo", mMerchantNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
