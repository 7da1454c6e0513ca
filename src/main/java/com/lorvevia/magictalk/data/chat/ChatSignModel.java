/*
 * Signing inputs: a raw key string and a content SHA-256 value.
 */
package com.lorvevia.magictalk.data.chat;

public class ChatSignModel {
    public String key_raw;
    public String contentSha256;
}
