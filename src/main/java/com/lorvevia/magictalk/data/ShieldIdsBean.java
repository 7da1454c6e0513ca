/*
 * Groups id strings into four arrays: video, video album, audio and audio album. Each is read-only
 * and null when never set.
 */
package com.lorvevia.magictalk.data;

public class ShieldIdsBean {
    private String[] video;
    private String[] video_album;
    private String[] audio;
    private String[] audio_album;

    public String[] getVideo() {
        return video;
    }

    public String[] getVideo_album() {
        return video_album;
    }

    public String[] getAudio() {
        return audio;
    }

    public String[] getAudio_album() {
        return audio_album;
    }
}
