package com.lorvevia.magictalk.ai.api.interfaces;

import com.lorvevia.magictalk.ai.api.bean.BaseRep;
import com.lorvevia.magictalk.ai.api.bean.MagicConfig;
import com.lorvevia.magictalk.ai.api.bean.VersionConfig;
import com.lorvevia.magictalk.data.User;

import f.a.k_2;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 主模块接口
 */

public interface MainService {

    /**
     * 获取OAID版本配置
     */
    @GET("oaid/version")
    k_2<BaseRep<VersionConfig>> getOAIDVersion();

    /**
     * 获取用户信息
     *
     * @param action 动作
     */
    @GET("sqss/api/v1/user")
    k_2<BaseRep<User>>
    getUserInfo(@Query("action") int action);

    /**
     * 获取全局配置参数
     */
    @GET("sqss/api/v1/app/config")
    k_2<BaseRep<MagicConfig>> appConfig();

}
