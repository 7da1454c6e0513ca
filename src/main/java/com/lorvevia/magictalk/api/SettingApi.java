/*
 * Declares one Retrofit call that fetches a list of app settings for the group given as the group
 * query parameter.
 */
package com.lorvevia.magictalk.api;

import com.lorvevia.magictalk.data.chat.SettingModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SettingApi {

    /**
     * 获取某一分组的配置
     */
    @GET("app_settings")
    retrofit2.Call<ApiResponse<List<SettingModel>>> getAppSettingConfig(@Query("group") String category);

}
