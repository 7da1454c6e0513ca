/*
 * Keeps the app's local settings, counters and cached server data in one private SharedPreferences
 * file, and hands out one shared instance per application context. Plain values go through small
 * put helpers, each of which commits with apply(), so a write is queued to disk while later reads
 * already see the new value in memory. Objects, lists and maps are stored as Gson JSON strings and
 * read back through a TypeToken. When a string is missing or fails to parse, the reader falls back
 * to null or to an empty container. Day-scoped counters pair a value key with that key plus
 * "_day", which holds a yyyyMMdd stamp, and remove() deletes both so that a cleared counter leaves
 * no old stamp behind.
 */
package app;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvevia.magictalk.data.CoinConfig;
import com.lorvevia.magictalk.data.HomeHistoryBean;
import com.lorvevia.magictalk.data.ValidityAlbumInfo;
import com.lorvevia.magictalk.data.ad.AdCountBean;
import com.lorvevia.magictalk.data.ad.AdDelayBean;
import com.lorvevia.magictalk.data.ad.NoClickActiveDayBean;
import com.lorvevia.magictalk.util.LocalTrackUtil;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 应用的本地设置，保存在 SharedPreferences 中。
 * 每个值只用一个键：写入它的方法和读取它的方法共用同一个键。
 */
public class AppPreferences {

    /**
     * Name of the preferences file that every key below lives in. Renaming it would leave all
     * values already saved in the old file unread.
     */
    private static final String PREFS_NAME = "app_preferences";

    // 启动与隐私
    private static final String KEY_PRIVACY_AGREED = "privacy_agreed";
    private static final String KEY_INIT_FLAG = "init_flag";
    private static final String KEY_NOTIFICATION_PERMISSION_REQUESTED = "notification_permission_requested";
    private static final String KEY_NOTIFICATION_REQUEST_ENABLED = "notification_request_enabled";
    private static final String KEY_NOTIFICATION_CHECK_TIME = "notification_check_time";
    private static final String KEY_DEEPLINK_ID = "deeplink_id";
    private static final String KEY_FIRST_OPEN_TIME = "first_open_time";
    private static final String KEY_NEW_USER_INIT_TIME = "new_user_init_time";
    private static final String KEY_APP_STOP_TIME = "app_stop_time";
    private static final String KEY_EXIT_STATE = "exit_state";
    private static final String KEY_API_VERSION = "api_version";
    /**
     * The stored key is this prefix followed by the raw version string, so each version gets its
     * own boolean; for example, version "2.3.0" is kept under "upgrade_ignored_2.3.0".
     */
    private static final String KEY_UPGRADE_IGNORED_PREFIX = "upgrade_ignored_";

    // 设备
    private static final String KEY_UUID = "uuid";
    private static final String KEY_DID = "did";
    private static final String KEY_ANDROID_ID = "android_id";
    private static final String KEY_IP_ADDRESS = "ip_address";
    private static final String KEY_DEVICE_DES = "device_des";
    private static final String KEY_DEVICE_BIND_ACTIVE_TIME = "device_bind_active_time";
    /**
     * Prefix joined with the caller's name to build one long value per name; an empty name gives
     * the bare key "device_long_".
     */
    private static final String KEY_DEVICE_LONG_PREFIX = "device_long_";
    private static final String KEY_SERVER_TIME = "server_time";
    private static final String KEY_IS_OVERSEA = "is_oversea";
    private static final String KEY_AREA_CODE = "area_code";
    private static final String KEY_TARGET_DATA = "target_data";
    private static final String KEY_SPECIAL_TAB_ENABLED = "special_tab_enabled";
    private static final String KEY_PREFER_SD_CARD = "prefer_sd_card";
    private static final String KEY_HEVC_DISABLED = "hevc_disabled";
    private static final String KEY_ICU_LIMIT = "icu_limit";
    private static final String KEY_ICU_SUPPORTED = "icu_supported";
    private static final String KEY_UMENG_ENABLED = "umeng_enabled";
    private static final String KEY_DEVICE_ID_ALLOWED = "device_id_allowed";

    // 服务端配置
    private static final String KEY_PAD_FREE_CONTROL = "pad_free_control";
    private static final String KEY_RECORD_LATEST_TAB = "record_latest_tab";
    private static final String KEY_BACK_APP_SHOW_HOME_DURATION = "back_app_show_home_duration";
    private static final String KEY_PLAY_REACTIVITY_DURATION = "play_reactivity_duration";
    private static final String KEY_COIN_CONFIG = "coin_config";
    private static final String KEY_FREE_PLAY_TIME = "free_play_time";
    private static final String KEY_VIP_DIALOG_PRICE_TEXT = "vip_dialog_price_text";
    private static final String KEY_NEED_ANSWER_QUESTION = "need_answer_question";
    private static final String KEY_VIP_DESCRIPTION = "vip_description";
    private static final String KEY_REPORT_AD_REQUEST = "report_ad_request";
    private static final String KEY_REPORT_BIDDING_REQUEST = "report_bidding_request";
    private static final String KEY_VIDEO_TEST_TRACK = "video_test_track";
    private static final String KEY_AD_CONFIG_JSON = "ad_config_json";
    private static final String KEY_LEGACY_AD_CONFIG_JSON = "legacy_ad_config_json";
    private static final String KEY_AD_CONFIG_VERSION = "ad_config_version";
    private static final String KEY_AUDIO_CATEGORIES_JSON = "audio_categories_json";
    private static final String KEY_CATEGORY_TABS_CACHE = "category_tabs_cache";

    // 用户设置
    private static final String KEY_NOTIFY_ENABLED = "notify_enabled";
    private static final String KEY_PUSH_ENABLED = "push_enabled";
    private static final String KEY_RECOMMEND_ENABLED = "recommend_enabled";
    private static final String KEY_SOUND_ENABLED = "sound_enabled";
    private static final String KEY_VIBRATE_ENABLED = "vibrate_enabled";
    private static final String KEY_FEEDBACK_ENABLED = "feedback_enabled";
    private static final String KEY_PERSONALIZED_ADS_CLOSED = "personalized_ads_closed";
    private static final String KEY_EYE_MODE_OPEN = "eye_mode_open";
    private static final String KEY_TIME_LIMIT = "time_limit";
    private static final String KEY_REMAINING_TIME = "remaining_time";
    private static final String KEY_DURATION = "duration";
    private static final String KEY_PLAY_MODE = "play_mode";
    private static final String KEY_AUDIO_PLAY_MODE = "audio_play_mode";
    private static final String KEY_TIME_CONTROL_MODE = "time_control_mode";
    private static final String KEY_TIME_CONTROL_DURATION = "time_control_duration";
    private static final String KEY_AUTO_PLAY_NEXT = "auto_play_next";
    private static final String KEY_WIFI_ONLY_DOWNLOAD = "wifi_only_download";
    private static final String KEY_VIDEO_QUALITY = "video_quality";
    private static final String KEY_SLEEP_MODE_ENABLED = "sleep_mode_enabled";
    private static final String KEY_SLEEP_START_TIME = "sleep_start_time";
    private static final String KEY_SLEEP_END_TIME = "sleep_end_time";
    private static final String KEY_LAST_SLEEP_CHECK_TIME = "last_sleep_check_time";
    private static final String KEY_CHILD_AGE = "child_age";
    private static final String KEY_CHILD_SEX = "child_sex";
    private static final String KEY_AGE_SEX_TYPE = "age_sex_type";
    private static final String KEY_CHILD_SELECT_TYPE = "child_select_type";
    private static final String KEY_GROWTH_STAGE_INDEX = "growth_stage_index";
    private static final String KEY_USER_TYPE = "user_type";
    private static final String KEY_USER_TYPE_TIME = "user_type_time";
    private static final String KEY_USER_TYPE_LOCKED = "user_type_locked";

