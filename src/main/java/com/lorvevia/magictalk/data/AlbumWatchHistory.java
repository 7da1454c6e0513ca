/*
 * ORMLite row that records, for each album, the last watched video id, whether it was downloaded
 * by hand, and when it was saved. album_id is the primary key, so there is one row per album.
 * createByAlbum starts a row with only the album id and name, and saveAndUpdateSelf fills in the
 * rest and writes it with createOrUpdate, overwriting any earlier row.
 */
package com.lorvevia.magictalk.data;

import android.app.Application;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lorvevia.magictalk.data.video.VideoDownloadInfo;

/**
 * 专辑的观看记录: 最后看到的视频及时间
 */
@DatabaseTable(tableName = "album_watch_history")
public class AlbumWatchHistory {
    @DatabaseField(id = true, index = true, unique = true)
    private int album_id;
    @DatabaseField
    private String album_name;
    @DatabaseField
    private int video_id;
    @DatabaseField
    private boolean download_by_hand;
    @DatabaseField
    private long updateTime;

    public static AlbumWatchHistory createByAlbum(Album album) {
        AlbumWatchHistory history = new AlbumWatchHistory();
        history.album_id = album.getId();
        history.album_name = album.getName();
        return history;
    }

    /**
     * 记下最后看的视频并存入本地表
     */
    public void saveAndUpdateSelf(Application application, VideoDownloadInfo videoDownloadInfo, boolean isDownloadByHand) {
        // A null video keeps the previous video_id, which is 0 for a fresh row from createByAlbum.
        if (videoDownloadInfo != null) {
            video_id = videoDownloadInfo.getId();
        }
        download_by_hand = isDownloadByHand;
        updateTime = System.currentTimeMillis();
        LocalDatabaseHelper helper = LocalDatabaseHelper.getHelper();
        // Initialises the database helper on demand. If there is no helper and no application,
        // nothing is saved and no error is raised.
        if (helper == null && application != null) {
            LocalDatabaseHelper.init(application);
            helper = LocalDatabaseHelper.getHelper();
        }
        if (helper != null) {
            helper.getAlbumWatchHistoryDAO().createOrUpdate(this);
        }
    }
}
