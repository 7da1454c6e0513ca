/*
 * Describes one home recommendation entry as read with Gson: ids, dates, status and counts as
 * strings, an int id, a name, an image URL, scheme data, a link URL, a nested
 * HomeRecommendValueInfo and a jump type. Two fields are mapped from differently named JSON keys
 * through @SerializedName. isSchemeDataEmpty gives callers one check that covers both a missing
 * and an empty scheme array.
 */
package com.lorvevia.magictalk.data;

import com.google.gson.annotations.SerializedName;

/**
 * 首页推荐信息 item
 */
public class HomeRecommendInfoItem {

    private String album_id;
    private String created_at;
    private String data_id;
    private String data_type;
    private int id;
    /**
     * Gson fills this field from the JSON key index_icon, not from a key named imageUrl.
     */
    @SerializedName("index_icon")
    private String imageUrl;
    private String name;
    /**
     * Null when the key is absent; use isSchemeDataEmpty before indexing into it.
     */
    private String[] scheme_data;
    private String scheme_id;
    private String status;
    private String updated_at;
    private String url;
    private HomeRecommendValueInfo value;
    private String video_count;

    // ui 跳转类型
    @SerializedName("target_type")
    private int jumpType = 1;

    public String getAlbum_id() {
        return album_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getData_id() {
        return data_id;
    }

    public String getData_type() {
        return data_type;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getJumpType() {
        return jumpType;
    }

    public String getName() {
        return name;
    }

    public String[] getScheme_data() {
        return scheme_data;
    }

    public String getScheme_id() {
        return scheme_id;
    }

    public String getStatus() {
        return status;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getUrl() {
        return url;
    }

    public HomeRecommendValueInfo getValue() {
        return value;
    }

    public String getVideo_count() {
        return video_count;
    }

    /**
     * Returns true for both null and a zero-length array, so a JSON null, a missing key and [] all
     * count as empty; a one-element array returns false.
     */
    public boolean isSchemeDataEmpty() {
        return scheme_data == null || scheme_data.length == 0;
    }

    public void setAlbum_id(String album_id) {
        this.album_id = album_id;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScheme_data(String[] scheme_data) {
        this.scheme_data = scheme_data;
    }

    public void setScheme_id(String scheme_id) {
        this.scheme_id = scheme_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setValue(HomeRecommendValueInfo value) {
        this.value = value;
    }

    public void setVideo_count(String video_count) {
        this.video_count = video_count;
    }
}
