/*
 * Keeps the IDs of the current user's purchased albums in two sets, one for audio and one for
 * video, held by a single process-wide instance. checkPayRecord refills both sets from the
 * server's purchased list, or empties them when nobody is logged in. The lookup methods only read
 * those sets, so their answers reflect the last completed refresh. Every read and every write
 * takes the instance's monitor.
 */
package com.lorvevia.magictalk.pay;

import com.lorvevia.magictalk.api.AlbumAPI;
import com.lorvevia.magictalk.api.ApiErrorMessage;
import com.lorvevia.magictalk.api.BaseApiListener;
import com.lorvevia.magictalk.api.RetrofitAdapter;
import com.lorvevia.magictalk.data.PurchasedAlbumInfo;
import com.lorvevia.magictalk.data.User;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 当前用户已购买的专辑：从服务端的已购列表（user/my_media）取得，按视频、音频分开记下。
 */
public class PayRecordManager {

    public enum Type {
        VIDEO, AUDIO
    }

    public interface ReadyListener {
        void onReady();
    }

    /**
     * Volatile so that the double-checked lock in getInstance never hands out a partly built
     * instance.
     */
    private static volatile PayRecordManager instance;

    private final Set<String> videoRecords = new HashSet<>();
    private final Set<String> audioRecords = new HashSet<>();

    private PayRecordManager() {
    }

    public static PayRecordManager getInstance() {
        if (instance == null) {
            synchronized (PayRecordManager.class) {
                if (instance == null) {
                    instance = new PayRecordManager();
                }
            }
        }
        return instance;
    }

    /**
     * A null ID or type counts as not purchased.
     */
    public synchronized boolean hasRecord(String albumId, Type type) {
        if (albumId == null || type == null) {
            return false;
        }
        return (type == Type.AUDIO ? audioRecords : videoRecords).contains(albumId);
    }

    /**
     * Same answer as hasRecord; hasPaid below is equivalent.
     */
    public boolean isPurchased(String albumId, Type type) {
        return hasRecord(albumId, type);
    }

    public boolean hasPaid(String albumId, Type type) {
        return hasRecord(albumId, type);
    }

    /** 重新从服务端取已购列表；未登录时清空记录。完成后（成功或失败）回调 listener。 */
    public void checkPayRecord(final ReadyListener listener) {
        // When logged out, the records are cleared and the listener is called synchronously,
        // before this method returns.
        if (!User.isLogin()) {
            synchronized (this) {
                videoRecords.clear();
                audioRecords.clear();
            }
            if (listener != null) {
                listener.onReady();
            }
            return;
        }
        RetrofitAdapter.getInstance().create(AlbumAPI.class).getMyPurchasedList(null)
                .enqueue(new BaseApiListener<List<PurchasedAlbumInfo>>() {
                    @Override
                    public void onApiSuccess(List<PurchasedAlbumInfo> data) {
                        synchronized (PayRecordManager.this) {
                            videoRecords.clear();
                            audioRecords.clear();
                            if (data != null) {
                                for (PurchasedAlbumInfo info : data) {
                                    if (info == null) {
                                        continue;
                                    }
                                    // IDs are stored as strings, so a data_id of 42 matches the
                                    // albumId "42".
                                    String id = String.valueOf(info.getData_id());
                                    // Any data type other than DATA_TYPE_AUDIO is filed as video.
                                    if (PurchasedAlbumInfo.DATA_TYPE_AUDIO.equals(info.getData_type())) {
                                        audioRecords.add(id);
                                    } else {
                                        videoRecords.add(id);
                                    }
                                }
                            }
                        }
                        // The listener runs after the lock is released, so it can query the
                        // records without blocking.
                        if (listener != null) {
                            listener.onReady();
                        }
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage error) {
                        if (listener != null) {
                            listener.onReady();
                        }
                    }
                });
    }
}
