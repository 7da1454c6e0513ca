/*
 * Serializable pair of an album and its downloaded videos, with a helper that totals their sizes.
 */
package com.lorvevia.magictalk.data;

import com.lorvevia.magictalk.data.video.VideoModel;

import java.io.Serializable;
import java.util.ArrayList;

public class AlbumExtra implements Serializable {
    public Album mAlbum;
    public ArrayList<VideoModel> mHasDownloadVideos;

    /**
     * 已下载视频的总大小
     */
    public long getTotalSize() {
        // A null list gives 0, and null entries are skipped. For example, sizes 100, null and 250
        // sum to 350.
        long total = 0;
        if (mHasDownloadVideos != null) {
            for (VideoModel video : mHasDownloadVideos) {
                if (video != null) {
                    total += video.getTotalSize();
                }
            }
        }
        return total;
    }

    public Album getmAlbum() {
        return mAlbum;
    }

    public void setmAlbum(Album mAlbum) {
        this.mAlbum = mAlbum;
    }

    public ArrayList<VideoModel> getmHasDownloadVideos() {
        return mHasDownloadVideos;
    }

    public void setmHasDownloadVideos(ArrayList<VideoModel> mHasDownloadVideos) {
        this.mHasDownloadVideos = mHasDownloadVideos;
    }
}
