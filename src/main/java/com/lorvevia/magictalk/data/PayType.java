package com.lorvevia.magictalk.data;

/**
 * 专辑付费方式: 免费, 会员, 单独购买, 单独购买且会员免费
 */
public enum PayType {
    NORMAL,
    VIP,
    PAY,
    PAY_VIPF
}
