/*
 * Remaining counts for chat, riddle and call; call_remain is a long, the other two are int.
 */
package com.lorvevia.magictalk.data.chat;

import java.io.Serializable;

public class ChatRemainModel implements Serializable {
    public int chat_remain;

    public int riddle_remain;

    public long call_remain;
}
