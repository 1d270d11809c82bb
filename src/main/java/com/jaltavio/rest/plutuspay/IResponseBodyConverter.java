/*
 * A Retrofit converter that reads an entire HTTP response body as a string, prints it to standard
 * output, and parses it into T with the supplied Gson TypeAdapter.
 */
package com.jaltavio.rest.plutuspay;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.StringReader;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class IResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    public IResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    /**
     * 在这里完成响应参数对象的解析（响应内容不做解密）
     */
    @Override
    public T convert(ResponseBody value) throws IOException {
        // string() reads the whole body into memory and consumes it, so the body cannot be read a
        // second time. Parsing therefore works from this copy.
        String response = value.string();

        String data =response;
        System.out.println("#解密前#" + response);
        System.out.println("#解密后#" + data);
        // Parsing uses only the adapter passed in at construction.
        return adapter.read(new JsonReader(new StringReader(response)));
    }
}
