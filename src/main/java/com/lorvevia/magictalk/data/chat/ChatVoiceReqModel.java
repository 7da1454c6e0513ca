/*
 * Voice request body naming room, cartoon and user ids.
 */
package com.lorvevia.magictalk.data.chat;

public class ChatVoiceReqModel {
    public String room_id;
    public String cartoon_id;
    public String user_id;
}
