/*
 * Generic response envelope that pairs a payload of type T with status fields: code, msg, success,
 * total, expiration, timestamp and the raw response text. ChatService and MainService wrap their
 * Observable results in it. Each field is public and also has a getter and setter, so direct
 * access and bean-style access read and write the same state.
 */
package com.lorvevia.magictalk.ai.api.bean;

import androidx.annotation.NonNull;

import app.StringDecryptor;

import java.io.Serializable;

public class BaseRep<T> implements Serializable {
    public T data;
    public String msg;
    public int code;
    public boolean success;
    public int total;

    public long expiration;
    public long timestamp;
    /**
     * Holds the response text as a String next to the parsed fields; nothing in this class fills
     * it.
     */
    public String originalResp;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public long getExpiration() {
        return expiration;
    }

    public String getMsg() {
        return msg;
    }

    public String getOriginalResp() {
        return originalResp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getTotal() {
        return total;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setExpiration(long expiration) {
        this.expiration = expiration;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOriginalResp(String originalResp) {
        this.originalResp = originalResp;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @NonNull
    @Override
    public String toString() {
        // Joins success, code, msg and data in that order, with label pieces from StringDecryptor
        // and a closing brace; code and msg are each followed by a single quote.
        return StringDecryptor.decrypt("") + success +
                StringDecryptor.decrypt("") + code + "'" +
                StringDecryptor.decrypt("") + msg + "'" +
                StringDecryptor.decrypt("") + data +
                "}";
    }
}
