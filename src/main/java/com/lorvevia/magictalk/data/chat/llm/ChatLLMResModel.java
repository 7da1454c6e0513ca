/*
 * Holds reply text and a list of tool-call entries in public fields.
 */
package com.lorvevia.magictalk.data.chat.llm;

import java.util.List;

public class ChatLLMResModel {
    public String content;
    public List<ChatLLMResToolModel> tool_calls;
}
