/*
 * Bundles five public fields and has no constructor, so each field stays null or 0 until something
 * assigns it.
 */
package app.audio.model;

import com.lorvevia.magictalk.data.chat.ChatMsgModel;
import com.lorvevia.magictalk.data.chat.llm.ChatLLMResToolModel;

public class ChatReply {
    public ChatMsgModel message;
    public ChatLLMResToolModel toolResult;
    public int count;
    public String text;
    public Object payload;
}
