/*
 * Adds, removes and checks favorite albums, audio and videos through the DAOs from
 * LocalDatabaseHelper, with each call running synchronously on the caller's thread. Outcomes go to
 * an OnActionDone or OnQueryDone listener or come back as a boolean, and any exception becomes a
 * failure, false or a printed stack trace instead of propagating. Because the success callbacks
 * run inside the try, an exception thrown by onActionSuc is caught and followed by onActionFail.
 */
package com.lorvevia.magictalk.util;

import com.lorvevia.magictalk.data.Album;
import com.lorvevia.magictalk.data.FavoriteAlbum;
import com.lorvevia.magictalk.data.LocalDatabaseHelper;
import com.lorvevia.magictalk.data.audio.AudioModel;
import com.lorvevia.magictalk.data.video.VideoModel;

import java.util.List;

public class FavoriteActionUtil {
    public interface OnQueryDone {
        void onQuerySuc(boolean isFavorite);
    }

    public interface OnActionDone {
        void onActionSuc();

        void onActionFail();
    }

    public static boolean queryFavoriteAlbumState(int albumId) {
        try {
            // A lookup error also reads as not favorited.
            if (LocalDatabaseHelper.getHelper().getFavoriteAlbumDao().queryForId(albumId) != null) return true;

        } catch (Exception e) {

        }
        return false;
    }

    // 删除专辑收藏
    public static void removeFavoriteAlbum(Album album, OnActionDone listener) {
        try {
            LocalDatabaseHelper.getHelper().getFavoriteAlbumDao().deleteById(album.getId());
            listener.onActionSuc();
        } catch (Exception e) {
            listener.onActionFail();
        }

    }

    // 删除多个专辑收藏
    public static void removeFavoriteAlbums(List<Album> albums, OnActionDone listener) {
        try {
            // Rows are deleted one at a time with no rollback, so a failure part way leaves the
            // earlier rows removed before onActionFail; an empty list reports success.
            for (int i = 0; i < albums.size(); i++) {
                LocalDatabaseHelper.getHelper().getFavoriteAlbumDao().deleteById(albums.get(i).getId());
            }
            listener.onActionSuc();
        } catch (Exception e) {
            listener.onActionFail();
        }

    }

    // 增加专辑收藏
    public static void addFavoriteAlbum(Album album, OnActionDone listener) {
        if (album == null) {
            listener.onActionFail();
            return;
        }
        try {
            FavoriteAlbum fa = new FavoriteAlbum();
            // The Album is copied into a FavoriteAlbum entity, which is the type the favorite
            // album DAO stores.
            fa.copyFromAlbum(album);

            LocalDatabaseHelper.getHelper().getFavoriteAlbumDao().createOrUpdate(fa);
            listener.onActionSuc();
        } catch (Exception e) {
            listener.onActionFail();
        }
    }

    // 查询音频收藏
    public static void queryFavoriteAudioState(int audioId, OnQueryDone listener) {
        try {
            AudioModel model = LocalDatabaseHelper.getHelper().getFavoriteAudioDao().queryForId(audioId);
            // A missing row and a query error both report false.
            if (model != null) listener.onQuerySuc(true);
            else listener.onQuerySuc(false);
        } catch (Exception e) {
            listener.onQuerySuc(false);
        }
    }

    // 取消音频收藏
    public static void removeFavoriteAudio(AudioModel model, OnActionDone listener) {
        try {
            // A null model throws inside the try and reports failure.
            LocalDatabaseHelper.getHelper().getFavoriteAudioDao().deleteById(model.getId());
            listener.onActionSuc();
        } catch (Exception e) {
            listener.onActionFail();
        }
    }

    // 删除多个音频收藏
    public static void removeFavoriteAudios(List<AudioModel> audios, OnActionDone listener) {
        try {
            for (int i = 0; i < audios.size(); i++) {
                LocalDatabaseHelper.getHelper().getFavoriteAudioDao().deleteById(audios.get(i).getId());

            }
            listener.onActionSuc();
        } catch (Exception e) {
            listener.onActionFail();
        }
    }

    // 增加音频收藏
    public static void addFavoriteAudio(AudioModel audio, OnActionDone listener) {
        try {
            // Stamps the save time in milliseconds and copies the attached playlist's id into
            // playlistId, which deleteFavoriteAudioByPlayListId later matches; a null audio
            // reaches onActionFail through the catch.
            audio.setUpdateTime(System.currentTimeMillis());
            if (audio.getPlaylists() != null) {
                audio.setPlaylistId(audio.getPlaylists().getId());
            }
            LocalDatabaseHelper.getHelper().getFavoriteAudioDao().createOrUpdate(audio);
            listener.onActionSuc();
        } catch (Exception e) {
            listener.onActionFail();
        }
    }

    // 根据playListId删除该列表下的所有音频收藏
    public static void deleteFavoriteAudioByPlayListId(int playListId) {

        try {
            // Loads every favorite audio row and filters in memory by playlistId; errors are only
            // printed, and the caller is not told.
            List<AudioModel> list = LocalDatabaseHelper.getHelper().getFavoriteAudioDao().queryForAll();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getPlaylistId() == playListId) {
                    LocalDatabaseHelper.getHelper().getFavoriteAudioDao().deleteById(list.get(i).getId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean queryFavoriteVideoState(int videoId) {
        try {
            // Video favorites are kept through getVideoDao; a missing row or any error gives
            // false.
            VideoModel model = LocalDatabaseHelper.getHelper().getVideoDao().queryForId(videoId);
            if (model != null) return true;

        } catch (Exception e) {

        }
        return false;

    }

    public static void removeFavoriteVideo(VideoModel video, OnActionDone listener) {
        try {
            // A null video reports failure without touching the database.
            if (video != null) {
                LocalDatabaseHelper.getHelper().getVideoDao().deleteById(video.getId());
                listener.onActionSuc();
            } else {
                listener.onActionFail();
            }

        } catch (Exception e) {
            listener.onActionFail();
        }
    }

    public static void addFavoriteVideo(VideoModel video, OnActionDone listener) {
        if (video == null) {
            listener.onActionFail();
            return;
        }
        try {
            LocalDatabaseHelper.getHelper().getVideoDao().createOrUpdate(video);
            listener.onActionSuc();
        } catch (Exception e) {
            listener.onActionFail();
        }
    }
}
