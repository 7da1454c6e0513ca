/*
 * Retrofit declarations for videos: a single video, its play source and its album, plus home
 * items, home banners and the pad remain value. Ids travel as a path segment or as int or string
 * query values depending on the endpoint, so callers must match each signature.
 */
package com.lorvevia.magictalk.api;

import com.lorvevia.magictalk.data.Album;
import com.lorvevia.magictalk.data.HomeItem;
import com.lorvevia.magictalk.data.HomeRecommendInfo;
import com.lorvevia.magictalk.data.pad.PadRemainModel;
import com.lorvevia.magictalk.data.video.PlayInfo;
import com.lorvevia.magictalk.data.video.VideoModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 视频相关接口
 */

public interface VideoAPI {

    /**
     * The id fills the {id} segment and is URL-encoded by Retrofit, so "42" requests videos/42.
     */
    @GET("videos/{id}")
    Call<ApiResponse<VideoModel>> video(@Path("id") String id);

    /**
     * video_id is an int here, while before and support_video_type travel as strings.
     */
    @GET("play/source")
    Call<ApiResponse<PlayInfo>> getPlaySource(@Query("video_id") int videoId,
                                              @Query("before") String before,
                                              @Query("support_video_type") String supportVideoType);

    @GET("video/album")
    Call<ApiResponse<Album>> getAlbumByVideoId(@Query("video_id") int videoId,
                                               @Query("sensitive") long sensitive,
                                               @Query("area") String area);

    /**
     * uid is an int here, while getHomeBannerDataList sends uid as a string.
     */
    @GET("home/items")
    Call<ApiResponse<HomeItem[]>> homeItems_C(@Query("app_type") int appType,
                                              @Query("type") String type,
                                              @Query("page") int page,
                                              @Query("limit") int limit,
                                              @Query("sensitive") long sensitive,
                                              @Query("uid") int uid,
                                              @Query("gender") String gender,
                                              @Query("age") String age);

    @GET("home/banners")
    Call<ApiResponse<HomeRecommendInfo>> getHomeBannerDataList(@Query("uid") String uid,
                                                               @Query("type") String type,
                                                               @Query("gender") String gender,
                                                               @Query("age") String age);

    /**
     * The same pad/remain path serves both calls: the GET reads the value, and the POST below
     * submits a duration as a long form field.
     */
    @GET("pad/remain")
    Call<ApiResponse<PadRemainModel>> getPadRemainModel();

    @FormUrlEncoded
    @POST("pad/remain")
    Call<ApiResponse<Object>> submitPadRemainModel(@Field("duration") long duration);
}
