/*
 * Describes a purchased item whose data field may start as raw JSON, either a JsonElement or a
 * Map, and is turned into a typed album on first read. getData converts it through getRealData and
 * stores the result back into data, so later calls return that same object. data_type picks the
 * target class: "audio" gives AudioPlaylistModel, and anything else, including null, gives
 * PurAlbum.
 */
package com.lorvevia.magictalk.data;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.lorvevia.magictalk.data.audio.AudioPlaylistModel;

import java.util.Map;

/**
 * 已购买的专辑; data 为专辑内容, data_type 为音频时是音频专辑, 否则是视频专辑
 */
public class PurchasedAlbumInfo {
    public static final String DATA_TYPE_AUDIO = "audio";

    private String app;
    private String data_type;
    private int data_id;
    private int status;
    private String updated_at;
    private Object data;

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getData_type() {
        return data_type;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    public int getData_id() {
        return data_id;
    }

    public void setData_id(int data_id) {
        this.data_id = data_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    /**
     * 专辑内容: 视频专辑为 PurAlbum, 音频专辑为 AudioPlaylistModel
     */
    public Object getData() {
        // Only these untyped forms are converted and cached; any other object passes through
        // unchanged.
        if (data instanceof JsonElement || data instanceof Map) {
            data = getRealData();
        }
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /**
     * 把 json 形式的 data 转为对应的专辑
     */
    public Object getRealData() {
        // Already typed values and null come back as they are, so calling this after getData
        // returns the cached object.
        if (data == null || data instanceof PurAlbum || data instanceof AudioPlaylistModel) {
            return data;
        }
        Gson gson = new Gson();
        // A Map is first turned back into a JSON tree, so both input shapes go through the same
        // fromJson path.
        JsonElement json = data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data);
        // The comparison is case-sensitive, so a data_type of "Audio" would be parsed as PurAlbum.
        if (DATA_TYPE_AUDIO.equals(data_type)) {
            return gson.fromJson(json, AudioPlaylistModel.class);
        }
        return gson.fromJson(json, PurAlbum.class);
    }
}
