/*
 * Retrofit endpoints for account actions: auth, logout, account deletion, SMS code, phone binding
 * and the binding lookup. Each method returns Observable<LoginInfo> directly rather than BaseRep,
 * so callers read status from LoginInfo.code and msg.
 */
package com.lorvevia.magictalk.ai.api.interfaces;

import com.lorvevia.magictalk.ai.api.bean.LoginInfo;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.POST;

/**
 * 登录相关接口
 */

public interface GPLoginService {

    /**
     * 登录
     */
    @POST("api/v1/auth")
    Observable<LoginInfo> loginAuth(@Body RequestBody params);

    /**
     * Sends a POST with no request body.
     */
    @POST("api/v1/logout")
    Observable<LoginInfo> logout();

    /**
     * 注销账户
     */
    @DELETE("api/v1/me")
    Observable<LoginInfo> logoff();


    /**
     * Posts the caller's RequestBody to api/v1/send_sms_code; the reply still comes back as
     * LoginInfo.
     */
    @POST("api/v1/send_sms_code")
    Observable<LoginInfo> requestVerifyCode(@Body RequestBody params);

    /**
     * 绑定手机号
     */
    @POST("api/v1/bind_auth")
    Observable<LoginInfo> bindPhone(@Body RequestBody params);

    /**
     * 获取是否绑定手机号
     */
    @POST("api/v2/me")
    Observable<LoginInfo> getBindPhone(@Body RequestBody params);


}
