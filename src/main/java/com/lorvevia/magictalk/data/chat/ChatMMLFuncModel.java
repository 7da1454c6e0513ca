/*
 * A tool entry for ChatRequest.tools: a type string plus the function schema it carries.
 */
package com.lorvevia.magictalk.data.chat;

public class ChatMMLFuncModel {
    public String type;
    public ChatMMLFuncSchemeModel function;//schema
}
