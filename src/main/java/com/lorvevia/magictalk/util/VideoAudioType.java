/*
 * Integer type codes for pocket content lists: video history, collections, album collections,
 * downloads and purchases use 33 to 37, and the audio equivalents use 38 to 41 and 48.
 */
package com.lorvevia.magictalk.util;

public class VideoAudioType {
    //口袋视频
    public final static int POCKET_ViDEO_HISTORY = 33;
    public final static int POCKET_VIDEO_COLLECTION = 34;
    public final static int POCKET_VIDEO_ALBUM_COLLECTION = 35;
    public final static int POCKET_VIDEO_DOWNLOAD = 36;
    public final static int POCKET_VIDEO_BUY = 37;

    //口袋音频
    public final static int POCKET_AUDIO_HISTORY = 38;
    public final static int POCKET_AUDIO_COLLECTION = 39;
    public final static int POCKET_AUDIO_ALBUM_COLLECTION = 40;
    public final static int POCKET_AUDIO_DOWNLOAD = 41;
    /**
     * Audio purchases use 48 rather than the next value 42, so the audio codes are not one
     * contiguous range.
     */
    public final static int POCKET_AUDIO_BUY = 48;

}
