/*
 * Holds one public content string and nothing else.
 */
package com.lorvevia.magictalk.data.chat.llm.fun;

public class FunSearchModel {
    public String content;
}
