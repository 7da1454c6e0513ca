/*
 * Single Retrofit GET that returns a User inside an ApiResponse, passing action as a query value.
 */
package com.lorvevia.magictalk.api;

import com.lorvevia.magictalk.data.User;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 用户信息接口
 */

public interface UserInfoAPI {

    @GET("user/info")
    Call<ApiResponse<User>> getUserInfo(@Query("action") String action);
}
