/*
 * Single-method callback, onClose, with no arguments and no result.
 */
package com.lorvevia.magictalk.view.login.listener;

public interface LoginCloseCallback {
    void onClose();
}
