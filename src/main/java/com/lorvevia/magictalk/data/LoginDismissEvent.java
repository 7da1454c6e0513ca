package com.lorvevia.magictalk.data;

/**
 * 登录对话框的消失通知
 */
public class LoginDismissEvent {
}
