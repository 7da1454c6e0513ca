/*
 * Loads audio lists by playlist and video lists by album through Retrofit, and hands each result
 * to a callback. On failure or an empty result each loader passes an empty list instead of null.
 * Video loads can also pass server messages to callbacks that extend VideoCallbackWithMessage. The
 * helper is a lazily created singleton with no state of its own.
 */
package com.lorvevia.magictalk.util;

import com.lorvevia.magictalk.api.AlbumAPI;
import com.lorvevia.magictalk.api.ApiErrorMessage;
import com.lorvevia.magictalk.api.BaseApiListener;
import com.lorvevia.magictalk.api.OldAPI;
import com.lorvevia.magictalk.api.RecordListener;
import com.lorvevia.magictalk.api.RetrofitAdapter;
import com.lorvevia.magictalk.api.RetrofitAdapterForOldAPI;
import com.lorvevia.magictalk.data.AudioRecord;
import com.lorvevia.magictalk.data.audio.AudioModel;
import com.lorvevia.magictalk.data.video.VideoModel;

import app.StringDecryptor;
import app.report.ReportConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlayerListHelper {

    public static final int TYPE_COLLECTION = -1;
    public static final int TYPE_NONE = 0;

    private static PlayerListHelper instance;

    /**
     * Created on the first call; later calls return that instance.
     */
    public static PlayerListHelper getInstance(){
        if (PlayerListHelper.instance == null){
            PlayerListHelper.instance = new PlayerListHelper();
        }

        return PlayerListHelper.instance;
    }

    private PlayerListHelper() {}

    public interface VideoCallback {
        void callback(List<VideoModel> videoModelList);
    }

    /**
     * Subclasses still implement callback; onMessage does nothing unless overridden and is called
     * only from the video loader's getMessage.
     */
    public abstract static class VideoCallbackWithMessage implements VideoCallback {
        public void onMessage(String msg) {}
    }

    public interface AudioCallback {
        void callback(List<AudioModel> audios);
    }

    /**
     * Requests one page of a playlist's audio; a failure and an empty page both reach the callback
     * as an empty list, so the callback cannot tell them apart.
     */
    public void loadAudioDatas(int page, int row, int playlistId, final AudioCallback callback) {
        RetrofitAdapterForOldAPI.getInstance().create(OldAPI.class)
                .requestAllAudioByPlayListId(playlistId, page, row, Utility.getSensitiveStatus(),
                        ReportConfig.extraInfo)
                .enqueue(new RecordListener<AudioRecord>() {
                    @Override
                    public void onApiSuccess(AudioRecord data) {
                        if (data == null || data.getAudios() == null) {
                            callback.callback(new ArrayList<AudioModel>());
                        } else {
                            List<AudioModel> audios = new ArrayList<>();
                            // Copied into an ArrayList so the callback gets a list it can grow or
                            // shrink.
                            audios.addAll(Arrays.asList(data.getAudios()));
                            callback.callback(audios);
                        }
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage error) {
                        callback.callback(new ArrayList<AudioModel>());
                    }
                });
    }

    /**
     * Delegates directly, so album video loading always goes through the AD-aware request.
     */
    public void loadVideoDatas(int page, int row, int album_id,
                               final VideoCallback callback){
        loadVideosFromAlbumWithAD(page, row, album_id, callback);
    }

    public void loadVideosFromAlbumWithAD(int page, int row, int album_id,
                                          final VideoCallback callback) {
        RetrofitAdapter.getInstance().create(AlbumAPI.class)
                .getAlbumVideosWithAD(album_id, StringDecryptor.decrypt("CwIT"),
                        page, row, Utility.getSensitiveStatus(), ReportConfig.extraInfo)
                .enqueue(new BaseApiListener<VideoModel[]>() {
                    @Override
                    public void onApiSuccess(VideoModel[] data) {
                        if (data != null && data.length > 0) {
                            // Arrays.asList gives a fixed-size list backed by data, so unlike the
                            // empty ArrayList in the other branches, a non-empty result cannot be
                            // added to or removed from.
                            List<VideoModel> videoModelList = Arrays.asList(data);
                            callback.callback(videoModelList);
                        } else {
                            callback.callback(new ArrayList<VideoModel>());
                        }
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage error) {
                        callback.callback(new ArrayList<VideoModel>());
                    }

                    @Override
                    public void getMessage(String msg) {
                        // Only callbacks built on VideoCallbackWithMessage receive messages; plain
                        // VideoCallback instances do not get them.
                        if (callback instanceof VideoCallbackWithMessage){
                            ((VideoCallbackWithMessage)callback).onMessage(msg);
                        }
                    }
                });
    }

}
