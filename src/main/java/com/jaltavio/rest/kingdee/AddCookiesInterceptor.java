/*
 * OkHttp interceptor that, for every request whose URL lacks "AuthService", replaces the Cookie
 * headers with the cookies saved in the default SharedPreferences. It then rewrites the JSON
 * response into one envelope. After the call proceeds, the body is buffered, decompressed if gzip,
 * decoded and reshaped. Arrays become a Data list with a count, while nested ResponseStatus blocks
 * and LoginResultType codes become Result and ReturnValue. The rel and data fields are then
 * adjusted by URL. Non-JSON exceptions, and a body that never parses, give back the original
 * response.
 */
package com.jaltavio.rest.kingdee;

import android.util.Log;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;


import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.GzipSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddCookiesInterceptor implements Interceptor {
    public static final String PREF_COOKIES = "PREF_COOKIES";

    /**
     * Used only to open the default SharedPreferences on each intercepted request.
     */
    private Context context;

    public AddCookiesInterceptor(Context context) {
        super();
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        String url = chain.request().url().toString();
        // AuthService 请求不附带已保存的 cookie
        if (!url.contains("AuthService")) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // Cookies are stored as one string under the key "PREF_COOKIE", one cookie per line;
            // with nothing stored the split yields a single empty string, so one empty Cookie
            // header is sent.
            String cookies = prefs.getString("PREF_COOKIE", "");
            String[] cookieStr = cookies.split("\n");
            // 把cookie传给服务器，可以先清除请求头中原来的cookie
            builder.removeHeader("Cookie");
            for (String cookie : cookieStr) {
                builder.addHeader("Cookie", cookie);
            }
        }
        Response response = chain.proceed(builder.build());
        ResponseBody responseBody = response.body();
        if (responseBody != null) {
            long contentLength = responseBody.contentLength();
            BufferedSource source = responseBody.source();
            // Requesting Long.MAX_VALUE reads the whole body into the source's buffer without
            // consuming it, so the untouched response can still be returned and read later.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();

            if ("gzip".equals(response.headers().get("Content-Encoding"))) {
                // Decompresses a clone so the buffered original bytes stay intact; the reshaped
                // body is built from the decoded text.
                GzipSource gzippedResponseBody = new GzipSource(buffer.clone());
                buffer = new Buffer();
                buffer.writeAll(gzippedResponseBody);
            }

            MediaType contentType = responseBody.contentType();
            Charset charset;
            // charset(default) falls back to UTF-8 when the header names none, so a declared
            // charset is used only if present.
            if (contentType != null &&
                    contentType.charset(Charset.forName("UTF-8")) != null) {
                charset = contentType.charset(Charset.forName("UTF-8"));
            } else {
                charset = Charset.forName("UTF-8");
            }

            if (charset != null) {
                // contentLength is -1 when unknown, so only an explicitly empty body skips
                // reshaping.
                if (contentLength != 0) {
                    try {
                        String bodyString = buffer.clone().readString(charset);
                        JSONObject jObject = null;
                        try {
                            // A top-level array without the text "Errors" is wrapped, so
                            // "[{..},{..}]" becomes
                            // {"Data":[...],"Result":true,"ReturnValue":"2"}.
                            if (bodyString.startsWith("[")&& !bodyString.contains("Errors")) {
                                JSONArray jArray = new JSONArray(bodyString);
                                jObject = new JSONObject();
                                jObject.put("Data", jArray);
                                jObject.put("Result", true);
                                jObject.put("ReturnValue", "" + jArray.length());
                            } else {
                                if (bodyString.startsWith("[[")) {
                                    // Strips two characters from each end, so "[[{"a":1}]]" parses
                                    // as {"a":1}; what remains must be a single object.
                                    jObject = new JSONObject(bodyString.substring(2, bodyString.length() - 2));
                                } else {
                                    jObject = new JSONObject(bodyString);
                                }
                                // A nested Result.ResponseStatus replaces Result with its
                                // IsSuccess flag and, if the Errors array is non-empty, puts the
                                // first error's Message in ReturnValue; a missing Errors array
                                // throws JSONException here.
                                if (jObject.optJSONObject("Result") != null && jObject.optJSONObject("Result").optJSONObject("ResponseStatus") != null) {
                                    JSONObject rStatus = jObject.optJSONObject("Result").optJSONObject("ResponseStatus");
                                    jObject.put("Result", rStatus.optBoolean("IsSuccess"));
                                    if (rStatus.getJSONArray("Errors").length() > 0) {
                                        jObject.put("ReturnValue", rStatus.getJSONArray("Errors").getJSONObject(0).getString("Message"));
                                    }
                                } else if (jObject.optInt("LoginResultType") == 1) {
                                    jObject.put("Result", true);
                                } else if (jObject.optInt("LoginResultType") < 0) {
                                    jObject.put("Result", false);
                                    jObject.put("ReturnValue", jObject.optString("Message"));
                                }
                            }
                            jObject.toString();
                            // For Login URLs with rel 0, the data string moves to token.
                            if (url.contains("Login")){
                                if (jObject.optInt("rel", -1) == 0) {
                                    jObject.put("token", jObject.optString("data"));
                                    jObject.put("data", null);
                            }
                            }
                            // RegisterFace URLs with rel 0 move data to msg; for any other URL a
                            // rel that is missing or non-zero removes data, since optInt defaults
                            // to -1.
                            if (url.contains("RegisterFace")){
                                if (jObject.optInt("rel", -1) == 0) {
                                    jObject.put("msg", jObject.optString("data"));
                                    jObject.put("data", null);
                                }
                            } else if (jObject.optInt("rel", -1) != 0) {
                                jObject.put("data", null);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("K3Cloud WEB Body", bodyString);
                        }
                        ResponseBody body = ResponseBody.create(response.body().contentType(), jObject.toString());
                        return response.newBuilder().body(body).build();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return response;
                    }
                }
            }
        }
        return response;
    }
}
