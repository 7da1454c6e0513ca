/*
 * Holds one exchange record as a plain bean: numeric ids (id, uid, data_id), a trade_id string, an
 * app name, a data_type string, money and status ints, and a payload whose type T the caller
 * chooses. Each getter returns its field and each setter stores its argument, with no checks or
 * defaults.
 */
package com.lorvevia.magictalk.data;

import java.io.Serializable;

/**
 * Java serialization of an instance succeeds only if the runtime object held in data is itself
 * serializable; otherwise writing fails with NotSerializableException.
 */
public class ExchangeAlbumInfo<T> implements Serializable {
    private String app;
    private T data;
    private int data_id;
    private String data_type;
    private int id;
    private int money;
    private int status;
    private String trade_id;
    private int uid;

    public String getApp() {
        return app;
    }

    public T getData() {
        return data;
    }

    public int getData_id() {
        return data_id;
    }

    public String getData_type() {
        return data_type;
    }

    public int getId() {
        return id;
    }

    public int getMoney() {
        return money;
    }

    public int getStatus() {
        return status;
    }

    public String getTrade_id() {
        return trade_id;
    }

    public int getUid() {
        return uid;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setData_id(int data_id) {
        this.data_id = data_id;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTrade_id(String trade_id) {
        this.trade_id = trade_id;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
