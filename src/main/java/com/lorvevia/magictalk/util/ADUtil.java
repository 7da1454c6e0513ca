/*
 * Decides whether each ad format (splash, exit, paster, interstitial, banner, native) may be
 * shown, by comparing VIP status, launch type, network state and the counters kept in
 * AppPreferences with thresholds from AdConfigManager and the AB test config. It builds the string
 * keys (sdk type, sdk id and ads id, optionally prefixed by a show index) that index the stored
 * count and delay maps, then checks those entries against per-slot limits and backoff windows. It
 * also computes randomized eCPM and bidding prices with BigDecimal and sorts vendor error codes
 * into ones that trigger backoff. Almost all members are static and read preferences and config
 * afresh on every call; isDelayRequestAllClick and setPasterForOptimize also write state back to
 * AppPreferences.
 */
package com.lorvevia.magictalk.util;

import android.content.Context;
import android.text.TextUtils;

import com.lorvevia.magictalk.abtest.ABConfigManager;
import com.lorvevia.magictalk.data.User;
import com.lorvevia.magictalk.data.abtest.ABConfig;
import com.lorvevia.magictalk.data.abtest.ABConfigData;
import com.lorvevia.magictalk.data.ad.AdCountBean;
import com.lorvevia.magictalk.data.ad.AdDelayBean;
import com.lorvevia.magictalk.data.ad.AdResultBean;
import com.lorvevia.magictalk.data.ad.NoClickActiveDayBean;
import com.lorvevia.magictalk.data.ad.SdkConfigBean;
import com.lorvevia.magictalk.data.ads.AdConstants;
import com.lorvevia.magictalk.pay.PayRecordManager;

