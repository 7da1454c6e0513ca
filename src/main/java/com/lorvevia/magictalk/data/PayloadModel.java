/*
 * Carries a payload made of an action string, a message id and an int type. It has plain getters
 * and setters and no validation, and an unset type reads as 0.
 */
package com.lorvevia.magictalk.data;

public class PayloadModel {

    private String action;

    private String messageId;

    private int type;

    public String getAction() {
        return action;
    }

    public String getMessageId() {
        return messageId;
    }

    public int getType() {
        return type;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
