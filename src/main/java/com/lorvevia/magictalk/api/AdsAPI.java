/*
 * Retrofit interface that fetches ad configuration for a stage and area code as an unparsed
 * response body.
 */
package com.lorvevia.magictalk.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * API接口类
 */
public interface AdsAPI {

    @GET("v2/ads/app/config")
    Call<ResponseBody> getAdConfigs(@Query("stage") String mbe1_home_nav, @Query("areacode") String areacode);

}
