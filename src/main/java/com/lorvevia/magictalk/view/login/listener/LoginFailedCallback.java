/*
 * Callback that receives a failed login's type code and message text.
 */
package com.lorvevia.magictalk.view.login.listener;

public interface LoginFailedCallback {
    void loginFailed(int loginType, String message);
}
