/*
 * Holds the read-only fields of one payment order: app and partner ids, a prepay id, a nonce, a
 * package value, a timestamp and a signature, plus an order id, a gift flag and a goods id.
 */
package com.lorvevia.magictalk.data;

public class WXOrderInfo {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String packagevalue;
    /**
     * timestamp is kept as a string, so no numeric conversion happens here.
     */
    private String timestamp;
    private String sign;
    private String orderid;
    private boolean is_gift;
    private String goods_id;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getPackagevalue() {
        return packagevalue;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getOrderid() {
        return orderid;
    }

    public boolean isIs_gift() {
        return is_gift;
    }

    public String getGoods_id() {
        return goods_id;
    }
}
