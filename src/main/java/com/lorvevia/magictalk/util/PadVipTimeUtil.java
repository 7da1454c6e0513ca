/*
 * Tracks today's video time against a maximum fetched from the server, for content selected by
 * ADUtil.isShowPadVipTipsView. requestRemain loads the maximum and the used time and saves the
 * used time in AppPreferences; canPlay adds the stored usage to the current playing time and
 * compares the sum with the maximum; submitPlayTime sends the part not yet reported and updates
 * the stored usage on success or failure. The gate check is the first step in canPlay,
 * requestRemain and submitPlayTime, and mAlbumId, cleared by requestRemain and set through
 * setAlbumId, is the album id that canPlay and submitPlayTime pass to it. State lives in a lazily
 * created singleton, and MAX_TIME is static.
 */
package com.lorvevia.magictalk.util;

import com.lorvevia.magictalk.api.ApiErrorMessage;
import com.lorvevia.magictalk.api.BaseApiListener;
import com.lorvevia.magictalk.api.RetrofitAdapter;
import com.lorvevia.magictalk.api.VideoAPI;
import com.lorvevia.magictalk.data.pad.PadRemainModel;
import com.lorvevia.track.TrackSdk;

import app.AppContext;
import app.AppPreferences;
import app.StringDecryptor;

public class PadVipTimeUtil {
    private static PadVipTimeUtil instance;
    /**
     * 15 * 60 * 1000 = 900000 ms, i.e. 15 minutes; used whenever the server gives no model or the
     * request fails.
     */
    private final static long DEFAULT_TIME = 15 * 60 * 1000;
    /**
     * Static and overwritten by every requestRemain outcome, so all callers see the latest limit
     * in milliseconds.
     */
    private static long MAX_TIME = DEFAULT_TIME;
    /**
     * Replaced, not added to, by each addPlayingTime call.
     */
    private long playingTime;
    private long getServerConfigTime = 0;
    private long getServerPlayTime;
    /**
     * The playtime value sent at the last successful submit; subtracting it keeps the next submit
     * from sending the same session time again.
     */
    public long recordPlayTime = 0;
    public boolean isSubmitFinish = false;  //为true时表示正在提交
    private String mAlbumId;

    private PadVipTimeUtil() {
    }

    public static PadVipTimeUtil getInstance() {
        if (instance == null) instance = new PadVipTimeUtil();
        return instance;
    }

    //正在播放视频时间
    public void addPlayingTime(long playingTime) {
        this.playingTime = playingTime;
    }

    public boolean canPlay() {
        // When the gate says no limit applies, playback is always allowed.
        if (!ADUtil.isShowPadVipTipsView(mAlbumId)) {
            return true;
        }
        // The comparison is strict: with MAX_TIME 900000, stored usage 600000 and playingTime
        // 300000, 900000 > 900000 is false, so playback stops once the total exactly reaches the
        // limit.
        return MAX_TIME > getPlayTime() + playingTime;
    }

    public long getMaxPlayTime() {
        return MAX_TIME;
    }

    //已播放时间
    public long getPlayTime() {
        // Sum of the usage saved by requestRemain and a separate locally kept counter read through
        // getTodayUsageMillis, both in milliseconds.
        long usageMillis = AppPreferences.getInstance(AppContext.getApplication()).getTodayUsage();
        long usageAddMillis = AppPreferences.getInstance(AppContext.getApplication()).getTodayUsageMillis();
        Log.i(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + usageMillis + StringDecryptor.decrypt("") + usageAddMillis);
        return usageMillis + usageAddMillis;
    }

    public long getServerConfigTime() {
        return getServerConfigTime;
    }

    public long getServerPlayTime() {
        return getServerPlayTime;
    }

