/*
 * Wraps one locally cached item of any of three kinds so they can share one list. Each constructor
 * fixes type to 1, 2 or 3 and sets only its matching field, leaving the other two null. Callers
 * therefore check type before choosing a getter.
 */
package com.lorvevia.magictalk.data;

import com.lorvevia.magictalk.data.audio.AudioDownloadInfo;
import com.lorvevia.magictalk.data.chat.watch.ChatWatchLocalModel;
import com.lorvevia.magictalk.data.video.VideoDownloadInfo;

/**
 * 本地缓存的一项: 1 视频, 2 音频, 3 点读机视频
 */
public class DownLoadContainerInfo {
    private final int type;
    private final long updateTime;
    private VideoDownloadInfo mVideoDownloadInfo;
    private AudioDownloadInfo mAudioDownloadInfo;
    private ChatWatchLocalModel chatWatchLocalModel;

    public DownLoadContainerInfo(VideoDownloadInfo info) {
        this.type = 1;
        this.mVideoDownloadInfo = info;
        // updateTime is copied once here and does not follow later changes to the wrapped item. A
        // null argument throws at this point.
        this.updateTime = info.getUpdateTime();
    }

    public DownLoadContainerInfo(AudioDownloadInfo info) {
        this.type = 2;
        this.mAudioDownloadInfo = info;
        this.updateTime = info.getUpdateTime();
    }

    public DownLoadContainerInfo(ChatWatchLocalModel model) {
        this.type = 3;
        this.chatWatchLocalModel = model;
        this.updateTime = model.getUpdateTime();
    }

    public int getType() {
        return type;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public VideoDownloadInfo getmVideoDownloadInfo() {
        return mVideoDownloadInfo;
    }

    public AudioDownloadInfo getmAudioDownloadInfo() {
        return mAudioDownloadInfo;
    }

    public ChatWatchLocalModel getChatWatchLocalModel() {
        return chatWatchLocalModel;
    }
}
