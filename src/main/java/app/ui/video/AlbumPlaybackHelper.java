/*
 * Picks which playback section of a PlayInfo to use, and checks whether an album may still be
 * played. The four static getters share one selection rule, based on the saved video-quality
 * preference and the user's VIP state; each returns a different part of the chosen section.
 * checkAlbumExpired asks the album API asynchronously. When the status is 2, it shows a toast,
 * removes the album's local data on a pool thread and tells its caller through ExpiredCallback.
 */
package app.ui.video;

import android.widget.Toast;

import com.lorvevia.magictalk.api.AlbumAPI;
import com.lorvevia.magictalk.api.ApiErrorMessage;
import com.lorvevia.magictalk.api.BaseApiListener;
import com.lorvevia.magictalk.api.RetrofitAdapter;
import com.lorvevia.magictalk.data.AlbumExpired;
import com.lorvevia.magictalk.data.LocalDatabaseHelper;
import com.lorvevia.magictalk.data.video.PlayInfo;
import com.lorvevia.magictalk.data.video.PlayInfoSectionInfo;
import com.lorvevia.magictalk.data.video.VideoModel;
import com.lorvevia.magictalk.pay.PayRecordManager;
import com.lorvevia.magictalk.util.ADUtil;
import com.lorvevia.magictalk.util.DeleteUtil;
import com.lorvevia.magictalk.util.ThreadPoolUtil;
import com.lorvevia.magictalk.util.ToastUtils;
import com.lorvevia.magictalk.util.Utility;

import app.AppContext;
import app.AppPreferences;
import app.StringDecryptor;
import app.audio.model.AlbumShieldChangedEvent;
import app.audio.model.PlaylistChangedEvent;
import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 专辑播放辅助类
 * 
 * 提供清晰度选择和专辑过期检查。
 */
public class AlbumPlaybackHelper {
    
    
    
    /**
     * 播放资格过期回调
     */
    public interface ExpiredCallback {
        /**
         * Called from the success handler right after the cleanup task is submitted, so local
         * deletion may still be running when this fires.
         */
        void onExpired();
    }
    
    /**
     * 获取当前播放的清晰度标签
     */
    public static String getCurrentQualityTag(PlayInfo info) {
        // The preference is read on every call, so a changed quality setting applies to the next
        // lookup.
        String currentQuality = AppPreferences.getInstance(AppContext.getApplication()).getVideoQuality();
        String qualityTag = StringDecryptor.decrypt("");

        // A null info returns the initial tag; getCurrentUrl and getCurrentSection need a non-null
        // info.
        if (info == null) {
            return qualityTag;
        }

        boolean matched = false;

        // 检查普通清晰度选项
        for (int i = 0; i < info.getSections().length; i++) {
            if (currentQuality.equals(info.getSections()[i].getQuality())) {
                qualityTag = info.getSections()[i].getQuality_tag();
                matched = true;
            }
        }

        // 检查VIP清晰度选项
        if (ADUtil.isVip()) {
            for (int i = 0; i < info.getVip_sections().length; i++) {
                if (currentQuality.equals(info.getVip_sections()[i].getQuality())) {
                    qualityTag = info.getVip_sections()[i].getQuality_tag();
                    matched = true;
                }
            }
        }

        // 如果未匹配到清晰度，使用默认选项
        if (!matched) {
            if (ADUtil.isVip() && info.getVip_sections().length > 0) {
                qualityTag = info.getVip_sections()[0].getQuality_tag();
            } else if (info.getSections().length > 0) {
                qualityTag = info.getSections()[0].getQuality_tag();
            }
        }

        return qualityTag;
    }
    
    /**
     * 获取当前播放的URL地址
     */
    public static String getCurrentUrl(PlayInfo info) {
        // Uses the same selection as getCurrentQualityTag but returns the section URL; it returns
        // an empty string when neither array has an entry.
        String currentQuality = AppPreferences.getInstance(AppContext.getApplication()).getVideoQuality();
        String url = "";

        boolean matched = false;

        // 检查普通清晰度选项
        for (int i = 0; i < info.getSections().length; i++) {
            if (currentQuality.equals(info.getSections()[i].getQuality())) {
                url = info.getSections()[i].getUrl();
                matched = true;
            }
        }

        // 检查VIP清晰度选项
        if (ADUtil.isVip()) {
            for (int i = 0; i < info.getVip_sections().length; i++) {
                if (currentQuality.equals(info.getVip_sections()[i].getQuality())) {
                    url = info.getVip_sections()[i].getUrl();
                    matched = true;
                }
            }
        }

        // 如果未匹配到清晰度，使用默认选项
        if (!matched) {
            if (ADUtil.isVip() && info.getVip_sections().length > 0) {
                url = info.getVip_sections()[0].getUrl();
            } else if (info.getSections().length > 0) {
                url = info.getSections()[0].getUrl();
            }
        }

        return url;
    }
    
