/*
 * Weather and city values, both held as plain strings.
 */
package com.lorvevia.magictalk.data.chat;

public class ChatEnvModel {
    public String weather;
    public String city;
}
