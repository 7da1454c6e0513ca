/*
 * Adds a read-only payment-method text to the order fields inherited from OrderDetail.
 */
package com.lorvevia.magictalk.data;

/**
 * 会员购买记录: 一条订单, 另带支付方式的文字
 */
public class Record extends OrderDetail {
    private String pay_type_str;

    public String getPay_type_str() {
        return pay_type_str;
    }
}
