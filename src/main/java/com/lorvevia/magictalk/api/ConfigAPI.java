/*
 * Retrofit declarations for app configuration: general config, a check call, upgrade info, brand
 * entrances and floating-window settings. Most calls return ApiResponse envelopes. The config and
 * brand entrances come back as arrays.
 */
package com.lorvevia.magictalk.api;

import com.lorvevia.magictalk.data.ApiVersion;
import com.lorvevia.magictalk.data.AppConfig;
import com.lorvevia.magictalk.data.BrandEntranceItem;
import com.lorvevia.magictalk.data.FloatConfig;
import com.lorvevia.magictalk.data.FloatVideoConfig;
import com.lorvevia.magictalk.data.ICUCheckModel;
import com.lorvevia.magictalk.data.Upgrade;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * 配置相关接口
 */

public interface ConfigAPI {

    @GET("app/config")
    Call<ApiResponse<AppConfig[]>> appConfig();

    @GET("icu/check")
    Call<ApiResponse<ICUCheckModel>> icuCheck();

    @GET("update")
    Call<ApiResponse<Upgrade>> update();

    @GET
    Call<ApiVersion> getApiVersion(@Url String url);

    @GET("brand/entrances")
    Call<ApiResponse<BrandEntranceItem[]>> getBrandEntrances(@Query("sensitive") String sensitive);

    @GET("float/config")
    Call<ApiResponse<List<FloatConfig>>> getFloatConfig();

    /**
     * position is sent as an int query parameter.
     */
    @GET("float/video/config")
    Call<ApiResponse<FloatVideoConfig>> getFloatVideoConfig(@Query("position") int position);
}
