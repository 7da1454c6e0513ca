/*
 * Holds the player's playlist, current index and progress. One shared instance is cached in a
 * static field and persisted as Gson JSON in private shared preferences. getCurrent returns the
 * cache and loads it from preferences on first use, while setCurrent replaces the cache and writes
 * or removes the stored JSON. Both methods are synchronized on the class, so readers and the
 * writer see one consistent instance.
 */
package com.lorvevia.magictalk.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorvevia.magictalk.data.audio.AudioModel;

import app.AppContext;

import java.util.List;

/**
 * 播放器的当前状态: 播放列表、当前位置和进度; 最后的状态存在本地
 */
public class AudioPlayerState {
    private static final String PREFS_NAME = "magictalk_player";
    private static final String KEY_STATE = "player_state";

    private static AudioPlayerState sCurrent;

    private List<AudioModel> audios;
    private int index;
    private int playlistId;
    private String playListName;
    private int playSize;
    private long currentPlayPosition;
    private long songDuration;

    private static SharedPreferences prefs() {
        Context context = AppContext.getApplication();
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized AudioPlayerState getCurrent() {
        // While nothing is stored, sCurrent stays null, so each call reads preferences again while
        // holding the class lock.
        if (sCurrent == null) {
            sCurrent = getCurrentByAsync();
        }
        return sCurrent;
    }

    /**
     * 从本地读出最后的播放状态(耗时, 在子线程调用); 没有时为 null
     */
    public static AudioPlayerState getCurrentByAsync() {
        // This method never touches the cache. It returns null when there is no application
        // context, no stored JSON, or JSON that fails to parse.
        SharedPreferences sp = prefs();
        String json = sp == null ? null : sp.getString(KEY_STATE, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, AudioPlayerState.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 播放器更新当前状态时调用
     */
    public static synchronized void setCurrent(AudioPlayerState state) {
        sCurrent = state;
        SharedPreferences sp = prefs();
        if (sp != null) {
            if (state == null) {
                sp.edit().remove(KEY_STATE).apply();
            } else {
                // apply() writes to disk asynchronously, but sCurrent is already updated, so
                // getCurrent sees the new state at once.
                sp.edit().putString(KEY_STATE, new Gson().toJson(state)).apply();
            }
        }
    }

    public List<AudioModel> getAudios() {
        return audios;
    }

    public int getIndex() {
        return index;
    }

    public int getPlaylistId() {
        return playlistId;
    }

    public String getPlayListName() {
        return playListName;
    }

    public int getPlaySize() {
        return playSize;
    }

    public long getCurrentPlayPosition() {
        return currentPlayPosition;
    }

    public long getSongDuration() {
        return songDuration;
    }
}
