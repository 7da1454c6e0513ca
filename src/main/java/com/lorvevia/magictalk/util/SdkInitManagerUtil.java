/*
 * Runs the app's start-up work in two phases, using one lazily created shared instance. The first
 * phase, afterPrivacyInit, runs after the privacy prompt: it starts analytics, registers for the
 * OAID, records whether this is a new user and preloads login data. The second phase,
 * afterAdRequest, runs once after the first ad request: it fetches remote config, settings, the
 * ICU limit, A/B and ad config, location and user data, binds the device and may queue default
 * audio. Network results arrive through enqueue callbacks in no fixed order and land in
 * AppPreferences, ReportConfig or EventBus events. Instance flags stop the ICU check, device
 * binding and the one-shot batches from overlapping or repeating.
 */
package com.lorvevia.magictalk.util;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bun.miitmdid.interfaces.IdSupplier;
import com.lorvevia.magictalk.App;
import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.abtest.ABConfigManager;
import com.lorvevia.magictalk.ai.api.bean.BaseRep;
import com.lorvevia.magictalk.ai.api.bean.VersionConfig;
import com.lorvevia.magictalk.ai.api.model.MainModel;
import com.lorvevia.magictalk.ai.api.rx.RequestObserver;
import com.lorvevia.magictalk.api.ApiErrorMessage;
import com.lorvevia.magictalk.api.BaseApiListener;
import com.lorvevia.magictalk.api.ConfigAPI;
import com.lorvevia.magictalk.api.DeviceAPI;
import com.lorvevia.magictalk.api.LocationAPI;
import com.lorvevia.magictalk.api.RetrofitAdapter;
import com.lorvevia.magictalk.api.RetrofitTestAdapter;
import com.lorvevia.magictalk.api.SearchAPI;
import com.lorvevia.magictalk.api.SettingApi;
import com.lorvevia.magictalk.api.SwooleAPI;
import com.lorvevia.magictalk.base.OaidCompleteListener;
import com.lorvevia.magictalk.data.AppConfig;
import com.lorvevia.magictalk.data.AudioPathModel;
import com.lorvevia.magictalk.data.AudioPlayerState;
import com.lorvevia.magictalk.data.ClientReportInfo;
import com.lorvevia.magictalk.data.CoinDataEvent;
import com.lorvevia.magictalk.data.Device;
import com.lorvevia.magictalk.data.HwAdReportInfo;
import com.lorvevia.magictalk.data.ICUCheckModel;
import com.lorvevia.magictalk.data.InterestInfo;
import com.lorvevia.magictalk.data.LocalDatabaseHelper;
import com.lorvevia.magictalk.data.LocationData;
import com.lorvevia.magictalk.data.User;
import com.lorvevia.magictalk.data.audio.AudioModel;
import com.lorvevia.magictalk.data.audio.AudioRecommendModel;
import com.lorvevia.magictalk.data.chat.AppSettingConfigModel;
import com.lorvevia.magictalk.data.chat.SettingModel;
import com.lorvevia.magictalk.pay.PayRecordManager;
import com.lorvevia.magictalk.util.xlog.LogLevel;
import com.lorvevia.magictalk.util.xlog.XLogHelper;
import com.lorvevia.magictalk.view.videoreport.VideoReportManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import app.AppContext;
import app.AppPreferences;
import app.StringDecryptor;
import ad.config.AdConfigManager;
import app.core.common.event.AppSettingEvent;
import app.audio.model.AudioQueue;
import app.soldelin.SoldeLinManager;
import app.crash.PreLoginService;
import app.net.request.shield.ShieldManager;
import app.report.ReportConfig;

import com.bumptech.glide.request.target.ViewTarget;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

/**
 * SDK初始化管理工具类
 */
public class SdkInitManagerUtil {
    private final String TAG = StringDecryptor.decrypt("");
    private static final String PV = StringDecryptor.decrypt("");
    /**
     * True while an icuCheck request is in flight. Both callbacks clear it, so a failed check can
     * be retried by a later loadICUCheck call.
     */
    private boolean requestICUCheckIng;
    /**
     * Set only once a non-null ICU result has been stored. After that, loadICUCheck returns at
     * once for the life of this instance.
     */
    private boolean hasSetICUCheck;

    private static SdkInitManagerUtil instance = null;

