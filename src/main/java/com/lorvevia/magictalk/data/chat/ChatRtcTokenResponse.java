/*
 * Token response giving the token and its room id.
 */
package com.lorvevia.magictalk.data.chat;

public class ChatRtcTokenResponse {
    public String token;
    public String room_id;
}
