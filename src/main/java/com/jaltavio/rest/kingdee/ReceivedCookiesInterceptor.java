/*
 * Runs after the request is sent and only reads the reply headers; the response passes on
 * untouched. Every reply that sets any cookie replaces the whole stored value, so earlier cookies
 * that this reply does not repeat are no longer kept.
 */
package com.jaltavio.rest.kingdee;

import android.content.Context;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * OkHttp interceptor that keeps the cookies a reply sets (the K3Cloud Web API session from
 * ValidateUser) in the default preferences under "PREF_COOKIE", one "name=value" a line, where
 * AddCookiesInterceptor reads them back for the later calls.
 */
public class ReceivedCookiesInterceptor implements Interceptor {
    private final Context context;

    public ReceivedCookiesInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // headers() gives every Set-Cookie line in order, or an empty list, so replies without
        // cookies leave the stored value alone.
        List<String> headers = response.headers("Set-Cookie");
        if (!headers.isEmpty()) {
            StringBuilder cookies = new StringBuilder();
            for (String header : headers) {
                if (cookies.length() > 0) cookies.append("\n");
                // only the name=value part goes back; the attributes after ';' are dropped
                cookies.append(header.split(";")[0]);
            }
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background.
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString("PREF_COOKIE", cookies.toString()).apply();
        }
        return response;
    }
}
