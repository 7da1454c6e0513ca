/*
 * Plain data holder that mixes four public fields, read and written directly, with private fields
 * reached through getters and setters. The nested PastTopicsModule type fills both the single
 * topics field and the topicsList list.
 */
package com.lorvevia.magictalk.data.friend;

import com.lorvevia.magictalk.data.Album;

import java.util.List;

public class FriendModel {
    public int type;
    public Album album;
    public List<PastTopicsModule> topicsList;
    public PastTopicsModule topics;
    /**
     * album_id is kept apart from the public album object; setting one never updates the other, so
     * the two can disagree.
     */
    private int album_id;
    private FriendImageMode image;
    private FriendImageMode bg_image;
    private FriendColorMode color;
    private String logo;
    private String description;
    private List<Album> albums;
    private int index;

    /**
     * Static nested, so instances need no enclosing FriendModel; it holds just an id and a logo
     * string.
     */
    public static class PastTopicsModule {
        public String id;
        public String logo;
    }

    public int getAlbum_id() {
        return album_id;
    }

    public void setAlbum_id(int album_id) {
        this.album_id = album_id;
    }

    public FriendImageMode getImage() {
        return image;
    }

    public void setImage(FriendImageMode image) {
        this.image = image;
    }

    public FriendImageMode getBg_image() {
        return bg_image;
    }

    public void setBg_image(FriendImageMode bg_image) {
        this.bg_image = bg_image;
    }

    public FriendColorMode getColor() {
        return color;
    }

    public void setColor(FriendColorMode color) {
        this.color = color;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<Album> getAlbums() {
        return albums;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
