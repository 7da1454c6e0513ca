/*
 * Retrofit declarations for the welfare store: the user's address, order creation, order status
 * and coin lookup, each by string ids.
 */
package com.lorvevia.magictalk.api;

import com.lorvevia.magictalk.data.AddressInfo;
import com.lorvevia.magictalk.data.CoinResult;
import com.lorvevia.magictalk.data.OrderStatus;
import com.lorvevia.magictalk.data.WXOrderInfo;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 福利（积分商城）接口
 */

public interface WelfareAPI {

    @GET("address")
    Call<ApiResponse<AddressInfo>> requestAddress(@Query("uid") String uid);

    /**
     * Form-encoded POST; num goes as an int alongside the two string ids.
     */
    @FormUrlEncoded
    @POST("order/create")
    Call<ApiResponse<WXOrderInfo>> createOrder(@Field("order_id") String orderId,
                                               @Field("product_id") String productId,
                                               @Field("num") int num);

    /**
     * Looks up the status by both order_id and order_no together.
     */
    @GET("order/status")
    Call<ApiResponse<OrderStatus>> requestOrderStatus(@Query("order_id") String orderId,
                                                      @Query("order_no") String orderNo);

    @GET("coin/find")
    Call<ApiResponse<CoinResult>> findCoin(@Query("uid") String uid);
}
