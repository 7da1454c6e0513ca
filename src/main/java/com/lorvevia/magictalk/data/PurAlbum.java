/*
 * Extends Album with a link URL and an integer jump type, and lets callers write the inherited
 * icon_url field directly.
 */
package com.lorvevia.magictalk.data;

public class PurAlbum extends Album {
    private String url;
    private int jumpType;

    /**
     * Writes the inherited icon_url field, which only compiles because Album makes it visible to
     * subclasses.
     */
    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }
}
