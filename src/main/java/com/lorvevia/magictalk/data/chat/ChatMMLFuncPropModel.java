/*
 * One request-side parameter property with its type and description.
 */
package com.lorvevia.magictalk.data.chat;

public class ChatMMLFuncPropModel {
    public String type;
    public String description;
}
