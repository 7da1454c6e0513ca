/*
 * Interface for a login input page: showing and hiding the keyboard, passing a phone number,
 * clearing state, hiding loading and showing the last login.
 */
package com.lorvevia.magictalk.view.login.content;

import com.lorvevia.magictalk.data.LoginDeviceInfo;

public interface KeyBoardInput {
    void hideKeyBoard();

    void showKeyBoard(int position, boolean showAutoLogin);

    void phoneNum(String phone);

    void clearState();

    void hideLoadingView();

    void lastLoginType(LoginDeviceInfo lastLogin);
}
