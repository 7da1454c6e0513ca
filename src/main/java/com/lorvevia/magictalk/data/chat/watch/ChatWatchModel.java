/*
 * Holds one entry with an id, name, cover, corner strings, a uri and an is_vip int. The class has
 * getters only and no setters.
 */
package com.lorvevia.magictalk.data.chat.watch;

public class ChatWatchModel {
    private int id;
    private String name;
    private String cover;
    private String[] corner;
    private String uri;
    private int is_vip;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String[] getCorner() {
        return corner;
    }

    public String getUri() {
        return uri;
    }

    public int getIs_vip() {
        return is_vip;
    }
}