import app.AppContext;
import app.AppPreferences;
import app.StringDecryptor;
import ad.config.AdConfigManager;
import ad.config.SuccessCallback;
import app.report.ReportConfig;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ADUtil {

    /**
     * Strong reference set by getInstance; once assigned, it keeps the object reachable even
     * though getManager only holds it weakly.
     */
    private static ADUtil instance;

    /**
     * Weak holder used by getManager; its referent can be collected unless instance also points at
     * it.
     */
    private static WeakReference<ADUtil> WeakReferenceInstance;

    /**
     * Creates a new ADUtil whenever the weak holder is empty or cleared, then returns its
     * referent; the new object stays alive for the return because the local expression still
     * references it until getInstance stores it.
     */
    private static ADUtil getManager() {
        if (WeakReferenceInstance == null || WeakReferenceInstance.get() == null) {
            WeakReferenceInstance = new WeakReference<>(new ADUtil());
        }
        return WeakReferenceInstance.get();
    }

    /**
     * Lazily initialised under a lock on the class with a second null check, so concurrent first
     * callers get a single object from getManager.
     */
    public static ADUtil getInstance() {
        if (instance == null) {
            synchronized (ADUtil.class) {
                if (instance == null) {
                    instance = getManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取每个广告商禁用的请求时间
     */
    public static Map<String, AdDelayBean> getAdDelayList() {
        // Keyed by getSdktypeSidAid; callers that change entries must persist them, as
        // isDelayRequestAllClick does with saveAdDelays.
        return AppPreferences.getInstance(AppContext.getApplication()).getAdDelays();
    }

    /**
     * 获取开屏广告每个品牌当日的已经弹出次数
     */
    public static Map<String, AdCountBean> getAdSplashBrandShowCountMap() {
        return AppPreferences.getInstance(AppContext.getApplication()).getAdSplashBrandShowCount();
    }

    /**
     * 获取开屏广告今日品牌展示聚合轮播展示次数列表
     */
    public static Map<String, AdCountBean> getAdSplashBrandWheelShowFlagMap() {
        return AppPreferences.getInstance(AppContext.getApplication()).getAdSplashBrandWheelShowFlags();
    }

    /**
     * 获取banner广告今日品牌展示聚合轮播展示次数列表
     */
    public static Map<String, Map<String, AdCountBean>> getAdBannerBrandWheelShowFlagMap() {
        return AppPreferences.getInstance(AppContext.getApplication()).getAdCountsByDay();
    }

    /**
     * 获取插播广告每个广告商禁用的请求时间
     */
    public static Map<String, AdDelayBean> getAdPasterDelayList() {
        return AppPreferences.getInstance(AppContext.getApplication()).getAdPasterDelayList();
    }

    /**
     * 获取广告每个广告商每个广告位每天的展现次数
     */
    public static Map<String, AdCountBean> getAdCountList() {
        return AppPreferences.getInstance(AppContext.getApplication()).getAdCountList();
    }

    /**
     * 获取广告各广告商点击后的禁用数据
     */
    public static Map<String, Long> getAdSDKClickedDelayMap() {
        // Returns whatever AppPreferences.getDailyUsageTotals holds;
        // isDelayRequestForSDKClickCountAd reads a map of this shape keyed by sdk type.
        return AppPreferences.getInstance(AppContext.getApplication()).getDailyUsageTotals();
    }

    /**
     * 获取插播广告各广告商点击后的禁用数据
     */
    public static Map<String, Long> getAdPasterSDKClickedDelayMap() {
        return AppPreferences.getInstance(AppContext.getApplication()).getAdPasterSdkClickedDelays();

    }

    /**
     * 获取插播广告每个广告商每个广告位每天的展现次数
     */
    public static Map<String, AdCountBean> getAdPasterShowCount() {
        return AppPreferences.getInstance(AppContext.getApplication()).getAdPasterShowCount();
    }

    /**
     * 获取退屏广告每个广告商每个广告位每天的展现次数
     */
    public static Map<String, AdCountBean> getAdExitShowCount() {
        return AppPreferences.getInstance(AppContext.getApplication()).getAdExitShowCount();
    }

    /**
     * 获取插屏广告每个广告商每个广告位每天的展现次数
     */
    public static Map<String, AdCountBean> getAdInterstitialShowCount() {
        return AppPreferences.getInstance(AppContext.getApplication()).getAdInterstitialShowCount();

    }

    /**
     * 用于生成ad_id的唯一key
     */
    public static String getSdktypeSidAid(SdkConfigBean bean) {
        // A null bean yields an empty key, which will not match entries stored under real keys.
        if (bean == null) {
            return "";
        }

        // The key joins sdk type, sdk id and ads id with a separator, so one slot of one vendor
        // gets one entry in the count and delay maps.
        return bean.getSdk_type() + StringDecryptor.decrypt("") + bean.getSdk_id() + StringDecryptor.decrypt("") + bean.getAds_id();
    }

    /**
     * Same key as getSdktypeSidAid with the show index in front, so the same slot shown in two
     * positions is counted separately, as isShowCompleteByIndex expects.
     */
    public static String getIndexSdktypeSidAid(int index, SdkConfigBean bean) {
        if (bean == null) {
            return "";
        }

        return index + StringDecryptor.decrypt("") + bean.getSdk_type() + StringDecryptor.decrypt("") + bean.getSdk_id() + StringDecryptor.decrypt("") + bean.getAds_id();
    }

    public static String getIndexCounterKey(AdResultBean bean) {
        return getIndexCounterKey(bean == null ? null : bean.getSdkConfigBean());
    }

    /**
     * Returns an empty string for a null bean or a missing counter key, so callers never receive
     * null.
     */
    public static String getIndexCounterKey(SdkConfigBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getCounter_key())) {
            return "";
        }
        return bean.getCounter_key();
    }

    public static String getReportName(SdkConfigBean bean) {
        // A null bean falls back to the same default name used for an empty sdk name.
        return getReportName(bean == null ? StringDecryptor.decrypt("") : bean.getSdk_name());
    }

    public static String getReportName(String reportName) {
        return TextUtils.isEmpty(reportName) ? StringDecryptor.decrypt("") : reportName;
    }

    /**
     * 拼接上报用的类型标识
     */
    public static String getReportIT(String func, String msg) {
        // Only when both parts are empty does it return an empty string; a single empty part is
        // replaced by an empty string and still joined.
        if (TextUtils.isEmpty(func) && TextUtils.isEmpty(msg)) {
            return "";
        }
        //拼接字符串最多截取20个字符做类型标识
        if (TextUtils.isEmpty(func)) {
            func = "";
        }
        if (TextUtils.isEmpty(msg)) {
            msg = "";
        }

        // Replaces a separator token with spaces in both parts before joining them with the
        // separator.
        func = func.replace(StringDecryptor.decrypt(""), " ");
        msg = msg.replace(StringDecryptor.decrypt(""), " ");
        func = func + StringDecryptor.decrypt("") + msg;
        String lastIT = "";
        try {
            // Truncates to the first 20 characters, so a 25-character joined value keeps
            // characters 0 to 19; shorter values pass through unchanged.
            lastIT = func.length() > 20 ? func.substring(0, 20) : func;
        } catch (Exception e) {
        }
        return lastIT;
    }

    /**
     * 列表中的广告是否都处于点击后的禁用时长内，是则清除点击时间并保存
     *
     * @param adDelayList       各广告位的禁用数据
     * @param adSdkPriorityList 广告位配置列表
     */
    public static boolean isDelayRequestAllClick(Map<String, AdDelayBean> adDelayList, List<SdkConfigBean> adSdkPriorityList) {
        // The result is all-or-nothing: true only if every configured slot has a delay entry and
        // is still inside its click backoff window.
        boolean isAllClickFacebook = false;
        // An empty delay map or an empty priority list gives false without changing or saving
        // anything.
        if (adDelayList == null || adDelayList.size() == 0) {
            return isAllClickFacebook;
        }
        if (adSdkPriorityList == null || adSdkPriorityList.size() == 0) {
            return isAllClickFacebook;
        }
        List<AdDelayBean> beans = new ArrayList<>();
        for (SdkConfigBean bean : adSdkPriorityList) {
            String sidAid = ADUtil.getSdktypeSidAid(bean);
            // A slot with no stored delay entry ends the scan with false, so nothing is cleared.
            if (!adDelayList.containsKey(sidAid)) {
                isAllClickFacebook = false;
                break;
            }
            AdDelayBean adDelayBean = adDelayList.get(sidAid);
            // Entries that are in click backoff are collected so their click times can be cleared
            // together once the whole list has passed.
            if (isDelayRequestForClickAd(adDelayBean, bean)) {
                isAllClickFacebook = true;
                beans.add(adDelayBean);
            } else {
                isAllClickFacebook = false;
                break;
            }
        }
        // With three slots all clicked within their backoff time, all three click times are set to
        // 0 and the whole map is saved; if only two qualify, none are touched.
        if (isAllClickFacebook) {
            for (AdDelayBean bean : beans) {
                bean.setClickedCurrentTime(0L);
            }
            AppPreferences.getInstance(AppContext.getApplication()).saveAdDelays(adDelayList);
        }
        return isAllClickFacebook;
    }


    /**
     * 是否已达到该广告位的展示上限
     */
    public static boolean isShowComplete(Map<String, AdCountBean> adCountList, SdkConfigBean adSdkConfigBean) {
        // Any exception inside the check is swallowed and counts as not complete.
        try {
            if (adSdkConfigBean == null) {
                return true;
            }
            // A configured total of 0 means the slot may never be shown, so it counts as already
            // complete.
            if (adSdkConfigBean.getTotal() == 0) {
                return true;
            }

            // A negative total means no limit, so the slot is never complete.
            if (adSdkConfigBean.getTotal() < 0) {
                return false;
            }
            // With no counts recorded yet, a slot with a positive limit has not been shown and is
            // not complete.
            if (adCountList == null || adCountList.size() == 0) {
                return false;
            }


            String sdkTypeSidAid = ADUtil.getSdktypeSidAid(adSdkConfigBean);
            //不包含在列表中
            AdCountBean adCountBean = adCountList.get(sdkTypeSidAid);
            if (adCountBean == null) {
                return false;
            }

            // The comparison is inclusive: limit 5 and 5 recorded shows is complete, 4 recorded
            // shows is not.
            if (adCountBean.getTotal() >= adSdkConfigBean.getTotal()) {
                return true;
            }
        } catch (Exception e) {
        }

        return false;
    }


    /**
     * 按展示位置判断是否已达到该广告位的展示上限
     */
    public static boolean isShowCompleteByIndex(Map<String, AdCountBean> adCountList, int showIndex, SdkConfigBean adSdkConfigBean) {
        // Same rules as isShowComplete (null or 0 means complete, negative means unlimited), but
        // counts are looked up by the index-prefixed key, and exceptions are not caught here.
        if (adSdkConfigBean == null) {
            return true;
        }
        if (adSdkConfigBean.getTotal() == 0) {
            return true;
        }

        if (adSdkConfigBean.getTotal() < 0) {
            return false;
        }
        if (adCountList == null || adCountList.size() == 0) {
            return false;
        }

        String indexSdkTypeSidAid = ADUtil.getIndexSdktypeSidAid(showIndex, adSdkConfigBean);
        //不包含在列表中
        AdCountBean adCountBean = adCountList.get(indexSdkTypeSidAid);
        if (adCountBean == null) {
            return false;
        }

        if (adCountBean.getTotal() >= adSdkConfigBean.getTotal()) {
            return true;
        }
        return false;
    }

    /**
     * 组装上报用的图片地址，优先图标，其次最多3张图片，最后banner
     */
    public static String getReportImg(String ico, List<String> img, String banner) {
        // Returns null, not an empty string, when icon, image list and banner are all empty.
        String imgStr = null;
        if (!TextUtils.isEmpty(ico) || (img != null && img.size() != 0) || !TextUtils.isEmpty(banner)) {
            if (!TextUtils.isEmpty(ico)) {
                imgStr = ico;
            } else if (img != null && img.size() > 0) {
                StringBuilder sb = new StringBuilder();
                // At most the first three images are joined with a separator; a list of five
                // yields only images 0, 1 and 2.
                for (int i = 0; i < img.size(); i++) {
                    if (i == 3) {
                        break;
                    }
                    String m = img.get(i);
                    if (sb.length() > 0) {
                        sb.append(StringDecryptor.decrypt(""));
                    }
                    sb.append(m);
                }
                imgStr = sb.toString();
            } else if (!TextUtils.isEmpty(banner)) {
                imgStr = banner;
            }

        }
        return imgStr;
    }

    /**
     * 是否首次开通会员
     */
    public static boolean isFirstVip() {
        // Starts from a decrypted default used when there is no current user.
        String firstVip = StringDecryptor.decrypt("");
        User user = User.getCurrent();
        if (user != null) {
            firstVip = user.getFirst_vip();
        }
        int pos = 0;
        // A value that does not parse as an integer leaves pos at 0, so a missing or malformed
        // first_vip counts as a first-time VIP.
        try {
            pos = Integer.parseInt(firstVip);
        } catch (Exception e) {

        }
        // True for 0 or any negative value, false only for a positive count.
        return pos <= 0;
    }


    public static boolean isVip() {
        // Without a current user the decrypted default is compared, so the result then depends
        // only on the two decrypted constants.
        String isVip = StringDecryptor.decrypt("");
        User user = User.getCurrent();
        if (user != null) {
            isVip = user.getIs_vip();
        }
        // VIP is an exact string match of is_vip against a decrypted constant; any other value,
        // including null, is treated as non-VIP.
        return StringDecryptor.decrypt("").equals(isVip);
    }


    /**
     * 是否是deepLink用户
     */
    public static boolean isDeeplinkUser() {
        return ReportConfig.cacheFlag;
    }

    public static boolean isStartFirst() {
        // True only when ReportConfig.launchUserType is exactly 2; the splash, player and
        // interstitial checks all return false in that case.
        return ReportConfig.launchUserType == 2;
    }

    /**
     * 开屏广告的前置检查
     */
    public static boolean isShowSplashAdFirstCheck(boolean isFloatBan) {
        // Checks run in order and stop at the first failure: a network error, then VIP, then the
        // launch-type case.
        if (Utility.isNetWorkError(AppContext.getApplication())) {
            return false;
        }
        if (isVip()) {
            return false;
        }
        if (isStartFirst()) {
            return false;
        }
        return true;
    }


    /**
     * Requires a working network, the splash show-count threshold passed, and a non-VIP user.
     */
    public static boolean showSysSplash() {
        if (Utility.isNetWorkError(AppContext.getApplication())) {
            return false;
        }
        if (!isReachSpLimit()) {
            return false;
        }
        if (isVip()) {
            return false;
        }
        return true;
    }


    private static boolean showSP(String sdk_type) {
        // An empty sdk type is always allowed.
        if (TextUtils.isEmpty(sdk_type)) {
            return true;
        }
        sdk_type = sdk_type.toLowerCase();
        // The match is a case-insensitive substring test: sdk type "AbcSplash" is blocked by the
        // channel "abc", and empty channel entries are skipped.
        String[] splashChannels = AdConfigManager.getInstance().getSplashChannels();
        if (splashChannels != null) {
            for (String str : splashChannels) {
                if (!TextUtils.isEmpty(str)) {
                    if (sdk_type.contains(str.toLowerCase())) {
                        return false;
                    }
                }
            }
        }
        return true;
    }


    /**
     * 判断开屏的策略
     */
    public static boolean isReachSpLimit() {
        // Strictly greater: with a splash delay of 3, a show count of 3 returns false and 4
        // returns true.
        long splashStrategyValue = AppPreferences.getInstance(AppContext.getApplication()).getShowCount();
        return splashStrategyValue > AdConfigManager.getInstance().getSplashDelay();
    }

    /**
     * 退屏广告是否达到展示门槛
     */
    public static boolean isReachExLimit() {
        // Uses the same stored show count as the splash check, compared strictly with the exit
        // interval from config.
        long exitStrategyValue = AppPreferences.getInstance(AppContext.getApplication()).getShowCount();
        return exitStrategyValue > AdConfigManager.getInstance().getExitInterval();
    }

    /**
     * 非bidding广告在基础价格上随机浮动后的ecpm
     */
    public static double getWfNoBiddingEcpm(double firstEcpm, double secondEcpm) {
        try {
            // new BigDecimal(double) keeps the exact binary value, and infinite or NaN inputs
            // throw, which falls through to returning firstEcpm.
            BigDecimal firstDecm = new BigDecimal(firstEcpm);
            BigDecimal weightDecm = firstDecm.multiply(new BigDecimal(secondEcpm));
            // The weight is firstEcpm times secondEcpm; the base drops by the weight only when
            // that stays below firstEcpm, otherwise the base is firstEcpm itself.
            BigDecimal baseDecm = firstDecm.compareTo(weightDecm) > 0 ? firstDecm.subtract(weightDecm) : firstDecm;
            Random random = new Random();
            BigDecimal rand = new BigDecimal(random.nextDouble());
            // Adds a random share of twice the weight, so with first 10 and second 0.1 (weight 1,
            // base 9) the result falls in [9, 11); rand 0.5 gives 10.
            BigDecimal mul = rand.multiply(weightDecm).multiply(new BigDecimal(2));
            BigDecimal add = baseDecm.add(mul);
            // The scale is chosen at random as 1, 2 or 3 decimals and the value is truncated, so
            // 10.4567 may come out as 10.4, 10.45 or 10.456.
            int precision = random.nextInt(3) + 1;
            return add.setScale(precision, BigDecimal.ROUND_DOWN).doubleValue();
        } catch (Exception e) {
        }
        return firstEcpm;
    }

    /**
     * bidding广告在基础价格上随机上浮后的ecpm
     */
    public static double getWfBiddingEcpm(double firstEcpm, double secondEcpm) {
        try {
            BigDecimal firstDecm = new BigDecimal(firstEcpm);
            BigDecimal secondDecm = new BigDecimal(secondEcpm);
            // The result only rises: first plus a random fraction of first times second, so first
            // 10 and second 0.2 give a value in [10, 12).
            BigDecimal weightDecm = firstDecm.multiply(secondDecm);
            Random random = new Random();
            BigDecimal rand = new BigDecimal(random.nextDouble());
            BigDecimal add = firstDecm.add(rand.multiply(weightDecm));
            // Truncated to a random 1 to 3 decimals as in getWfNoBiddingEcpm; a conversion failure
            // returns firstEcpm unchanged.
            int precision = random.nextInt(3) + 1;
            return add.setScale(precision, BigDecimal.ROUND_DOWN).doubleValue();
        } catch (Exception e) {
        }
        return firstEcpm;
    }


    /**
     * 原生，插播，退屏是否可以显示视频广告
     */
    public static boolean isShowPlayerVipADView() {
        // Checks stop at the first failure: VIP, launch type, deeplink users when banner is
        // disabled in config, then the splash show-count threshold.
        if (isVip()) {
            return false;
        }
        if (isStartFirst()) {
            return false;
        }
        if (isDeeplinkUser() && !AdConfigManager.getInstance().isBannerEnabled()) {
            return false;
        }
        if (!isReachSpLimit()) {
            return false;
        }
        //总开关
        if (AppPreferences.getInstance(AppContext.getApplication()).isVipPlayerAdEnabled()) {
            return true;
        }
        return false;
    }

    /**
     * 是否减免逻辑
     */
    public static boolean isPasterOptimizeBan() {
        // Any nonzero strategy value from config turns the reduction on; only 0 turns it off.
        return 0 != AdConfigManager.getInstance().getVideoFloatOptimizeStrategy();
    }


    /**
     * 视频尾部播放到片尾
     */
    public static boolean isVideoBackBan() {
        // Any nonzero flag value counts as banned; only 0 allows it.
        return 0 != AdConfigManager.getInstance().getVideoBackFlag();
    }


    /**
     * 是否自计算
     */
    public static boolean floatCalculateShow() {
        int strategy = AdConfigManager.getInstance().getFloatAdStrategy();
        // Only a strategy value of exactly 1 selects the self-calculated mode; other values,
        // including 2, do not.
        return 1 == strategy;
    }

    public static boolean isBannerCloseBTest() {
        // True only when a config exists for the decrypted test name and this user is in its B
        // group.
        ABConfig testConfig = ABConfigManager.INSTANCE.getTestConfig(StringDecryptor.decrypt(""));
        if (testConfig != null && ABConfigManager.INSTANCE.isTestB(testConfig)) {
            return true;
        }
        return false;
    }


    /**
     * 根据上次点击close时间点 和当前时间 获取是否可以重新显示广告了
     */
    public static long getAdShowByCloseTime() {
        // The default is 10 minutes in milliseconds, 600000.
        long resultTime = 10 * 60 * 1000;
        ABConfig abConfig = ABConfigManager.INSTANCE.getTestConfig(StringDecryptor.decrypt(""));
        if (null != abConfig && ABConfigManager.INSTANCE.isTestB(abConfig)) {
            ABConfigData data = abConfig.getData();
            if (null != data) {
                // In the B group the config value is in seconds and is multiplied by 1000, so 300
                // becomes 300000 ms.
                resultTime = abConfig.getData().getClose_replay_ttl() * 1000;
            }
            // A missing data object or a value of 0 both fall back to the 600000 ms default.
            if (0 == resultTime) {
                resultTime = 10 * 60 * 1000;
            }
            return resultTime;
        }
        // Users outside the B group use the poll interval from AdConfigManager directly, with no
        // default applied.
        resultTime = AdConfigManager.getInstance().getPollInterval();
        return resultTime;
    }


    /**
     * 退屏广告是否关闭
     */
    public static boolean isExitBan() {
        // Any nonzero exit strategy disables exit ads; 0 allows them.
        return 0 != AdConfigManager.getInstance().getExitStrategy();
    }

    /**
     * 插播广告是否关闭
     */
    public static boolean isPasterBan() {
        // Any nonzero video-float strategy disables paster ads; 0 allows them.
        return 0 != AdConfigManager.getInstance().getVideoFloatStrategy();
    }

    /**
     * 插屏是否开启
     */
    public static boolean isShowInterstitialBase() {
        // Each rejection is logged before returning, and checks run in order: launch type,
        // deeplink users without interstitials enabled, then interstitial mode being on.
        if (ADUtil.isStartFirst()) {
            Log.i(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            return false;
        }
        if (ADUtil.isDeeplinkUser() && !AdConfigManager.getInstance().isInterstitialEnabled()) {
            Log.i(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            return false;
        }
        if (AdConfigManager.getInstance().isInterstitialMode()) {
            Log.i(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            return false;
        }
        return true;
    }

    /**
     * 插播广告是否达到减免条件
     */
    public static boolean isPasterReachLimitForOptimize() {
        long showCount = AppPreferences.getInstance(AppContext.getApplication()).getShowCount();
        long videoFloatDelay = AdConfigManager.getInstance().getVideoFloatDelay();
        // The show count must pass the delay strictly: delay 3 needs at least 4 shows.
        if (showCount <= videoFloatDelay) {
            return false;
        }
        String s = AppPreferences.getInstance(AppContext.getApplication()).getPasterDate();
        // Today's date is formatted with a decrypted pattern and compared with the stored paster
        // date, so the reduction applies only once per formatted day.
        String paserCountDate = TimeUtils.format(System.currentTimeMillis(), StringDecryptor.decrypt(""));
        boolean optimizeEnabled = AppPreferences.getInstance(AppContext.getApplication()).isOptimizeEnabled();
        // Requires optimization to be enabled and the stored date to differ from today; either
        // failure returns false.
        if (!optimizeEnabled || paserCountDate.equals(s)) {
            return false;
        }
        return true;
    }

    /**
     * 插播广告是否达到延时时间
     */
    public static boolean isPasterReachLimit() {
        // Values are read and logged in pairs before the combined test on the last line.
        long videoFloatDelay = AdConfigManager.getInstance().getVideoFloatDelay();
        long showCount = AppPreferences.getInstance(AppContext.getApplication()).getShowCount();
        Log.i(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + videoFloatDelay + StringDecryptor.decrypt("") + showCount);

        long videoFloatInterval = AdConfigManager.getInstance().getVideoFloatInterval();
        long flag = AppPreferences.getInstance(AppContext.getApplication()).getTodayDuration();
        Log.i(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + videoFloatInterval + StringDecryptor.decrypt("") + flag);

        long videoFloatCache = AdConfigManager.getInstance().getVideoFloatCache();
        long lastPaste = AppPreferences.getInstance(AppContext.getApplication()).getLastPasterTime();
        Log.i(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + videoFloatCache + StringDecryptor.decrypt("") + lastPaste);

        long videoFloatRetry = AdConfigManager.getInstance().getVideoFloatRetry();
        long pasterCount = AppPreferences.getInstance(AppContext.getApplication()).getPasterCount();
        Log.i(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + videoFloatRetry + StringDecryptor.decrypt("") + pasterCount);

        // All four must hold: shows above the delay, today's duration above interval/1000 (60000
        // needs more than 60), more than the cache time since the last paster, and fewer pasters
        // than the retry value.
        return showCount > videoFloatDelay && flag > videoFloatInterval / 1000 && (System.currentTimeMillis() - lastPaste) > videoFloatCache && videoFloatRetry > pasterCount;
    }

    /**
     * bidding动态价格：在底价基础上按比例上浮
     */
    public static double getBiddingDynamicPrice(double lowPrice, double price) {
        try {
            BigDecimal lowPriceBi = new BigDecimal(lowPrice);
            BigDecimal price8Bi = new BigDecimal(price);
            // The result is lowPrice plus lowPrice times price, truncated to 3 decimals: low 2 and
            // price 0.25 give 2.5.
            BigDecimal mulResultBi = lowPriceBi.multiply(price8Bi);
            // Because the double's exact binary value is used, inputs such as 0.15 are slightly
            // below their decimal form, and truncation can then drop the last digit by one unit (2
            // and 0.15 give 2.299).
            BigDecimal add = lowPriceBi.add(mulResultBi);
            return add.setScale(3, BigDecimal.ROUND_DOWN).doubleValue();
        } catch (Exception e) {
            //ignore
        }
        return lowPrice;
    }

    /**
     * 在价格基础上随机下浮后的ecpm
     */
    public static double getEcpm(double price, double lowPrice) {
        // A zero price is returned as is without drawing a random number.
        if (price == 0) {
            return price;
        }
        try {
            BigDecimal priceDecm = new BigDecimal(price);
            BigDecimal lowPriceDecm = new BigDecimal(lowPrice);

            Random random = new Random();

            double nextDouble = random.nextDouble();
            // A random draw of exactly 0 is replaced by 0.1, so a positive lowPrice always lowers
            // the price at least a little.
            if (nextDouble == 0) {
                nextDouble = 0.1d;
            }

            BigDecimal randDecm = new BigDecimal(nextDouble);
            BigDecimal mul = randDecm.multiply(lowPriceDecm);
            // Subtracts a random share of lowPrice: price 5, lowPrice 1 and draw 0.5 give 4.5,
            // then truncated to 1 to 3 decimals.
            BigDecimal sub = priceDecm.subtract(mul);

            int precision = random.nextInt(3) + 1;
            return sub.setScale(precision, BigDecimal.ROUND_DOWN).doubleValue();
        } catch (Exception e) {
        }
        // Unlike the other price helpers, a failure here returns 0 rather than an input value.
        return 0;
    }

    /**
     * 是否处于当前广告平台请求失败后的禁用时长内
     */
    private static boolean isDelayRequestForFailAd(AdDelayBean adDelayBean, SdkConfigBean bean) {
        // Inside the window means now minus the stored failure time is at most the configured
        // request-fail backoff; the bound is inclusive.
        boolean isDelay = false;
        if (adDelayBean != null && bean != null) {
            long delayTime = bean.getRequest_fail_backoff_time();
            long currentTime = adDelayBean.getFailCurrentTime();
            long nowTime = System.currentTimeMillis();
            // A stored time of 0 makes the elapsed time very large, so an unset failure time
            // normally means no delay.
            if ((nowTime - currentTime) <= delayTime) {
                isDelay = true;
            }
        }
        return isDelay;
    }

    /**
     * Same window check as isDelayRequestForFailAd but uses the paster-specific fail backoff from
     * config.
     */
    private static boolean isDelayRequestForFailPasterAd(AdDelayBean adDelayBean, SdkConfigBean bean) {
        boolean isDelay = false;
        if (adDelayBean != null && bean != null) {
            long delayTime = bean.getPaste_request_fail_backoff_time();
            long currentTime = adDelayBean.getFailCurrentTime();
            long nowTime = System.currentTimeMillis();
            if ((nowTime - currentTime) <= delayTime) {
                isDelay = true;
            }
        }
        return isDelay;
    }

    /**
     * 是否处于当前广告平台点击后的禁用时长内
     */
    private static boolean isDelayRequestForClickAd(AdDelayBean adDelayBean, SdkConfigBean bean) {
        // Compares time since the stored click with the configured click backoff;
        // isDelayRequestAllClick relies on this and then clears the click time to 0.
        boolean isDelay = false;
        if (adDelayBean != null && bean != null) {
            long delayTime = bean.getClicked_backoff_time();
            long currentTime = adDelayBean.getClickedCurrentTime();
            long nowTime = System.currentTimeMillis();
            if ((nowTime - currentTime) <= delayTime) {
                isDelay = true;
            }
        }
        return isDelay;
    }

    /**
     * Counts rather than time: a threshold of 0 or below disables the check, and threshold 3
     * delays once 3 clicks are recorded.
     */
    private static boolean isDelayRequestForClickCountAd(AdDelayBean adDelayBean, SdkConfigBean bean) {
        boolean isDelay = false;
        if (adDelayBean != null && bean != null && bean.getBanner_backoff_clicks() > 0) {
            long mclickCount = bean.getBanner_backoff_clicks();
            long currentClickCount = adDelayBean.getClickedCount();
            if (currentClickCount >= mclickCount) {
                isDelay = true;
            }
        }
        return isDelay;
    }

    /**
     * Same count rule as isDelayRequestForClickCountAd with the paster click threshold from
     * config.
     */
    private static boolean isDelayRequestForClickCountPasterAd(AdDelayBean adDelayBean, SdkConfigBean bean) {
        boolean isDelay = false;
        if (adDelayBean != null && bean != null && bean.getPaste_backoff_clicks() > 0) {
            long mclickCount = bean.getPaste_backoff_clicks();
            long currentClickCount = adDelayBean.getClickedCount();
            if (currentClickCount >= mclickCount) {
                isDelay = true;
            }
        }
        return isDelay;
    }


    /**
     * Same time-window rule as the click check, using the paster click backoff time from config.
     */
    private static boolean isDelayRequestForClickPasterAd(AdDelayBean adDelayBean, SdkConfigBean bean) {
        boolean isDelay = false;
        if (adDelayBean != null && bean != null) {
            long delayTime = bean.getPaste_clicked_backoff_time();
            long currentTime = adDelayBean.getClickedCurrentTime();
            long nowTime = System.currentTimeMillis();
            if ((nowTime - currentTime) <= delayTime) {
                isDelay = true;
            }
        }
        return isDelay;
    }

    /**
     * Click counts are looked up per sdk type, not per slot; an empty type, a missing map entry,
     * or a threshold of 0 or below means no delay.
     */
    private static boolean isDelayRequestForSDKClickCountAd(Map<String, Long> adClickedSDK, SdkConfigBean adSdkConfigBean) {
        boolean isDelay = false;
        if (adClickedSDK != null && adSdkConfigBean != null && !TextUtils.isEmpty(adSdkConfigBean.getSdk_type()) && adClickedSDK.containsKey(adSdkConfigBean.getSdk_type())) {
            long backoffclicks = adSdkConfigBean.getSdk_backoff_clicks();
            if (backoffclicks > 0) {
                long clicksCount = adClickedSDK.get(adSdkConfigBean.getSdk_type());
                if (clicksCount >= backoffclicks) {
                    isDelay = true;

                }
            }
        }
        return isDelay;
    }

    /**
     * 是否处于当前广告平台没有广告的禁用时长内
     */
    private static boolean isDelayRequestForNoAd(AdDelayBean adDelayBean) {
        boolean isDelay = false;
        if (adDelayBean != null) {
            // Both the window length and the start time come from the stored delay bean rather
            // than from the slot config, so no config bean is needed.
            long delayTime = adDelayBean.getDelayMinute();
            long currentTime = adDelayBean.getCurrentTime();
            long nowTime = System.currentTimeMillis();
            if ((nowTime - currentTime) <= delayTime) {
                isDelay = true;
            }
        }
        return isDelay;
    }

    /**
     * 是否处于当前广告平台请求成功后的禁用时长内
     */
    private static boolean isDelayRequestForSuccessAd(AdDelayBean adDelayBean, SdkConfigBean bean) {
        // Inclusive window after a successful request, measured from the stored success time
        // against the configured success backoff.
        boolean isDelay = false;
        if (adDelayBean != null && bean != null) {
            long delayTime = bean.getRequest_success_backoff_time();
            long currentTime = adDelayBean.getSuccessCurrentTime();
            long nowTime = System.currentTimeMillis();
            if ((nowTime - currentTime) <= delayTime) {
                isDelay = true;
            }
        }
        return isDelay;
    }

    /**
     * Same as isDelayRequestForSuccessAd but with the paster success backoff from config.
     */
    private static boolean isDelayRequestForSuccessPasterAd(AdDelayBean adDelayBean, SdkConfigBean bean) {
        boolean isDelay = false;
        if (adDelayBean != null && bean != null) {
            long delayTime = bean.getPaste_request_success_backoff_time();
            long currentTime = adDelayBean.getSuccessCurrentTime();
            long nowTime = System.currentTimeMillis();
            if ((nowTime - currentTime) <= delayTime) {
                isDelay = true;
            }
        }
        return isDelay;
    }

    public static boolean isNeedInit(String initStatus, SuccessCallback callback) {
        // When the status already reads initialized, the callback fires at once on the calling
        // thread and false tells the caller to skip initialization.
        if (AdConstants.AdInitStatus.AD_STATUS_INITIALIZED.getInitStatus().equals(initStatus)) {
            if (callback != null) {
                callback.onSuccess();
            }
            return false;
        }
        return true;
    }

    /**
     * 根据广告平台返回的错误码和错误信息判断是否需要进入禁用处理
     *
     * @param bean      广告位配置
     * @param errorCode 错误码
     * @param message   错误信息
     */
    public static boolean needBackoffHandle(SdkConfigBean bean, String errorCode, String message) {
        // The bean must be non-null because its firm type is read first; the firm type picks which
        // vendor's error-code set applies.
        if (AdConstants.AdsGroupCategory.BAIDU_STREAM.getAdType().equals(bean.getSdk_firm_type())) {
            if (StringDecryptor.decrypt("").equals(errorCode) || StringDecryptor.decrypt("").equals(errorCode)) {
                return true;
            }
            return false;
        } else if (AdConstants.AdsGroupCategory.QUMENG_STREAM.getAdType().equals(bean.getSdk_firm_type())) {
            // For this vendor only the message text is checked; errorCode is ignored, and a null
            // or empty message never triggers backoff.
            if (!TextUtils.isEmpty(message)) {
                if ((message.contains(StringDecryptor.decrypt("")) && message.contains(StringDecryptor.decrypt(""))) || message.contains(StringDecryptor.decrypt(""))) {
                    return true;
                }
            }
            return false;
        } else if (AdConstants.AdsGroupCategory.GDT_STREAM.getAdType().equals(bean.getSdk_firm_type())) {
            // For this vendor one particular error code is decided by message substrings; every
            // other code is matched against the code list.
            if (StringDecryptor.decrypt("").equals(errorCode) && !TextUtils.isEmpty(message)) {
                return message.contains(StringDecryptor.decrypt("")) || message.contains(StringDecryptor.decrypt("")) || message.contains(StringDecryptor.decrypt("")) || message.contains(StringDecryptor.decrypt("")) || message.contains(StringDecryptor.decrypt("")) || message.contains(StringDecryptor.decrypt("")) || message.contains(StringDecryptor.decrypt("")) || message.contains(StringDecryptor.decrypt("")) || message.contains(StringDecryptor.decrypt(""));
            }
            return StringDecryptor.decrypt("").equals(errorCode) || StringDecryptor.decrypt("").equals(errorCode) || StringDecryptor.decrypt("").equals(errorCode) || StringDecryptor.decrypt("").equals(errorCode) || StringDecryptor.decrypt("").equals(errorCode) || StringDecryptor.decrypt("").equals(errorCode) || StringDecryptor.decrypt("").equals(errorCode) || StringDecryptor.decrypt("").equals(errorCode) || StringDecryptor.decrypt("").equals(errorCode) || StringDecryptor.decrypt("").equals(errorCode) || StringDecryptor.decrypt("").equals(errorCode) || StringDecryptor.decrypt("").equals(errorCode);
        } else if (AdConstants.AdsGroupCategory.CSJ_STREAM.getAdType().equals(bean.getSdk_firm_type())) {
            return StringDecryptor.decrypt("").equals(errorCode) || StringDecryptor.decrypt("").equals(errorCode) || StringDecryptor.decrypt("").equals(errorCode);
        } else if (AdConstants.AdsGroupCategory.XIAOMI_STREAM.getAdType().equals(bean.getSdk_firm_type())) {
            return StringDecryptor.decrypt("").equals(errorCode) || StringDecryptor.decrypt("").equals(errorCode) || StringDecryptor.decrypt("").equals(errorCode);
        } else if (AdConstants.AdsGroupCategory.KUAISHOU_STREAM.getAdType().equals(bean.getSdk_firm_type())) {
            return StringDecryptor.decrypt("").equals(errorCode) || StringDecryptor.decrypt("").equals(errorCode) || StringDecryptor.decrypt("").equals(errorCode);
        } else if (AdConstants.AdsGroupCategory.OPPO_STREAM.getAdType().equals(bean.getSdk_firm_type())) {
            return StringDecryptor.decrypt("").equals(errorCode) || StringDecryptor.decrypt("").equals(errorCode) || StringDecryptor.decrypt("").equals(errorCode) || StringDecryptor.decrypt("").equals(errorCode) || StringDecryptor.decrypt("").equals(errorCode) || StringDecryptor.decrypt("").equals(errorCode);
        } else if (AdConstants.AdsGroupCategory.HUAWEI_STREAM.getAdType().equals(bean.getSdk_firm_type())) {
            return StringDecryptor.decrypt("").equals(errorCode) || StringDecryptor.decrypt("").equals(errorCode);
        } else if (AdConstants.AdsGroupCategory.VIVO_STREAM.getAdType().equals(bean.getSdk_firm_type())) {
            return StringDecryptor.decrypt("").equals(errorCode) || StringDecryptor.decrypt("").equals(errorCode) || StringDecryptor.decrypt("").equals(errorCode) || StringDecryptor.decrypt("").equals(errorCode) || StringDecryptor.decrypt("").equals(errorCode);
        } else if (AdConstants.AdsGroupCategory.GROMORE_STREAM.getAdType().equals(bean.getSdk_firm_type())) {
            return StringDecryptor.decrypt("").equals(errorCode) || StringDecryptor.decrypt("").equals(errorCode) || StringDecryptor.decrypt("").equals(errorCode) || StringDecryptor.decrypt("").equals(errorCode) || StringDecryptor.decrypt("").equals(errorCode) || StringDecryptor.decrypt("").equals(errorCode) || StringDecryptor.decrypt("").equals(errorCode) || StringDecryptor.decrypt("").equals(errorCode) || StringDecryptor.decrypt("").equals(errorCode) || StringDecryptor.decrypt("").equals(errorCode) || StringDecryptor.decrypt("").equals(errorCode) || StringDecryptor.decrypt("").equals(errorCode) || StringDecryptor.decrypt("").equals(errorCode) || StringDecryptor.decrypt("").equals(errorCode) || StringDecryptor.decrypt("").equals(errorCode);
        } else if (AdConstants.AdsGroupCategory.LORVEVIA_STREAM.getAdType().equals(bean.getSdk_firm_type())) {
            return StringDecryptor.decrypt("").equals(errorCode) || StringDecryptor.decrypt("").equals(errorCode) || StringDecryptor.decrypt("").equals(errorCode) || StringDecryptor.decrypt("").equals(errorCode);
        } else {
            return false;
        }
    }

    /**
     * 设置插播广告信息
     *
     * @param duration 观看时长
     */
    public static void setPasterForOptimize(long duration) {
        // Durations of 0 or below are ignored.
        if (duration <= 0) {
            return;
        }
        long showCount = AppPreferences.getInstance(AppContext.getApplication()).getShowCount();
        long videoFloatDelay = AdConfigManager.getInstance().getVideoFloatDelay();
        // The threshold sits one below that of isPasterReachLimitForOptimize: with delay 3, show
        // count 4 returns here and 5 proceeds.
        if ((showCount - 1) <= videoFloatDelay) {
            return;
        }

        //vip用户重置状态
        if (isVip()) {
            AppPreferences.getInstance(AppContext.getApplication()).resetTrialState();
            return;
        }
        //记录观看时长
        AppPreferences.getInstance(AppContext.getApplication()).addPasterTime(duration);
        // Watch time is added before this test, so it keeps accumulating after optimization is
        // already on, but counters are reset only while it is off.
        if (AppPreferences.getInstance(AppContext.getApplication()).isOptimizeEnabled()) {
            return;
        }
        // Either condition is enough: long viewing without a click, or enough active days without
        // a click.
        if (checkNoClickDuration() || checkNoClickActiveDay()) {
            AppPreferences.getInstance(AppContext.getApplication()).resetCounters();
        }
    }

    private static boolean checkNoClickDuration() {
        // The same config value is used in milliseconds for the click gap and divided by 1000 for
        // the duration, so 600000 needs more than 600 total duration and more than 600000 ms since
        // the last click.
        long cacheFlag = AdConfigManager.getInstance().getVideoFloatTtl();
        long durationTotal = AppPreferences.getInstance(AppContext.getApplication()).getDurationTotal();
        if (durationTotal <= (cacheFlag / 1000)) {
            Log.i(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + durationTotal + StringDecryptor.decrypt("") + cacheFlag);
            return false;
        }
        long lastClickTime = AppPreferences.getInstance(AppContext.getApplication()).getLastClickTime();
        long intervalTime = System.currentTimeMillis() - lastClickTime;
        if (intervalTime <= cacheFlag) {
            Log.i(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + intervalTime + StringDecryptor.decrypt(""));
            return false;
        }
        return true;
    }

    private static boolean checkNoClickActiveDay() {
        int cacheCount = AdConfigManager.getInstance().getVideoFloatCount();
        NoClickActiveDayBean noClickActiveDayBean = AppPreferences.getInstance(AppContext.getApplication()).getNoClickActiveDay();
        // The stored bean is dereferenced directly, so AppPreferences must return a non-null bean;
        // reaching the config count (for example 3 of 3) is enough.
        if (noClickActiveDayBean.count >= cacheCount) {
            return true;
        }
        Log.i(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + noClickActiveDayBean.count + StringDecryptor.decrypt("") + cacheCount);
        return false;
    }

    /**
     * 是否首次开机显示开屏，这个时候直接显示第一个
     */
    private static boolean firstBootShowSplash() {
        // True when the stored day is not new, or when the minimum-interval config is exactly 1.
        boolean needFirstBoot = AdConfigManager.getInstance().getSplashMinInterval() == 1;
        boolean newDay = AppPreferences.getInstance(AppContext.getApplication()).isNewDay();
        return !newDay || needFirstBoot;
    }

    public static boolean isShowSplashAd(boolean showFlag) {
        return false;
    }

    /**
     * 根据是否从后台返回获取开屏的展示时长
     */
    public static long getBackAppShowSplashDuration() {
        // Returning from the background selects the cache TTL from config; a cold show selects the
        // refresh value.
        boolean flag = AppPreferences.getInstance(AppContext.getApplication()).isBackAppShow();
        if (flag) {
            return AdConfigManager.getInstance().getSplashCacheTtl();
        } else {
            return AdConfigManager.getInstance().getSplashRefresh();
        }
    }

    public boolean AdAndCloseIsClick(Context mContext) {
        return true;
    }

    public static boolean isShowPadVipTipsView(String resourceId) {
        // VIP and purchase checks run only when Utility.getUserStatus is true; otherwise the tips
        // view is always shown.
        if (Utility.getUserStatus()) {
            if (isVip()) {
                return false;
            }
            //视频是否购买
            if (!TextUtils.isEmpty(resourceId) && PayRecordManager.getInstance().hasRecord(resourceId, PayRecordManager.Type.VIDEO)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isXiaoMiBiddingAll() {
        // The config switch wins; only when it is off does the device check decide.
        boolean bannerModeFlag = AdConfigManager.getInstance().isBannerSwitchOn();
        if (bannerModeFlag) {
            return bannerModeFlag;
        } else {
            bannerModeFlag = DeviceUtils.isXiaomi();
            return bannerModeFlag;
        }
    }

    public static boolean isOppoBiddingAll() {
        // Same rule as isXiaoMiBiddingAll, using the banner mode flag and the Oppo device check.
        boolean bannerModeFlag = AdConfigManager.getInstance().isBannerMode();
        if (bannerModeFlag) {
            return bannerModeFlag;
        } else {
            bannerModeFlag = DeviceUtils.isOppo();
            return bannerModeFlag;
        }
    }

    /**
     * 原生广告是否禁用
     */
    public static boolean isOriginalFloatBan() {
        // Any nonzero float mode bans native ads; 0 allows them.
        return AdConfigManager.getInstance().getFloatAdMode() != 0;
    }

    /**
     * banner广告是否禁用
     */
    public static boolean isBannerBan() {
        // Any nonzero banner strategy bans banners; 0 allows them.
        return AdConfigManager.getInstance().getBannerStrategy() != 0;
    }

    /**
     * banner 是否达到展示门槛
     */
    public static boolean isBannerReachLimit() {
        long requestTimeout = AdConfigManager.getInstance().getRequestTimeout();
        long showCount = AppPreferences.getInstance(AppContext.getApplication()).getShowCount();
        // Strict comparison of the stored show count with the config value from getRequestTimeout:
        // value 2 needs at least 3 shows.
        return showCount > requestTimeout;
    }


    /**
     * 开屏广告是否禁用
     */
    public static boolean isSplashBan() {
        // Any nonzero splash flag bans splash ads; 0 allows them.
        return AdConfigManager.getInstance().getSplashFlag() != 0;
    }

}
