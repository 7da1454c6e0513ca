/*
 * Retrofit interface that posts a raw request body and receives A/B test group configurations
 * inside the ApiResponse envelope.
 */
package com.lorvevia.magictalk.api;

import com.lorvevia.magictalk.data.abtest.ABConfig;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ABTestAPI {

    @POST("/api/v1/ab_test_groups")
    Call<ApiResponse<List<ABConfig>>> getABConfig(@Body RequestBody regionBody);

}
