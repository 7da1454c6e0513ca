/*
 * Represents one home-screen item that holds either a video or an album, with item_type saying
 * which through the TYPE_VIDEO and TYPE_ALBUMS constants. Identity is the item id alone.
 */
package com.lorvevia.magictalk.data;

import com.lorvevia.magictalk.data.video.VideoModel;

import app.StringDecryptor;

import java.io.Serializable;

public class HomeItem implements Serializable {
    /**
     * Both type constants are computed once through StringDecryptor.decrypt when the class is
     * initialised.
     */
    public static final String TYPE_VIDEO = StringDecryptor.decrypt("Ew4AATAS");
    public static final String TYPE_ALBUMS = StringDecryptor.decrypt("BAsGETIS");

    public int item_id;
    public String item_type;
    public VideoModel video;

    public Album album;

    public Album getAlbum() {
        return album;
    }

    public int getItem_id() {
        return item_id;
    }

    public String getItem_type() {
        return item_type;
    }

    public VideoModel getVideo() {
        return video;
    }

    public void setAlbum(Album album) {
        this.album = album;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public void setItem_type(String item_type) {
        this.item_type = item_type;
    }

    public void setVideo(VideoModel video) {
        this.video = video;
    }

    /**
     * Compares item_id only; for example, a video item and an album item that both have id 7 are
     * equal, and a HashSet keeps only the first added.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HomeItem homeItem = (HomeItem) o;

        return item_id == homeItem.item_id;
    }

    @Override
    public int hashCode() {
        // Returns item_id directly, matching equals so equal items land in the same hash bucket.
        return item_id;
    }
}
