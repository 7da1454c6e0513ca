/*
 * Gates playback on VideoModel.isCanPlay. checkCanPlay shows a PayRequireDialog for a video that
 * cannot be played and returns false; the other entry points call it first and stop when it fails.
 * loadPlaylistWindow hands off to loadPlaylistWindowWithOptions, which also works out a window of
 * at most 300 items around the play position for long lists.
 */
package app.ui.video;

import android.content.Context;

import com.lorvevia.magictalk.data.Album;
import com.lorvevia.magictalk.data.PayType;
import com.lorvevia.magictalk.data.video.VideoModel;
import com.lorvevia.magictalk.util.VideoStepUtil;
import com.lorvevia.magictalk.view.PayRequireDialog;

import app.StringDecryptor;
import app.payment.PayManager;
import app.text.pay.PayRequest;

import java.util.ArrayList;

/**
 * 播放权限检查辅助类
 */
public class PlayPermissionHelper {
    
    
    public static void onAlbumChecked(Context context, Album album) {
    }

    public static void onStringsChecked(Context context, String shareContent, String tips) {
    }

    public static void onStringsCheckedWithFlag(Context context, String shareContent, String tips, boolean isVip) {
    }
    
    /**
     * 检查是否可以播放，不可播放时弹出付费对话框
     *
     * @param context 上下文
     * @param data    视频数据
     * @return true-可以播放，false-不可以播放
     */
    public static boolean checkCanPlay(Context context, VideoModel data) {
        // A null video counts as playable and returns true with no dialog; only isCanPlay
        // returning false shows the dialog.
        if (data != null && !data.isCanPlay()) {
            // The lambda runs later from the dialog. It picks a message by the album's pay type
            // (VIP or PAY, otherwise empty) and starts a payment request for that album.
            new PayRequireDialog(context, data.getAlbums(), data, false, () -> {
                String message = "";
                PayType payType = data.getAlbums().getPayType();
                if (payType == PayType.VIP) {
                    message = StringDecryptor.decrypt("");
                } else if (payType == PayType.PAY) {
                    message = StringDecryptor.decrypt("");
                }
                PayRequest request = new PayRequest();
                request.setSource(StringDecryptor.decrypt(""));
                request.setDetail(StringDecryptor.decrypt("") + data.getAlbums().getId() + StringDecryptor.decrypt("") + data.getAlbums().getName());
                PayManager.getInstance(context).requestPay(data.getAlbums(), true, false, null, message, StringDecryptor.decrypt(""), request);
            }).show();
            // Returns as soon as the dialog is shown, not after the user responds, so the payment
            // result is not known here.
            return false;
        }
        return true;
    }

    /**
     * 可以播放时清理本地路径
     *
     * @param context 上下文
     * @param data    视频数据
     */
    public static void clearLocalPath(Context context, VideoModel data) {
        if (context == null) {
            return;
        }
        // The local path is cleared only for a playable video; a blocked video keeps its path and
        // the pay dialog is shown instead.
        if (!checkCanPlay(context, data)) {
            return;
        }
        data.setLocal_path(null);
    }
    
    /**
     * 以 isNetOrder 为 false 调用 loadPlaylistWindowWithOptions
     *
     * @param context   上下文
     * @param dataList  视频列表
     * @param position  播放位置
     * @param tag       标签
     */
    public static void loadPlaylistWindow(Context context, ArrayList<VideoModel> dataList, int position, String tag) {
        loadPlaylistWindowWithOptions(context, dataList, position, tag, false);
    }
    
    /**
     * 检查播放权限，列表超过 300 项时截取播放位置附近的 300 项
     *
     * @param context    上下文
     * @param dataList   视频列表
     * @param position   播放位置
     * @param tag        标签
     * @param isNetOrder 是否网络排序
     */
    public static void loadPlaylistWindowWithOptions(Context context, ArrayList<VideoModel> dataList, int position, String tag, boolean isNetOrder) {
        if (context == null) {
            return;
        }
        // The permission check runs only when the index is in range; an out-of-range position
        // skips it and is then reset to 0 below.
        if (dataList != null && position < dataList.size()) {
            if (!checkCanPlay(context, dataList.get(position))) {
                return;
            }
        }
        if (dataList == null) {
            return;
        }
        if (position > dataList.size() - 1) {
            position = 0;
        }
        StringDecryptor.decrypt("").equals(tag);

        // Keeps a window of 300 centred on position where possible. With 500 items: position 10
        // gives [0, 300) and position 200 gives [50, 350). Position 400 first gives [250, 550),
        // which runs past the end and is moved back to [200, 500).
        if (dataList.size() > 300) {
            ArrayList<VideoModel> dataArrays = new ArrayList<>();
            int start = 0;
            int end = position + 150;
            if (position - 150 < 0) {
                end = 300;
            } else {
                start = position - 150;
            }
            if (end > dataList.size()) {
                end = dataList.size();
                start = dataList.size() - 300;
            }
            dataArrays.addAll(dataList.subList(start, end));
        }
    }

    /**
     * 检查指定位置视频的播放权限
     *
     * @param context       上下文
     * @param dataList      视频列表
     * @param playlistType  专辑
     * @param hasNextPage   是否有下一页
     * @param position      播放位置
     */
    public static void checkPlaylistAccess(Context context, ArrayList<VideoModel> dataList, Album playlistType, boolean hasNextPage, int position) {
        if (context == null) {
            return;
        }
        // Only the video at position is checked, and only when that index is inside the list.
        if (dataList != null && position < dataList.size()) {
            if (!checkCanPlay(context, dataList.get(position))) {
                return;
            }
        }
    }
    
    /**
     * 不可播放时重置播放步骤，否则清理本地路径
     *
     * @param context 上下文
     * @param data    视频数据
     */
    public static void checkAndReset(Context context, VideoModel data) {
        if (context == null) {
            return;
        }
        // A blocked video resets the play step state through VideoStepUtil.reset(true) instead of
        // clearing the local path.
        if (!checkCanPlay(context, data)) {
            VideoStepUtil.reset(true);
            return;
        }
        data.setLocal_path(null);
    }
}
