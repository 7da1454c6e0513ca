/*
 * Retrofit converter that reads the whole response body as text and parses it to T with the given
 * TypeAdapter. When the result is a BaseRep, it also stores the raw JSON text on it through
 * setOriginalResp.
 */
package com.lorvevia.magictalk.ai.api;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.lorvevia.magictalk.ai.api.bean.BaseRep;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class MyGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    public MyGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        try {
            // The body stream can be read only once, so it is buffered into one string that feeds
            // both the parse and setOriginalResp.
            String body = value.string();
            T result = adapter.fromJson(body);
            if (result instanceof BaseRep) {
                ((BaseRep) result).setOriginalResp(body);
            }
            return result;
        } finally {
            // Closes the body even when reading or parsing throws.
            value.close();
        }
    }
}