    /**
     * 获取当前播放的清晰度名称
     */
    public static String getCurrentQualityName(PlayInfo info) {
        // Follows getCurrentQualityTag, including the early return on null info, but returns the
        // section's display name.
        String currentQuality = AppPreferences.getInstance(AppContext.getApplication()).getVideoQuality();
        String qualityName = StringDecryptor.decrypt("");

        if (info == null) {
            return qualityName;
        }

        boolean matched = false;

        // 检查普通清晰度选项
        for (int i = 0; i < info.getSections().length; i++) {
            if (currentQuality.equals(info.getSections()[i].getQuality())) {
                qualityName = info.getSections()[i].getQuality_name();
                matched = true;
            }
        }

        // 检查VIP清晰度选项
        if (ADUtil.isVip()) {
            for (int i = 0; i < info.getVip_sections().length; i++) {
                if (currentQuality.equals(info.getVip_sections()[i].getQuality())) {
                    qualityName = info.getVip_sections()[i].getQuality_name();
                    matched = true;
                }
            }
        }

        // 如果未匹配到清晰度，使用默认选项
        if (!matched) {
            if (ADUtil.isVip() && info.getVip_sections().length > 0) {
                qualityName = info.getVip_sections()[0].getQuality_name();
            } else if (info.getSections().length > 0) {
                qualityName = info.getSections()[0].getQuality_name();
            }
        }

        return qualityName;
    }
    
    /**
     * 获取当前播放的清晰度片段信息
     */
    public static PlayInfoSectionInfo getCurrentSection(PlayInfo info) {
        // Returns the whole chosen section, so one lookup serves tag, name and URL; the result is
        // null when both arrays are empty.
        String currentQuality = AppPreferences.getInstance(AppContext.getApplication()).getVideoQuality();
        PlayInfoSectionInfo section = null;

        boolean matched = false;

        // 检查普通清晰度选项
        for (int i = 0; i < info.getSections().length; i++) {
            if (currentQuality.equals(info.getSections()[i].getQuality())) {
                section = info.getSections()[i];
                matched = true;
            }
        }

        // 检查VIP清晰度选项
        if (ADUtil.isVip()) {
            for (int i = 0; i < info.getVip_sections().length; i++) {
                if (currentQuality.equals(info.getVip_sections()[i].getQuality())) {
                    section = info.getVip_sections()[i];
                    matched = true;
                }
            }
        }

        // 如果未匹配到清晰度，使用默认选项
        if (!matched) {
            if (ADUtil.isVip() && info.getVip_sections().length > 0) {
                section = info.getVip_sections()[0];
            } else if (info.getSections().length > 0) {
                section = info.getSections()[0];
            }
        }
        
        return section;
    }
    
    /**
     * 检查专辑播放资格是否过期
     *
     * @param albumId  专辑ID
     * @param callback 过期回调
     */
    public void checkAlbumExpired(int albumId, ExpiredCallback callback) {
        // 如果用户已登录且已有该专辑的付费记录，跳过过期检查
        if (Utility.getUserStatus()) {
            // A logged-in user with a VIDEO pay record for this album skips the network check, and
            // on this path the callback is never invoked.
            if (PayRecordManager.getInstance().hasRecord(String.valueOf(albumId), PayRecordManager.Type.VIDEO)) {
                return;
            }
        }

        // The request is enqueued, so this method returns at once and the result arrives later on
        // the listener.
        AlbumAPI albumAPI = RetrofitAdapter.getThreadInstance().create(AlbumAPI.class);
        albumAPI.getAlbumIsExpired(albumId).enqueue(new BaseApiListener<AlbumExpired>() {
            @Override
            public void onApiSuccess(AlbumExpired model) {
                // A null body or an API failure does nothing: no deletion and no callback.
                if (model == null) return;
                // Only status 2 starts cleanup; any other status leaves local data and the caller
                // untouched.
                if (model.getStatus() == 2) {
                    ToastUtils.show(AppContext.getApplication(), StringDecryptor.decrypt(""), Toast.LENGTH_SHORT);

                    // Deletion runs on the shared thread pool, off the callback thread. The steps
                    // run in order, and the first exception stops the remaining ones.
                    ThreadPoolUtil.getInstance().submit(() -> {
                        try {
                            DeleteUtil.deleteAllCacheVideos(albumId);
                            DeleteUtil.deleteHistoryByAlbum(albumId);
                            // Posted after cached videos and history are removed but before the
                            // favourite and album rows are deleted, so immediate subscribers may
                            // still find those rows.
                            EventBus.getDefault().post(new AlbumShieldChangedEvent());
                            LocalDatabaseHelper.getHelper().getFavoriteAlbumDao().deleteById(albumId);
                            LocalDatabaseHelper.getHelper().getAlbumDAO().deleteById(albumId);

                            // Loads every stored video and deletes the ones whose album id
                            // matches, one row at a time. The playlist change is announced once
                            // the loop ends.
                            List<VideoModel> videos = LocalDatabaseHelper.getHelper().getVideoDao().queryForAll();
                            for (int i = 0; i < videos.size(); i++) {
                                if (videos.get(i).getAlbums().getId() == albumId) {
                                    LocalDatabaseHelper.getHelper().getVideoDao().deleteById(videos.get(i).getId());
                                }
                            }
                            EventBus.getDefault().post(new PlaylistChangedEvent());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });

                    // Runs right after the task is submitted, without waiting for it; callback
                    // must be non-null when the status is 2.
                    callback.onExpired();
                }
            }

            @Override
            public void onApiFailure(ApiErrorMessage ex) {
            }
        });
    }
}
