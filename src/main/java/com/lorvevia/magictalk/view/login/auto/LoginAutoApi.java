/*
 * Process-wide singleton that holds one success callback and one failure callback for automatic
 * login. Code elsewhere stores them with the setters and reads them back with the getters. Nothing
 * here calls them.
 */
package com.lorvevia.magictalk.view.login.auto;

import com.lorvevia.magictalk.view.login.listener.LoginFailedCallback;
import com.lorvevia.magictalk.view.login.listener.LoginSuccessCallback;

public class LoginAutoApi {
    /**
     * volatile lets double-checked locking hand other threads a fully built instance.
     */
    private static volatile LoginAutoApi instance;

    private LoginSuccessCallback autoLoginSuccess;
    private LoginFailedCallback autoLoginFailed;

    private LoginAutoApi() {
    }

    public static LoginAutoApi getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // waiting threads from each creating one.
        if (instance == null) {
            synchronized (LoginAutoApi.class) {
                if (instance == null) {
                    instance = new LoginAutoApi();
                }
            }
        }
        return instance;
    }

    public LoginSuccessCallback getAutoLoginSuccess() {
        return autoLoginSuccess;
    }

    public void setAutoLoginSuccess(LoginSuccessCallback autoLoginSuccess) {
        this.autoLoginSuccess = autoLoginSuccess;
    }

    public LoginFailedCallback getAutoLoginFailed() {
        return autoLoginFailed;
    }

    public void setAutoLoginFailed(LoginFailedCallback autoLoginFailed) {
        this.autoLoginFailed = autoLoginFailed;
    }
}
