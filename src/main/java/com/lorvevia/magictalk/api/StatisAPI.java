/*
 * Sends a GET to a caller-built URL through @Url; no-store stops OkHttp's cache from saving the
 * response.
 */
package com.lorvevia.magictalk.api;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Url;

public interface StatisAPI {

    @Headers("Cache-Control:no-store")
    @GET
    Call<ApiResponse<JSONObject>> uploadStatic(@Url String url);

}
