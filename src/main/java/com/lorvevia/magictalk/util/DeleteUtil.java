/*
 * Deletes cached and downloaded albums, videos and audio, along with their local files and
 * database rows, and clears play history. Most methods queue their work on ThreadExecutor's pool
 * and return at once; deleteCacheVideoAudio and the methods from deleteDownloadVideosByAlbums
 * onward run on the caller's thread. Each video is removed in a fixed order: first its file
 * through deleteLocalVideoFile, while the download row still holds the path, then the row, then
 * FileUtil.removePreFile. After a batch, most methods post a DataChangedEvent on EventBus.
 * Exceptions inside the try blocks are caught, which ends the batch early.
 */
package com.lorvevia.magictalk.util;

import android.text.TextUtils;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.lorvevia.magictalk.data.Album;
import com.lorvevia.magictalk.data.AlbumExtra;
import com.lorvevia.magictalk.data.LocalDatabaseHelper;
import com.lorvevia.magictalk.data.audio.AudioDownloadInfo;
import com.lorvevia.magictalk.data.audio.AudioModel;
import com.lorvevia.magictalk.data.audio.AudioPlaylistModel;
import com.lorvevia.magictalk.data.cache.CacheHelper;
import com.lorvevia.magictalk.data.video.VideoDownloadInfo;
import com.lorvevia.magictalk.data.video.VideoModel;

import app.StringDecryptor;