    // 对话框与提示
    private static final String KEY_UNLOCK_ENABLED = "unlock_enabled";
    private static final String KEY_UNLOCK_DAY_UN_SHOW = "unlock_day_un_show";
    private static final String KEY_UNLOCK_SHOW_TIME = "unlock_show_time";
    private static final String KEY_STORE_DIALOG_SHOW = "store_dialog_show";
    private static final String KEY_TAOBAO_DIALOG_SHOWN = "taobao_dialog_shown";
    private static final String KEY_VIP_DIALOG_ENABLED = "vip_dialog_enabled";
    private static final String KEY_VIP_TIPS_SHOWN = "vip_tips_shown";
    private static final String KEY_LAST_VIP_DIALOG_DATE = "last_vip_dialog_date";
    private static final String KEY_LAST_MINE_LOGIN_DIALOG_DATE = "last_mine_login_dialog_date";
    private static final String KEY_POPUP_TIME = "popup_time";
    private static final String KEY_NEVER_SHOW_AGAIN = "never_show_again";
    private static final String KEY_REVIEW_COUNT = "review_count";
    private static final String KEY_REVIEW_DEFAULT_COUNT = "review_default_count";
    private static final String KEY_FLOAT_CLOSE_TIME = "float_close_time";
    private static final String KEY_FLOAT_SHOW_COUNT = "float_show_count";
    private static final String KEY_FLOAT_SHOW_INTERVAL = "float_show_interval";
    private static final String KEY_SHOWN_ITEMS_BY_DAY = "shown_items_by_day";
    /**
     * Prefix joined with the item string, so each item keeps its own timestamp key.
     */
    private static final String KEY_ITEM_TIMESTAMP_PREFIX = "item_timestamp_";
    private static final String KEY_WATCH_VIDEO_CLOSED = "watch_video_closed";
    private static final String KEY_FUN_CALLING_INTR_SHOWN = "fun_calling_intr_shown";
    private static final String KEY_FUN_INTR_SHOWN = "fun_intr_shown";
    private static final String KEY_FUN_SCROLL_INTR_SHOWN = "fun_scroll_intr_shown";

    // 使用记录
    private static final String KEY_HOME_HISTORY = "home_history";
    private static final String KEY_STRING_LIST = "string_list";
    private static final String KEY_LAST_REFRESH_DATE = "last_refresh_date";
    private static final String KEY_LAST_SELECT_CHARACTER = "last_select_character";
    private static final String KEY_CHAT_COUNT = "chat_count";
    private static final String KEY_RIDDLE_COUNT = "riddle_count";
    private static final String KEY_PLAY_COUNT = "play_count";
    private static final String KEY_TRACK_EVENTS = "track_events";
    private static final String KEY_VALIDITY_ALBUM_INFO = "validity_album_info";
    private static final String KEY_TODAY_USAGE = "today_usage";
    private static final String KEY_UNSUBMITTED_USAGE = "unsubmitted_usage";
    private static final String KEY_LAST_ACTIVE_DAY = "last_active_day";
    private static final String KEY_TRIAL_EXPIRED = "trial_expired";

    // 广告计数
    private static final String KEY_AD_ENABLED = "ad_enabled";
    private static final String KEY_VIP_PLAYER_AD_ENABLED = "vip_player_ad_enabled";
    private static final String KEY_OPTIMIZE_ENABLED = "optimize_enabled";
    private static final String KEY_SHOW_COUNT = "show_count";
    private static final String KEY_BACK_APP_SHOW = "back_app_show";
    private static final String KEY_AD_DELAYS = "ad_delays";
    private static final String KEY_AD_PASTER_DELAYS = "ad_paster_delays";
    private static final String KEY_AD_SPLASH_BRAND_SHOW_COUNT = "ad_splash_brand_show_count";
    private static final String KEY_AD_SPLASH_BRAND_WHEEL_FLAGS = "ad_splash_brand_wheel_flags";
    private static final String KEY_AD_BANNER_BRAND_WHEEL_FLAGS = "ad_banner_brand_wheel_flags";
    private static final String KEY_AD_COUNT_LIST = "ad_count_list";
    private static final String KEY_AD_SDK_CLICKED_DELAYS = "ad_sdk_clicked_delays";
    private static final String KEY_AD_PASTER_SDK_CLICKED_DELAYS = "ad_paster_sdk_clicked_delays";
    private static final String KEY_AD_PASTER_SHOW_COUNT = "ad_paster_show_count";
    private static final String KEY_AD_EXIT_SHOW_COUNT = "ad_exit_show_count";
    private static final String KEY_AD_INTERSTITIAL_SHOW_COUNT = "ad_interstitial_show_count";
    private static final String KEY_PASTER_DATE = "paster_date";
    private static final String KEY_PASTER_COUNT = "paster_count";
    private static final String KEY_LAST_PASTER_TIME = "last_paster_time";
    private static final String KEY_PASTER_TODAY_DURATION = "paster_today_duration";
    private static final String KEY_PASTER_DURATION_TOTAL = "paster_duration_total";
    private static final String KEY_LAST_CLICK_TIME = "last_click_time";
    private static final String KEY_NO_CLICK_ACTIVE_DAY = "no_click_active_day";

    /**
     * Appended to a value key to form its companion date key; for example, "today_usage" keeps its
     * date in "today_usage_day". getTodayLong, putTodayLong, updateDailyCount and remove() all
     * depend on this exact suffix.
     */
    private static final String DAY_SUFFIX = "_day";

    /**
     * volatile so that the unlocked read in getInstance sees a fully built object that another
     * thread has published.
     */
    private static volatile AppPreferences instance;

    /**
     * Held so that getInstance can tell, by reference comparison, whether the cached instance
     * belongs to the context being passed in now.
     */
    private final Context appContext;
    private final SharedPreferences sp;
    /**
     * One Gson instance shared by putJson and getJson for every JSON-backed value.
     */
    private final Gson gson = new Gson();

