/*
 * An outgoing message: role and content, plus a tool call id or a list of tool calls for tool
 * turns.
 */
package com.lorvevia.magictalk.data.chat;

import com.lorvevia.magictalk.data.chat.llm.ChatLLMResToolModel;

import java.util.List;

public class ChatMsgRequest {
    public String role;
    public String content;
    public String tool_call_id;//function call id
    public List<ChatLLMResToolModel> tool_calls;

}
