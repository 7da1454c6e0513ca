/*
 * Retrofit declarations for device binding, user-info binding, log upload, device info and
 * blacklist actions. The POST methods are form-encoded, so each @Field becomes one name=value pair
 * in the request body. Retrofit omits any field passed as null. Where the payload type is Void,
 * only the envelope's code and message carry information.
 */
package com.lorvevia.magictalk.api;

import com.lorvevia.magictalk.data.Device;
import com.lorvevia.magictalk.data.ServerDevice;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * 设备相关接口
 */

public interface DeviceAPI {

    /**
     * Sends eight device description fields and returns the Device record.
     */
    @FormUrlEncoded
    @POST("device/bind")
    Call<ApiResponse<Device>> bindDevice(@Field("brand") String brand,
                                         @Field("cpu_arch") String cpuArch,
                                         @Field("api_key") String apiKey,
                                         @Field("device_key") String deviceKey,
                                         @Field("model") String model,
                                         @Field("osc") String osc,
                                         @Field("osv") String osv,
                                         @Field("version") String version);

    /**
     * Sends the same eight device fields as bindDevice, in the same order, and adds birthday and
     * gender.
     */
    @FormUrlEncoded
    @POST("bind/user/info")
    Call<ApiResponse<Void>> bindUserInfo(@Field("brand") String brand,
                                         @Field("cpu_arch") String cpuArch,
                                         @Field("api_key") String apiKey,
                                         @Field("device_key") String deviceKey,
                                         @Field("model") String model,
                                         @Field("osc") String osc,
                                         @Field("osv") String osv,
                                         @Field("version") String version,
                                         @Field("birthday") String birthday,
                                         @Field("gender") String gender);

    /**
     * All log text goes in one form field, so the caller must join entries into a single string
     * first.
     */
    @FormUrlEncoded
    @POST("logs")
    Call<ApiResponse<Void>> logs(@Field("logs") String logs);

    /**
     * Reads server-side device info with no parameters.
     */
    @GET("device/info")
    Call<ApiResponse<ServerDevice>> deveceInfo();

    /**
     * Sends uid, code and action in one form body together with a random value and a sign.
     */
    @FormUrlEncoded
    @POST("blacklist")
    Call<ApiResponse<Void>> blacklist(@Field("uid") String uid,
                                      @Field("code") String code,
                                      @Field("action") String action,
                                      @Field("random") String random,
                                      @Field("sign") String sign);
}
