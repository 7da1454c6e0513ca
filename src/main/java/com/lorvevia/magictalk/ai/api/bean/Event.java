/*
 * Pairs an int event code with a payload of any type. The one-argument constructor leaves data
 * null, and both fields stay public and writable.
 */
package com.lorvevia.magictalk.ai.api.bean;

/**
 * 事件：事件码（见 EventBusUtils）和附带的数据
 */
public class Event<T> {

    public int code;

    public T data;

    public Event(int code) {
        this.code = code;
    }

    public Event(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
