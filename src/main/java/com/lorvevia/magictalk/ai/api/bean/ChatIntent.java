/*
 * One recognized intent inside a chat reply: an intent name, an int matched flag and a parameter
 * string; ChatResult keeps a list of these in intent_recognition.
 */
package com.lorvevia.magictalk.ai.api.bean;

import java.io.Serializable;

public class ChatIntent implements Serializable {

    /**
     * 意图名称
     */
    private String intention_name;

    /**
     * 意图匹配成功与否标识位
     */
    private int intention_matched;

    /**
     * 具体参数内容
     */
    private String data;

    public String getData() {
        return data;
    }

    /**
     * Returns the flag as a raw int; this class gives no meaning to any value and reads 0 until
     * set.
     */
    public int getIntention_matched() {
        return intention_matched;
    }

    public String getIntention_name() {
        return intention_name;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setIntention_matched(int intention_matched) {
        this.intention_matched = intention_matched;
    }

    public void setIntention_name(String intention_name) {
        this.intention_name = intention_name;
    }
}
