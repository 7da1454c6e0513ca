/*
 * Single-method callback whose onSuccess receives the User object; implementations decide what to
 * do with it.
 */
package com.lorvevia.magictalk.base;

import com.lorvevia.magictalk.data.User;

/**
 * 登录成功回调
 */
public interface LoginSuccess {
    void onSuccess(User user);
}
