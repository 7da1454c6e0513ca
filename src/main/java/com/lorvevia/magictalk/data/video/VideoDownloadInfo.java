/*
 * Records one video file as a row in the download_video table, keyed by the video id.
 * createVideoDownloadInfoByVideoModel seeds a row from a VideoModel, and the path, sizes, flags,
 * source and definition values are filled through setters. The is* checks combine the is_finished
 * and downloaded flags with a live file-existence test, so their answers change once the file
 * vanishes from disk.
 */
package com.lorvevia.magictalk.data.video;

import android.text.TextUtils;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.File;
import java.io.Serializable;

/**
 * 下载或播放时缓存的视频; source 0 为手动下载, 1 为已取消手动下载, 2 为播放时自动缓存
 */
@DatabaseTable(tableName = "download_video")
public class VideoDownloadInfo implements Serializable {
    /**
     * Fixed so serialized copies keep deserializing after compatible field changes; changing it
     * makes older serialized instances fail with InvalidClassException.
     */
    private static final long serialVersionUID = 4680135792468013579L;

    @DatabaseField(id = true, index = true, unique = true)
    private int id;
    @DatabaseField
    private String name;
    @DatabaseField
    private int albumId;
    @DatabaseField
    private String video_local_path;
    @DatabaseField
    private int video_file_szie;
    @DatabaseField
    private int video_download_size;
    @DatabaseField
    private boolean is_finished;
    @DatabaseField
    private boolean is_auto;
    @DatabaseField
    private boolean downloaded;
    @DatabaseField
    private int source;
    @DatabaseField
    private long updateTime;
    @DatabaseField
    private String reportType;
    @DatabaseField
    private String definition;
    @DatabaseField
    private String definition_name;
    @DatabaseField
    private String definitionQualityName;
    /**
     * Stored as Java-serialized bytes, so VideoModel and everything it holds must stay
     * Serializable or the row cannot be written.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private VideoModel viewModel;

    /**
     * Copies id and name, takes albumId from the video's album or 0 when it has none, and keeps
     * the video itself. A null video yields id 0, a null name, albumId 0 and a null viewModel.
     */
    public static VideoDownloadInfo createVideoDownloadInfoByVideoModel(VideoModel videoModel) {
        VideoDownloadInfo info = new VideoDownloadInfo();
        if (videoModel != null) {
            info.id = videoModel.getId();
            info.name = videoModel.getName();
            info.albumId = videoModel.getAlbums() != null ? videoModel.getAlbums().getId() : 0;
        }
        info.viewModel = videoModel;
        return info;
    }

    /**
     * True only when a path is set and a file exists there; a stale path whose file was deleted
     * gives false.
     */
    public boolean isExist() {
        return !TextUtils.isEmpty(video_local_path) && new File(video_local_path).exists();
    }

    /**
     * 播放时缓存完成(非手动下载)
     */
    public boolean isCached() {
        return is_finished && !downloaded;
    }

    /**
     * Requires both the flag state from isCached and the file still being on disk.
     */
    public boolean isRealCached() {
        return isCached() && isExist();
    }

    /**
     * Needs all three; a finished manual download whose file was removed returns false here while
     * isDownloaded() still returns true.
     */
    public boolean isRealDownloaded() {
        return downloaded && is_finished && isExist();
    }

    /**
     * Removes only the file; fields such as video_local_path and the flags stay as they were, so
     * isExist() turns false but isDownloaded() does not change.
     */
    public void deleteDownloadFile() {
        if (!TextUtils.isEmpty(video_local_path)) {
            File file = new File(video_local_path);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getVideo_local_path() {
        return video_local_path;
    }

    public void setVideo_local_path(String video_local_path) {
        this.video_local_path = video_local_path;
    }

    public void setVideo_file_szie(int video_file_szie) {
        this.video_file_szie = video_file_szie;
    }

    public void setVideo_download_size(int video_download_size) {
        this.video_download_size = video_download_size;
    }

    public boolean is_finished() {
        return is_finished;
    }

    public void setIs_finished(boolean is_finished) {
        this.is_finished = is_finished;
    }

    public boolean isIs_auto() {
        return is_auto;
    }

    public void setIs_auto(boolean is_auto) {
        this.is_auto = is_auto;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public void setDefinition_name(String definition_name) {
        this.definition_name = definition_name;
    }

    public void setDefinitionQualityName(String definitionQualityName) {
        this.definitionQualityName = definitionQualityName;
    }

    public VideoModel getViewModel() {
        return viewModel;
    }
}
