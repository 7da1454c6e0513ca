/*
 * Single-method callback, dismiss, with no arguments and no result.
 */
package com.lorvevia.magictalk.view.login.listener;

public interface LoginDismissCallback {
    void dismiss();
}
