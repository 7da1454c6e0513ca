/*
 * Stores a favourited album as an ORMLite row and maps it to and from the Album model.
 * copyFromAlbum fills this row from an Album before it is saved, and converseToAlbum builds a new
 * Album from a row read back. The two copies move the same set of fields, but only converseToAlbum
 * keeps updateTime as stored; copyFromAlbum replaces it with the current time. The corner image
 * arrays are persisted as serialized objects, while the other fields are plain columns.
 */
package com.lorvevia.magictalk.data;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

/**
 * 收藏的专辑
 */
public class FavoriteAlbum {
    private static final long serialVersionUID = -63718248810350117L;

    /**
     * 专辑id
     */
    @DatabaseField(id = true, index = true, unique = true)
    public int id;
    /**
     * 专辑名
     */
    @DatabaseField
    public String name;
    /**
     * 专辑图片
     */
    @DatabaseField
    public String image_url;
    /**
     * 专辑动态图
     */
    @DatabaseField
    public String icon_gif;

    /**
     * Private, unlike most fields here, so code outside the class reaches it only through
     * getImage_ver and setImage_ver.
     */
    @DatabaseField
    private String image_ver;

    /**
     * 专辑介绍
     */
    @DatabaseField
    public String description;
    /**
     * 专辑状态
     */
    @DatabaseField
    public int status;
    /**
     * 专辑发布者
     */
    @DatabaseField
    public String publisher_name;
    /**
     * 专辑视频数量
     */
    @DatabaseField
    public int video_count;
    /**
     * 专辑播放量
     */
    @DatabaseField
    public long play_count;
    @DatabaseField
    public String icon_url;
    /**
     * 专辑分类id
     */
    @DatabaseField
    public int album_category_id;

    @DatabaseField
    public int video_index;

    /**
     * Starts at 0 for a new instance; copyFromAlbum overwrites it with the album's value.
     */
    @DatabaseField
    public int copyright_sensitive = 0;

    /**
     * 推荐视频播单
     */
    @DatabaseField
    public String relatedVideos;

    /**
     * Epoch milliseconds as set by copyFromAlbum through System.currentTimeMillis(), so it records
     * when the album was copied into this row rather than the album's own update time.
     */
    @DatabaseField
    public long updateTime;

    /**
     * 是否会员专辑
     */
    @DatabaseField
    private int is_vip;

    /**
     * DataType.SERIALIZABLE makes ORMLite store the whole array as Java-serialized bytes in one
     * column, so it cannot be filtered on by element in a query.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private String[] image_url_corner;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private String[] image_ver_corner;
    @DatabaseField
    private String image_url_origin;
    @DatabaseField
    private String image_ver_origin;

    /**
     * 将FavoriteAlbum对象转为Album对象
     */
    public Album converseToAlbum() {
        Album album = new Album();
        album.id = this.id;
        album.name = this.name;
        album.image_url = this.image_url;
        album.icon_gif = this.icon_gif;
        // Set through accessors on both sides because image_ver is private in this class.
        album.setImage_ver(this.getImage_ver());
        album.description = this.description;
        album.status = this.status;
        album.publisher_name = this.publisher_name;
        album.video_count = this.video_count;
        album.play_count = this.play_count;
        album.album_category_id = this.album_category_id;
        album.icon_url = this.icon_url;
        album.video_index = this.video_index;
        album.copyright_sensitive = this.copyright_sensitive;
        album.relatedVideos = this.relatedVideos;
        // Copied as stored, so an Album built here keeps the time the favourite was last copied
        // in, not a fresh value.
        album.updateTime = this.updateTime;
        // is_vip is private, so the getter is used here and the value moves unchanged.
        album.setIs_vip(this.getIs_vip());
        album.setImage_url_corner(this.image_url_corner);
        album.setImage_ver_corner(this.image_ver_corner);
        album.setImage_url_origin(this.image_url_origin);
        album.setImage_ver_origin(this.image_ver_origin);
        return album;
    }

    /**
     * 从Album对象复制到FavoriteAlbum对象中
     */
    public void copyFromAlbum(Album album) {
        this.id = album.id;
        this.name = album.name;
        this.image_url = album.image_url;
        this.icon_gif = album.icon_gif;
        this.image_ver = album.getImage_ver();
        this.description = album.description;
        this.status = album.status;
        this.publisher_name = album.publisher_name;
        this.video_count = album.video_count;
        this.play_count = album.play_count;
        this.album_category_id = album.album_category_id;
        this.icon_url = album.icon_url;
        this.video_index = album.video_index;
        this.copyright_sensitive = album.copyright_sensitive;
        this.relatedVideos = album.relatedVideos;
        // Stamped with the time of copying rather than taken from album.updateTime; for example,
        // copying at 1700000000000 ms stores that value even if the album carries 0.
        this.updateTime = System.currentTimeMillis();
        this.is_vip = album.getIs_vip();
        this.image_url_corner = album.getImage_url_corner();
        this.image_ver_corner = album.getImage_ver_corner();
        this.image_url_origin = album.getImage_url_origin();
        this.image_ver_origin = album.getImage_ver_origin();
    }

    public int getAlbum_category_id() {
        return album_category_id;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon_gif() {
        return icon_gif;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public int getId() {
        return id;
    }

    public String getImage_url() {
        return image_url;
    }

    public String[] getImage_url_corner() {
        return image_url_corner;
    }

    public String getImage_url_origin() {
        return image_url_origin;
    }

    public String getImage_ver() {
        return image_ver;
    }

    public String[] getImage_ver_corner() {
        return image_ver_corner;
    }

    public String getImage_ver_origin() {
        return image_ver_origin;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public String getName() {
        return name;
    }

    public long getPlay_count() {
        return play_count;
    }

    public String getPublisher_name() {
        return publisher_name;
    }

    public int getStatus() {
        return status;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getVideo_count() {
        return video_count;
    }

    public void setAlbum_category_id(int album_category_id) {
        this.album_category_id = album_category_id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIcon_gif(String icon_gif) {
        this.icon_gif = icon_gif;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setImage_url_corner(String[] image_url_corner) {
        this.image_url_corner = image_url_corner;
    }

    public void setImage_url_origin(String image_url_origin) {
        this.image_url_origin = image_url_origin;
    }

    public void setImage_ver(String image_ver) {
        this.image_ver = image_ver;
    }

    public void setImage_ver_corner(String[] image_ver_corner) {
        this.image_ver_corner = image_ver_corner;
    }

    public void setImage_ver_origin(String image_ver_origin) {
        this.image_ver_origin = image_ver_origin;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlay_count(long play_count) {
        this.play_count = play_count;
    }

    public void setPublisher_name(String publisher_name) {
        this.publisher_name = publisher_name;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setVideo_count(int video_count) {
        this.video_count = video_count;
    }
}
