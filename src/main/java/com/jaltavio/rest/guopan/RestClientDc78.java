/*
 * Builds a Retrofit client for the payment service and signs its parameters. getClient() rereads
 * the address and makes a new OkHttp client and Retrofit proxy on every call, with nothing cached.
 * getSign() turns a parameter map into the msg_sign value, which the caller then adds to that same
 * map.
 */
package com.jaltavio.rest.guopan;

import android.content.Context;
import com.jaltavio.emenupad.DishesApp;

import io.reactivex.Observable;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Client of the Guopan (DC78) QR payment service: cash_qr_union orders (doApi, doCallApi), order
 * query and cancel, all signed with msg_sign (getSign). The address is the "dc78_address" setting
 * of the "yunPOS" preferences. Every JSON reply passes DataInterceptorDc78, which logs it.
 */
public class RestClientDc78 {
    /**
     * Fallback address used until a setting is found; getClient overwrites it, so it holds the
     * last address read.
     */
    public static String baseUrl = "http://127.0.0.1/";

    /**
     * doApi and doCallApi post the same body to the same endpoint; one returns an Rx Observable,
     * the other a Retrofit Call for synchronous or callback use.
     */
    public interface GPApiInterface {
        @POST("api")
        Observable<PayData> doApi(@Body RequestBody route);

        @POST("api")
        Call<PayData> doCallApi(@Body RequestBody route);

        @GET("queryorder")
        Observable<PayData> queryorder(@QueryMap Map<String, String> params);

        @GET("cancelorder")
        Call<PayData> cancelorder(@QueryMap Map<String, String> params);
    }

    public static GPApiInterface getClient() {
        // When DishesApp.instance is null, the previous baseUrl stays in use.
        if (DishesApp.instance != null)
            baseUrl = DishesApp.instance.getSharedPreferences("yunPOS", Context.MODE_PRIVATE).getString("dc78_address", baseUrl);
        OkHttpClient okHttpClient = new OkHttpClient.Builder().
                connectTimeout(10, TimeUnit.SECONDS).
                readTimeout(60, TimeUnit.SECONDS).
                addInterceptor(new DataInterceptorDc78()).build();
        // Retrofit rejects a base URL whose path does not end in '/', so a stored address without
        // the slash makes this throw.
        return new Retrofit.Builder().
                baseUrl(baseUrl).
                client(okHttpClient).
                addConverterFactory(GsonConverterFactory.create()).
                addCallAdapterFactory(RxJava2CallAdapterFactory.create()).
                build().
                create(GPApiInterface.class);
    }

    /**
     * SHA-1 (lower-case hex) of every parameter as key=value, keys in ascending order, joined by
     * '&', followed by "&key=" and the merchant key. Empty values are signed too; msg_sign itself
     * is put after signing.
     */
    public static String getSign(Map<?, ?> params, String key) {
        StringBuilder text = new StringBuilder();
        // TreeMap sorts keys by natural order, so keys must be comparable with each other and a
        // null key throws. A null value is written as the text null. Example: {b=2, a=1} with key
        // K gives the text a=1&b=2&key=K.
        for (Map.Entry<?, ?> entry : new TreeMap<Object, Object>(params).entrySet()) {
            if (text.length() > 0) text.append('&');
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        text.append("&key=").append(key);
        try {
            // SHA-1 gives 20 bytes, so the result is always 40 hex characters.
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            // b & 0xff turns the signed byte into 0..255 so negative bytes print as two digits;
            // for example, -1 gives ff.
            for (byte b : digest) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            // SHA-1 is required on every Java platform, so this path is not expected; it is
            // rethrown unchecked instead of returning an unsigned value.
            throw new IllegalStateException(e);
        }
    }
}
