/*
 * Receives a response with its URL and body text, applies the same rel and data rules by URL as
 * AddCookiesInterceptor, and returns a copy carrying the rewritten body. If the body is not a JSON
 * object, it substitutes a failure envelope with Result false.
 */
package com.jaltavio.rest.kingdee;

import android.util.Log;
import androidx.annotation.NonNull;


import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class K3CloudDataInterceptor extends K3ResponseBodyInterceptor {
    @Override
    public Response intercept(@NonNull Response originalResponse, String url, String bodyStr) throws JSONException {

        JSONObject jObject = null;
        try {
            jObject = new JSONObject(bodyStr);
            jObject.toString();
            // Login replies with rel 0 have data moved to token; for a RegisterFace URL rel 0
            // moves data to msg, otherwise a missing or non-zero rel removes data.
            if (url.contains("Login")){
                if (jObject.optInt("rel", -1) == 0) {
                    jObject.put("token", jObject.optString("data"));
                    jObject.put("data", null);
                }
            }

            if (url.contains("RegisterFace")){
                if (jObject.optInt("rel", -1) == 0) {
                    jObject.put("msg", jObject.optString("data"));
                    jObject.put("data", null);
                }
            } else if (jObject.optInt("rel", -1) != 0) {
                jObject.put("data", null);
            }
        } catch (JSONException e){
            Log.e("K3CloudDataInterceptor", bodyStr);
            jObject = new JSONObject("{\"Result\":false,\"ReturnValue\":\"服务异常!\"}");

        }

        ResponseBody body =
                ResponseBody.create(originalResponse.body().contentType(), jObject.toString());
        return originalResponse.newBuilder().body(body ).build();
    }
}
