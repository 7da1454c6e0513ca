/*
 * A role and content pair from a real-time call record.
 */
package com.lorvevia.magictalk.data.chat;

public class ChatRtcRecordModel {
    public String role;
    public String content;
}
