/*
 * Single Retrofit GET that pages a user's order records by page and limit, sending serial_number
 * and sign alongside. The records are returned as a Record array inside an ApiResponse.
 */
package com.lorvevia.magictalk.api;

import com.lorvevia.magictalk.data.Record;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 支付相关接口
 */

public interface PayAPI {

    @GET("order/record")
    Call<ApiResponse<Record[]>> getOrderRecord(@Query("uid") String uid,
                                               @Query("page") int page,
                                               @Query("limit") int limit,
                                               @Query("serial_number") String serialNumber,
                                               @Query("sign") String sign);
}
