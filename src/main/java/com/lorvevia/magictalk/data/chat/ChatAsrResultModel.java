/*
 * One entry of ChatAsrModel.result, which holds only its text.
 */
package com.lorvevia.magictalk.data.chat;

public class ChatAsrResultModel {
    public String text;
}
