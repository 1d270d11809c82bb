/*
 * Builds and caches one Retrofit proxy for the kitchen display and prepares its signed parameters.
 * getClient() rebuilds only when baseUrl differs from the address the cached proxy was built with,
 * so a new baseUrl takes effect on the next call. Set baseKey before building a parameter map,
 * because the signature is computed when the map is made.
 */
package com.jaltavio.rest.xjk;

import com.jaltavio.rest.guopan.RestClientDc78;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Client of the kitchen display (XJK KDS): signed "action" requests (cook: the desk's kitchen
 * orders; setfs: a dish's serve mode). baseUrl is set from the host of the "server_address"
 * setting, port 7996 (CoverActivity); the client follows it when it changes.
 */
public class KdsRestClient {
    public static String baseUrl = "http://127.0.0.1:7996/";
    public static String baseKey = "";

    private static ApiInterface apiInterface;
    /**
     * The address the cached proxy was built with, compared with baseUrl by equals.
     */
    private static String apiUrl;

    public interface ApiInterface {
        @GET("kds")
        Observable<KdsData> kdsApi(@QueryMap Map<String, String> params);
    }

    public static ApiInterface getClient() {
        if (apiInterface == null || !baseUrl.equals(apiUrl)) {
            // Timeouts are shorter than the payment client's: 5 s to connect and 30 s to read.
            OkHttpClient okHttpClient = new OkHttpClient.Builder().
                    connectTimeout(5, TimeUnit.SECONDS).
                    readTimeout(30, TimeUnit.SECONDS).build();
            apiInterface = new Retrofit.Builder().
                    baseUrl(baseUrl).
                    client(okHttpClient).
                    addConverterFactory(GsonConverterFactory.create()).
                    addCallAdapterFactory(RxJava2CallAdapterFactory.create()).
                    build().
                    create(ApiInterface.class);
            apiUrl = baseUrl;
        }
        return apiInterface;
    }

    // same sha1 msg_sign as the DC78 payment service
    public static String getSign(Map<?, ?> params, String key) {
        return RestClientDc78.getSign(params, key);
    }

    // 设置菜品出菜方式 fs (1 起菜/暂停, 4 催菜)
    public static Map<String, String> kdsSetFsMap(long id, int fs) {
        HashMap<String, String> params = new HashMap<>();
        params.put("signtype", "sha1");
        // The nonce is the current time in milliseconds, so two maps built in the same millisecond
        // share it.
        params.put("nonce", String.valueOf(System.currentTimeMillis()));
        params.put("action", "setfs");
        params.put("id", String.valueOf(id));
        params.put("fs", String.valueOf(fs));
        // msg_sign is added after signing, so it is not part of the signed text. HashMap order
        // does not matter, because getSign sorts the keys.
        params.put("msg_sign", getSign(params, baseKey));
        return params;
    }
}
