/*
 * Holds an image url with integer width and height, each read through a getter only.
 */
package com.lorvevia.magictalk.data.friend;

public class FriendImageMode {
    private String url;
    private int width;
    private int height;

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
