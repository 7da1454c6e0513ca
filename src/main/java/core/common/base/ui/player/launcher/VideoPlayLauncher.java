/*
 * Stateless static helpers that forward play requests to PlayPermissionHelper. One call takes a
 * single video; the other takes a list with the start position, a tag and the isNetOrder flag, all
 * passed on unchanged.
 */
package core.common.base.ui.player.launcher;

import android.content.Context;

import com.lorvevia.magictalk.data.video.VideoModel;

import java.util.ArrayList;

import app.ui.video.PlayPermissionHelper;

/**
 * 播放视频：先查播放权限（不能播时弹出付费框），再进入播放。
 */
public class VideoPlayLauncher {

    public static void playVideo(Context context, VideoModel video) {
        PlayPermissionHelper.clearLocalPath(context, video);
    }

    public static void playVideoList(Context context, ArrayList<VideoModel> videos, int position, String tag,
                                     boolean isNetOrder) {
        PlayPermissionHelper.loadPlaylistWindowWithOptions(context, videos, position, tag, isNetOrder);
    }
}
