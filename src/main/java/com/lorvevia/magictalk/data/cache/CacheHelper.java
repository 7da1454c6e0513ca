/*
 * Runs static queries over the local database for watch history, favorites and downloaded or
 * cached media, all through LocalDatabaseHelper.getHelper. Each list query calls queryForAll,
 * turns a null result into an empty list, skips null rows and rows that fail the flag checks, and
 * sorts by updateTime newest first where order matters. Video albums become AlbumExtra entries
 * with their downloaded videos attached. saveAndUpdateSelf is the write path that records a video
 * against its album.
 */
package com.lorvevia.magictalk.data.cache;

import android.text.TextUtils;

import com.lorvevia.magictalk.data.Album;
import com.lorvevia.magictalk.data.AlbumExtra;
import com.lorvevia.magictalk.data.LocalDatabaseHelper;
import com.lorvevia.magictalk.data.audio.AudioDownloadInfo;
import com.lorvevia.magictalk.data.audio.AudioModel;
import com.lorvevia.magictalk.data.audio.AudioPlaylistModel;
import com.lorvevia.magictalk.data.video.VideoDownloadInfo;
import com.lorvevia.magictalk.data.video.VideoModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 本地库中的观看记录、收藏与下载(缓存)数据
 */
public class CacheHelper {

    private static LocalDatabaseHelper helper() {
        return LocalDatabaseHelper.getHelper();
    }

    /**
     * Lets the loops below run over a query that returned null without a separate null check.
     */
    private static <T> List<T> safe(List<T> list) {
        return list == null ? new ArrayList<T>() : list;
    }

    /**
     * 播放时自动缓存的视频
     */
    public static List<VideoDownloadInfo> getCacheVideos() {
        List<VideoDownloadInfo> result = new ArrayList<>();
        for (VideoDownloadInfo info : safe(helper().getDownloadVideosDAO().queryForAll())) {
            if (info != null && info.isIs_auto()) {
                result.add(info);
            }
        }
        return result;
    }

    /**
     * 播放时自动缓存的音频
     */
    public static List<AudioDownloadInfo> getCacheAudios() {
        List<AudioDownloadInfo> result = new ArrayList<>();
        for (AudioDownloadInfo info : safe(helper().getDownloadAudiosDAO().queryForAll())) {
            // Source 0 marks a manual download, so those rows are left out even when is_auto is
            // set.
            if (info != null && info.isIs_auto() && info.getSource() != 0) {
                result.add(info);
            }
        }
        return result;
    }

    public static AudioDownloadInfo getDownloadInfo(AudioModel audioModel) {
        if (audioModel == null) {
            return null;
        }
        // Looks up by audio id, the same key createAudioDownloadInfo copies into the row, and
        // returns null when no row was saved.
        return helper().getDownloadAudiosDAO().queryForId(audioModel.getId());
    }

    public static List<Album> getLocalAlbumAllData() {
        return safe(helper().getAlbumDAO().queryForAll());
    }

    /**
     * 本地存有视频的全部视频
     */
    public static List<VideoModel> getLocalVideoData() {
        List<VideoModel> result = new ArrayList<>();
        for (VideoDownloadInfo info : safe(helper().getDownloadVideosDAO().queryForAll())) {
            if (info != null && info.getViewModel() != null) {
                result.add(info.getViewModel());
            }
        }
        return result;
    }

    /**
     * 收藏的视频, 新收藏的在前
     */
    public static List<VideoModel> getVideoCollection() {
        List<VideoModel> result = new ArrayList<>(safe(helper().getVideoDao().queryForAll()));
        // Reverses a copy, not the DAO's list. The result is newest first only if queryForAll
        // returns rows oldest first.
        Collections.reverse(result);
        return result;
    }

    /**
     * 有观看记录的专辑, 最近看的在前
     */
    public static List<AlbumExtra> getLocalAlbumHistoryDataAndExtra() {
        List<Album> albums = new ArrayList<>();
        for (Album album : getLocalAlbumAllData()) {
            if (album != null && album.getLast_Video() != null) {
                albums.add(album);
            }
        }
        sortByUpdateTime(albums);
        return toAlbumExtras(albums);
    }

    /**
     * 有已下载视频的专辑, 最近下载的在前
     */
    public static List<AlbumExtra> getLocalAlbumDownloadData() {
        List<Album> albums = new ArrayList<>();
        for (Album album : getLocalAlbumAllData()) {
            // Albums with an empty related-video string are dropped before the per-video lookups
            // in toAlbumExtras.
            if (album != null && !TextUtils.isEmpty(album.getRelatedVideos())) {
                albums.add(album);
            }
        }
        sortByUpdateTime(albums);
        List<AlbumExtra> result = new ArrayList<>();
        for (AlbumExtra extra : toAlbumExtras(albums)) {
            // A second filter drops albums whose related ids all point to rows that are missing,
            // not downloaded, or have no video model.
            if (extra.getmHasDownloadVideos() != null && !extra.getmHasDownloadVideos().isEmpty()) {
                result.add(extra);
            }
        }
        return result;
    }

    public static VideoModel getLastWatchVideoByAlbumId(int albumId) {
        Album album = helper().getAlbumDAO().queryForId(albumId);
        if (album == null || album.getLast_Video() == null) {
            return null;
        }
        // The album stores the whole VideoDownloadInfo as its last video, so the model is read
        // from that object.
        return album.getLast_Video().getViewModel();
    }

