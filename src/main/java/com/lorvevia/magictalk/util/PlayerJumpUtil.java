/*
 * Holds one shared, process-wide list of VideoModel items in a lazily created singleton, so one
 * screen can fill it and another can read it.
 */
package com.lorvevia.magictalk.util;

import com.lorvevia.magictalk.data.video.VideoModel;

import java.util.ArrayList;
import java.util.List;

public class PlayerJumpUtil {

    private PlayerJumpUtil() {
        videos = new ArrayList<>();
    }

    public List<VideoModel> videos;

    private static volatile PlayerJumpUtil mInstance;

    /**
     * Double-checked locking on a volatile field, so at most one instance is created even when
     * threads race.
     */
    public static PlayerJumpUtil getInstance() {
        if (mInstance == null) {
            synchronized (PlayerJumpUtil.class) {
                if (mInstance == null) {
                    mInstance = new PlayerJumpUtil();
                }
            }
        }
        return mInstance;
    }

    public void clearDatas() {
        videos.clear();
    }

    public List<VideoModel> getVideos() {
        return videos;
    }

    /**
     * Clears and refills the same list object, so references taken earlier from getVideos see the
     * new contents; data must not be that same list, since clearing first would leave it empty.
     */
    public void setVideos(final List<VideoModel> data) {
        videos.clear();
        videos.addAll(data);
    }
}
