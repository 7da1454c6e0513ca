/*
 * Request body for a real-time token, carrying room, cartoon and user ids as strings.
 */
package com.lorvevia.magictalk.data.chat;

public class ChatRtcTokenReqModel {
    public String room_id;
    public String cartoon_id;
    public String user_id;
}
