/*
 * Callback interface between login pages and their host. It covers closing, login success and
 * failure, moving to the next page with a token, agreement clicks, scrolling, a WeChat code and
 * reading the last login type.
 */
package com.lorvevia.magictalk.view.login.listener;

import com.lorvevia.magictalk.data.LoginDeviceInfo;
import com.lorvevia.magictalk.data.User;

public interface LoginGeneralHomeListener {
    void closeDialog();

    LoginDeviceInfo getLastLoginType();

    void loginFailed(int loginType, String message);

    void loginSuccess(int loginType, User user);

    void mobileLoginFail();

    void nextPage(String token);

    void onAgreeClick(int position, boolean isAgree, boolean isAgreePrivacy);

    void scrollBottom(int position);

    void wechatLoginAction(String wechatLoginCode);
}
