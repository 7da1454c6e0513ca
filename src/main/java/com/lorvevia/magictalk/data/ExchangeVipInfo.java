/*
 * Carries the details of one VIP exchange order: duration, product id and name, order id, pay
 * type, wallet id, an id and an extra field, all as strings, plus a numeric uid. It only stores
 * and returns these values.
 */
package com.lorvevia.magictalk.data;

import java.io.Serializable;

/**
 * Every field is a String or an int, so Java serialization needs nothing beyond implementing
 * Serializable.
 */
public class ExchangeVipInfo implements Serializable {
    private String dur;
    private String ext1;
    private String id;
    private String orderid;
    private String pay_type;
    private String productid;
    private String productname;
    /**
     * uid is the only numeric field; id, dur and pay_type are kept as text, so any arithmetic or
     * comparison by number needs parsing by the caller.
     */
    private int uid;
    private String wallet_id;

    public String getDur() {
        return dur;
    }

    public String getExt1() {
        return ext1;
    }

    public String getId() {
        return id;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getPay_type() {
        return pay_type;
    }

    public String getProductid() {
        return productid;
    }

    public String getProductname() {
        return productname;
    }

    public int getUid() {
        return uid;
    }

    public String getWallet_id() {
        return wallet_id;
    }

    public void setDur(String dur) {
        this.dur = dur;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setWallet_id(String wallet_id) {
        this.wallet_id = wallet_id;
    }
}
