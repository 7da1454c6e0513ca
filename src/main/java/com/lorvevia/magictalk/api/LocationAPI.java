/*
 * Single parameterless Retrofit GET that returns LocationData inside an ApiResponse envelope.
 */
package com.lorvevia.magictalk.api;

import com.lorvevia.magictalk.data.LocationData;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * 地区查询接口
 */

public interface LocationAPI {

    @GET("overseas")
    Call<ApiResponse<LocationData>> getOverseas();
}
