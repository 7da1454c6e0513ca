/*
 * One item within a riddle category, with its name, image and pinyin.
 */
package com.lorvevia.magictalk.data.chat;

import java.io.Serializable;

public class ChatRiddleCategoriesItem implements Serializable {
    public int id;
    public String name;
    public String image;
    public String pinyin;
}
