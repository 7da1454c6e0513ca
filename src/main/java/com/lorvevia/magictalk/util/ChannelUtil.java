/*
 * Reads channel, app keys and version details for the app. Each key value is read from manifest
 * meta-data on every call, while the channel is looked up in order from a static field, then
 * SharedPreferences, then meta-data. A non-empty meta-data channel is written to preferences.
 * getChannel and clearChannel are synchronized on the class and share the static field.
 */
package com.lorvevia.magictalk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import app.AppContext;

/**
 * 渠道与版本信息：渠道号、友盟 AppKey 和接口 Key 取自清单的 meta-data，
 * 渠道号第一次读到后存下，clearChannel 之后重新读取。
 */
public class ChannelUtil {

    private static final String PREFS_NAME = "channel_prefs";
    private static final String KEY_CHANNEL = "channel";
    private static final String META_CHANNEL = "UMENG_CHANNEL";
    private static final String META_UMENG_APPKEY = "UMENG_APPKEY";
    private static final String META_API_KEY = "API_KEY";

    /**
     * Caches the result of the first lookup. An empty result is not kept as a hit, so the lookup
     * runs again on the next call.
     */
    private static String channel;

    public static String getChannel() {
        return getChannel(AppContext.getApplication());
    }

    public static synchronized String getChannel(Context context) {
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        if (context == null) {
            // Returns "" rather than null without a context, and the cache stays unset.
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String saved = sp.getString(KEY_CHANNEL, null);
        // Meta-data is read only when nothing is stored. A stored value wins even if the manifest
        // changes later.
        if (TextUtils.isEmpty(saved)) {
            saved = getMetaData(context, META_CHANNEL);
            if (!TextUtils.isEmpty(saved)) {
                sp.edit().putString(KEY_CHANNEL, saved).apply();
            }
        }
        // saved is never null here, because getMetaData returns "" when it finds nothing.
        channel = saved;
        return channel;
    }

    public static synchronized void clearChannel(Context context) {
        channel = null;
        if (context != null) {
            // Clearing both the field and the stored value makes the next getChannel read the
            // manifest again.
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().remove(KEY_CHANNEL).apply();
        }
    }

    public static boolean isGooglePlay() {
        // Matches any channel containing "google" in any case, such as "GooglePlay".
        return getChannel().toLowerCase().contains("google");
    }

    public static String getUmengAppKey() {
        return getMetaData(AppContext.getApplication(), META_UMENG_APPKEY);
    }

    public static String getAPIKEY() {
        return getMetaData(AppContext.getApplication(), META_API_KEY);
    }

    public static String getVersion() {
        PackageInfo info = getPackageInfo(AppContext.getApplication());
        return info != null && info.versionName != null ? info.versionName : "";
    }

    public static String getVersionCode() {
        PackageInfo info = getPackageInfo(AppContext.getApplication());
        // getLongVersionCode includes the major-version bits, so the result can exceed the int
        // range.
        return info != null ? String.valueOf(info.getLongVersionCode()) : "";
    }

    private static PackageInfo getPackageInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Non-string meta-data such as an integer is turned into its decimal text by String.valueOf.
     * Any failure, or a missing entry, returns "".
     */
    private static String getMetaData(Context context, String name) {
        if (context == null) {
            return "";
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null) {
                Object value = meta.get(name);
                if (value != null) {
                    return String.valueOf(value);
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }
}