    /**
     * Lazily creates the shared instance. The second null check inside the class lock stops two
     * threads that both saw null from each building their own instance.
     */
    public static SdkInitManagerUtil getInstance() {
        if (instance == null) {
            synchronized (SdkInitManagerUtil.class) {
                if (instance == null) {
                    instance = new SdkInitManagerUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化push
     * @param context
     */
    public void initPush(Context context) {
    }

    /**
     * 上报激活及deeplink信息
     * @param context
     */
    public void reportInfo(final Context context) {
        // The stored first-open time still holding -1 marks the first launch. It is replaced with
        // the current time right away, so later launches read false, while this call keeps true in
        // firstOpen.
        boolean firstOpen = AppPreferences.getInstance(AppContext.getApplication()).getFirstOpenTime() == -1;
        if (firstOpen) {
            AppPreferences.getInstance(AppContext.getApplication()).setFirstOpenTime(System.currentTimeMillis());
        }
        // Reporting runs only when a previous deeplink value is pending in ReportConfig.lastError,
        // on the first open, or when App.created is set. Otherwise the method does nothing.
        if (!TextUtils.isEmpty(ReportConfig.lastError) || firstOpen || App.created) {
            MacUtils.initReportAddress(context);
            DeviceUtils.initUaReport(context);
            DeeplinkManager.getInstance().setInitOaidTime();
            final boolean isFirstOpen = firstOpen;
            // Both reports wait until getOaid signals completion, so they carry the OAID when one
            // is found. If that signal never comes, neither report is sent.
            getOaid(new OaidCompleteListener() {
                @Override
                public void complete() {
                    DeeplinkManager.getInstance().setT2();
                    // The deeplink report is skipped when lastError already equals lastTarget, so
                    // a value that matches the stored target is not sent again.
                    if (!TextUtils.isEmpty(ReportConfig.lastError) && !ReportConfig.lastTarget.equals(ReportConfig.lastError)) {
                        reportStatus(context, ReportConfig.lastError);
                    }
                    //软件首次打开,上传安装激活信息,主要包含点击时间、下载、安装时间
                    if (isFirstOpen) {
                        reportStatus(context);
                    }
                }
            });
        }
    }

    /**
     * 需要时重新绑定设备
     * @param context
     */
    public void delayToRepost(final Context context) {
        // Binds with no delay only when isNeedUpdateDevice finds the last bind missing, older than
        // 24 hours or from another calendar day.
        if (isNeedUpdateDevice(context)) {
            bindDevice(context, 0L);
        }
    }

    /**
     * Registered only by the offline branch of bindDevice and unregistered after a successful
     * bind. It is never set back to null, so this instance registers it at most once.
     */
    public BroadcastReceiver networkChangeReceiver;
    /**
     * Stops overlapping bind requests. It is read and set inside the runnable posted to the main
     * looper, and both API callbacks clear it.
     */
    public boolean isBindDeviceRunning = false;

    /**
     * secondTime is both the delay in milliseconds before the request and the step used to work
     * out the next retry delay. With no network, nothing is sent and a connectivity receiver waits
     * instead.
     */
    private void bindDevice(Context context, long secondTime) {
        if (Utility.isNetWorkOk(context)) {
            final long finalUseTime = secondTime;
            final Context finalContext = context;
            // Posting to the main looper runs every bind attempt on one thread, after secondTime
            // milliseconds.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The device fields are read when the delayed runnable fires, not when the
                    // attempt was scheduled.
                    Device device = Device.getDefault();
                    // If another bind is still in flight, this attempt is dropped without
                    // scheduling a retry.
                    if (!isBindDeviceRunning) {
                        isBindDeviceRunning = true;
                        (RetrofitAdapter.getThreadInstance().create(DeviceAPI.class))
                                .bindDevice(device.getBrand(),
                                        device.getCpu_arch(),
                                        device.getApi_key(),
                                        device.getDevice_key(),
                                        device.getModel(),
                                        device.getOsc(),
                                        device.getOsv(),
                                        device.getVersion())
                                .enqueue(new BaseApiListener<Device>() {
                                    @Override
                                    public void onApiSuccess(Device object) {
                                        isBindDeviceRunning = false;
                                        if (object != null) {
                                            // The server's device replaces the current one only
                                            // when it is non-null. The in-flight flag is cleared
                                            // either way.
                                            Device.setCurrent(object);
                                        }
                                        if (networkChangeReceiver != null) {
                                            try {
                                                // Once bound, the network listener is no longer
                                                // needed. Unregistering through this context can
                                                // throw, for example when the receiver was never
                                                // registered here, and that exception is swallowed.
                                                finalContext.unregisterReceiver(networkChangeReceiver);
                                            } catch (Exception ignore) {

                                            }
                                        }
                                    }

                                    @Override
                                    public void onApiFailure(ApiErrorMessage error) {
                                        isBindDeviceRunning = false;
                                        // 失败后延时重试，间隔逐次翻倍，超过2分钟不再重试
                                        if (finalUseTime > 2 * 60 * 1000) {
                                            return;
                                        }
                                        if (finalUseTime == 0) {
                                            bindDevice(finalContext, 60 * 1000);
                                        } else {
                                            bindDevice(finalContext, finalUseTime * 2);
                                        }
                                    }
                                });
                    }
                }
            }, secondTime);
        } else {
            // Offline, the receiver is created and registered only once. It listens for the action
            // string returned by StringDecryptor.
            if (networkChangeReceiver == null) {
                networkChangeReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // Each broadcast retries only if the network is now up and a bind is still
                        // due. It uses the context passed to the receiver.
                        if (Utility.isNetWorkOk(context) && isNeedUpdateDevice(context)) {
                            bindDevice(context, 0L);
                        }
                    }
                };
                IntentFilter intentFilter = new IntentFilter(StringDecryptor.decrypt(""));
                context.registerReceiver(networkChangeReceiver, intentFilter);
            }
        }
    }

    /**
     * A bind is due when no bind time is stored (zero or less), when more than 24 hours have
     * passed, or when the calendar day differs. Example: a bind at 23:50 checked at 00:10 is only
     * 20 minutes old, but DAY_OF_YEAR differs, so this returns true. The 24-hour test covers the
     * same day number in a different year.
     */
    public boolean isNeedUpdateDevice(Context context) {
        long device_bind_active_time = AppPreferences.getInstance(context).getDeviceBindActiveTime();
        if (device_bind_active_time <= 0) {
            return true;
        }
        if (System.currentTimeMillis() - device_bind_active_time > 24 * 3600 * 1000) {
            return true;
        }
        int day_now = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        Calendar timeCalendar = Calendar.getInstance();
        timeCalendar.setTimeInMillis(device_bind_active_time);
        if (day_now != timeCalendar.get(Calendar.DAY_OF_YEAR)) {
            return true;
        }
        return false;
    }

    /**
     * 获取oaid
     */
    public void getOaid(OaidCompleteListener oaidCompleteListener) {
        // The listener is called at once when an OAID is already stored or DemoHelper reports it
        // has loaded, even if the OAID is empty. Otherwise complete fires only from a valid,
        // non-empty OAID result. This method does not start the lookup itself; initOaid does.
        if (TextUtils.isEmpty(DeviceUtils.getOaid()) && !DemoHelper.getInstance().isLoaded) {
            try {
                DemoHelper.getInstance().addListener(new DemoHelper.AppIdsUpdater() {
                    @Override
                    public void OnIdsAvalid(boolean valid, IdSupplier idSupplier) {
                        if (valid && idSupplier != null) {
                            String oaid = idSupplier.getOAID();
                            if (!TextUtils.isEmpty(oaid)) {
                                DeviceUtils.setOaid(oaid);
                                if (oaidCompleteListener != null) {
                                    oaidCompleteListener.complete();
                                }
                            }
                        }
                    }
                });
            } catch (Exception ignore) {
            }
        } else if (oaidCompleteListener != null) {
            oaidCompleteListener.complete();
        }
    }

    /**
     * 上报接口
     * @param currentDeeplink
     */
    private void reportStatus(final Context context, String currentDeeplink) {
        // A missing user agent falls back to a string from StringDecryptor. Every other missing
        // identifier becomes an empty string, so the request never carries null fields.
        String ua = DeviceUtils.getUserAgent(context);
        if (TextUtils.isEmpty(ua)) {
            ua = StringDecryptor.decrypt("");
        }
        String carrier_type = DeviceUtils.getModel();
        String aggregation_key = StringDecryptor.decrypt("");
        String internet_addr = MacUtils.getMacFromHardware(context);
        if (TextUtils.isEmpty(internet_addr)) {
            internet_addr = "";
        }
        String all_auth_code = DeviceUtils.getAndroidId(context);
        if (TextUtils.isEmpty(all_auth_code)) {
            all_auth_code = "";
        }
        String channel = DeviceUtils.getImei(context);
        if (TextUtils.isEmpty(channel)) {
            channel = "";
        }
        String card_sn = DeviceUtils.getOaid();
        if (TextUtils.isEmpty(card_sn)) {
            card_sn = "";
        }

        new StringBuilder().append(StringDecryptor.decrypt("")).append(ua).append(StringDecryptor.decrypt(""))
                .append(StringDecryptor.decrypt("")).append(carrier_type).append(StringDecryptor.decrypt(""))
                .append(StringDecryptor.decrypt("")).append(internet_addr).append(StringDecryptor.decrypt(""))
                .append(StringDecryptor.decrypt("")).append(aggregation_key).append(StringDecryptor.decrypt(""))
                .append(StringDecryptor.decrypt("")).append(channel).append(StringDecryptor.decrypt(""))
                .append(StringDecryptor.decrypt("")).append(card_sn).append(StringDecryptor.decrypt(""))
                .append(StringDecryptor.decrypt("")).append(all_auth_code);
        // Sends the deeplink value with the device identifiers through the thread instance of
        // RetrofitTestAdapter. Neither callback changes any state.
        RetrofitTestAdapter.getThreadInstance().create(SwooleAPI.class).deeplinkReport(ua, carrier_type, internet_addr, aggregation_key,
                channel, card_sn, all_auth_code, currentDeeplink).enqueue(new BaseApiListener<String>() {
            @Override
            public void onApiSuccess(String object) {
                TextUtils.isEmpty(object);
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {
                error.getMessage();
            }
        });
    }

    /**
     * Set to false when the install report starts and to true once it finishes, whether it
     * succeeds or fails.
     */
    public static boolean attributionNew = false;

    /**
     * The install report sends the same identifiers plus click, download and install times and a
     * track id from HwAdCallUtil.attribute. Each of the last four is sent as an empty string when
     * attribute returns null.
     */
    private void reportStatus(Context context) {
        String ua = DeviceUtils.getUserAgent(context);
        if (TextUtils.isEmpty(ua)) {
            ua = StringDecryptor.decrypt("");
        }
        String carrier_type = DeviceUtils.getModel();
        String aggregation_key = StringDecryptor.decrypt("");
        String internet_addr = MacUtils.getMacFromHardware(context);
        if (TextUtils.isEmpty(internet_addr)) {
            internet_addr = "";
        }
        String all_auth_code = DeviceUtils.getAndroidId(context);
        if (TextUtils.isEmpty(all_auth_code)) {
            all_auth_code = "";
        }
        String channel = DeviceUtils.getImei(context);
        if (TextUtils.isEmpty(channel)) {
            channel = "";
        }
        String card_sn = DeviceUtils.getOaid();
        if (TextUtils.isEmpty(card_sn)) {
            card_sn = "";
        }
        new StringBuilder().append(StringDecryptor.decrypt("")).append(ua).append(StringDecryptor.decrypt(""))
                .append(StringDecryptor.decrypt("")).append(carrier_type).append(StringDecryptor.decrypt(""))
                .append(StringDecryptor.decrypt("")).append(internet_addr).append(StringDecryptor.decrypt(""))
                .append(StringDecryptor.decrypt("")).append(aggregation_key).append(StringDecryptor.decrypt(""))
                .append(StringDecryptor.decrypt("")).append(channel).append(StringDecryptor.decrypt(""))
                .append(StringDecryptor.decrypt("")).append(card_sn).append(StringDecryptor.decrypt(""))
                .append(StringDecryptor.decrypt("")).append(all_auth_code);
        attributionNew = false;
        HwAdReportInfo info = HwAdCallUtil.INSTANCE.attribute(context);
        Log.i(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        RetrofitTestAdapter.getThreadInstance().create(SwooleAPI.class)
                .diyouReport(ua, carrier_type, internet_addr, aggregation_key,
                        channel, card_sn, all_auth_code,
                        info != null ? info.click_at : "",
                        info != null ? info.downloadTime : "",
                        info != null ? info.installTime : "",
                        info != null ? info.trackId : "").enqueue(new BaseApiListener<ClientReportInfo>() {
            @Override
            public void onApiSuccess(ClientReportInfo clientReportInfo) {
                attributionNew = true;
                // The reply is applied only when ReportConfig.enabledFlag is false. Non-empty
                // target data turns on debugFlag and is saved to preferences. Otherwise the whole
                // reply is kept in ReportConfig.clientReportInfo.
                if (clientReportInfo != null && !ReportConfig.enabledFlag) {
                    if (!TextUtils.isEmpty(clientReportInfo.getTarget_data())) {
                        ReportConfig.debugFlag = true;
                        AppPreferences.getInstance(AppContext.getApplication()).setTargetData(clientReportInfo.getTarget_data());
                    } else {
                        ReportConfig.clientReportInfo = clientReportInfo;
                    }
                }
                return;
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {
                attributionNew = true;
            }
        });
    }

    /**
     * Runs at most once per instance. The flag, which starts true, is cleared before the storage
     * work, so a throw in either call still prevents a second run.
     */
    public void checkSDDownloadFileAndMediaCache() {
        if (!needCleanSDDownloadFileAndMediaCache) return;
        needCleanSDDownloadFileAndMediaCache = false;
        Log.i(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        StorageUtils.checkSDDownloadFile();
        Log.i(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        StorageUtils.clearMediaCache();
    }

    /**
     * 空间不足检测
     *
     * @param context
     */
    private void storageUsageCheck(Context context) {
        // Shows a long toast when the available size is at or below 150 MiB, which is 157,286,400
        // bytes.
        long externalMemorySize = StorageUtils.getSDAvailableSize(context, StringDecryptor.decrypt(""));
        if (externalMemorySize <= 150 * 1024 * 1024) {
            ToastUtils.showLong(StringDecryptor.decrypt(""));
        }
    }

    /**
     * 初始化Xlog
     * @param context
     */
    private void initXlog(Application context) {
        // Sets up file logging with console output off and every level recorded. Any failure is
        // swallowed, so start-up continues without file logs.
        try {
            XLogHelper.create(context)
                    .setTag(StringDecryptor.decrypt(""))
                    .setDebug(false)
                    .setConsoleLogOpen(false)
                    .setLogLevel(LogLevel.LEVEL_ALL)
                    .setCachePath(XLogHelper.getCachePath(context))
                    .setLogPath(XLogHelper.getLogPath(context))
                    .setNamePreFix(StringDecryptor.decrypt(""))
                    .setPubKey(StringDecryptor.decrypt(""))
                    .setMaxFileSize(1)
                    .setOneFileEveryday(false)
                    .setMaxAliveTime(3)
                    .init();
        } catch (Exception ignore) {
        }
    }

    private boolean isNetOpenPush() {
        return true;
    }

    /**
     * Once true, afterAdRequestLongConsumingTime does nothing. The field is public, so other code
     * can read or reset it.
     */
    public boolean needAfterAdRequestLongConsumingTime = false;

    /**
     * Preloads login data at most once through this path. afterPrivacyInit calls the same preload
     * with no guard.
     */
    public void afterAdRequestLongConsumingTime() {
        if (needAfterAdRequestLongConsumingTime) return;
        needAfterAdRequestLongConsumingTime = true;
        PreLoginService.INSTANCE.preload();
    }

    private boolean isAfterAdRequestInit = false;


    /**
     * 广告请求之后进行的初始化，只执行一次
     *
     * @param context
     */
    public void afterAdRequest(Application context) {

        // The flag is set before any work, so a throw later in this method still leaves the batch
        // marked as done.
        if (isAfterAdRequestInit) return;
        isAfterAdRequestInit = true;

        // Config, settings and the ICU check always run. The block below runs only when
        // App.created is set.
        loadConfigs(context);
        initAppConfig();
        loadICUCheck();
        if (App.created) {
            try {
                // A failed shield refresh is swallowed, so the rest of the batch still runs.
                ShieldManager.getSharedInstance().refreshShields(context.getApplicationContext());
            } catch (Exception ignore) {

            }
            requestAB();
            PayRecordManager.getInstance().checkPayRecord(null);
            delayToRepost(context);
            AdConfigManager.getInstance().fetchAdConfigs(context);
            initCoin(context);
            try {
                SoldeLinManager.getInstance().load();
            } catch (Exception ignore) {

            }
            storageUsageCheck(context);
            VideoReportManager.INSTANCE.preload();
        }
        // These three requests run whether or not App.created is set.
        requestRecommondAudio();
        requestUserInfo(context);
        requestLocationInfo();
    }

    public void requestAB() {
        ABConfigManager.INSTANCE.requestABConfig();
    }

    private void requestLocationInfo() {
        // Starts from the cached oversea value, so ReportConfig.extraInfo has a value before the
        // response arrives. A failed request keeps the cached value.
        ReportConfig.extraInfo = AppPreferences.getInstance(AppContext.getApplication()).getIsOversea();
        RetrofitTestAdapter.getThreadInstance().create(LocationAPI.class).getOverseas().enqueue(new BaseApiListener<LocationData>() {
            @Override
            public void onApiSuccess(LocationData object) {
                if (object != null) {
                    // On a non-null reply, the oversea value is updated in memory and saved,
                    // together with the area code.
                    ReportConfig.extraInfo = object.getIs_oversea();
                    AppPreferences.getInstance(AppContext.getApplication()).setIsOversea(ReportConfig.extraInfo);
                    AppPreferences.getInstance(AppContext.getApplication()).setAreaCode(object.getArea_code());
                }
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {
            }
        });
    }

    /**
     * Only the first AppConfig is used. A null or empty array returns without calling initPush,
     * but a failed request does call it.
     */
    public void loadConfigs(final Context context) {
        RetrofitAdapter.getThreadInstance().create(ConfigAPI.class).appConfig()
                .enqueue(new BaseApiListener<AppConfig[]>() {
                    @Override
                    public void onApiFailure(ApiErrorMessage error) {
                        getInstance().initPush(context.getApplicationContext());
                    }

                    @Override
                    public void onApiSuccess(AppConfig[] appConfigs) {
                        if (appConfigs == null || appConfigs.length == 0) {
                            return;
                        }

                        try {
                            AppConfig appConfig = appConfigs[0];
                            // Each switch is true only when the server field equals the string
                            // from StringDecryptor. Any other value, including null, stores false.
                            boolean padFreeControl = StringDecryptor.decrypt("").equals(appConfig.getAndroid_pad_free_ctl());
                            AppPreferences.getInstance(AppContext.getApplication()).setPadFreeControl(padFreeControl);
                            boolean recordLatestTab = StringDecryptor.decrypt("").equals(appConfig.getRecord_latest_tab_ctl());
                            AppPreferences.getInstance(AppContext.getApplication()).setRecordLatestTab(recordLatestTab);
                            float hDuration = StringUtils.str2float(appConfig.getBack_app_show_home_duration());
                            AppPreferences.getInstance(AppContext.getApplication()).setBackAppShowHomeDuration(hDuration);
                            float pDuration = StringUtils.str2float(appConfig.getPlay_reactivity_duration());
                            AppPreferences.getInstance(AppContext.getApplication()).setPlayReactivityDuration(pDuration);
                            AppPreferences.getInstance(AppContext.getApplication()).setEntrancePoint(appConfig.getEntrance_point_ctl(), appConfig.getEntrance_point_icon(), appConfig.getEntrance_point_scheme());
                            // Posted after the preferences above are written, so listeners read
                            // the new values.
                            EventBus.getDefault().post(new CoinDataEvent());
                            SdkInitManagerUtil.getInstance().initPush(context.getApplicationContext());
                            InterestInfo interestInfo = new InterestInfo();
                            interestInfo.setReport_bidding_request(appConfig.getReport_bidding_request());
                            interestInfo.setReport_ad_request(appConfig.getReport_ad_request());
                            interestInfo.setVideo_test_track(appConfig.getVideo_frame_log_ctl());
                            // This is the ReportConfig in ad.config, not the app.report one used
                            // elsewhere in this class.
                            ad.config.ReportConfig.getInstance().setInterestInfo(interestInfo);
                        } catch (Exception e) {
                            getInstance().initPush(context.getApplicationContext());
                        }
                    }
                });
    }

    private void initAppConfig() {
        // Uses RetrofitAdapter.getInstance instead of the thread instance used by the other config
        // calls.
        RetrofitAdapter.getInstance().create(SettingApi.class).getAppSettingConfig("")
                .enqueue(new BaseApiListener<List<SettingModel>>() {
                    @Override
                    public void onApiSuccess(List<SettingModel> models) {
                        // A null list skips the preference writes, but the event below is still
                        // posted.
                        if (models != null) {
                            AppSettingConfigModel spModels = new AppSettingConfigModel(models);
                            String playTime = spModels.getValue(spModels.getFree_play_time());
                            String dialogPrice = spModels.getValue(spModels.getVip_dialog_price_text());
                            String answerQuestion = spModels.getValue(spModels.getNeed_answer_question());

                            AppPreferences.getInstance(AppContext.getApplication())
                                    .setFreePlayTime(playTime);
                            AppPreferences.getInstance(AppContext.getApplication())
                                    .setVipDialogPriceText(dialogPrice);
                            AppPreferences.getInstance(AppContext.getApplication())
                                    .setNeedAnswerQuestion(answerQuestion);
                        }
                        // AppSettingEvent is posted on success and on failure, so listeners get
                        // exactly one signal for each call.
                        EventBus.getDefault().post(new AppSettingEvent());
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage error) {
                        EventBus.getDefault().post(new AppSettingEvent());
                    }
                });
    }

    public void loadICUCheck() {
        if (hasSetICUCheck) return;
        if (requestICUCheckIng) return;
        requestICUCheckIng = true;
        // Example: a first call sets the in-flight flag, and a second call before the reply
        // returns at once. If the reply is null, only the in-flight flag clears, so the next call
        // tries again.
        RetrofitAdapter.getThreadInstance().create(ConfigAPI.class).icuCheck()
                .enqueue(new BaseApiListener<ICUCheckModel>() {
                    @Override
                    public void onApiSuccess(ICUCheckModel object) {
                        requestICUCheckIng = false;
                        if (object != null) {
                            hasSetICUCheck = true;
                            // The ICU limit is stored as true only when limit_ctl equals the
                            // string from StringDecryptor.
                            AppPreferences.getInstance(AppContext.getApplication()).setIcuLimit(StringDecryptor.decrypt("").equals(object.limit_ctl));
                        }
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage error) {
                        requestICUCheckIng = false;
                    }
                });
    }

    private void initIjkPlayer() {
    }

    /**
     * A stored init time of -1 marks a new user: the launch type becomes 2 and the storage
     * preference is decided once. Any later launch sets the type to 3.
     */
    private void initNewUser(Context context) {
        //-1表示未初始化
        if (AppPreferences.getInstance(AppContext.getApplication()).getNewUserInitTime() == -1) {
            ReportConfig.launchUserType = 2;
            AppPreferences.getInstance(AppContext.getApplication()).setNewUserInitTime(System.currentTimeMillis());
            if (StorageUtils.hasSdcard()) {
                long totalBytes = StorageUtils.getSDAvailableSize(context, StringDecryptor.decrypt(""), true);
                long externalTotalBytes = StorageUtils.getSDAvailableSize(context, StringDecryptor.decrypt(""), false);
                // Internal storage is preferred when the size measured with false is under 500 MiB
                // (524,288,000 bytes) and the size measured with true is above it. Example: true
                // gives 800 MiB and false gives 300 MiB, so the result is true.
                boolean externalStorageExit = !(externalTotalBytes >= 500 * 1024 * 1024) && totalBytes > 500 * 1024 * 1024;
                AppPreferences.getInstance(AppContext.getApplication()).setPreferInternalStorage(externalStorageExit);
            } else {
                AppPreferences.getInstance(AppContext.getApplication()).setPreferInternalStorage(false);
            }
        } else {
            ReportConfig.launchUserType = 3;
        }
    }

    public void initOaid(final Context context) {
        try {
            // The listener is added before the ID lookup starts. It stores only a valid, non-empty
            // OAID.
            DemoHelper.getInstance().addListener(new DemoHelper.AppIdsUpdater() {
                @Override
                public void OnIdsAvalid(boolean valid, IdSupplier idSupplier) {
                    if (valid && idSupplier != null) {
                        String oaid = idSupplier.getOAID();
                        Log.i(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + oaid);
                        if (!TextUtils.isEmpty(oaid)) {
                            DeviceUtils.setOaid(oaid);
                        }
                    }
                }
            });
            // The device ID lookup runs on the thread pool, off the caller's thread.
            ThreadPoolUtil.getInstance().submit(() -> {
                DemoHelper.getInstance().getDeviceIds(context);
            });
        } catch (Exception ignore) {
        }
    }

    private void updateOAID(Application context) {
        // Downloads the OAID certificate only for a reply with code 200 and a non-empty PEM. Any
        // other reply is ignored.
        MainModel.getInstance().getOAIDVersion().subscribe(new RequestObserver<VersionConfig>() {
            @Override
            public void onResp(BaseRep<VersionConfig> t) {
                if (t.code == 200) {
                    if (t.data != null && !TextUtils.isEmpty(t.data.oaid_pem)) {
                        DemoHelper.getInstance().downloadOaidCert(context, t.data.oaid_pem);
                    }
                }
            }
        });
    }

    /**
     * 在隐私协议之后进行的处理
     *
     * @param context
     */
    public void afterPrivacyInit(Application context) {
        // A null application skips the whole phase.
        if (context == null) {
            return;
        }
        Initialization.report(context);
        Initialization.attribute(context);
        LocalDatabaseHelper.init(context);
        updateOAID(context);
        splashInit(context);
        // The timestamp is taken after analytics set-up has been handed to the thread pool, and
        // before the OAID lookup starts.
        ReportConfig.timestampMillis = System.currentTimeMillis();
        initOaid(context);
        initNewUser(context);
        PreLoginService.INSTANCE.preload();
        ViewTarget.setTagId(R.id.glide_tag);
    }

    public void splashInit(Application context) {
        // On the thread pool, the policy grant is submitted before UMConfigure.init, with page
        // collection set to manual. Any exception is swallowed.
        ThreadPoolUtil.getInstance().submit(() -> {
            try {
                UMConfigure.submitPolicyGrantResult(context.getApplicationContext(), true);
                UMConfigure.init(context.getApplicationContext(), ChannelUtil.getUmengAppKey(), ChannelUtil.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, null);
                UMConfigure.setProcessEvent(true);
                MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
            } catch (Exception ignore) {

            }
        });
    }

    /**
     * Starts true and is cleared by the first call to checkSDDownloadFileAndMediaCache.
     */
    public boolean needCleanSDDownloadFileAndMediaCache = true;

    public void requestRecommondAudio() {
        // RxJava 2 does not allow null values, so a null from getCurrentByAsync reaches the error
        // path as a NullPointerException.
        Observable.create(e -> {
            e.onNext(AudioPlayerState.getCurrentByAsync());
            e.onComplete();
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnError(throwable -> {
                    // Only a NullPointerException fetches recommended audio. Other errors fetch
                    // nothing.
                    if (throwable instanceof NullPointerException) {
                        RetrofitAdapter.getThreadInstance().create(SearchAPI.class)
                                .getRecommendAudio(2)
                                .enqueue(new BaseApiListener<AudioRecommendModel[]>() {
                                    @Override
                                    public void onApiSuccess(AudioRecommendModel[] object) {
                                        saveAudioDefaultData(object);
                                    }

                                    @Override
                                    public void onApiFailure(ApiErrorMessage error) {

                                    }
                                });
                    }
                })
                .subscribe();

    }

    private void saveAudioDefaultData(AudioRecommendModel[] object) {
        // A null or empty array ends here, and no queue is posted.
        if (object == null || object.length == 0) {
            return;
        }
        List<AudioRecommendModel> recommendModels = Arrays.asList(object);
        if (recommendModels == null || recommendModels.size() == 0) {
            return;
        }

        List<AudioModel> audios = new ArrayList<>();
        for (AudioRecommendModel item : recommendModels) {
            // Null items are skipped. An item whose getAudio returns null is still added.
            if (item != null) {
                audios.add(item.getAudio());
            }
        }
        Random random = new Random();
        // The queue starts at a random index from 0 to size minus 1. Example: with five audios,
        // start is between 0 and 4.
        int start = random.nextInt(audios.size());
        AudioQueue defaultQueue = new AudioQueue(audios, start, "", 0);
        AudioPathModel model = new AudioPathModel();
        // The default queue is delivered through EventBus, not stored here.
        EventBus.getDefault().post(defaultQueue);
    }

    private void initCoin(Context context) {
        // Device info is requested only when no coin info is cached. This method reacts to neither
        // outcome.
        String coin = AppPreferences.getInstance(AppContext.getApplication().getApplicationContext()).getCoinInfo();
        if (TextUtils.isEmpty(coin)) {
            LoginUtil.initDeviceInfo(context.getApplicationContext(), new LoginUtil.DeviceResult() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailed() {

                }
            });
        }
    }

    private void requestUserInfo(Context context) {
        // Asks LoginUtil for the user's info. This method reacts to neither success nor failure.
        LoginUtil.requestUserInfo(context, new LoginUtil.LoginResult() {
            @Override
            public void onSuccess(User user) {
            }

            @Override
            public void onFailed(ApiErrorMessage error) {
            }
        });
    }
}