import app.audio.model.DataChangedEvent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DeleteUtil {

    /**
     * 删除专辑
     */
    public synchronized static void deleteAlbums(final List<Album> albumList) {
        // Only albums with a non-empty related-video string are processed, and an album without
        // one keeps its row. For each listed id, the file, download row and pre file are removed,
        // followed by the album row. An id that is not numeric throws NumberFormatException, which
        // ends the whole batch before the event is posted.
        ThreadExecutor.runOnThreadPool(() -> {
            try {
                for (Album album : albumList) {
                    final String relatedVideoStr = album.getRelatedVideos();
                    if (!TextUtils.isEmpty(album.getRelatedVideos())) {
                        // Splits using the same separator that deleteDownloadVideosByAlbums uses
                        // when it writes the related-id string back.
                        String[] videoIds = relatedVideoStr.split(StringDecryptor.decrypt(""));
                        for (String videoId : videoIds) {
                            int videoIdI = Integer.parseInt(videoId);
                            deleteLocalVideoFile(videoIdI);
                            LocalDatabaseHelper.getHelper().getDownloadVideosDAO().deleteById(videoIdI);
                            FileUtil.removePreFile(videoIdI);
                        }
                        LocalDatabaseHelper.getHelper().getAlbumDAO().delete(album);
                    }
                }
                DataChangedEvent event = new DataChangedEvent();
                EventBus.getDefault().post(event);
            } catch (Exception e) {
                // eat error
            }
        });
    }

    /**
     * 删除全部缓存视频
     */
    public synchronized static void deleteAllCacheVideos(int albumId) {
        // Wraps the album in a one-element list for deleteAlbums. An unknown id makes queryForId
        // return null, and then nothing is queued.
        Album album = LocalDatabaseHelper.getHelper().getAlbumDAO().queryForId(albumId);
        List<Album> list = new ArrayList<>();
        list.add(album);
        if (album != null) {
            deleteAlbums(list);
        }
    }

    /**
     * 删除缓存音频
     */
    public synchronized static void deleteAudiosHistoryByPlayListId(List<AudioModel> listener) {
        // For each audio, a row with source 0 is kept and only its is_auto flag is cleared. For
        // any other source, the file is deleted if the download finished, then every download row
        // matched by the model's playlist id is removed, which can cover more rows than this one.
        // If there is no row at all, the playlist-wide delete still runs.
        ThreadExecutor.runOnThreadPool(() -> {
            try {
                for (AudioModel model : listener) {
                    AudioDownloadInfo info = LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().queryForId(model.getId());
                    if (info != null) {
                        if (info.getSource() == 0) {
                            info.setIs_auto(false);
                            LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().createOrUpdate(info);
                        } else {
                            if (info.is_finished()) {
                                String path = info.getAudio_local_path();
                                if (!TextUtils.isEmpty(path)) {
                                    File file = new File(path);
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                }
                            }
                            DeleteBuilder<AudioDownloadInfo, Integer> builder = LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().deleteBuilder();
                            builder.where().eq(StringDecryptor.decrypt(""), model.getPlaylistId());
                            builder.delete();
                        }
                    } else {
                        DeleteBuilder<AudioDownloadInfo, Integer> builder = LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().deleteBuilder();
                        builder.where().eq(StringDecryptor.decrypt(""), model.getPlaylistId());
                        builder.delete();
                    }
                }
                DataChangedEvent event = new DataChangedEvent();
                EventBus.getDefault().post(event);
            } catch (Exception e) {
                // eat error
            }
        });
    }

    /**
     * 删除缓存音频
     */
    public synchronized static void deleteAudiosDownload(List<AudioModel> listener) {
        // Counterpart for the download list. A row with is_auto set is kept, and its source is set
        // to 1. Otherwise the file of a finished download is removed and the row is deleted by its
        // id; a missing row still gets the deleteById call.
        ThreadExecutor.runOnThreadPool(() -> {
            try {
                for (AudioModel model : listener) {
                    AudioDownloadInfo info = LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().queryForId(model.getId());
                    if (info != null) {
                        if (info.isIs_auto()) {
                            info.setSource(1);
                            LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().createOrUpdate(info);
                        } else {
                            if (info.is_finished()) {
                                String path = info.getAudio_local_path();
                                if (!TextUtils.isEmpty(path)) {
                                    File file = new File(path);
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                }
                            }
                            LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().deleteById(model.getId());

                        }
                    } else {
                        LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().deleteById(model.getId());
                    }
                }
                DataChangedEvent event = new DataChangedEvent();
                EventBus.getDefault().post(event);
            } catch (Exception e) {
                // eat error
            }
        });
    }

    /**
     * 删除缓存音频
     */
    public synchronized static void deleteAudiosHistory(List<AudioModel> listener) {
        // Same as deleteAudiosHistoryByPlayListId, except that only this model's row is deleted by
        // id. Example: a row with source 0 and is_auto true survives here with is_auto cleared. If
        // deleteAudiosDownload has first set its source to 1, it is fully removed here instead.
        ThreadExecutor.runOnThreadPool(() -> {
            try {
                for (AudioModel model : listener) {
                    AudioDownloadInfo info = LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().queryForId(model.getId());
                    if (info != null) {
                        if (info.getSource() == 0) {
                            info.setIs_auto(false);
                            LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().createOrUpdate(info);
                        } else {
                            if (info.is_finished()) {
                                String path = info.getAudio_local_path();
                                if (!TextUtils.isEmpty(path)) {
                                    File file = new File(path);
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                }
                            }
                            LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().deleteById(model.getId());
                        }
                    } else {
                        LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().deleteById(model.getId());
                    }
                }
                DataChangedEvent event = new DataChangedEvent();
                EventBus.getDefault().post(event);
            } catch (Exception e) {
                // eat error
            }
        });
    }


    /**
     * 删除音频专辑播放记录
     */
    public synchronized static void deleteAudioAlbumHistory(final List<AudioModel> list) {
        ThreadExecutor.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null list does nothing. Any Throwable is swallowed, and this method posts
                    // no DataChangedEvent.
                    if (list != null) {
                        for (AudioModel model : list) {
                            for (AudioModel audio : list) {
                                if (audio != null) {
                                    // Prefers the attached playlist's id; when there is no
                                    // playlist object, or its id is 0, it falls back to
                                    // getPlaylistId().
                                    int id = audio.getPlaylists() != null ? audio.getPlaylists().getId() : 0;
                                    if (id == 0) {
                                        id = audio.getPlaylistId();
                                    }
                                    DeleteBuilder<AudioPlaylistModel, Integer> builder = LocalDatabaseHelper.getHelper().getAudioHistoryDAO().deleteBuilder();
                                    builder.where().eq(StringDecryptor.decrypt(""), id);
                                    builder.delete();
                                }
                            }
                        }
                    }
                } catch (Throwable e) {

                }
            }
        });

    }

    /**
     * 根据播放列表删除音频
     */
    public synchronized static void deleteAudiosByPlayListId(final int playlistId) {
        ThreadExecutor.runOnThreadPool(() -> {
            try {
                // Loads every download row matched by playlistId, then for each one deletes its
                // file through deleteFile before deleting the row by id.
                List<AudioDownloadInfo> list = LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().queryForEq(StringDecryptor.decrypt(""), playlistId);
                for (int index = 0; index < list.size(); index++) {
                    AudioDownloadInfo model = list.get(index);
                    model.deleteFile();
                    LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().deleteById(model.getId());

                }
                DataChangedEvent event = new DataChangedEvent();
                EventBus.getDefault().post(event);
            } catch (Exception e) {
                // eat error
            }
        });
    }

    /**
     * 删除缓存视频及音频
     */
    public synchronized static void deleteCacheVideoAudio() {
        // Runs on the caller's thread and keeps the rows. For each cached video and audio with a
        // non-empty path, the file is removed and is_finished is reset to false, so the
        // file-removal steps in this class, which check is_finished, skip the entry later. No
        // event is posted.
        List<VideoDownloadInfo> infos = CacheHelper.getCacheVideos();
        for (int index = 0; index < infos.size(); index++) {
            VideoDownloadInfo info = infos.get(index);
            String path = info.getVideo_local_path();
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
                info.setIs_finished(false);
                LocalDatabaseHelper.getHelper().getDownloadVideosDAO().createOrUpdate(info);
            }
        }
        List<AudioDownloadInfo> infos2 = CacheHelper.getCacheAudios();
        for (int index = 0; index < infos2.size(); index++) {
            AudioDownloadInfo info = infos2.get(index);
            String path = info.getAudio_local_path();
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
                info.setIs_finished(false);
                LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().createOrUpdate(info);
            }
        }
    }

    public synchronized static void deleteVideosAndAlbums() {
        // Deletes all album rows in one call and posts an event. It then removes every local
        // video's file, row and pre file, and posts a second event, so listeners may reload
        // between the two steps.
        ThreadExecutor.runOnThreadPool(() -> {
            try {

                List<Album> albums = CacheHelper.getLocalAlbumAllData();
                if (albums != null && albums.size() > 0) {
                    LocalDatabaseHelper.getHelper().getAlbumDAO().delete(albums);
                }

                DataChangedEvent event = new DataChangedEvent();
                EventBus.getDefault().post(event);

                List<VideoModel> list = CacheHelper.getLocalVideoData();
                for (int index = 0; index < list.size(); index++) {
                    VideoModel model = list.get(index);
                    deleteLocalVideoFile(model.getId());
                    LocalDatabaseHelper.getHelper().getDownloadVideosDAO().deleteById(model.getId());
                    FileUtil.removePreFile(model.getId());
                }
                DataChangedEvent event2 = new DataChangedEvent();
                EventBus.getDefault().post(event2);
            } catch (Exception e) {
                // eat error
            }
        });
    }

    /**
     * 删除一组视频
     */
    public synchronized static void deleteVideos(List<VideoModel> videoModels) {
        // The caller's list is read later on the pool thread, so it is iterated only when the task
        // runs.
        ThreadExecutor.runOnThreadPool(() -> {
            try {
                for (VideoModel model : videoModels) {
                    deleteLocalVideoFile(model.getId());
                    LocalDatabaseHelper.getHelper().getDownloadVideosDAO().deleteById(model.getId());
                    FileUtil.removePreFile(model.getId());
                }
                DataChangedEvent event = new DataChangedEvent();
                EventBus.getDefault().post(event);
            } catch (Exception e) {
                // eat error
            }
        });
    }

    /**
     * 根据专辑删除视频
     */
    public synchronized static void deleteDownloadVideosByAlbums(List<AlbumExtra> albumExtras) {

        // Runs on the caller's thread. For each album with downloaded videos, every one of those
        // videos is deleted, whether or not it is related; the related ones are then taken out of
        // the album's id list. The remaining ids are written back joined by the separator, or null
        // when none remain. Example: related ids [3, 5, 8] with downloaded videos 5 and 8 leave
        // [3], stored as "3"; deleting all three stores null.
        try {
            for (AlbumExtra albumExtra : albumExtras) {
                ArrayList<VideoModel> videoModels = albumExtra.getmHasDownloadVideos();
                Album album = albumExtra.getmAlbum();
                if (videoModels != null && videoModels.size() > 0) {
                    ArrayList<Integer> relataIds = album.getRelatedVideoIds();
                    List<Integer> removeBeas = new ArrayList<>();
                    for (VideoModel model : videoModels) {
                        if (relataIds.contains(model.getId())) {
                            removeBeas.add(model.getId());
                        }
                        deleteLocalVideoFile(model.getId());
                        LocalDatabaseHelper.getHelper().getDownloadVideosDAO().deleteById(model.getId());
                        FileUtil.removePreFile(model.getId());
                    }
                    if (removeBeas.size() > 0) {
                        relataIds.removeAll(removeBeas);
                    }
                    if (relataIds.size() == 0) {
                        album.setRelatedVideos(null);
                    } else {
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < relataIds.size(); i++) {
                            // Appends the separator after every id except the last, so the string
                            // has no trailing separator.
                            if (i == relataIds.size() - 1) {
                                sb.append(relataIds.get(i));
                            } else {
                                sb.append(relataIds.get(i) + StringDecryptor.decrypt(""));
                            }
                        }
                        relataIds.clear();
                        album.setRelatedVideos(sb.toString());
                    }
                    // The updated album is saved even when its related list became empty.
                    LocalDatabaseHelper.getHelper().getAlbumDAO().createOrUpdate(album);
                }
            }
            DataChangedEvent event = new DataChangedEvent();
            EventBus.getDefault().post(event);
        } catch (Exception e) {
            // eat error
        }
    }

    /**
     * 删除专辑数据
     */
    public synchronized static void deleteHistoryByAlbum(int albumId) {
        // Deletes the row only if the album appears in CacheHelper's history list; an id not found
        // there leaves the table unchanged, but the event is still posted. Errors are printed
        // rather than silently dropped.
        try {
            List<AlbumExtra> extras = CacheHelper.getLocalAlbumHistoryDataAndExtra();
            for (AlbumExtra albumExtra : extras) {
                Album album = albumExtra.getmAlbum();
                if (album != null && album.getId() == albumId) {
                    LocalDatabaseHelper.getHelper().getAlbumDAO().deleteById(albumId);
                }
            }
            DataChangedEvent event = new DataChangedEvent();
            EventBus.getDefault().post(event);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 删除播放记录
     */
    public synchronized static void deleteHistoryByAlbums(List<AlbumExtra> albumExtras) {
        // Only clears Last_Video and saves the album, so the album row itself stays; albums with a
        // null model are skipped.
        try {
            for (AlbumExtra albumExtra : albumExtras) {
                Album album = albumExtra.getmAlbum();
                if (album != null) {
                    album.setLast_Video(null);
                    LocalDatabaseHelper.getHelper().getAlbumDAO().createOrUpdate(album);
                }
            }
            DataChangedEvent event = new DataChangedEvent();
            EventBus.getDefault().post(event);
        } catch (Exception e) {
            // eat error
        }
    }

    public synchronized static void deleteHistoryByVideo(VideoDownloadInfo info) {
        try {
            // Clears Last_Video on each history album whose last video has the same id as info,
            // and leaves every other album as it is.
            List<AlbumExtra> albumExtras = CacheHelper.getLocalAlbumHistoryDataAndExtra();
            for (AlbumExtra albumExtra : albumExtras) {
                Album album = albumExtra.getmAlbum();
                if (album != null && album.getLast_Video() != null && album.getLast_Video().getId() == info.getId()) {
                    album.setLast_Video(null);
                    LocalDatabaseHelper.getHelper().getAlbumDAO().createOrUpdate(album);
                }
            }
            DataChangedEvent event = new DataChangedEvent();
            EventBus.getDefault().post(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a finished download has its file removed. Callers run this before deleting the download
     * row, because the path is read from that row.
     */
    private synchronized static void deleteLocalVideoFile(int videoId) {
        VideoDownloadInfo info = LocalDatabaseHelper.getHelper().getDownloadVideosDAO().queryForId(videoId);
        if (info != null && info.is_finished()) {
            String path = info.getVideo_local_path();
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }
}
