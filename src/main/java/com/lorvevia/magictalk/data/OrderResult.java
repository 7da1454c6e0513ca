/*
 * Holds an order result as strings (ids, user id, status, money and data type) and defines its
 * identity by data_id alone.
 */
package com.lorvevia.magictalk.data;

public class OrderResult {

    private String data_id;
    private String uid;
    private String status;
    private String money;
    private String id;
    private String data_type;

    public String getData_id() {
        return data_id;
    }

    public String getData_type() {
        return data_type;
    }

    public String getId() {
        return id;
    }

    public String getMoney() {
        return money;
    }

    public String getStatus() {
        return status;
    }

    public String getUid() {
        return uid;
    }

    @Override
    public boolean equals(Object obj) {
        // Two results are equal when their data_id strings match, and all other fields are
        // ignored, so a set keeps one result per data_id. Both this check and hashCode call
        // methods on data_id, so a null data_id throws NullPointerException.
        if (obj instanceof OrderResult) {
            OrderResult mm = (OrderResult) obj;
            return (mm != null && mm.data_id.equals(data_id));
        }
        return false;
    }

    @Override
    public int hashCode() {
        return data_id.hashCode();
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
