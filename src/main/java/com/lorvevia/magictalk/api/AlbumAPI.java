/*
 * Declares Retrofit endpoints for albums, navigation categories, album videos, media purchases and
 * order queries, brand and partner pages, and an explore feed. Every call returns the shared
 * ApiResponse envelope, which BaseApiListener unwraps as a Callback. Lists are paged either by
 * offset and limit or by page and limit, depending on the endpoint. Calls annotated with
 * Cache-Control let an HTTP cache reuse the response for 28800 seconds, which is 8 hours.
 */
package com.lorvevia.magictalk.api;

import com.lorvevia.magictalk.data.Album;
import com.lorvevia.magictalk.data.AlbumExpired;
import com.lorvevia.magictalk.data.CategoryTabBean;
import com.lorvevia.magictalk.data.OrderResult;
import com.lorvevia.magictalk.data.PurchasedAlbumInfo;
import com.lorvevia.magictalk.data.WXOrderInfo;
import com.lorvevia.magictalk.data.friend.FriendModel;
import com.lorvevia.magictalk.data.friend.v3.FriendBrandConfig;
import com.lorvevia.magictalk.data.friend.v3.FriendBrandModel;
import com.lorvevia.magictalk.data.friend.v3.FriendV3ConfigModel;
import com.lorvevia.magictalk.data.friend.v3.FriendV3Model;
import com.lorvevia.magictalk.data.tiktok.TikTokModel;
import com.lorvevia.magictalk.data.video.SongAlbumHeadBean;
import com.lorvevia.magictalk.data.video.SongHeadBean;
import com.lorvevia.magictalk.data.video.VideoModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AlbumAPI {

    @GET("album/{albumId}")
    Call<ApiResponse<Album>> getAlbumInfo(@Path("albumId") int albumId);

    /**
     * Uses the same path as getAlbumInfo but reads the response as AlbumExpired, so one endpoint
     * can feed either model.
     */
    @GET("album/{albumId}")
    Call<ApiResponse<AlbumExpired>> getAlbumIsExpired(@Path("albumId") int albumId);

    /**
     * Paged by offset and limit, with the user id sent as the uid query value.
     */
    @GET("albums/charged")
    Call<ApiResponse<List<Album>>> getEmptyPurchasedRecommendList(
            @Query("offset") int offset,
            @Query("limit") int limit,
            @Query("uid") int uid
    );

    /**
     * Unlike getAlbumInfo, this uses the plural "albums" path, takes a String id and allows an
     * 8-hour cache.
     */
    @GET("albums/{album_id}")
    @Headers("Cache-Control: public, max-age=28800")
    Call<ApiResponse<Album>> getAlbumById(
            @Path("album_id") String albumId
    );

    /**
     * Sent as a form-encoded POST. money is a String, so the amount goes out exactly as the caller
     * formats it.
     */
    @FormUrlEncoded
    @POST("user/buy_media")
    Call<ApiResponse<WXOrderInfo>> purchase(
            @Field("uid") String uid,
            @Field("data_type") String data_type,
            @Field("data_id") int data_id,
            @Field("money") String money
    );

    @GET("top/nav")
    @Headers("Cache-Control: public, max-age=28800")
    Call<ApiResponse<List<CategoryTabBean>>> getAlbumCategories(@Query("type") int type);

    /**
     * Returns an array; sensitive is a long forwarded unchanged, and area carries the caller's
     * area code.
     */
    @GET("albums/{album_id}/videos")
    @Headers("Cache-Control: public, max-age=28800")
    Call<ApiResponse<VideoModel[]>> getAlbumVideosWithAD(
            @Path("album_id") int albumId,
            @Query("channel") String channel,
            @Query("offset") int offset,
            @Query("limit") int limit,
            @Query("sensitive") long sensitiveVideo,
            @Query("area") String areaCode);

    @GET("category/channel/{id}/albums")
    @Headers("Cache-Control: public, max-age=28800")
    Call<ApiResponse<SongAlbumHeadBean>> getSongAlbumHeader(@Path("id") int id);

    @GET("category/channel")
    @Headers("Cache-Control: public, max-age=28800")
    Call<ApiResponse<List<SongHeadBean>>> getSongHeader(@Query("type") String type);

    /**
     * Same user/my_media path as getMyPurchasedList, but sent without data_type and read as a list
     * of OrderResult.
     */
    @GET("user/my_media")
    Call<ApiResponse<List<OrderResult>>> queryRecord();

    @GET("user/query_media/{orderid}")
    Call<ApiResponse<OrderResult>> queryPurchase(@Path("orderid") String orderId);

    /**
     * The uuid parameter is sent under the query name uid.
     */
    @GET("album_categories/{album_category_id}/albums")
    @Headers("Cache-Control: public, max-age=28800")
    Call<ApiResponse<Album[]>> getAlbumByCategoryId(
            @Path("album_category_id") int album_category_id,
            @Query("channel") String channel,
            @Query("offset") int offset,
            @Query("limit") int limit,
            @Query("sensitive") long sensitive,
            @Query("area") String areaCode,
            @Query("uid") int uuid,
            @Query("app_version") int app_version);

    @GET("user/my_media")
    Call<ApiResponse<List<PurchasedAlbumInfo>>> getMyPurchasedList(
            @Query("data_type") String data_type
    );

    @GET("home_brands/{id}")
    Call<ApiResponse<FriendModel>> getHomeBrands(@Path("id")String id);

    /**
     * Returns the nested PastTopicsModule type rather than whole FriendModel objects.
     */
    @GET("history_home_brands")
    Call<ApiResponse<List<FriendModel.PastTopicsModule>>> getPastTopics();

    //合伙人推荐配置
    @GET("cooper/recommend")
    Call<ApiResponse<FriendV3ConfigModel>> getFriendV3Config();

    //合伙人
    @GET("cooper/brands")
    Call<ApiResponse<List<FriendV3Model>>> getFriendV3List(@Query("page") int page, @Query("limit") int limit);

    //合伙人品牌配置
    @GET("cooper/brand/{id}")
    Call<ApiResponse<FriendBrandConfig>> getFriendBrandConfig(@Path("id")String id);

    //合伙人品牌列表
    @GET("cooper/brand/{id}/items")
    Call<ApiResponse<List<FriendBrandModel>>> getFriendBrandList(@Path("id")String id, @Query("page") int page, @Query("limit") int limit);

    /**
     * The keywords string is passed unchanged as a single query value.
     */
    @GET("explore/rc")
    Call<ApiResponse<List<TikTokModel>>> getTikTok(@Query("keywords")String keywords);
}
