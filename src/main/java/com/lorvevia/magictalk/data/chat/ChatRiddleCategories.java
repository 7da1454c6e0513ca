/*
 * A riddle category: id, name, icon and status.
 */
package com.lorvevia.magictalk.data.chat;

import java.io.Serializable;

public class ChatRiddleCategories implements Serializable {
    public int id;
    public String name;
    public String icon;
    public int status;
}
