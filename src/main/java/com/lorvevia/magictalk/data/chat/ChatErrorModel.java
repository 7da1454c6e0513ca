/*
 * An error code and message, both kept as strings.
 */
package com.lorvevia.magictalk.data.chat;

public class ChatErrorModel {
    public String err_code;
    public String err_msg;
}