    private AppPreferences(Context appContext) {
        this.appContext = appContext;
        // MODE_PRIVATE limits the file to this app.
        sp = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** 按应用取实例；应用重新创建（进程重启）后换用新应用的存储。 */
    public static AppPreferences getInstance(Context context) {
        // Prefers the application context, so the instance never holds an Activity; it uses the
        // given context itself only when getApplicationContext() returns null.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        AppPreferences current = instance;
        // Lock-free fast path: the lock is taken only when there is no instance yet or the cached
        // one was built for a different application context.
        if (current == null || current.appContext != app) {
            synchronized (AppPreferences.class) {
                // Checked again under the lock because another thread may have replaced the
                // instance between the unlocked check and entering this block.
                if (instance == null || instance.appContext != app) {
                    instance = new AppPreferences(app);
                }
                // Read while still holding the lock, so the returned object is the one this thread
                // just checked or created.
                current = instance;
            }
        }
        return current;
    }

    // ---------- 通用读写 ----------

    private static String today() {
        // A new formatter is built on each call because SimpleDateFormat keeps internal state
        // between calls. Locale.US keeps the digits ASCII, and the device's default time zone
        // decides where one day ends. The result is eight digits, year then month then day.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new java.util.Date());
    }

    private void putBoolean(String key, boolean value) {
        // apply() returns at once and reports no failure; every single-value setter below goes
        // through one of these helpers.
        sp.edit().putBoolean(key, value).apply();
    }

    private void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    private void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    private void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    private void remove(String... keys) {
        SharedPreferences.Editor editor = sp.edit();
        for (String key : keys) {
            // Removes the key and also its "_day" companion, so a day-scoped value is fully reset.
            // For keys that never had a stamp, the second removal changes nothing.
            editor.remove(key).remove(key + DAY_SUFFIX);
        }
        // A single apply() for the whole batch, so all listed keys disappear together.
        editor.apply();
    }

    private void putJson(String key, Object value) {
        // A null value deletes the key. The matching getJson then returns null, and each caller
        // falls back to its own default.
        if (value == null) {
            sp.edit().remove(key).apply();
        } else {
            putString(key, gson.toJson(value));
        }
    }

    private <T> T getJson(String key, Type type) {
        String json = sp.getString(key, null);
        // Covers both a key that was never written and an empty string, so neither is handed to
        // Gson.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    private <V> Map<String, V> getMap(String key, Type type) {
        Map<String, V> map = getJson(key, type);
        // Returns a fresh empty HashMap when nothing usable is stored, so callers can add entries
        // and save the map back without a null check.
        return map != null ? map : new HashMap<String, V>();
    }

    /** 只在当天有效的数：存值时记下日期，换了一天读到 0。 */
    private long getTodayLong(String key) {
        // Compares the stored stamp with today; a missing stamp reads as null and also yields 0.
        // For example, 5000 stamped on an earlier day reads as 0 today, and the old number stays
        // in storage until the next putTodayLong overwrites both the value and the stamp.
        if (!today().equals(sp.getString(key + DAY_SUFFIX, null))) {
            return 0L;
        }
        return sp.getLong(key, 0L);
    }

    private void putTodayLong(String key, long value) {
        // Value and stamp are written in one editor, so they are committed together and cannot
        // drift apart.
        sp.edit().putLong(key, value).putString(key + DAY_SUFFIX, today()).apply();
    }

    // ---------- 启动与隐私 ----------

    public boolean isPrivacyAgreed() {
        return sp.getBoolean(KEY_PRIVACY_AGREED, false);
    }

    public void setPrivacyAgreed(boolean agreed) {
        putBoolean(KEY_PRIVACY_AGREED, agreed);
    }

    public void setInitFlag(long flag) {
        putLong(KEY_INIT_FLAG, flag);
    }

    public boolean isNotificationPermissionRequested() {
        return sp.getBoolean(KEY_NOTIFICATION_PERMISSION_REQUESTED, false);
    }

    public void setNotificationPermissionRequested(boolean requested) {
        putBoolean(KEY_NOTIFICATION_PERMISSION_REQUESTED, requested);
    }

    public boolean isNotificationRequestEnabled() {
        // Defaults to true until something writes this key.
        return sp.getBoolean(KEY_NOTIFICATION_REQUEST_ENABLED, true);
    }

    public void recordNotificationCheck() {
        putLong(KEY_NOTIFICATION_CHECK_TIME, System.currentTimeMillis());
    }

    /** 同意隐私协议的时间（DeeplinkManager 写入），未同意过为 -1。 */
    public long getDeeplinkId() {
        // Returns -1 when the key is absent, which keeps "never set" apart from a stored 0.
        return sp.getLong(KEY_DEEPLINK_ID, -1L);
    }

    public void setDeeplinkId(long value) {
        putLong(KEY_DEEPLINK_ID, value);
    }

    public long getFirstOpenTime() {
        // Returns -1 until setFirstOpenTime has stored a value.
        return sp.getLong(KEY_FIRST_OPEN_TIME, -1L);
    }

    public void setFirstOpenTime(long time) {
        putLong(KEY_FIRST_OPEN_TIME, time);
    }

    public long getNewUserInitTime() {
        return sp.getLong(KEY_NEW_USER_INIT_TIME, -1L);
    }

    public void setNewUserInitTime(long time) {
        putLong(KEY_NEW_USER_INIT_TIME, time);
    }

    public void setAppStopTime(long time) {
        putLong(KEY_APP_STOP_TIME, time);
    }

    public void saveExitState(int state) {
        putInt(KEY_EXIT_STATE, state);
    }

    public int getApiVersion() {
        return sp.getInt(KEY_API_VERSION, 0);
    }

    public void setApiVersion(int version) {
        putInt(KEY_API_VERSION, version);
    }

    public boolean isVersionIgnored(String version) {
        // A null or empty version short-circuits to false without a lookup.
        return !TextUtils.isEmpty(version) && sp.getBoolean(KEY_UPGRADE_IGNORED_PREFIX + version, false);
    }

    public void setUpgradeIgnored(boolean ignored, String version) {
        // A null or empty version is ignored and nothing is written, which matches
        // isVersionIgnored returning false for such input.
        if (!TextUtils.isEmpty(version)) {
            putBoolean(KEY_UPGRADE_IGNORED_PREFIX + version, ignored);
        }
    }

    // ---------- 设备 ----------

    public String getUuid() {
        return sp.getString(KEY_UUID, "");
    }

    public void setUuid(String uuid) {
        putString(KEY_UUID, uuid);
    }

    /** 服务端下发的设备号 did。 */
    public void setDid(String did) {
        // getDeviceToken and getCoinInfo read back exactly this key.
        putString(KEY_DID, did);
    }

    public String getDeviceToken() {
        // Reads the "did" key written by setDid; returns an empty string until that has happened.
        return sp.getString(KEY_DID, "");
    }

    public String getCoinInfo() {
        // Reads the same "did" key as getDeviceToken, so both methods return the same string.
        return sp.getString(KEY_DID, "");
    }

    public String getAndroidId() {
        return sp.getString(KEY_ANDROID_ID, "");
    }

    public void saveAndroidId(String androidId) {
        putString(KEY_ANDROID_ID, androidId);
    }

    public String getIpAddress() {
        return sp.getString(KEY_IP_ADDRESS, "");
    }

    public void saveIpAddress(String ipAddress) {
        putString(KEY_IP_ADDRESS, ipAddress);
    }

    public String getDeviceDes() {
        return sp.getString(KEY_DEVICE_DES, "");
    }

    public long getDeviceBindActiveTime() {
        return sp.getLong(KEY_DEVICE_BIND_ACTIVE_TIME, 0L);
    }

    /** 按键名（如文件路径）保存的数值。 */
    public long getDeviceLong(String name) {
        // Returns 0 for any name that has never been stored.
        return sp.getLong(KEY_DEVICE_LONG_PREFIX + name, 0L);
    }

    public void setDeviceLong(String name, long value) {
        putLong(KEY_DEVICE_LONG_PREFIX + name, value);
    }

    public long getServerTime() {
        return sp.getLong(KEY_SERVER_TIME, 0L);
    }

    public void setServerTime(long time) {
        putLong(KEY_SERVER_TIME, time);
    }

    public String getIsOversea() {
        return sp.getString(KEY_IS_OVERSEA, "");
    }

    public void setIsOversea(String isOversea) {
        putString(KEY_IS_OVERSEA, isOversea);
    }

    public void setAreaCode(String areaCode) {
        putString(KEY_AREA_CODE, areaCode);
    }

    public void setTargetData(String targetData) {
        putString(KEY_TARGET_DATA, targetData);
    }

    /** 归因下发的 target_data（setTargetData 写入）。 */
    public String getSpecialTabValue() {
        return sp.getString(KEY_TARGET_DATA, "");
    }

    public void onSpecialTabOpened() {
        // Only ever sets the flag to true; no method in this class writes false to this key.
        putBoolean(KEY_SPECIAL_TAB_ENABLED, true);
    }

    public boolean isSpecialTabEnabled() {
        return sp.getBoolean(KEY_SPECIAL_TAB_ENABLED, false);
    }

    /** true：下载优先存到 SD 卡。 */
    public void setPreferInternalStorage(boolean preferSdCard) {
        putBoolean(KEY_PREFER_SD_CARD, preferSdCard);
    }

    public boolean isPreferInternalStorage() {
        // Reads the same key that setPreferInternalStorage writes, defaulting to false.
        return sp.getBoolean(KEY_PREFER_SD_CARD, false);
    }

    public boolean isHevcDisabled() {
        return sp.getBoolean(KEY_HEVC_DISABLED, false);
    }

    public void setIcuLimit(boolean limit) {
        // Writes the key that isIcuEnabled reads, so passing true here makes isIcuEnabled() return
        // true.
        putBoolean(KEY_ICU_LIMIT, limit);
    }

    public boolean isIcuEnabled() {
        return sp.getBoolean(KEY_ICU_LIMIT, false);
    }

    public boolean isIcuSupported() {
        return sp.getBoolean(KEY_ICU_SUPPORTED, true);
    }

    public boolean isUmengEnabled() {
        return sp.getBoolean(KEY_UMENG_ENABLED, false);
    }

    public boolean isDeviceIdAllowed() {
        return sp.getBoolean(KEY_DEVICE_ID_ALLOWED, true);
    }

    // ---------- 服务端配置 ----------

    public void setPadFreeControl(boolean control) {
        putBoolean(KEY_PAD_FREE_CONTROL, control);
    }

    public void setRecordLatestTab(boolean record) {
        putBoolean(KEY_RECORD_LATEST_TAB, record);
    }

    public boolean isHistoryTabRestoreEnabled() {
        return sp.getBoolean(KEY_RECORD_LATEST_TAB, false);
    }

    public void setBackAppShowHomeDuration(float seconds) {
        // Stored as a float, so fractional values survive until they are read back.
        sp.edit().putFloat(KEY_BACK_APP_SHOW_HOME_DURATION, seconds).apply();
    }

    public long getBackgroundAdInterval() {
        // The cast truncates toward zero, so a stored 2.9 comes back as 2. The number keeps
        // whatever unit the setter received, and it is 0 when nothing was stored.
        return (long) sp.getFloat(KEY_BACK_APP_SHOW_HOME_DURATION, 0f);
    }

    public void setPlayReactivityDuration(float seconds) {
        sp.edit().putFloat(KEY_PLAY_REACTIVITY_DURATION, seconds).apply();
    }

    public void setEntrancePoint(String ctl, String icon, String scheme) {
        // Wraps the three strings in a CoinConfig and stores it as JSON; getCoinConfig returns
        // null until this runs, and again after clearCache.
        putJson(KEY_COIN_CONFIG, new CoinConfig(ctl, icon, scheme));
    }

    public CoinConfig getCoinConfig() {
        return getJson(KEY_COIN_CONFIG, CoinConfig.class);
    }

    public void setFreePlayTime(String playTime) {
        putString(KEY_FREE_PLAY_TIME, playTime);
    }

    public int getFreeTime() {
        try {
            // A missing key reads as "0". Surrounding spaces are trimmed, so " 30 " gives 30,
            // while text that is not an integer, such as "abc", throws inside the try and yields
            // 0.
            return Integer.parseInt(sp.getString(KEY_FREE_PLAY_TIME, "0").trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public void setVipDialogPriceText(String text) {
        putString(KEY_VIP_DIALOG_PRICE_TEXT, text);
    }

    public String getPriceText() {
        return sp.getString(KEY_VIP_DIALOG_PRICE_TEXT, "");
    }

    public void setNeedAnswerQuestion(String value) {
        putString(KEY_NEED_ANSWER_QUESTION, value);
    }

    public String getVipDescription() {
        return sp.getString(KEY_VIP_DESCRIPTION, "");
    }

    public String getReportAdRequest() {
        return sp.getString(KEY_REPORT_AD_REQUEST, "");
    }

    public void setReportAdRequest(String value) {
        putString(KEY_REPORT_AD_REQUEST, value);
    }

    public String getReportBiddingRequest() {
        return sp.getString(KEY_REPORT_BIDDING_REQUEST, "");
    }

    public void setReportBiddingRequest(String value) {
        putString(KEY_REPORT_BIDDING_REQUEST, value);
    }

    public String getVideoTestTrack() {
        return sp.getString(KEY_VIDEO_TEST_TRACK, "");
    }

    public void setVideoTestTrack(String value) {
        putString(KEY_VIDEO_TEST_TRACK, value);
    }

    public void saveAdConfigJson(String json) {
        // Shares its key with getNewAdConfigJson, which returns this string unchanged.
        putString(KEY_AD_CONFIG_JSON, json);
    }

    public String getNewAdConfigJson() {
        return sp.getString(KEY_AD_CONFIG_JSON, "");
    }

    public String getLegacyAdConfigJson() {
        return sp.getString(KEY_LEGACY_AD_CONFIG_JSON, "");
    }

    public String getAdConfigVersion() {
        return sp.getString(KEY_AD_CONFIG_VERSION, "");
    }

    public String getAudioCategoriesJson() {
        return sp.getString(KEY_AUDIO_CATEGORIES_JSON, "");
    }

    public void setAudioCategoriesJson(String json) {
        putString(KEY_AUDIO_CATEGORIES_JSON, json);
    }

    public String getCategoryTabsCache() {
        return sp.getString(KEY_CATEGORY_TABS_CACHE, "");
    }

    public void saveCategoryTabsCache(String json) {
        putString(KEY_CATEGORY_TABS_CACHE, json);
    }

    /** 清除本地缓存的配置数据。 */
    public void clearCache() {
        // Goes through remove(), so each listed key and its "_day" companion are deleted in a
        // single apply. Afterwards getCoinConfig returns null and the JSON getters return empty
        // strings.
        remove(KEY_AD_CONFIG_JSON, KEY_LEGACY_AD_CONFIG_JSON, KEY_AUDIO_CATEGORIES_JSON, KEY_CATEGORY_TABS_CACHE, KEY_COIN_CONFIG);
    }

    // ---------- 用户设置 ----------

    public boolean isNotifyEnabled() {
        // The user toggles in this section default to true until first written, except where a
        // getter passes false.
        return sp.getBoolean(KEY_NOTIFY_ENABLED, true);
    }

    public void setNotifyEnabled(boolean enabled) {
        putBoolean(KEY_NOTIFY_ENABLED, enabled);
    }

    public boolean isPushEnabled() {
        return sp.getBoolean(KEY_PUSH_ENABLED, true);
    }

    public void setPushEnabled(boolean enabled) {
        putBoolean(KEY_PUSH_ENABLED, enabled);
    }

    public boolean isRecommendEnabled() {
        return sp.getBoolean(KEY_RECOMMEND_ENABLED, true);
    }

    public void setRecommendEnabled(boolean enabled) {
        putBoolean(KEY_RECOMMEND_ENABLED, enabled);
    }

    public boolean isSoundEnabled() {
        return sp.getBoolean(KEY_SOUND_ENABLED, true);
    }

    public void setSoundEnabled(boolean enabled) {
        putBoolean(KEY_SOUND_ENABLED, enabled);
    }

    public boolean isVibrateEnabled() {
        return sp.getBoolean(KEY_VIBRATE_ENABLED, true);
    }

    public boolean isFeedbackEnabled() {
        return sp.getBoolean(KEY_FEEDBACK_ENABLED, true);
    }

    public boolean isPersonalizedAdsClosed() {
        return sp.getBoolean(KEY_PERSONALIZED_ADS_CLOSED, false);
    }

    public void setPersonalizedAdsClosed(boolean closed) {
        putBoolean(KEY_PERSONALIZED_ADS_CLOSED, closed);
    }

    /** 护眼模式。 */
    public void setEyeModeOpen(boolean open) {
        putBoolean(KEY_EYE_MODE_OPEN, open);
    }

    public boolean isProtectEyeOn() {
        return sp.getBoolean(KEY_EYE_MODE_OPEN, false);
    }

    public long getTimeLimit() {
        return sp.getLong(KEY_TIME_LIMIT, 0L);
    }

    public void setTimeLimit(long time) {
        putLong(KEY_TIME_LIMIT, time);
    }

    public long getRemainingTime() {
        return sp.getLong(KEY_REMAINING_TIME, 0L);
    }

    public void setRemainingTime(long time) {
        putLong(KEY_REMAINING_TIME, time);
    }

    /** 定时时长（毫秒），0 为不限。 */
    public long getDuration() {
        return sp.getLong(KEY_DURATION, 0L);
    }

    public void setDuration(long time) {
        putLong(KEY_DURATION, time);
    }

    public void addDuration(long time) {
        // Read-then-write on the stored total; for example, 600000 stored plus 300000 gives
        // 900000.
        putLong(KEY_DURATION, getDuration() + time);
    }

    public long getPlayTime() {
        // Returns the same stored duration as getDuration.
        return getDuration();
    }

    public long getPresetPlayTime() {
        // Also returns the stored duration, identical to getDuration and getPlayTime.
        return getDuration();
    }

    public int getPlayMode() {
        return sp.getInt(KEY_PLAY_MODE, 0);
    }

    public void setPlayMode(int mode) {
        putInt(KEY_PLAY_MODE, mode);
    }

    public int getPlayTimeMode() {
        // Returns the play_mode value that setPlayMode writes; it does not read the audio play
        // mode key.
        return getPlayMode();
    }

    /** 音频播放顺序（顺序、单曲循环、随机）。 */
    public void savePlayMode(int mode) {
        // Writes the audio_play_mode key, not play_mode, so getPlayMode does not see this value;
        // getAudioPlayMode does.
        putInt(KEY_AUDIO_PLAY_MODE, mode);
    }

    public void setAudioPlayMode(int mode) {
        // Same key and same effect as savePlayMode.
        putInt(KEY_AUDIO_PLAY_MODE, mode);
    }

    /** 音频播放顺序，未设置时为顺序播放（12）。 */
    public int getAudioPlayMode() {
        return sp.getInt(KEY_AUDIO_PLAY_MODE, 12);
    }

    public int getTimeControlMode() {
        return sp.getInt(KEY_TIME_CONTROL_MODE, 0);
    }

    public void setTimeControlMode(int mode) {
        putInt(KEY_TIME_CONTROL_MODE, mode);
    }

    public long getTimeControlDuration() {
        return sp.getLong(KEY_TIME_CONTROL_DURATION, 0L);
    }

    public void setTimeControlDuration(long time) {
        putLong(KEY_TIME_CONTROL_DURATION, time);
    }

    public void setAutoPlayNext(boolean autoPlay) {
        putBoolean(KEY_AUTO_PLAY_NEXT, autoPlay);
    }

    /** 只在 WiFi 下下载和播放；用户同意使用移动网络后为 false。 */
    public boolean isOnlyWifiDownload() {
        // Stays true until one of the three setters below writes false.
        return sp.getBoolean(KEY_WIFI_ONLY_DOWNLOAD, true);
    }

    public boolean isMobileDataDisallowed() {
        // Reads the same key as isOnlyWifiDownload, so the two always return the same value.
        return isOnlyWifiDownload();
    }

    public void setWifiOnly(boolean wifiOnly) {
        // Same key as setWifiOnlyDownload and setShowMobileNetworkDialog; whichever of them runs
        // last decides the stored value.
        putBoolean(KEY_WIFI_ONLY_DOWNLOAD, wifiOnly);
    }

    public void setWifiOnlyDownload(boolean wifiOnly) {
        putBoolean(KEY_WIFI_ONLY_DOWNLOAD, wifiOnly);
    }

    public void setShowMobileNetworkDialog(boolean show) {
        // Writes the wifi-only key, so passing true makes isOnlyWifiDownload() and
        // isMobileDataDisallowed() return true.
        putBoolean(KEY_WIFI_ONLY_DOWNLOAD, show);
    }

    public String getVideoQuality() {
        return sp.getString(KEY_VIDEO_QUALITY, "");
    }

    public String getDefinition() {
        // Returns the stored video quality string, empty until written.
        return getVideoQuality();
    }

    public boolean isSleepModeEnabled() {
        return sp.getBoolean(KEY_SLEEP_MODE_ENABLED, false);
    }

    public long getSleepStartTime() {
        return sp.getLong(KEY_SLEEP_START_TIME, 0L);
    }

    public long getSleepEndTime() {
        return sp.getLong(KEY_SLEEP_END_TIME, 0L);
    }

    public long getLastSleepCheckTime() {
        return sp.getLong(KEY_LAST_SLEEP_CHECK_TIME, 0L);
    }

    public void setLastSleepCheckTime(long time) {
        putLong(KEY_LAST_SLEEP_CHECK_TIME, time);
    }

    public int getChildAge() {
        return sp.getInt(KEY_CHILD_AGE, 0);
    }

    public void setChildAge(int age) {
        putInt(KEY_CHILD_AGE, age);
    }

    public int getAgeStatus() {
        // Returns the stored child age, the same value as getChildAge.
        return getChildAge();
    }

    /** 孩子性别：1 男孩，2 女孩，0 未选。 */
    public int getChildSex() {
        return sp.getInt(KEY_CHILD_SEX, 0);
    }

    public void setChildSex(int sex) {
        putInt(KEY_CHILD_SEX, sex);
    }

    public int getGenderState() {
        // Returns the stored child sex value, the same as getChildSex.
        return getChildSex();
    }

    public int getGrowthType() {
        // Also returns the child sex value, not a separate growth setting.
        return getChildSex();
    }

    public int getAgeSexType() {
        return sp.getInt(KEY_AGE_SEX_TYPE, 0);
    }

    public void setAgeSexType(int type) {
        putInt(KEY_AGE_SEX_TYPE, type);
    }

    public void setChildSelectType(int type) {
        putInt(KEY_CHILD_SELECT_TYPE, type);
    }

    public void setGrowthStageIndex(int index) {
        putInt(KEY_GROWTH_STAGE_INDEX, index);
    }

    public int getGrowthPosition() {
        return sp.getInt(KEY_GROWTH_STAGE_INDEX, 0);
    }

    public void resetGrowthState() {
        // After this, getGrowthPosition returns 0 and the stored select type is gone.
        remove(KEY_GROWTH_STAGE_INDEX, KEY_CHILD_SELECT_TYPE);
    }

    public int getUserType() {
        return sp.getInt(KEY_USER_TYPE, 0);
    }

    /** 记下类型和设置的时间。 */
    public void setUserType(int type) {
        // Type and timestamp are written in one editor, so getUserTypeTime always matches the most
        // recent setUserType.
        sp.edit().putInt(KEY_USER_TYPE, type).putLong(KEY_USER_TYPE_TIME, System.currentTimeMillis()).apply();
    }

    public long getUserTypeTime() {
        return sp.getLong(KEY_USER_TYPE_TIME, 0L);
    }

    public boolean isUserTypeLocked() {
        return sp.getBoolean(KEY_USER_TYPE_LOCKED, false);
    }

    // ---------- 对话框与提示 ----------

    public boolean isUnlockEnabled() {
        return sp.getBoolean(KEY_UNLOCK_ENABLED, true);
    }

    public void setUnlockEnabled(boolean enabled) {
        putBoolean(KEY_UNLOCK_ENABLED, enabled);
    }

    public boolean isUnlockDayUnShow() {
        return sp.getBoolean(KEY_UNLOCK_DAY_UN_SHOW, false);
    }

    public void setUnlockDayUnShow(boolean unShow) {
        putBoolean(KEY_UNLOCK_DAY_UN_SHOW, unShow);
    }

    public String getUnlockShowTime() {
        return sp.getString(KEY_UNLOCK_SHOW_TIME, "");
    }

    public void setUnlockShowTime(String day) {
        // Stores the caller's day string as given; no date format is enforced here.
        putString(KEY_UNLOCK_SHOW_TIME, day);
    }

    public boolean isStoreDialogShow() {
        return sp.getBoolean(KEY_STORE_DIALOG_SHOW, false);
    }

    public void setStoreDialogShow(boolean show) {
        putBoolean(KEY_STORE_DIALOG_SHOW, show);
    }

    public boolean isTaoBaoDialogShown() {
        return sp.getBoolean(KEY_TAOBAO_DIALOG_SHOWN, false);
    }

    public void setTaoBaoDialogShown(boolean shown) {
        putBoolean(KEY_TAOBAO_DIALOG_SHOWN, shown);
    }

    public void setVipDialogEnabled(boolean enabled) {
        putBoolean(KEY_VIP_DIALOG_ENABLED, enabled);
    }

    public void setVipTipsShown(boolean shown) {
        putBoolean(KEY_VIP_TIPS_SHOWN, shown);
    }

    /** 登录引导会员弹窗最后一次弹出的日期。 */
    public void markLogin2VipDialogShown() {
        // Stamps today's yyyyMMdd string; callers compare getLastVipDialogDate with their own date
        // string to tell whether the dialog has already been shown today.
        putString(KEY_LAST_VIP_DIALOG_DATE, today());
    }

    public String getLastVipDialogDate() {
        return sp.getString(KEY_LAST_VIP_DIALOG_DATE, "");
    }

    public String getLastMineLoginDialogDate() {
        return sp.getString(KEY_LAST_MINE_LOGIN_DIALOG_DATE, "");
    }

    public void setPopupTime(long time) {
        putLong(KEY_POPUP_TIME, time);
    }

    public void setNeverShowAgain(boolean never) {
        putBoolean(KEY_NEVER_SHOW_AGAIN, never);
    }

    public void setReviewCount(int count) {
        putInt(KEY_REVIEW_COUNT, count);
    }

    public void setReviewDefaultCount(long count) {
        putLong(KEY_REVIEW_DEFAULT_COUNT, count);
    }

    /** 悬浮窗各栏位关闭时间的 JSON。 */
    public String getFloatCloseTime() {
        return sp.getString(KEY_FLOAT_CLOSE_TIME, "");
    }

    public void setFloatCloseTime(String json) {
        putString(KEY_FLOAT_CLOSE_TIME, json);
    }

    public int getFloatShowCount() {
        return sp.getInt(KEY_FLOAT_SHOW_COUNT, 0);
    }

    /** 悬浮图每日计数：每天第一次打开对话页时加一。 */
    public void updateDailyCount() {
        String day = today();
        // A missing stamp reads as null and counts as a new day, so the very first call also
        // increments.
        if (!day.equals(sp.getString(KEY_FLOAT_SHOW_INTERVAL + DAY_SUFFIX, null))) {
            // Increments the counter and restamps it in one edit. For example, a count of 3
            // stamped on an earlier day becomes 4 stamped today, and a later call on the same day
            // leaves it at 4. The counter is the one getFloatShowInterval reads, not
            // getFloatShowCount.
            sp.edit().putInt(KEY_FLOAT_SHOW_INTERVAL, getFloatShowInterval() + 1)
                    .putString(KEY_FLOAT_SHOW_INTERVAL + DAY_SUFFIX, day).apply();
        }
    }

    public int getFloatShowInterval() {
        return sp.getInt(KEY_FLOAT_SHOW_INTERVAL, 0);
    }

    /** 当天已关闭过的条目。 */
    public boolean isItemShownToday(String id) {
        // The map links each id to the day it was last recorded. Entries from past days are never
        // pruned; they simply stop matching today.
        Map<String, String> map = getMap(KEY_SHOWN_ITEMS_BY_DAY, new TypeToken<HashMap<String, String>>() {
        }.getType());
        return today().equals(map.get(id));
    }

    public void recordShownItem(String id) {
        Map<String, String> map = getMap(KEY_SHOWN_ITEMS_BY_DAY, new TypeToken<HashMap<String, String>>() {
        }.getType());
        // Putting the same id again overwrites its earlier day, so each id keeps exactly one
        // entry.
        map.put(id, today());
        // The whole map is serialized and rewritten on every call.
        putJson(KEY_SHOWN_ITEMS_BY_DAY, map);
    }

    /** 给某个号码发验证码的时间。 */
    public void setItemTimestamp(String item) {
        // Stores the current time in milliseconds under the prefix plus item; getItemTimestamp
        // returns 0 for an item never stamped.
        putLong(KEY_ITEM_TIMESTAMP_PREFIX + item, System.currentTimeMillis());
    }

    public long getItemTimestamp(String item) {
        return sp.getLong(KEY_ITEM_TIMESTAMP_PREFIX + item, 0L);
    }

    public boolean isWatchVideoClosed() {
        return sp.getBoolean(KEY_WATCH_VIDEO_CLOSED, false);
    }

    public void setWatchVideoClosed(boolean closed) {
        putBoolean(KEY_WATCH_VIDEO_CLOSED, closed);
    }

    public boolean isFunCallingIntrShown() {
        return sp.getBoolean(KEY_FUN_CALLING_INTR_SHOWN, false);
    }

    public void markFunCallingIntrShown() {
        putBoolean(KEY_FUN_CALLING_INTR_SHOWN, true);
    }

    public boolean isFunIntrShown() {
        return sp.getBoolean(KEY_FUN_INTR_SHOWN, false);
    }

    public void markFunIntrShown() {
        putBoolean(KEY_FUN_INTR_SHOWN, true);
    }

    public boolean isFunScrollIntrShown() {
        return sp.getBoolean(KEY_FUN_SCROLL_INTR_SHOWN, false);
    }

    public void markFunScrollIntrShown() {
        putBoolean(KEY_FUN_SCROLL_INTR_SHOWN, true);
    }

    // ---------- 使用记录 ----------

    public boolean hasHomeHistory() {
        // Checks only that the key exists, so this can be true while getHomeHistory still falls
        // back to its default because the stored JSON does not parse.
        return sp.contains(KEY_HOME_HISTORY);
    }

    public HomeHistoryBean getHomeHistory() {
        HomeHistoryBean bean = getJson(KEY_HOME_HISTORY, HomeHistoryBean.class);
        // Falls back to a fresh bean built with the fixed arguments (0, -1, -1) when the key is
        // missing or its JSON is unreadable.
        return bean != null ? bean : new HomeHistoryBean(0, -1, -1);
    }

    public void saveHomeHistory(HomeHistoryBean history) {
        // Passing null deletes the key, which makes hasHomeHistory return false.
        putJson(KEY_HOME_HISTORY, history);
    }

    public ArrayList<String> loadStringList() {
        ArrayList<String> list = getJson(KEY_STRING_LIST, new TypeToken<ArrayList<String>>() {
        }.getType());
        // Returns a new empty list when nothing usable is stored, so callers can append to it and
        // save it back.
        return list != null ? list : new ArrayList<String>();
    }

    public void saveStringList(ArrayList<String> list) {
        putJson(KEY_STRING_LIST, list);
    }

    public String getLastRefreshDate() {
        return sp.getString(KEY_LAST_REFRESH_DATE, "");
    }

    public void setLastRefreshDate(String date) {
        putString(KEY_LAST_REFRESH_DATE, date);
    }

    public int getLastSelectCharacter() {
        return sp.getInt(KEY_LAST_SELECT_CHARACTER, 0);
    }

    public void setLastSelectCharacter(int characterId) {
        putInt(KEY_LAST_SELECT_CHARACTER, characterId);
    }

    /** 已用的对话条数。 */
    public int getCounter() {
        return sp.getInt(KEY_CHAT_COUNT, 0);
    }

    public void setCounter(long counter) {
        // The long is cast to int, so the stored value is the low 32 bits; 5L is stored as 5,
        // while values above Integer.MAX_VALUE wrap around.
        putInt(KEY_CHAT_COUNT, (int) counter);
    }

    public void addChatRemain() {
        // Adds one to the stored chat count; for example, 2 becomes 3.
        putInt(KEY_CHAT_COUNT, getCounter() + 1);
    }

    public void clearChatRemain() {
        // Removing the key makes getCounter return 0.
        remove(KEY_CHAT_COUNT);
    }

    /** 已用的猜谜条数。 */
    public int getRiddleCounter() {
        return sp.getInt(KEY_RIDDLE_COUNT, 0);
    }

    public void addChatRiddleRemain() {
        // Adds one to the riddle count, which is kept separately from the chat count.
        putInt(KEY_RIDDLE_COUNT, getRiddleCounter() + 1);
    }

    public void clearChatRiddleRemain() {
        remove(KEY_RIDDLE_COUNT);
    }

    public long getPlayCount() {
        return sp.getLong(KEY_PLAY_COUNT, 0L);
    }

    public ArrayList<LocalTrackUtil.Event> getTrackEvents() {
        ArrayList<LocalTrackUtil.Event> events = getJson(KEY_TRACK_EVENTS,
                new TypeToken<ArrayList<LocalTrackUtil.Event>>() {
                }.getType());
        // Returns a new empty list when nothing usable is stored.
        return events != null ? events : new ArrayList<LocalTrackUtil.Event>();
    }

    /**
     * synchronized on this instance, so two concurrent adds through this method cannot both read
     * the same list and drop each other's event.
     */
    public synchronized void addTrackEvent(LocalTrackUtil.Event event) {
        // The full list is read, extended and rewritten; it keeps growing until clearTrackEvents
        // removes the key.
        ArrayList<LocalTrackUtil.Event> events = getTrackEvents();
        events.add(event);
        putJson(KEY_TRACK_EVENTS, events);
    }

    public void clearTrackEvents() {
        remove(KEY_TRACK_EVENTS);
    }

    public ValidityAlbumInfo getValidityAlbumInfo() {
        return getJson(KEY_VALIDITY_ALBUM_INFO, ValidityAlbumInfo.class);
    }

    public void saveValidityAlbumInfo(ValidityAlbumInfo info) {
        putJson(KEY_VALIDITY_ALBUM_INFO, info);
    }

    /** 服务端记下的今日已播放时长（毫秒）。 */
    public long getTodayUsage() {
        // Falls to 0 as soon as the stored stamp is no longer today.
        return getTodayLong(KEY_TODAY_USAGE);
    }

    public void setTodayUsage(long millis) {
        // Writes the value and today's stamp together.
        putTodayLong(KEY_TODAY_USAGE, millis);
    }

    /** 今日本地已播放、还未提交的时长（毫秒）。 */
    public long getTodayUsageMillis() {
        return getTodayLong(KEY_UNSUBMITTED_USAGE);
    }

    public synchronized void addTodayUsage(long millis) {
        // Read-modify-write under the instance lock; for example, 60000 already stored today plus
        // 30000 gives 90000. On the first add of a new day, the previous day's value reads as 0,
        // so the total starts over.
        putTodayLong(KEY_UNSUBMITTED_USAGE, getTodayUsageMillis() + millis);
    }

    public void clearSubmittedUsage() {
        // Removes the value along with its "_day" stamp.
        remove(KEY_UNSUBMITTED_USAGE);
    }

    /** 今天是否第一次打开：与上次记下的日期比较，并记下今天。 */
    public boolean isNewDay() {
        String day = today();
        // A missing key reads as null and counts as a new day. Because a true result writes today,
        // only the first call each day returns true and later calls that day return false.
        boolean newDay = !day.equals(sp.getString(KEY_LAST_ACTIVE_DAY, null));
        if (newDay) {
            putString(KEY_LAST_ACTIVE_DAY, day);
        }
        return newDay;
    }

    public boolean isTrialExpired() {
        return sp.getBoolean(KEY_TRIAL_EXPIRED, false);
    }

    // ---------- 广告计数 ----------

    public boolean isAdEnabled() {
        return sp.getBoolean(KEY_AD_ENABLED, true);
    }

    public boolean isVipPlayerAdEnabled() {
        return sp.getBoolean(KEY_VIP_PLAYER_AD_ENABLED, false);
    }

    public boolean isOptimizeEnabled() {
        return sp.getBoolean(KEY_OPTIMIZE_ENABLED, false);
    }

    public long getShowCount() {
        // Holds the number written by resetTimeOffset.
        return sp.getLong(KEY_SHOW_COUNT, 0L);
    }

    public boolean isBackAppShow() {
        return sp.getBoolean(KEY_BACK_APP_SHOW, false);
    }

    public Map<String, AdDelayBean> getAdDelays() {
        // Returns an empty map when nothing is stored, which callers can fill and pass to
        // saveAdDelays.
        return getMap(KEY_AD_DELAYS, new TypeToken<HashMap<String, AdDelayBean>>() {
        }.getType());
    }

    public void saveAdDelays(Map<String, AdDelayBean> delays) {
        // A null map deletes the key.
        putJson(KEY_AD_DELAYS, delays);
    }

    public Map<String, AdDelayBean> getAdPasterDelayList() {
        return getMap(KEY_AD_PASTER_DELAYS, new TypeToken<HashMap<String, AdDelayBean>>() {
        }.getType());
    }

    /**
     * Shared reader for the several maps that link a string key to an AdCountBean.
     */
    private Map<String, AdCountBean> getCountMap(String key) {
        return getMap(key, new TypeToken<HashMap<String, AdCountBean>>() {
        }.getType());
    }

    /**
     * Shared reader for the maps that link a string key to a Long.
     */
    private Map<String, Long> getLongMap(String key) {
        return getMap(key, new TypeToken<HashMap<String, Long>>() {
        }.getType());
    }

    public Map<String, AdCountBean> getAdSplashBrandShowCount() {
        return getCountMap(KEY_AD_SPLASH_BRAND_SHOW_COUNT);
    }

    public Map<String, AdCountBean> getAdSplashBrandWheelShowFlags() {
        return getCountMap(KEY_AD_SPLASH_BRAND_WHEEL_FLAGS);
    }

    public Map<String, Map<String, AdCountBean>> getAdCountsByDay() {
        // Reads the ad_banner_brand_wheel_flags key as a two-level map; clearPlayHistory removes
        // it.
        return getMap(KEY_AD_BANNER_BRAND_WHEEL_FLAGS, new TypeToken<HashMap<String, HashMap<String, AdCountBean>>>() {
        }.getType());
    }

    public Map<String, AdCountBean> getAdCountList() {
        return getCountMap(KEY_AD_COUNT_LIST);
    }

    public Map<String, Long> getDailyUsageTotals() {
        // Reads the ad_sdk_clicked_delays map; clearCacheFlags removes it.
        return getLongMap(KEY_AD_SDK_CLICKED_DELAYS);
    }

    public Map<String, Long> getAdPasterSdkClickedDelays() {
        return getLongMap(KEY_AD_PASTER_SDK_CLICKED_DELAYS);
    }

    public Map<String, AdCountBean> getAdPasterShowCount() {
        return getCountMap(KEY_AD_PASTER_SHOW_COUNT);
    }

    public Map<String, AdCountBean> getAdExitShowCount() {
        return getCountMap(KEY_AD_EXIT_SHOW_COUNT);
    }

    public Map<String, AdCountBean> getAdInterstitialShowCount() {
        return getCountMap(KEY_AD_INTERSTITIAL_SHOW_COUNT);
    }

    public String getPasterDate() {
        return sp.getString(KEY_PASTER_DATE, "");
    }

    public long getPasterCount() {
        return sp.getLong(KEY_PASTER_COUNT, 0L);
    }

    public long getLastPasterTime() {
        return sp.getLong(KEY_LAST_PASTER_TIME, 0L);
    }

    /** 今日观看时长（秒），插播广告用。 */
    public long getTodayDuration() {
        // Returns 0 once the day changes, while getDurationTotal keeps its value.
        return getTodayLong(KEY_PASTER_TODAY_DURATION);
    }

    public long getDurationTotal() {
        return sp.getLong(KEY_PASTER_DURATION_TOTAL, 0L);
    }

    /**
     * synchronized so that both read-modify-write steps finish before another add can start on
     * this instance.
     */
    public synchronized void addPasterTime(long duration) {
        // Both counts grow by the same amount, but the daily one starts over each day. For
        // example, today 120 and total 900, plus 30, give 150 and 930; a 30 added on the next day
        // gives 30 and 960.
        putTodayLong(KEY_PASTER_TODAY_DURATION, getTodayDuration() + duration);
        putLong(KEY_PASTER_DURATION_TOTAL, getDurationTotal() + duration);
    }

    public long getLastClickTime() {
        return sp.getLong(KEY_LAST_CLICK_TIME, 0L);
    }

    public NoClickActiveDayBean getNoClickActiveDay() {
        NoClickActiveDayBean bean = getJson(KEY_NO_CLICK_ACTIVE_DAY, NoClickActiveDayBean.class);
        // Returns a new default bean when nothing usable is stored.
        return bean != null ? bean : new NoClickActiveDayBean();
    }

    /** 会员：插播广告的观看记录全部清掉。 */
    public void resetTrialState() {
        // Because this goes through remove(), the "_day" stamp of the today duration is deleted
        // too, so getTodayDuration reads 0.
        remove(KEY_PASTER_DATE, KEY_PASTER_COUNT, KEY_LAST_PASTER_TIME, KEY_PASTER_TODAY_DURATION,
                KEY_PASTER_DURATION_TOTAL, KEY_NO_CLICK_ACTIVE_DAY);
    }

    /** 长时间未点击：累计时长和未点击天数从头算，记下今天。 */
    public void resetCounters() {
        // Plain editor removals, not remove(), so no "_day" companions are touched. The paster
        // date is set to today, while the paster count, the last paster time and today's duration
        // are kept.
        sp.edit().remove(KEY_PASTER_DURATION_TOTAL).remove(KEY_NO_CLICK_ACTIVE_DAY)
                .putString(KEY_PASTER_DATE, today()).apply();
    }

    // ---------- 服务端日期变更时清空当天的计数（BaseApiListener.cleanConfig） ----------

    public void clearToken() {
        // Removes the ad_count_list map; getAdCountList then returns an empty map.
        remove(KEY_AD_COUNT_LIST);
    }

    public void clearUserProfile() {
        // Removes the splash brand show-count map read by getAdSplashBrandShowCount.
        remove(KEY_AD_SPLASH_BRAND_SHOW_COUNT);
    }

    public void clearSessionId() {
        // Removes the splash brand wheel flag map read by getAdSplashBrandWheelShowFlags.
        remove(KEY_AD_SPLASH_BRAND_WHEEL_FLAGS);
    }

    public void clearLastAdTime() {
        // Removes the last paster time, so getLastPasterTime returns 0.
        remove(KEY_LAST_PASTER_TIME);
    }

    public void clearRewardState() {
        // Removes the paster count, so getPasterCount returns 0.
        remove(KEY_PASTER_COUNT);
    }

    public void clearPlayHistory() {
        // Removes the two-level map read by getAdCountsByDay.
        remove(KEY_AD_BANNER_BRAND_WHEEL_FLAGS);
    }

    public void clearFavorites() {
        // Removes the map read by getAdPasterShowCount.
        remove(KEY_AD_PASTER_SHOW_COUNT);
    }

    public void clearDownloads() {
        // Removes the map read by getAdExitShowCount.
        remove(KEY_AD_EXIT_SHOW_COUNT);
    }

    public void clearSettings() {
        // Removes the map read by getAdInterstitialShowCount.
        remove(KEY_AD_INTERSTITIAL_SHOW_COUNT);
    }

    public void clearCacheFlags() {
        // Removes the map read by getDailyUsageTotals.
        remove(KEY_AD_SDK_CLICKED_DELAYS);
    }

    public void clearNotifications() {
        // Removes the map read by getAdPasterSdkClickedDelays.
        remove(KEY_AD_PASTER_SDK_CLICKED_DELAYS);
    }

    public void clearTimestamps() {
        // Removes today's paster duration and its stamp; the running total read by
        // getDurationTotal is left unchanged.
        remove(KEY_PASTER_TODAY_DURATION);
    }

    public void resetTimeOffset(long offset) {
        // Writes the offset into the show_count key, which getShowCount then returns.
        putLong(KEY_SHOW_COUNT, offset);
    }

    public void clearDeviceCache() {
        // Removes both delay maps, so getAdDelays and getAdPasterDelayList return empty maps.
        remove(KEY_AD_DELAYS, KEY_AD_PASTER_DELAYS);
    }

    public void clearLastSync() {
        // Removes the chat and riddle counters together, so both getCounter and getRiddleCounter
        // return 0.
        remove(KEY_CHAT_COUNT, KEY_RIDDLE_COUNT);
    }

    public void clearStatistics() {
        // Removes float_show_count, which getFloatShowCount reads; the counter that
        // updateDailyCount increments is kept under another key and is not affected.
        remove(KEY_FLOAT_SHOW_COUNT);
    }
}
