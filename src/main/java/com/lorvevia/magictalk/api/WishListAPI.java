/*
 * Retrofit declarations for wish lists and goods: adding, reading and detailing wishes, goods
 * state and lists, plus device registration and share settings. Several POSTs take no parameters,
 * and for those Retrofit sends an empty body.
 */
package com.lorvevia.magictalk.api;

import com.lorvevia.magictalk.data.AoFeiConfig;
import com.lorvevia.magictalk.data.ShareAoFeiBean;
import com.lorvevia.magictalk.data.commodity.WishDeleteData;
import com.lorvevia.magictalk.data.commodity.WishListData;
import com.lorvevia.magictalk.data.commodity.WishListDetail;
import com.lorvevia.magictalk.data.commodity.WishListModel;
import com.lorvevia.magictalk.data.commodity.WishState;
import com.lorvevia.magictalk.data.video.VideoModel;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 心愿单与带货接口
 */

public interface WishListAPI {

    @FormUrlEncoded
    @POST("wish/list/add")
    Call<ApiResponse<WishListModel>> addWishList(@Field("goods_id") String goodsId);

    @GET("goods/state")
    Call<ApiResponse<WishState>> getGoodsState(@Query("goods_id") String goodsId);

    /**
     * POST with no body or parameters.
     */
    @POST("wish/list/read")
    Call<ApiResponse<Object>> readWishList();

    /**
     * The body is a raw RequestBody, so the caller sets its content and media type, and no
     * converter touches it.
     */
    @POST("take/goods/remove")
    Call<ApiResponse<WishDeleteData>> removeTakeGoods(@Body RequestBody body);

    @GET("wish/list/detail")
    Call<ApiResponse<WishListDetail>> wishListDetail(@Query("video_id") String videoId);

    @GET("wish/list/data")
    Call<ApiResponse<WishListData>> wishListData();

    /**
     * Pages by page and limit within one goods_id, returning the videos as an array.
     */
    @GET("take/goods/list")
    Call<ApiResponse<VideoModel[]>> getTakeGoodsList(@Query("goods_id") String goodsId,
                                                     @Query("page") int page,
                                                     @Query("limit") int limit);

    @POST("device/register")
    Call<ApiResponse<Object>> registerDevice();

    @POST("aofei/share")
    Call<ApiResponse<ShareAoFeiBean>> shareAoFei();

    @GET("aofei/setting")
    Call<ApiResponse<AoFeiConfig>> getAoFeiSetting();
}
