/*
 * Rewrites a response body after it has been read as text. It parses the text as JSON and strips
 * one empty-array entry from the result. The rewritten text replaces the body, and the original
 * media type is kept.
 */
package com.jaltavio.rest.guopan;

import android.util.Log;
import androidx.annotation.NonNull;

import app.dish.AppConfig;

import com.jaltavio.rest.kingdee.K3ResponseBodyInterceptor;


import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class DataInterceptorDc78 extends K3ResponseBodyInterceptor {
    @Override
    public Response intercept(@NonNull Response response, String url, String content) throws JSONException {
        // Stays "{}" when parsing fails, so malformed input reaches callers as an empty object
        // instead of the raw text.
        String newContent = "{}";
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(content);
            // Works on the compact re-serialized form. For example, {"a":1,"ar":[]} becomes
            // {"a":1}. If "ar" comes first there is no leading comma, so the entry is left in
            // place.
            newContent = jsonObject.toString().replace(",\"ar\":[]","");
            // Appends to a shared static log, so the log grows with every response that parses.
            AppConfig.payLog += "\nJSON : "+jsonObject.toString()+"\n\r";
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("DataInterceptorDc78", content);
        }
        // The body is rebuilt because the original was already consumed to produce content.
        MediaType contentType = response.body().contentType();
        ResponseBody body = ResponseBody.create(contentType, newContent);
        return response.newBuilder().body(body).build();
    }
}
