/*
 * Keeps one current Device in a static cache, persisted as Gson JSON in private shared
 * preferences. getCurrent loads it lazily, and setCurrent replaces or clears both the cache and
 * the stored copy. getDefault builds a fresh Device from Build fields, the channel API key, the
 * device id and the app version name, but neither caches nor stores it; a caller must pass it to
 * setCurrent to keep it. nickname, gender and birthday are the only fields with setters.
 */
package com.lorvevia.magictalk.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorvevia.magictalk.util.ChannelUtil;
import com.lorvevia.magictalk.util.DeviceUtils;

import app.AppContext;

/**
 * 设备信息及设备上设置的宝宝信息; 当前设备存在本地
 */
public class Device {
    private static final String PREFS_NAME = "magictalk_device";
    private static final String KEY_DEVICE = "current_device";
    private static final String OS_NAME = "android";

    private static Device sCurrent;

    private String brand;
    private String cpu_arch;
    private String api_key;
    private String device_key;
    private String model;
    private String osc;
    private String osv;
    private String version;
    private String nickname;
    private int gender;
    private long birthday;

    private static SharedPreferences prefs() {
        Context context = AppContext.getApplication();
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized Device getCurrent() {
        // A missing or unparsable stored value leaves sCurrent null, so the next call reads
        // preferences again instead of caching the failure.
        if (sCurrent == null) {
            SharedPreferences sp = prefs();
            String json = sp == null ? null : sp.getString(KEY_DEVICE, null);
            if (!TextUtils.isEmpty(json)) {
                try {
                    sCurrent = new Gson().fromJson(json, Device.class);
                } catch (Exception e) {
                    sCurrent = null;
                }
            }
        }
        return sCurrent;
    }

    public static synchronized void setCurrent(Device device) {
        // The cache is set before the write. apply() persists asynchronously, and a null device
        // removes the stored key.
        sCurrent = device;
        SharedPreferences sp = prefs();
        if (sp != null) {
            if (device == null) {
                sp.edit().remove(KEY_DEVICE).apply();
            } else {
                sp.edit().putString(KEY_DEVICE, new Gson().toJson(device)).apply();
            }
        }
    }

    /**
     * 本机的设备信息
     */
    public static Device getDefault() {
        Context context = AppContext.getApplication();
        // Returns a new instance on each call; nickname, gender and birthday keep their defaults
        // of null, 0 and 0.
        Device device = new Device();
        device.brand = Build.BRAND;
        // Uses the first supported ABI, or empty text when the list is null or empty.
        device.cpu_arch = Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
        device.api_key = ChannelUtil.getAPIKEY();
        // Without an application context, both the device key and the version stay empty rather
        // than null.
        device.device_key = context == null ? "" : DeviceUtils.getDeviceId(context);
        device.model = Build.MODEL;
        device.osc = OS_NAME;
        device.osv = Build.VERSION.RELEASE;
        device.version = "";
        if (context != null) {
            try {
                // Any failure while looking up the package leaves the version as empty text.
                device.version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception e) {
                device.version = "";
            }
        }
        return device;
    }

    public String getBrand() {
        return brand;
    }

    public String getCpu_arch() {
        return cpu_arch;
    }

    public String getApi_key() {
        return api_key;
    }

    public String getDevice_key() {
        return device_key;
    }

    public String getModel() {
        return model;
    }

    public String getOsc() {
        return osc;
    }

    public String getOsv() {
        return osv;
    }

    public String getVersion() {
        return version;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }
}
