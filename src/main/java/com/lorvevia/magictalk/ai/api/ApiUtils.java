/*
 * Turns a map of request fields into a JSON request body with Gson, for use in OkHttp or Retrofit
 * calls.
 */
package com.lorvevia.magictalk.ai.api;

import com.google.gson.Gson;

import app.StringDecryptor;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ApiUtils {

    /**
     * 生成请求Body
     */
    public static RequestBody getRequestBody(HashMap<String, Object> values){
        // A null or empty map yields null rather than a body, so callers must handle the missing
        // body themselves.
        if(values != null && values.size() >0){
            Gson gson = new Gson();
            String netJson = gson.toJson(values);
            RequestBody body =
                    RequestBody.create(MediaType.parse(StringDecryptor.decrypt("")), netJson);
            return body;
        }
        return null;
    }


}
