/*
 * One search hit with a numeric id, a name and a ttype string.
 */
package com.lorvevia.magictalk.data.chat;

public class ChatSearchVideoFunContentItemModel {
    public int id;
    public String name;
    public String ttype;
}
