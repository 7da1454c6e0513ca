/*
 * Search results split into playlists, videos, albums and audios, all four sharing one item type.
 */
package com.lorvevia.magictalk.data.chat;

import java.util.List;

public class ChatSearchVideoFunContentModel {
    public List<ChatSearchVideoFunContentItemModel> playlists;
    public List<ChatSearchVideoFunContentItemModel> videos;
    public List<ChatSearchVideoFunContentItemModel> albums;
    public List<ChatSearchVideoFunContentItemModel> audios;
}
