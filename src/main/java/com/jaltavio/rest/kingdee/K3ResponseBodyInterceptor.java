/*
 * A template for reply-rewriting interceptors: the request proceeds first, then the subclass gets
 * the finished body as text, so subclasses never handle the stream themselves.
 */
package com.jaltavio.rest.kingdee;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;

/**
 * OkHttp interceptor base: reads each non-empty reply body as text once and hands it, with the
 * request URL, to the subclass, which returns the response to pass on (usually with a rewritten
 * body). An empty body, or a subclass that gives up with JSONException, passes the reply on as it
 * came.
 */
public abstract class K3ResponseBodyInterceptor implements Interceptor {
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        ResponseBody body = response.body();
        // contentLength() is -1 when the length is unknown (for example, chunked), so such bodies
        // are still read; only a declared length of zero is skipped.
        if (body == null || body.contentLength() == 0) return response;
        // string() buffers the whole body in memory and closes it, so it can be called only once.
        String bodyStr = body.string();
        // the body stream is spent: the reply goes on with a copy of the text read
        Response copy = response.newBuilder().body(ResponseBody.create(body.contentType(), bodyStr)).build();
        try {
            // The subclass gets the rebuilt copy, not the spent original, so returning its
            // argument unchanged is valid.
            return intercept(copy, request.url().toString(), bodyStr);
        } catch (JSONException e) {
            e.printStackTrace();
            return copy;
        }
    }

    public abstract Response intercept(@NonNull Response response, String url, String bodyStr) throws JSONException;
}
