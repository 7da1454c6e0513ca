/*
 * Mutable record of one download: an id, a URL, whether the source is audio or video, a state from
 * HttpDownloadTool, total and downloaded sizes, a speed, and an attached payload. The payload is
 * held as a plain Object, written by setVideoModel and read back either raw or through the typed
 * getData.
 */
package com.lorvevia.magictalk.download;

import com.lorvevia.magictalk.data.video.VideoModel;

/**
 * 一个下载中的条目：来源类型、状态、进度与所属的视频。
 */
public class DownloadBean {

    public enum SourceType {
        AUDIO, VIDEO
    }

    private int id;
    private String url;
    private SourceType sourceType;
    private HttpDownloadTool.Download_State state;
    private int totalSize;
    private int downloadSize;
    private int speed;
    /**
     * Untyped, so callers choose the type when reading. Only setVideoModel writes it, so without
     * that call it stays null.
     */
    private Object data;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public SourceType getSourceType() {
        return sourceType;
    }

    public void setSourceType(SourceType sourceType) {
        this.sourceType = sourceType;
    }

    public HttpDownloadTool.Download_State getState() {
        return state;
    }

    public void setState(HttpDownloadTool.Download_State state) {
        this.state = state;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public int getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(int downloadSize) {
        this.downloadSize = downloadSize;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    /** 下载的视频。 */
    public void setVideoModel(VideoModel videoModel) {
        this.data = videoModel;
    }

    public Object getData() {
        return data;
    }

    /** 所带的数据，是所问的类型时返回，否则为 null。 */
    public <T> T getData(Class<T> clazz) {
        // Example: with a VideoModel stored, getData(VideoModel.class) returns it and
        // getData(String.class) returns null. A null payload also gives null, because
        // isInstance(null) is false.
        return clazz.isInstance(data) ? clazz.cast(data) : null;
    }

    public <T> T parseData(Class<T> clazz) {
        // Gives the same result as getData(clazz); nothing is parsed.
        return getData(clazz);
    }
}
