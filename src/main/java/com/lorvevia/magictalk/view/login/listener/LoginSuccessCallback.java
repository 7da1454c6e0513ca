/*
 * Callback that receives a successful login's type code and User.
 */
package com.lorvevia.magictalk.view.login.listener;

import com.lorvevia.magictalk.data.User;

public interface LoginSuccessCallback {
    void loginSuccess(int loginType, User user);
}
