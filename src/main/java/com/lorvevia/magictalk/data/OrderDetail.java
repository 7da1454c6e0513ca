/*
 * Holds one order record as plain strings: ids for the order, user, product and wallet, money and
 * amount, two statuses, payment type, description, a back URL, creation and update times, a
 * duration, and membership start and end times. Every field is a String, including those that hold
 * amounts and times, so callers must parse and validate them. Nothing here checks format or
 * converts units, and a field that is never set stays null.
 */
package com.lorvevia.magictalk.data;

/**
 * No equals or hashCode override exists, so two objects with the same orderid are distinct in
 * collections and compare by identity.
 */
public class OrderDetail {

    private String id;
    private String orderid;
    private String uid;
    private String productid;
    private String productname;
    /**
     * money and amount are separate fields, and this class neither relates nor reconciles them.
     */
    private String money;
    /**
     * ext and ext1 are opaque extra strings, stored and returned unchanged.
     */
    private String ext;
    private String ext1;
    /**
     * status and money_status are independent strings; no method combines them into a single
     * state.
     */
    private String status;
    private String money_status;
    private String ip;
    private String pay_type;
    private String productdesc;
    private String backurl;
    private String create_time;
    private String update_time;
    private String wallet_id;
    private String amount;
    private String dur;
    /**
     * Both membership times are text. Comparing them as strings orders them correctly only if both
     * use the same fixed-width format.
     */
    private String vip_statime;
    private String vip_endtime;

    public String getAmount() {
        return amount;
    }

    public String getBackurl() {
        return backurl;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getDur() {
        return dur;
    }

    public String getExt() {
        return ext;
    }

    public String getExt1() {
        return ext1;
    }

    public String getId() {
        return id;
    }

    public String getIp() {
        return ip;
    }

    public String getMoney() {
        return money;
    }

    public String getMoney_status() {
        return money_status;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getPay_type() {
        return pay_type;
    }

    public String getProductdesc() {
        return productdesc;
    }

    public String getProductid() {
        return productid;
    }

    public String getProductname() {
        return productname;
    }

    public String getStatus() {
        return status;
    }

    public String getUid() {
        return uid;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getVip_endtime() {
        return vip_endtime;
    }

    public String getVip_statime() {
        return vip_statime;
    }

    public String getWallet_id() {
        return wallet_id;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBackurl(String backurl) {
        this.backurl = backurl;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setDur(String dur) {
        this.dur = dur;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setMoney_status(String money_status) {
        this.money_status = money_status;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public void setProductdesc(String productdesc) {
        this.productdesc = productdesc;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setVip_endtime(String vip_endtime) {
        this.vip_endtime = vip_endtime;
    }

    public void setVip_statime(String vip_statime) {
        this.vip_statime = vip_statime;
    }

    public void setWallet_id(String wallet_id) {
        this.wallet_id = wallet_id;
    }
}
