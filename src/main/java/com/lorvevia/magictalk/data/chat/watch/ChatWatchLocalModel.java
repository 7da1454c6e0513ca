/*
 * Records a locally cached video and subtitle per id in the chat_watch table, keeping each remote
 * URL beside its local path. The two isNeed checks compare the saved URL with a
 * ChatWatchPlayInfoModel and test that the local file exists. Either a changed URL or a deleted
 * file calls for a new download.
 */
package com.lorvevia.magictalk.data.chat.watch;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.File;

/**
 * 点读机视频及字幕的本地缓存记录
 */
@DatabaseTable(tableName = "chat_watch")
public class ChatWatchLocalModel {
    @DatabaseField(id = true, index = true, unique = true)
    private int id;
    @DatabaseField
    private String url;
    @DatabaseField
    private String local_path;
    @DatabaseField
    private String subtitle_url;
    @DatabaseField
    private String subtitle_local_path;
    @DatabaseField
    private long updateTime;

    /**
     * 缓存的视频与播放信息不符或文件已不在
     */
    public boolean isNeedDownload(ChatWatchPlayInfoModel playInfo) {
        if (playInfo == null) {
            // A null play info never triggers a download, because there is nothing to compare
            // against.
            return false;
        }
        // Example: if the saved url equals the play url but the file was deleted, this returns
        // true. TextUtils.equals treats two nulls as equal.
        return !TextUtils.equals(url, playInfo.url) || !fileExists(local_path);
    }

    /**
     * 缓存的字幕与播放信息不符或文件已不在
     */
    public boolean isNeedDownloadSubTitle(ChatWatchPlayInfoModel playInfo) {
        if (playInfo == null) {
            return false;
        }
        // Compares against playInfo.subtitle. When both URLs are null and no subtitle file exists,
        // it still returns true.
        return !TextUtils.equals(subtitle_url, playInfo.subtitle) || !fileExists(subtitle_local_path);
    }

    private static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocal_path() {
        return local_path;
    }

    public void setLocal_path(String local_path) {
        this.local_path = local_path;
    }

    public void setSubtitle_url(String subtitle_url) {
        this.subtitle_url = subtitle_url;
    }

    public String getSubtitle_local_path() {
        return subtitle_local_path;
    }

    public void setSubtitle_local_path(String subtitle_local_path) {
        this.subtitle_local_path = subtitle_local_path;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
