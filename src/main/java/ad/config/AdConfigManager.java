/*
 * Keeps one shared set of ad tuning values per ad position in public fields that start at built-in
 * defaults and are overwritten from a remote JSON config. fetchAdConfigs requests that config
 * asynchronously and stores a nonempty reply body through AppPreferences. Whatever the outcome, it
 * then calls loadCachedConfig, which parses the stored new-format JSON or, when that is empty, the
 * legacy JSON. Each parsed rule is sent by its numeric position to one apply method per ad
 * position, which matches the rule's type key and calls a setter with a value from a
 * fallback-returning parser. The new format also fills per-position block-SDK lists and a map of
 * SDK configs. Nothing resets the fields between loads, so any value a later config does not name
 * keeps what it held before.
 */
package ad.config;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvevia.magictalk.api.AdsAPI;
import com.lorvevia.magictalk.api.RetrofitTestAdapter;
import com.lorvevia.magictalk.data.ads.AdConfigModel;
import com.lorvevia.magictalk.data.ads.AdConfigsData;
import com.lorvevia.magictalk.data.ads.AdConfigsDataNew;
import com.lorvevia.magictalk.data.ads.AdConfigsGromoreData;
import com.lorvevia.magictalk.data.ads.AdConfigsParamData;
import com.lorvevia.magictalk.data.ads.AdConstants;
import com.lorvevia.magictalk.data.ads.UnionSdkConfigModel;

