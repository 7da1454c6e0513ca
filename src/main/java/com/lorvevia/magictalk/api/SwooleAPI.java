/*
 * Retrofit declarations for union ads, a config list and two form-encoded report calls. Both
 * reports send the same seven leading fields. diyouReport adds click_at, download_time,
 * install_time and track_id, and it returns ClientReportInfo instead of a string payload.
 */
package com.lorvevia.magictalk.api;

import com.lorvevia.magictalk.data.ClientReportInfo;
import com.lorvevia.magictalk.data.ads.UnionBean;
import com.lorvevia.magictalk.data.video.SoldeLinConfigInfo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 广告、配置与上报接口
 */

public interface SwooleAPI {

    /**
     * ad_type is an int while the other filters are strings; Retrofit leaves out any filter passed
     * as null.
     */
    @GET("union/ads")
    Call<ApiResponse<List<UnionBean>>> getUnionAds(@Query("ad_type") int adType,
                                                   @Query("channel_id") String channelId,
                                                   @Query("category_id") String categoryId,
                                                   @Query("album_id") String albumId,
                                                   @Query("device") String device);

    /**
     * Returns the whole config as a list, with no parameters.
     */
    @GET("soldelin/config")
    Call<ApiResponse<List<SoldeLinConfigInfo>>> getSoldeLinConfig();

    /**
     * Form-encoded POST in which every value is a string, so the caller must convert numbers and
     * flags to text first.
     */
    @FormUrlEncoded
    @POST("deeplink/report")
    Call<ApiResponse<String>> deeplinkReport(@Field("ua") String ua,
                                             @Field("carrier_type") String carrierType,
                                             @Field("internet_addr") String internetAddr,
                                             @Field("aggregation_key") String aggregationKey,
                                             @Field("channel") String channel,
                                             @Field("card_sn") String cardSn,
                                             @Field("all_auth_code") String allAuthCode,
                                             @Field("deeplink") String deeplink);

    /**
     * Shares its first seven fields with deeplinkReport in the same order. The three added time
     * values are strings as well.
     */
    @FormUrlEncoded
    @POST("diyou/report")
    Call<ApiResponse<ClientReportInfo>> diyouReport(@Field("ua") String ua,
                                                    @Field("carrier_type") String carrierType,
                                                    @Field("internet_addr") String internetAddr,
                                                    @Field("aggregation_key") String aggregationKey,
                                                    @Field("channel") String channel,
                                                    @Field("card_sn") String cardSn,
                                                    @Field("all_auth_code") String allAuthCode,
                                                    @Field("click_at") String clickAt,
                                                    @Field("download_time") String downloadTime,
                                                    @Field("install_time") String installTime,
                                                    @Field("track_id") String trackId);
}