    /**
     * 听过的专辑各自最后听的音频, 最近听的在前
     */
    public static List<AudioModel> getLocalAudioAlbum() {
        List<AudioPlaylistModel> playlists = new ArrayList<>(safe(helper().getAudioHistoryDAO().queryForAll()));
        Collections.sort(playlists, new Comparator<AudioPlaylistModel>() {
            @Override
            public int compare(AudioPlaylistModel o1, AudioPlaylistModel o2) {
                // Comparing o2 before o1 sorts updateTime in descending order: times 300, 100, 200
                // come out as 300, 200, 100.
                return Long.compare(o2.getUpdateTime(), o1.getUpdateTime());
            }
        });
        List<AudioModel> result = new ArrayList<>();
        for (AudioPlaylistModel playlist : playlists) {
            AudioModel audio = playlist == null ? null : playlist.getmModel(AudioModel.class);
            if (audio != null) {
                // The stored JSON may lack the album, so the history row fills in the nested album
                // and a zero playlistId. AudioModel's getPageType and isCanPlay read these.
                if (audio.getPlaylists() == null) {
                    audio.setPlaylists(playlist);
                }
                if (audio.getPlaylistId() == 0) {
                    audio.setPlaylistId(playlist.getId());
                }
                result.add(audio);
            }
        }
        return result;
    }

    /**
     * 收听记录
     */
    public static List<AudioModel> getLocalAudioData() {
        // Returns the same list as getLocalAudioAlbum: one last-heard track per album, not every
        // track ever heard.
        return getLocalAudioAlbum();
    }

    /**
     * 手动下载完成的音频
     */
    public static List<AudioModel> getLocalAudioDownloadData() {
        List<AudioDownloadInfo> infos = new ArrayList<>(safe(helper().getDownloadAudiosDAO().queryForAll()));
        Collections.sort(infos, new Comparator<AudioDownloadInfo>() {
            @Override
            public int compare(AudioDownloadInfo o1, AudioDownloadInfo o2) {
                return Long.compare(o2.getUpdateTime(), o1.getUpdateTime());
            }
        });
        List<AudioModel> result = new ArrayList<>();
        for (AudioDownloadInfo info : infos) {
            // Keeps only finished rows with source 0, which leaves out auto-cached tracks and
            // cancelled manual downloads (source 1).
            if (info != null && info.is_finished() && info.getSource() == 0 && info.getAudioModel() != null) {
                result.add(info.getAudioModel());
            }
        }
        return result;
    }

    public static AudioModel getLastListenAudioByAlbumId(int albumId) {
        AudioPlaylistModel playlist = helper().getAudioHistoryDAO().queryForId(albumId);
        return playlist == null ? null : playlist.getmModel(AudioModel.class);
    }

    /**
     * 记下专辑中缓存(下载)的视频和最后看的视频, 存入专辑表
     */
    public static void saveAndUpdateSelf(VideoDownloadInfo videoDownloadInfo, Album album, boolean isDownloadByHand) {
        if (videoDownloadInfo == null || album == null) {
            return;
        }
        // Prefers the saved row so that earlier related ids survive. The passed album is used only
        // when no row exists yet.
        Album saved = helper().getAlbumDAO().queryForId(album.getId());
        Album target = saved != null ? saved : album;
        if (isDownloadByHand) {
            List<Integer> ids = target.getRelatedVideoIds();
            // Avoids duplicates: with ids [5, 8] and video 8 nothing changes, while with video 9
            // the column becomes "5,8,9".
            if (!ids.contains(videoDownloadInfo.getId())) {
                ids.add(videoDownloadInfo.getId());
                target.setRelatedVideos(TextUtils.join(",", ids));
            }
        }
        // Runs on every call, manual or not, so the album's last video and updateTime always move
        // to this video.
        target.setLast_Video(videoDownloadInfo);
        target.updateTime = System.currentTimeMillis();
        helper().getAlbumDAO().createOrUpdate(target);
    }

    private static void sortByUpdateTime(List<Album> albums) {
        Collections.sort(albums, new Comparator<Album>() {
            @Override
            public int compare(Album o1, Album o2) {
                // Sorts newest first. Equal times keep their earlier order because
                // Collections.sort is stable.
                return Long.compare(o2.updateTime, o1.updateTime);
            }
        });
    }

    private static List<AlbumExtra> toAlbumExtras(List<Album> albums) {
        List<AlbumExtra> result = new ArrayList<>();
        for (Album album : albums) {
            ArrayList<VideoModel> downloaded = new ArrayList<>();
            for (Integer videoId : album.getRelatedVideoIds()) {
                // Makes one queryForId per related id, so the cost grows with the total number of
                // ids across all albums.
                VideoDownloadInfo info = helper().getDownloadVideosDAO().queryForId(videoId);
                if (info != null && info.isDownloaded() && info.getViewModel() != null) {
                    downloaded.add(info.getViewModel());
                }
            }
            AlbumExtra extra = new AlbumExtra();
            extra.setmAlbum(album);
            // The list is set even when empty. getLocalAlbumDownloadData filters on it, while the
            // history list keeps entries with an empty list.
            extra.setmHasDownloadVideos(downloaded);
            result.add(extra);
        }
        return result;
    }
}
