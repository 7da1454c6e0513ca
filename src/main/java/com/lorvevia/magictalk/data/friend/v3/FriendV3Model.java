/*
 * Read-only holder of a title, a cover string and a uri, each exposed only through a getter.
 */
package com.lorvevia.magictalk.data.friend.v3;

public class FriendV3Model {
    private String title;
    private String cover;
    private String uri;

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getUri() {
        return uri;
    }
}
