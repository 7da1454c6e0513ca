/*
 * Describes one tool call: an id, a type, a nested function name with its argument string, and an
 * extra content string. Both classes are Serializable.
 */
package com.lorvevia.magictalk.data.chat.llm;

import java.io.Serializable;

public class ChatLLMResToolModel implements Serializable {
    public String id;
    public String type;
    public FunctionModel function;
    public String ergedd_tool_content;

    public static class FunctionModel implements Serializable {
        public String name;
        public String arguments;
    }
}