    public void requestRemain(OnPadRemainListener listener) {
        // The album id is cleared before the gate is asked with an empty id, so canPlay and
        // submitPlayTime see a null album id until setAlbumId runs again.
        mAlbumId = null;
        if (!ADUtil.isShowPadVipTipsView("")) {
            return;
        }
        RetrofitAdapter.getInstance().create(VideoAPI.class)
                .getPadRemainModel()
                .enqueue(new BaseApiListener<PadRemainModel>() {
                    @Override
                    public void onApiSuccess(PadRemainModel padRemainModel) {
                        long willPlayMillis = 0;
                        if (padRemainModel != null) {
                            getServerConfigTime = System.currentTimeMillis();
                            // The server gives seconds; multiplying by 1000L keeps the math in
                            // long, e.g. all_time 1800 becomes 1800000 ms.
                            MAX_TIME = padRemainModel.all_time * 1000L;
                            willPlayMillis = padRemainModel.play_time * 1000L;
                            getServerPlayTime = willPlayMillis;
                            // The server's play time replaces the locally stored usage.
                            AppPreferences.getInstance(AppContext.getApplication()).setTodayUsage(willPlayMillis);
                            Log.i(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + willPlayMillis);
                            // Limit and played time are logged in whole seconds, truncated by
                            // integer division.
                            TrackSdk.onEvent(StringDecryptor.decrypt(""),
                                    StringDecryptor.decrypt(""),
                                    "",
                                    "",
                                    "",
                                    (MAX_TIME / 1000) + "",
                                    (willPlayMillis / 1000 + ""));

                        } else {
                            //未请求到数据，设置剩余时间15分钟
                            MAX_TIME = DEFAULT_TIME;
                            // A null model still reports success (true) to the listener, but with
                            // the default limit and the usage already stored.
                            willPlayMillis = AppPreferences.getInstance(AppContext.getApplication()).getTodayUsage();
                            Log.i(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + willPlayMillis);
                        }
                        if (listener != null)
                            listener.onRemain(MAX_TIME, willPlayMillis, true);
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage errorMessage) {
                        //未请求到数据，设置剩余时间15分钟
                        MAX_TIME = DEFAULT_TIME;
                        // On failure the listener gets the default limit, the stored usage and
                        // false.
                        long willPlayMillis = AppPreferences.getInstance(AppContext.getApplication()).getTodayUsage();
                        Log.i(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")+willPlayMillis);
                        if (listener != null)
                            listener.onRemain(MAX_TIME, willPlayMillis, false);
                    }
                });
    }

    /**
     * Clears only the session values and the in-flight flag; MAX_TIME and the stored usage are
     * left as they are.
     */
    public void reset() {
        recordPlayTime = 0;
        playingTime = 0;
        isSubmitFinish = false;
    }

    public void setAlbumId(String mAlbumId) {
        this.mAlbumId = mAlbumId;
    }

    public void resetStartCalculateTime() {
        
    }

    public interface OnPadRemainListener {
        void onRemain(long allTime, long playTime, boolean isRequestSuc);
    }

    /**
     * 提交当前的播放时间
     * playtime 与 存入本地时间都是ms
     */
    public synchronized void submitPlayTime(long playtime) {
        if (!ADUtil.isShowPadVipTipsView(mAlbumId)) return;
        // Returns without sending anything: gated off, zero time, or a submit already in flight.
        if (playtime == 0) return;  //播放时间为0时不提交
        if (isSubmitFinish) return;
        long playedMillis = AppPreferences.getInstance(AppContext.getApplication()).getTodayUsageMillis();
        long durationAll = playedMillis + playtime;
        // Example: stored 120000, playtime 300000, recordPlayTime 180000 gives durationAll 420000
        // and durationCur 240000 ms.
        long durationCur = durationAll - recordPlayTime;
        if (durationCur <= 0) return;
        // Set before the request is enqueued, so repeated calls return early until a response
        // clears it.
        isSubmitFinish = true;
        Log.i(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + playedMillis + StringDecryptor.decrypt("") + recordPlayTime + StringDecryptor.decrypt("") + playtime);
        // The ms-to-seconds division truncates, so 240999 ms is sent as 240; the leftover ms are
        // not carried over.
        RetrofitAdapter.getThreadInstance().create(VideoAPI.class)
                .submitPadRemainModel(durationCur / 1000)
                .enqueue(new BaseApiListener<Object>() {
                    @Override
                    public void onApiSuccess(Object o) {
                        // On success the stored counter is cleared and playtime becomes the new
                        // baseline for the next submit.
                        AppPreferences.getInstance(AppContext.getApplication()).clearSubmittedUsage();
                        isSubmitFinish = false;
                        recordPlayTime = playtime;
                        TrackSdk.onEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), "", "", "",
                                StringDecryptor.decrypt(""), (durationCur / 1000) + "");
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage errorMessage) {
                        //提交失败再把本地数据+回来
                        AppPreferences.getInstance(AppContext.getApplication()).addTodayUsage(durationCur);
                        // recordPlayTime is left alone on failure, so the next submit measures
                        // from the last successful baseline again.
                        isSubmitFinish = false;
                        TrackSdk.onEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), "", "", "",
                                StringDecryptor.decrypt(""), (durationCur / 1000) + "");
                    }
                });
    }

}
