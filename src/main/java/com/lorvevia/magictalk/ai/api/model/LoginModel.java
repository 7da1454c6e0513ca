/*
 * Sends the phone-login calls through GPLoginService, taken from MagicGPRetrofitManager, behind a
 * lazily created shared instance. Unlike the chat and main calls, these apply only
 * RxAdapter.schedulersTransformer with no session step, and they emit LoginInfo directly rather
 * than wrapped in BaseRep.
 */
package com.lorvevia.magictalk.ai.api.model;

import com.lorvevia.magictalk.ai.api.ApiUtils;
import com.lorvevia.magictalk.ai.api.MagicGPRetrofitManager;
import com.lorvevia.magictalk.ai.api.RxAdapter;
import com.lorvevia.magictalk.ai.api.bean.LoginInfo;
import com.lorvevia.magictalk.ai.api.interfaces.GPLoginService;

import app.StringDecryptor;

import io.reactivex.Observable;

import java.util.HashMap;

public class LoginModel {
    /**
     * Declared volatile for the same double-checked locking pattern used in getInstance.
     */
    private static volatile LoginModel loginModel;
    private GPLoginService gpLoginService = MagicGPRetrofitManager.getInstance().getService(GPLoginService.class);

    public static LoginModel getInstance() {
        if (loginModel == null) {
            synchronized (LoginModel.class) {
                if (loginModel == null) {
                    loginModel = new LoginModel();
                }
            }
        }
        return loginModel;
    }

    /**
     * All three values are put in the map every time, even when they are null or empty. There is
     * no optional filtering here as there is in ChatModel.
     */
    public Observable<LoginInfo> loginWithPhone(String phone, String code, String channel_id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(StringDecryptor.decrypt(""), phone);
        params.put(StringDecryptor.decrypt(""), code);
        params.put(StringDecryptor.decrypt(""), channel_id);
        return gpLoginService.loginAuth(ApiUtils.getRequestBody(params)).compose(RxAdapter.schedulersTransformer());
    }

    /**
     * Takes no request body; the service call alone decides what is sent.
     */
    public Observable<LoginInfo> logoff() {
        return gpLoginService.logoff().compose(RxAdapter.schedulersTransformer());
    }

    /**
     * Sends a map holding only the phone entry.
     */
    public Observable<LoginInfo> requestVerifyCode(String phone) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(StringDecryptor.decrypt(""), phone);
        return gpLoginService.requestVerifyCode(ApiUtils.getRequestBody(params)).compose(RxAdapter.schedulersTransformer());
    }
}
