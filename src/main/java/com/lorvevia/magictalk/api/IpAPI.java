/*
 * Single parameterless Retrofit GET that returns IPData wrapped in an ApiResponse.
 */
package com.lorvevia.magictalk.api;

import com.lorvevia.magictalk.data.IPData;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * IP 查询接口
 */

public interface IpAPI {

    @GET("ergedd/url")
    Call<ApiResponse<IPData>> requestErgeddUrl();
}
