/*
 * Groups ChatWatchModel items under a category id, name and icon.
 */
package com.lorvevia.magictalk.data.chat.watch;

import java.util.List;

public class ChatWatchCateModel {
    public int category_id;
    public String category_name;
    public String category_icon;
    public List<ChatWatchModel> items;
}
