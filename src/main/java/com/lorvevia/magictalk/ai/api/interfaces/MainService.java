package com.lorvevia.magictalk.ai.api.interfaces;

import com.lorvevia.magictalk.ai.api.bean.BaseRep;
import com.lorvevia.magictalk.ai.api.bean.MagicConfig;
import com.lorvevia.magictalk.ai.api.bean.VersionConfig;
import com.lorvevia.magictalk.data.User;

import io.reactivex.Observable;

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
    Observable<BaseRep<VersionConfig>> getOAIDVersion();

    /**
     * 获取用户信息
     *
     * @param action 动作
     */
    @GET("sqss/api/v1/user")
    Observable<BaseRep<User>>
    getUserInfo(@Query("action") int action);

    /**
     * 获取全局配置参数
     */
    @GET("sqss/api/v1/app/config")
    Observable<BaseRep<MagicConfig>> appConfig();

}