import app.AppContext;
import app.AppPreferences;
import app.StringDecryptor;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdConfigManager {

    public final String defaultKey = StringDecryptor.decrypt("");
    /**
     * These start values equal the fallbacks applyBannerConfig passes for the same keys. For
     * example, pollInterval is 5 * 60 * 1000 = 300000, exactly the number used when that key's
     * value is empty or unparsable. All five of these fields are set only by banner-position
     * rules.
     */
    public long requestTimeout = 20, retryCount = 3, maxRetries = 3, pollInterval = 5 * 60 * 1000, loadTimeout = 50000;
    public double bannerRatio = 0.2, bannerThreshold = 75, bannerWeight = 0.5;
    /**
     * bannerEnabled counts as on for any nonzero value, while bannerMode and bannerSwitch count as
     * on only at exactly 1. So a value of 2 enables the banner but leaves mode and switch off.
     */
    public int bannerStrategy = 0, bannerEnabled = 1, bannerMode = 0;
    public long bannerInterval = 60000;
    public int bannerRetries = 3;
    public double bannerAltRatio = 0.2;
    public int bannerSwitch = 0;
    /**
     * splashCacheTtl starts at 60 * 60 = 3600, the same fallback applySplashConfig uses, so an
     * empty value for that key restores the start value.
     */
    public long splashDelay = 10, splashCacheTtl = 60 * 60, splashRefresh = 600, splashMinInterval = 1;
    public double splashThreshold = 2000, splashRatio = 0.1;
    public int splashFlag = 0;
    public int splashEnabled = 1, splashMode = 0;
    public boolean testEnabled = false;
    public long splashTimeout = 1000, splashLoadTimeout = 800, splashExpiry = 12000;
    public long exitInterval = 10;
    public double exitRatio = 0.2, exitThreshold = 75, exitWeight = 0.5;
    public int exitStrategy = 0, exitMode = 1;
    /**
     * 25 * 60 * 1000 = 1500000 and 10 * 60 * 1000 = 600000 are the same numbers
     * applyVideoFloatConfig falls back to for the interval and cache keys.
     */
    public long videoFloatDelay = 10, videoFloatInterval = 25 * 60 * 1000, videoFloatCache = 10 * 60 * 1000;
    public long videoFloatRetry = 10, videoFloatTtl = 60 * 60 * 1000;
    public int videoFloatCount = 2;
    public double videoFloatRatio = 0.2, videoFloatThreshold = 75, videoFloatWeight = 0.5;
    public int videoFloatStrategy = 0, videoFloatFlag = 1;
    public int videoFloatOptimizeStrategy = 0, videoFloatOptimizeFlag = 1;
    /**
     * 60 * 60 * 1000 = 3600000, the fallback applyInterstitialConfig uses for this field's key.
     * optInterstitialTtl below uses the same number.
     */
    public long interstitialInterval = 60 * 60 * 1000;
    public long interstitialRetry = 1;
    public double interstitialRatio = 0.0, interstitialThreshold = 2000, interstitialWeight = 0.0;
    /**
     * interstitialMode is written by setInterstitialStrategy; the class has no separate
     * interstitialStrategy field.
     */
    public int interstitialMode = 0, interstitialFlag = 0, interstitialCounter = 0, interstitialEnabled = 1, interstitialOrder = 0;
    public long interstitialDelay = 500;
    public long optInterstitialTtl = 60 * 60 * 1000, optInterstitialInterval = 1;
    public double optInterstitialRatio = 0.0, optInterstitialThreshold = 2000, optInterstitialWeight = 0.0;
    public int optInterstitialStrategy = 0, optInterstitialMode = 1;
    public int videoBackFlag = 0;
    public int floatAdMode = 0, floatAdStrategy = 0;
    public String splashSourceName = StringDecryptor.decrypt("");
    /**
     * Replaced by the channels array carried by a splash rule, null included, and never by the
     * rule's value string.
     */
    public String[] splashChannels = new String[]{};
    public static AdConfigManager instance;
    /**
     * Keyed by each SDK config's type and filled by applyUnionSdkConfigs. The map is never
     * cleared, so types missing from a later config keep their earlier entries.
     */
    public HashMap<String, UnionSdkConfigModel> unionSdkConfigs = new HashMap<String, UnionSdkConfigModel>();
    /**
     * Each block list stays null until a bidding entry for its position arrives. After that it
     * holds the list reference taken from that entry.
     */
    public List<String> splashBlockSdks, exitBlockSdks, videoFloatBlockSdks;
    public List<String> videoFloatOptimizeBlockSdks, interstitialBlockSdks, bannerBlockSdks;
    public List<String> interstitialOptimizeBlockSdks;

    /**
     * Double-checked creation under the class lock gives concurrent first callers one shared
     * instance. The implicit constructor loads nothing, so the fields hold their defaults until
     * loadCachedConfig has run.
     */
    public static AdConfigManager getInstance() {
        if (instance == null) {
            synchronized (AdConfigManager.class) {
                if (instance == null) {
                    instance = new AdConfigManager();
                }
            }
        }
        return instance;
    }

    public int getVideoFloatCount() {
        return videoFloatCount;
    }

    public void setBannerMode(int m) {
        bannerMode = m;
    }

    public long getVideoFloatDelay() {
        return videoFloatDelay;
    }

    public void setRequestTimeout(long t) {
        requestTimeout = t;
    }

    public long getVideoFloatInterval() {
        return videoFloatInterval;
    }

    public void setBannerRetries(int r) {
        bannerRetries = r;
    }

    public long getVideoFloatTtl() {
        return videoFloatTtl;
    }

    public void setBannerInterval(long i) {
        bannerInterval = i;
    }

    public long getVideoFloatCache() {
        return videoFloatCache;
    }

    public void setBannerSwitch(int s) {
        bannerSwitch = s;
    }

    public void setSplashFlag(int f) {
        splashFlag = f;
    }

    public void setSplashSourceName(String n) {
        splashSourceName = n;
    }

    public void setSplashExpiry(long v) {
        splashExpiry = v;
    }

    public void setSplashLoadTimeout(long v) {
        splashLoadTimeout = v;
    }

    public void setSplashChannels(String[] c) {
        splashChannels = c;
    }

    public void setSplashCacheTtl(long t) {
        splashCacheTtl = t;
    }

    public void setSplashRefresh(long r) {
        splashRefresh = r;
    }

    public void setSplashEnabled(int e) {
        splashEnabled = e;
    }

    public void setSplashMinInterval(long i) {
        splashMinInterval = i;
    }

    public void setSplashMode(int m) {
        splashMode = m;
    }

    public void setSplashTimeout(long t) {
        splashTimeout = t;
    }

    public void setSplashDelay(long d) {
        splashDelay = d;
    }

    public void setBannerStrategy(int s) {
        bannerStrategy = s;
    }

    public void setSplashThreshold(double t) {
        splashThreshold = t;
    }

    public void setLoadTimeout(long t) {
        loadTimeout = t;
    }

    public void setSplashRatio(double r) {
        splashRatio = r;
    }

    public void setVideoBackFlag(int f) {
        videoBackFlag = f;
    }

    public void setFloatAdMode(int m) {
        floatAdMode = m;
    }

    public void setVideoFloatOptimizeStrategy(int s) {
        videoFloatOptimizeStrategy = s;
    }

    public void setExitStrategy(int s) {
        exitStrategy = s;
    }

    public void setVideoFloatOptimizeFlag(int f) {
        videoFloatOptimizeFlag = f;
    }

    public void setExitMode(int m) {
        exitMode = m;
    }

    public void setVideoFloatStrategy(int s) {
        videoFloatStrategy = s;
    }

    public void setVideoFloatFlag(int f) {
        videoFloatFlag = f;
    }

    public void setExitInterval(long i) {
        exitInterval = i;
    }

    public void setVideoFloatRetry(long r) {
        videoFloatRetry = r;
    }

    public void setExitRatio(double r) {
        exitRatio = r;
    }

    public void setVideoFloatCount(int c) {
        videoFloatCount = c;
    }

    public void setExitThreshold(double t) {
        exitThreshold = t;
    }

    public void setVideoFloatDelay(long d) {
        videoFloatDelay = d;
    }

    public void setExitWeight(double w) {
        exitWeight = w;
    }

    public void setVideoFloatInterval(long i) {
        videoFloatInterval = i;
    }

    /**
     * Stores into interstitialMode, so isInterstitialMode reports the value parsed for the
     * interstitial strategy key.
     */
    public void setInterstitialStrategy(int s) {
        interstitialMode = s;
    }

    public void setVideoFloatTtl(long t) {
        videoFloatTtl = t;
    }

    public int getBannerStrategy() {
        return bannerStrategy;
    }

    public void setInterstitialOrder(int o) {
        interstitialOrder = o;
    }

    public void setVideoFloatCache(long c) {
        videoFloatCache = c;
    }

    public int getExitStrategy() {
        return exitStrategy;
    }

    public void setInterstitialEnabled(int e) {
        interstitialEnabled = e;
    }

    public void setVideoFloatRatio(double r) {
        videoFloatRatio = r;
    }

    public long getExitInterval() {
        return exitInterval;
    }

    public void setInterstitialCounter(int c) {
        interstitialCounter = c;
    }

    public void setVideoFloatThreshold(double t) {
        videoFloatThreshold = t;
    }

    /**
     * True only for exactly 1, so 2 gives false here, unlike isInterstitialEnabled, which would
     * give true.
     */
    public boolean isInterstitialMode() {
        return interstitialMode == 1;
    }

    public void setInterstitialRetry(long r) {
        interstitialRetry = r;
    }

    public void setVideoFloatWeight(double w) {
        videoFloatWeight = w;
    }

    /**
     * Any nonzero value counts as enabled, e.g. 2 or -1; only 0 disables.
     */
    public boolean isInterstitialEnabled() {
        return interstitialEnabled != 0;
    }

    public void setInterstitialFlag(int f) {
        interstitialFlag = f;
    }

    public void setBannerAltRatio(double r) {
        bannerAltRatio = r;
    }

    public int getFloatAdMode() {
        return floatAdMode;
    }

    public void setInterstitialDelay(long d) {
        interstitialDelay = d;
    }

    public void setBannerRatio(double r) {
        bannerRatio = r;
    }

    public int getFloatAdStrategy() {
        return floatAdStrategy;
    }

    public void setInterstitialInterval(long i) {
        interstitialInterval = i;
    }

    public void setBannerThreshold(double t) {
        bannerThreshold = t;
    }

    public long getPollInterval() {
        return pollInterval;
    }

    public void setInterstitialRatio(double r) {
        interstitialRatio = r;
    }

    public void setBannerWeight(double w) {
        bannerWeight = w;
    }

    public boolean isBannerEnabled() {
        return bannerEnabled != 0;
    }

    public void setInterstitialThreshold(double t) {
        interstitialThreshold = t;
    }

    public boolean isBannerMode() {
        return bannerMode == 1;
    }

    public void setInterstitialWeight(double w) {
        interstitialWeight = w;
    }

    public long getRequestTimeout() {
        return requestTimeout;
    }

    public void setOptInterstitialStrategy(int s) {
        optInterstitialStrategy = s;
    }

    public int getBannerRetries() {
        return bannerRetries;
    }

    public void setOptInterstitialMode(int m) {
        optInterstitialMode = m;
    }

    public boolean isBannerSwitchOn() {
        return bannerSwitch == 1;
    }

    public void setOptInterstitialInterval(long i) {
        optInterstitialInterval = i;
    }

    public int getSplashFlag() {
        return splashFlag;
    }

    public void setOptInterstitialTtl(long t) {
        optInterstitialTtl = t;
    }

    /**
     * Returns the stored array itself, not a copy, so a caller's changes show through. It may be
     * null if the last splash channel rule carried none.
     */
    public String[] getSplashChannels() {
        return splashChannels;
    }

    public void setOptInterstitialRatio(double r) {
        optInterstitialRatio = r;
    }

    public long getSplashCacheTtl() {
        return splashCacheTtl;
    }

    public void setOptInterstitialThreshold(double t) {
        optInterstitialThreshold = t;
    }

    public long getSplashRefresh() {
        return splashRefresh;
    }

    public void setOptInterstitialWeight(double w) {
        optInterstitialWeight = w;
    }

    public long getSplashMinInterval() {
        return splashMinInterval;
    }

    public void setFloatAdStrategy(int s) {
        floatAdStrategy = s;
    }

    public long getSplashDelay() {
        return splashDelay;
    }

    public int getVideoBackFlag() {
        return videoBackFlag;
    }

    public void setPollInterval(long i) {
        pollInterval = i;
    }

    public int getVideoFloatStrategy() {
        return videoFloatStrategy;
    }

    public void setBannerEnabled(int e) {
        bannerEnabled = e;
    }

    public int getVideoFloatOptimizeStrategy() {
        return videoFloatOptimizeStrategy;
    }

    public void setRetryCount(long c) {
        retryCount = c;
    }

    public long getVideoFloatRetry() {
        return videoFloatRetry;
    }

    public void setMaxRetries(long r) {
        maxRetries = r;
    }

    /**
     * Returns the fallback for null or empty text and for any text Double.parseDouble rejects,
     * e.g. "abc". By contrast, "1e3" gives 1000.0 and "NaN" gives NaN, both of which pass through
     * unchanged.
     */
    public final double parseDoubleOrDefault(String value, double fallback) {
        if (TextUtils.isEmpty(value)) {
            return fallback;
        }
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            return fallback;
        }
    }

    /**
     * Out-of-range and decimal text also give the fallback: "2147483648" and "1.5" both throw
     * NumberFormatException and return the fallback.
     */
    public final int parseIntOrDefault(String value, int fallback) {
        if (TextUtils.isEmpty(value)) {
            return fallback;
        }
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return fallback;
        }
    }

    /**
     * Same rules as the int form but with the long range: "300000" parses, while "5m" or "1.0"
     * returns the fallback.
     */
    public final long parseLongOrDefault(String value, long fallback) {
        if (TextUtils.isEmpty(value)) {
            return fallback;
        }
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            return fallback;
        }
    }

    /**
     * Sends the stored config version, or a built-in one when none is stored, and returns at once.
     * All work happens later in the callback, so the fields change asynchronously after this call.
     */
    public void fetchAdConfigs(final Context context) {
        AppPreferences pref = AppPreferences.getInstance(AppContext.getApplication());
        String ver = pref.getAdConfigVersion();
        if (TextUtils.isEmpty(ver)) ver = StringDecryptor.decrypt("");
        AdsAPI api = RetrofitTestAdapter.getThreadInstance().create(AdsAPI.class);
        api.getAdConfigs(StringDecryptor.decrypt(""), ver)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // A network failure still applies the stored config, so the fields match
                        // storage even when the request cannot complete.
                        loadCachedConfig(context);
                    }

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> resp) {
                        // Any exception while reading or saving the body takes the same load path
                        // as success, so every outcome ends in loadCachedConfig.
                        try {
                            if (resp != null && resp.body() != null) {
                                // bytes() reads the whole body into memory, and the String
                                // constructor decodes it with the platform default charset.
                                String json = new String(resp.body().bytes());
                                if (!TextUtils.isEmpty(json)) {
                                    AppPreferences.getInstance(context).saveAdConfigJson(json);
                                }
                            }
                            // Runs whether or not a body was saved, and parses the stored JSON
                            // rather than this reply directly. An empty reply therefore still
                            // applies whatever storage holds.
                            loadCachedConfig(context);
                        } catch (Exception e) {
                            loadCachedConfig(context);
                        }
                    }
                });
    }

    /**
     * Prefers the new-format JSON and reads the legacy copy only when the new one is empty. A
     * new-format string that fails to parse still returns here, so the legacy copy goes unused.
     */
    public void loadCachedConfig(Context context) {
        String json = AppPreferences.getInstance(context).getNewAdConfigJson();
        if (!TextUtils.isEmpty(json)) {
            parseConfigJson(json);
            return;
        }
        json = AppPreferences.getInstance(context).getLegacyAdConfigJson();
        parseLegacyConfig(json);
    }

    /**
     * Legacy replies carry only rules, so block lists and SDK configs are left untouched. It
     * returns silently on empty text, a null or unsuccessful result, or any exception. If an
     * exception is thrown partway through applyConfigRules, the rules applied before it stay in
     * effect.
     */
    public final void parseLegacyConfig(String json) {
        if (TextUtils.isEmpty(json)) return;
        try {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass captures the target type so Gson can build the
            // object from it.
            Type type = new TypeToken<AdConfigsData>() {
            }.getType();
            AdConfigsData data = gson.fromJson(json, type);
            if (data == null || !data.isSuccess()) return;
            List<AdConfigsParamData> list = data.getData();
            if (list != null && list.size() > 0) {
                applyConfigRules(list);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Applies the config only when the reply reports success and has a data object. Any exception
     * is swallowed, which leaves the fields unchanged or only partly updated.
     */
    public void parseConfigJson(String json) {
        if (TextUtils.isEmpty(json)) return;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<AdConfigsDataNew>() {
            }.getType();
            AdConfigsDataNew acdn = gson.fromJson(json, type);
            if (acdn == null || !acdn.isSuccess() || acdn.getData() == null) return;
            applyAdConfigModel(acdn.getData());
        } catch (Exception e) {
        }
    }

    /**
     * Applies rules, then bidding block lists, then SDK configs, each only when its list is
     * nonempty. An exception in one step skips the later steps, because the caller's catch ends
     * the whole call.
     */
    public final void applyAdConfigModel(AdConfigModel model) {
        if (model == null) return;
        List<AdConfigsParamData> rules = model.getRules();
        if (rules != null && rules.size() > 0) {
            applyConfigRules(rules);
        }
        List<AdConfigsGromoreData> gromore = model.getGromore_bidding_switch();
        if (gromore != null && gromore.size() > 0) {
            applyGromoreBidding(gromore);
        }
        List<UnionSdkConfigModel> sdkConfigs = model.getSdk_configs();
        if (sdkConfigs != null && sdkConfigs.size() > 0) {
            applyUnionSdkConfigs(sdkConfigs);
        }
    }

    /**
     * Later rules overwrite earlier ones for the same position and key. For example, two splash
     * rules with the same type and the values 5 then 8 leave 8.
     */
    public final void applyConfigRules(List<AdConfigsParamData> list) {
        for (AdConfigsParamData cfg : list) {
            if (cfg == null) continue;
            String apiKey = cfg.getApi_key();
            String pos = cfg.getPosition();
            int adType;
            // A null or non-numeric position throws NumberFormatException and becomes -1, which
            // reaches no branch unless some ad type reports -1.
            try {
                adType = Integer.parseInt(pos);
            } catch (Exception e) {
                adType = -1;
            }
            String type = cfg.getConfig_type();
            String value = cfg.getConfig_value();
            String[] channels = cfg.getChannels();
            // The constant sits on the left of equals, so a null api key simply fails the match
            // instead of throwing, and that rule is dropped.
            if (!StringDecryptor.decrypt("").equals(apiKey)) continue;
            // There are nine position branches, and only splash receives the rule's channels. A
            // position matching none of them is ignored.
            if (adType == AdConstants.AdType.SPLASH_AD.getAdType()) {
                applySplashConfig(type, value, channels);
            } else if (adType == AdConstants.AdType.BANNER_AD.getAdType()) {
                applyBannerConfig(type, value);
            } else if (adType == AdConstants.AdType.EXIT_AD.getAdType()) {
                applyExitConfig(type, value);
            } else if (adType == AdConstants.AdType.VIDEO_FLOAT_AD.getAdType()) {
                applyVideoFloatConfig(type, value);
            } else if (adType == AdConstants.AdType.VIDEO_FLOAT_OPTIMIZE_AD.getAdType()) {
                applyVideoFloatOptimizeConfig(type, value);
            } else if (adType == AdConstants.AdType.Interstitial_OPTIMIZE_AD.getAdType()) {
                applyInterstitialOptimizeConfig(type, value);
            } else if (adType == AdConstants.AdType.Interstitial_AD.getAdType()) {
                applyInterstitialConfig(type, value);
            } else if (adType == AdConstants.AdType.VIDEO_BACK_AD.getAdType()) {
                applyVideoBackConfig(type, value);
            } else if (adType == AdConstants.AdType.FLOAT_AD.getAdType()) {
                applyFloatAdConfig(type, value);
            }
        }
    }

    /**
     * One splash key stores the raw value string as the source name without a fallback, so null or
     * empty text is kept as it is. A null type throws on hashCode, and the callers' catch then
     * ends processing of the rest of the list.
     */
    public final void applySplashConfig(String type, String value, String[] channels) {
        // Each key is matched by its hash first, then by the decoded key itself.
        int hash = type.hashCode();
        // Unmatched types fall through every branch and change nothing. A matched key with an
        // unparsable value, e.g. "x" for this first key, resets the field to 10 rather than
        // leaving it unchanged.
        if (hash == 49 && type.equals(StringDecryptor.decrypt(""))) {
            setSplashDelay(parseLongOrDefault(value, 10));
        } else if (hash == 53 && type.equals(StringDecryptor.decrypt(""))) {
            setSplashCacheTtl(parseLongOrDefault(value, 3600));
        } else if (hash == 54 && type.equals(StringDecryptor.decrypt(""))) {
            setSplashMinInterval(parseLongOrDefault(value, 1));
        } else if (hash == 1574 && type.equals(StringDecryptor.decrypt(""))) {
            setSplashSourceName(value);
        } else if (hash == 1575 && type.equals(StringDecryptor.decrypt(""))) {
            setSplashChannels(channels);
        } else if (hash == 1604 && type.equals(StringDecryptor.decrypt(""))) {
            setSplashThreshold(parseDoubleOrDefault(value, 2000));
        } else if (hash == 1605 && type.equals(StringDecryptor.decrypt(""))) {
            setSplashRatio(parseDoubleOrDefault(value, 0.1));
        } else if (hash == 1607 && type.equals(StringDecryptor.decrypt(""))) {
            setSplashRefresh(parseLongOrDefault(value, 600));
        } else if (hash == 1630 && type.equals(StringDecryptor.decrypt(""))) {
            setSplashFlag(parseIntOrDefault(value, 0));
        } else if (hash == 1635 && type.equals(StringDecryptor.decrypt(""))) {
            setSplashEnabled(parseIntOrDefault(value, 1));
        } else if (hash == 1661 && type.equals(StringDecryptor.decrypt(""))) {
            setSplashMode(parseIntOrDefault(value, 0));
        } else if (hash == 1666 && type.equals(StringDecryptor.decrypt(""))) {
            setSplashTimeout(parseLongOrDefault(value, 1000));
        } else if (hash == 1667 && type.equals(StringDecryptor.decrypt(""))) {
            setSplashLoadTimeout(parseLongOrDefault(value, 800));
        } else if (hash == 1668 && type.equals(StringDecryptor.decrypt(""))) {
            setSplashExpiry(parseLongOrDefault(value, 12000));
        }
    }

    /**
     * Besides the banner fields, this position also carries the five shared timing and retry
     * fields declared first in the class. Every fallback equals its initializer, so "" for the
     * poll key restores 300000.
     */
    public final void applyBannerConfig(String type, String value) {
        // Each key is matched by its hash first, then by the decoded key itself.
        int hash = type.hashCode();
        if (hash == 49 && type.equals(StringDecryptor.decrypt(""))) {
            setRequestTimeout(parseLongOrDefault(value, 20));
        } else if (hash == 51 && type.equals(StringDecryptor.decrypt(""))) {
            setRetryCount(parseLongOrDefault(value, 3));
        } else if (hash == 52 && type.equals(StringDecryptor.decrypt(""))) {
            setMaxRetries(parseLongOrDefault(value, 3));
        } else if (hash == 1599 && type.equals(StringDecryptor.decrypt(""))) {
            setPollInterval(parseLongOrDefault(value, 300000));
        } else if (hash == 1602 && type.equals(StringDecryptor.decrypt(""))) {
            setLoadTimeout(parseLongOrDefault(value, 50000));
        } else if (hash == 1603 && type.equals(StringDecryptor.decrypt(""))) {
            setBannerRatio(parseDoubleOrDefault(value, 0.2));
        } else if (hash == 1604 && type.equals(StringDecryptor.decrypt(""))) {
            setBannerThreshold(parseDoubleOrDefault(value, 75));
        } else if (hash == 1605 && type.equals(StringDecryptor.decrypt(""))) {
            setBannerWeight(parseDoubleOrDefault(value, 0.5));
        } else if (hash == 1630 && type.equals(StringDecryptor.decrypt(""))) {
            // Hash values repeat across methods with different meanings. For example, 1630 selects
            // setSplashFlag in the splash method but setBannerStrategy here, because each method
            // only sees rules of its own position.
            setBannerStrategy(parseIntOrDefault(value, 0));
        } else if (hash == 1635 && type.equals(StringDecryptor.decrypt(""))) {
            setBannerEnabled(parseIntOrDefault(value, 1));
        } else if (hash == 1637 && type.equals(StringDecryptor.decrypt(""))) {
            setBannerMode(parseIntOrDefault(value, 0));
        } else if (hash == 1638 && type.equals(StringDecryptor.decrypt(""))) {
            setBannerInterval(parseLongOrDefault(value, 60000));
        } else if (hash == 1660 && type.equals(StringDecryptor.decrypt(""))) {
            setBannerRetries(parseIntOrDefault(value, 3));
        } else if (hash == 1663 && type.equals(StringDecryptor.decrypt(""))) {
            setBannerAltRatio(parseDoubleOrDefault(value, 0.2));
        } else if (hash == 1664 && type.equals(StringDecryptor.decrypt(""))) {
            setBannerSwitch(parseIntOrDefault(value, 0));
        }
    }

    /**
     * exitMode falls back to 1 rather than 0, matching its initializer. The other exit fallbacks
     * likewise equal their start values, so an empty value restores the default.
     */
    public final void applyExitConfig(String type, String value) {
        // Each key is matched by its hash first, then by the decoded key itself.
        int hash = type.hashCode();
        if (hash == 49 && type.equals(StringDecryptor.decrypt(""))) {
            setExitInterval(parseLongOrDefault(value, 10));
        } else if (hash == 1603 && type.equals(StringDecryptor.decrypt(""))) {
            setExitRatio(parseDoubleOrDefault(value, 0.2));
        } else if (hash == 1604 && type.equals(StringDecryptor.decrypt(""))) {
            setExitThreshold(parseDoubleOrDefault(value, 75));
        } else if (hash == 1605 && type.equals(StringDecryptor.decrypt(""))) {
            setExitWeight(parseDoubleOrDefault(value, 0.5));
        } else if (hash == 1630 && type.equals(StringDecryptor.decrypt(""))) {
            setExitStrategy(parseIntOrDefault(value, 0));
        } else if (hash == 1635 && type.equals(StringDecryptor.decrypt(""))) {
            setExitMode(parseIntOrDefault(value, 1));
        }
    }

    /**
     * Only strategy and flag are set for this position. Its block list arrives separately, through
     * the bidding list.
     */
    public final void applyVideoFloatOptimizeConfig(String type, String value) {
        // Each key is matched by its hash first, then by the decoded key itself.
        int hash = type.hashCode();
        if (hash == 1630 && type.equals(StringDecryptor.decrypt(""))) {
            setVideoFloatOptimizeStrategy(parseIntOrDefault(value, 0));
        } else if (hash == 1635 && type.equals(StringDecryptor.decrypt(""))) {
            setVideoFloatOptimizeFlag(parseIntOrDefault(value, 1));
        }
    }

    /**
     * Reuses the hashes of applyInterstitialConfig for several keys but writes only the
     * optInterstitial fields, so the two positions are tuned independently.
     */
    public final void applyInterstitialOptimizeConfig(String type, String value) {
        // Each key is matched by its hash first, then by the decoded key itself.
        int hash = type.hashCode();
        if (hash == 1598 && type.equals(StringDecryptor.decrypt(""))) {
            setOptInterstitialTtl(parseLongOrDefault(value, 3600000));
        } else if (hash == 1600 && type.equals(StringDecryptor.decrypt(""))) {
            setOptInterstitialInterval(parseLongOrDefault(value, 1));
        } else if (hash == 1603 && type.equals(StringDecryptor.decrypt(""))) {
            setOptInterstitialRatio(parseDoubleOrDefault(value, 0));
        } else if (hash == 1604 && type.equals(StringDecryptor.decrypt(""))) {
            setOptInterstitialThreshold(parseDoubleOrDefault(value, 2000));
        } else if (hash == 1605 && type.equals(StringDecryptor.decrypt(""))) {
            setOptInterstitialWeight(parseDoubleOrDefault(value, 0));
        } else if (hash == 1630 && type.equals(StringDecryptor.decrypt(""))) {
            setOptInterstitialStrategy(parseIntOrDefault(value, 0));
        } else if (hash == 1635 && type.equals(StringDecryptor.decrypt(""))) {
            setOptInterstitialMode(parseIntOrDefault(value, 1));
        }
    }

    public final void applyInterstitialConfig(String type, String value) {
        // Each key is matched by its hash first, then by the decoded key itself.
        int hash = type.hashCode();
        if (hash == 1598 && type.equals(StringDecryptor.decrypt(""))) {
            setInterstitialInterval(parseLongOrDefault(value, 3600000));
        } else if (hash == 1600 && type.equals(StringDecryptor.decrypt(""))) {
            setInterstitialRetry(parseLongOrDefault(value, 1));
        } else if (hash == 1603 && type.equals(StringDecryptor.decrypt(""))) {
            setInterstitialRatio(parseDoubleOrDefault(value, 0));
        } else if (hash == 1604 && type.equals(StringDecryptor.decrypt(""))) {
            setInterstitialThreshold(parseDoubleOrDefault(value, 2000));
        } else if (hash == 1605 && type.equals(StringDecryptor.decrypt(""))) {
            setInterstitialWeight(parseDoubleOrDefault(value, 0));
        } else if (hash == 1630 && type.equals(StringDecryptor.decrypt(""))) {
            // Lands in interstitialMode, so a value of 1 makes isInterstitialMode true, while 0 or
            // "abc" (fallback 0) makes it false.
            setInterstitialStrategy(parseIntOrDefault(value, 0));
        } else if (hash == 1633 && type.equals(StringDecryptor.decrypt(""))) {
            setInterstitialFlag(parseIntOrDefault(value, 0));
        } else if (hash == 1634 && type.equals(StringDecryptor.decrypt(""))) {
            setInterstitialCounter(parseIntOrDefault(value, 0));
        } else if (hash == 1635 && type.equals(StringDecryptor.decrypt(""))) {
            setInterstitialEnabled(parseIntOrDefault(value, 1));
        } else if (hash == 1662 && type.equals(StringDecryptor.decrypt(""))) {
            setInterstitialOrder(parseIntOrDefault(value, 0));
        } else if (hash == 1665 && type.equals(StringDecryptor.decrypt(""))) {
            setInterstitialDelay(parseLongOrDefault(value, 500));
        }
    }

    /**
     * Only one key is recognized here. Its fallback 0 matches the initializer, and this position
     * gets no block list from applyGromoreBidding.
     */
    public final void applyVideoBackConfig(String type, String value) {
        if (type.hashCode() == 1630 && type.equals(StringDecryptor.decrypt(""))) {
            setVideoBackFlag(parseIntOrDefault(value, 0));
        }
    }

    /**
     * Two keys with neighboring hashes 1630 and 1631 set mode and strategy. This position also
     * gets no block list from the bidding list.
     */
    public final void applyFloatAdConfig(String type, String value) {
        // Each key is matched by its hash first, then by the decoded key itself.
        int hash = type.hashCode();
        if (hash == 1630 && type.equals(StringDecryptor.decrypt(""))) {
            setFloatAdMode(parseIntOrDefault(value, 0));
        } else if (hash == 1631 && type.equals(StringDecryptor.decrypt(""))) {
            setFloatAdStrategy(parseIntOrDefault(value, 0));
        }
    }

    /**
     * The large fallbacks equal the initializers, e.g. 1500000 = 25 * 60 * 1000 for the interval
     * key. The key with hash 1636 sets videoFloatCount, falling back to 2.
     */
    public final void applyVideoFloatConfig(String type, String value) {
        // Each key is matched by its hash first, then by the decoded key itself.
        int hash = type.hashCode();
        if (hash == 49 && type.equals(StringDecryptor.decrypt(""))) {
            setVideoFloatDelay(parseLongOrDefault(value, 10));
        } else if (hash == 1576 && type.equals(StringDecryptor.decrypt(""))) {
            setVideoFloatInterval(parseLongOrDefault(value, 1500000));
        } else if (hash == 1598 && type.equals(StringDecryptor.decrypt(""))) {
            setVideoFloatCache(parseLongOrDefault(value, 600000));
        } else if (hash == 1600 && type.equals(StringDecryptor.decrypt(""))) {
            setVideoFloatRetry(parseLongOrDefault(value, 10));
        } else if (hash == 1601 && type.equals(StringDecryptor.decrypt(""))) {
            setVideoFloatTtl(parseLongOrDefault(value, 3600000));
        } else if (hash == 1603 && type.equals(StringDecryptor.decrypt(""))) {
            setVideoFloatRatio(parseDoubleOrDefault(value, 0.2));
        } else if (hash == 1604 && type.equals(StringDecryptor.decrypt(""))) {
            setVideoFloatThreshold(parseDoubleOrDefault(value, 75));
        } else if (hash == 1605 && type.equals(StringDecryptor.decrypt(""))) {
            setVideoFloatWeight(parseDoubleOrDefault(value, 0.5));
        } else if (hash == 1630 && type.equals(StringDecryptor.decrypt(""))) {
            setVideoFloatStrategy(parseIntOrDefault(value, 0));
        } else if (hash == 1635 && type.equals(StringDecryptor.decrypt(""))) {
            setVideoFloatFlag(parseIntOrDefault(value, 1));
        } else if (hash == 1636 && type.equals(StringDecryptor.decrypt(""))) {
            setVideoFloatCount(parseIntOrDefault(value, 2));
        }
    }

    /**
     * Stores each entry's block-SDK list reference by position for seven positions; video back,
     * float and unknown positions are ignored. For a repeated position the last entry wins, and an
     * entry with a null list sets that field to null.
     */
    public final void applyGromoreBidding(List<AdConfigsGromoreData> list) {
        for (AdConfigsGromoreData g : list) {
            if (g == null) continue;
            String pos = g.getPosition();
            int adType;
            try {
                adType = Integer.parseInt(pos);
            } catch (Exception e) {
                adType = -1;
            }
            if (adType == AdConstants.AdType.SPLASH_AD.getAdType()) {
                splashBlockSdks = g.getBlock_sdk();
            } else if (adType == AdConstants.AdType.BANNER_AD.getAdType()) {
                bannerBlockSdks = g.getBlock_sdk();
            } else if (adType == AdConstants.AdType.EXIT_AD.getAdType()) {
                exitBlockSdks = g.getBlock_sdk();
            } else if (adType == AdConstants.AdType.VIDEO_FLOAT_AD.getAdType()) {
                videoFloatBlockSdks = g.getBlock_sdk();
            } else if (adType == AdConstants.AdType.VIDEO_FLOAT_OPTIMIZE_AD.getAdType()) {
                videoFloatOptimizeBlockSdks = g.getBlock_sdk();
            } else if (adType == AdConstants.AdType.Interstitial_OPTIMIZE_AD.getAdType()) {
                interstitialOptimizeBlockSdks = g.getBlock_sdk();
            } else if (adType == AdConstants.AdType.Interstitial_AD.getAdType()) {
                interstitialBlockSdks = g.getBlock_sdk();
            }
        }
    }

    /**
     * Indexes entries by type, skipping null entries and empty types. A repeated type keeps the
     * later entry, so two entries of one type leave the second in the map.
     */
    public final void applyUnionSdkConfigs(List<UnionSdkConfigModel> list) {
        for (int i = 0; i < list.size(); i++) {
            UnionSdkConfigModel cfg = list.get(i);
            if (cfg == null || TextUtils.isEmpty(cfg.getType())) continue;
            unionSdkConfigs.put(cfg.getType(), cfg);
        }
    }
}
