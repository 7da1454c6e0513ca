/*
 * Read-only pair of cover and uri strings, exposed through getters only.
 */
package com.lorvevia.magictalk.data.friend.v3;

public class FriendV3RecommendItemModel {
    private String cover;
    private String uri;

    public String getCover() {
        return cover;
    }

    public String getUri() {
        return uri;
    }
}
