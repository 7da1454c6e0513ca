/*
 * Retrofit declarations for user accounts: several login routes, token refresh, phone verification
 * and binding, WeChat binding, contacts, purchase data, revoke, removal, code exchange and baby
 * info submission. The form-encoded POSTs put each @Field into the request body, and Retrofit
 * omits any field passed as null.
 */
package com.lorvevia.magictalk.api;

import com.lorvevia.magictalk.data.BabySuccess;
import com.lorvevia.magictalk.data.BuyData;
import com.lorvevia.magictalk.data.ContactModel;
import com.lorvevia.magictalk.data.RefreshToken;
import com.lorvevia.magictalk.data.RevokeData;
import com.lorvevia.magictalk.data.SysRemove;
import com.lorvevia.magictalk.data.User;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 用户相关接口
 */

public interface UserAPI {

    /**
     * Sends app, type and code in one form body, together with a nonce and a sign.
     */
    @FormUrlEncoded
    @POST("login")
    Call<ApiResponse<User>> login(@Field("app") String app,
                                  @Field("type") String type,
                                  @Field("code") String code,
                                  @Field("nonce") String nonce,
                                  @Field("sign") String sign);

    /**
     * Here type is an int, and user_info is carried as a single string field.
     */
    @FormUrlEncoded
    @POST("login/third/party")
    Call<ApiResponse<User>> loginThirdParty(@Field("type") int type,
                                            @Field("unionid") String unionid,
                                            @Field("user_info") String userInfo);

    @FormUrlEncoded
    @POST("getui/login")
    Call<ApiResponse<User>> geTuiLogin(@Field("app_sign") String appSign,
                                       @Field("token") String token,
                                       @Field("gyuid") String gyuid,
                                       @Field("sign") String sign);

    /**
     * POST with no parameters, so Retrofit sends an empty request body.
     */
    @POST("refresh/token")
    Call<ApiResponse<RefreshToken>> refreshToken();

    /**
     * Sends phone together with a random value and a sign.
     */
    @FormUrlEncoded
    @POST("verify/code")
    Call<ApiResponse<Void>> requestVerifyCode(@Field("phone") String phone,
                                              @Field("random") String random,
                                              @Field("sign") String sign);

    @FormUrlEncoded
    @POST("phone/bind")
    Call<ApiResponse<Void>> bindPhone(@Field("phone") String phone, @Field("code") String code);

    @FormUrlEncoded
    @POST("wechat/user/bind")
    Call<ApiResponse<String>> bindWechatUser(@Field("code") String code);

    @GET("contacts")
    Call<ApiResponse<ContactModel>> contacts();

    @GET("user/buy/data")
    Call<ApiResponse<BuyData>> queryUserBuyData(@Query("uid") String uid);

    /**
     * type is an int, while uid, random and sign are strings.
     */
    @FormUrlEncoded
    @POST("revoke")
    Call<ApiResponse<RevokeData>> revoke(@Field("uid") String uid,
                                         @Field("type") int type,
                                         @Field("random") String random,
                                         @Field("sign") String sign);

    /**
     * The reply is parsed straight into SysRemove, without the ApiResponse envelope.
     */
    @FormUrlEncoded
    @POST("sys/remove")
    Call<SysRemove> sysRemove(@Field("cause") int cause);

    /**
     * ApiResponse is used raw, with no type argument, so data is read without a declared payload
     * type.
     */
    @GET("exchange")
    Call<ApiResponse> getExchange(@Query("code") String code,
                                  @Query("random") String random,
                                  @Query("sign") String sign);

    /**
     * All four values, including birthday and gender, go as strings in one form body.
     */
    @FormUrlEncoded
    @POST("baby/info")
    Call<ApiResponse<BabySuccess>> submitBabyInfo(@Field("nickname") String nickname,
                                                  @Field("birthday") String birthday,
                                                  @Field("gender") String gender,
                                                  @Field("avatar") String avatar);
}
