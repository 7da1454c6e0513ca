/*
 * Describes one downloaded or cached audio as a row of the download_audio table, keyed by the
 * audio id, with the full AudioModel stored as a serialized blob. Instances come from
 * createAudioDownloadInfo, and then setters fill in the local path, sizes, finished flag, source
 * and times. isExist checks the finished flag together with the file on disk. deleteFile removes
 * only the file and leaves the row in place.
 */
package com.lorvevia.magictalk.data.audio;

import android.text.TextUtils;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.File;
import java.io.Serializable;

/**
 * 下载(缓存)的音频; source 0 为手动下载, 1 为已取消手动下载, 2 为播放时自动缓存
 */
@DatabaseTable(tableName = "download_audio")
public class AudioDownloadInfo implements Serializable {
    private static final long serialVersionUID = 8024681357902468135L;

    /**
     * Holds the same value as the audio id, so each audio maps to at most one row in this table.
     */
    @DatabaseField(id = true, index = true, unique = true)
    private int id;
    @DatabaseField
    private String name;
    @DatabaseField
    private int playListId;
    @DatabaseField
    private String audio_local_path;
    @DatabaseField
    private int audio_file_szie;
    @DatabaseField
    private int audio_download_size;
    @DatabaseField
    private boolean is_finished;
    @DatabaseField
    private boolean is_auto;
    @DatabaseField
    private int source;
    @DatabaseField
    private long updateTime;
    @DatabaseField
    private long downloadTime;
    /**
     * Stored with Java serialization, so AudioModel and everything it nests must stay Serializable
     * for rows to be written and read back.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private AudioModel audioModel;

    /**
     * Copies the id, name and album id from the model. The album id comes from the nested playlist
     * when there is one and otherwise from playlistId. With a null model the row keeps id 0 and a
     * null name, and the null model is still stored.
     */
    public static AudioDownloadInfo createAudioDownloadInfo(AudioModel audioModel) {
        AudioDownloadInfo info = new AudioDownloadInfo();
        if (audioModel != null) {
            info.id = audioModel.getId();
            info.name = audioModel.getName();
            info.playListId = audioModel.getPlaylists() != null ? audioModel.getPlaylists().getId() : audioModel.getPlaylistId();
        }
        info.audioModel = audioModel;
        return info;
    }

    /**
     * 下载完成且文件还在
     */
    public boolean isExist() {
        // All three checks must pass, so a row marked finished returns false if its path is empty
        // or its file was removed outside the app.
        return is_finished && !TextUtils.isEmpty(audio_local_path) && new File(audio_local_path).exists();
    }

    public void deleteFile() {
        if (!TextUtils.isEmpty(audio_local_path)) {
            File file = new File(audio_local_path);
            if (file.exists()) {
                // The result of delete is ignored, so a failed delete leaves the file in place and
                // the caller gets no signal.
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

    public void setPlayListId(int playListId) {
        this.playListId = playListId;
    }

    public String getAudio_local_path() {
        return audio_local_path;
    }

    public void setAudio_local_path(String audio_local_path) {
        this.audio_local_path = audio_local_path;
    }

    public void setAudio_file_szie(int audio_file_szie) {
        this.audio_file_szie = audio_file_szie;
    }

    public void setAudio_download_size(int audio_download_size) {
        this.audio_download_size = audio_download_size;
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

    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }

    public AudioModel getAudioModel() {
        return audioModel;
    }

    public void setAudioModel(AudioModel audioModel) {
        this.audioModel = audioModel;
    }
}
