/*
 * Identifies the vendor ROM once and caches the result in static fields. check probes the system
 * properties in ROMS order and takes the first non-empty one, using its label as the name and its
 * value as the version. If none is set, it falls back to Build.DISPLAY and Build.MANUFACTURER.
 * Both getters go through check, so either may be called first.
 */
package com.lorvevia.magictalk.util;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 系统 ROM 的名称与版本，按各厂商的系统属性识别。
 */
public class Rom {

    private static final String[][] ROMS = {
            {"MIUI", "ro.miui.ui.version.name"},
            {"EMUI", "ro.build.version.emui"},
            {"OPPO", "ro.build.version.opporom"},
            {"VIVO", "ro.vivo.os.version"},
            {"SMARTISAN", "ro.smartisan.version"},
    };

    private static String name;
    private static String version;

    public static String getName() {
        check();
        return name;
    }

    public static String getVersion() {
        check();
        return version;
    }

    private static synchronized void check() {
        // After check runs, name is never null (at worst ""), so this test alone marks the cache
        // as filled.
        if (name != null) {
            return;
        }
        for (String[] rom : ROMS) {
            String value = getProp(rom[1]);
            if (!TextUtils.isEmpty(value)) {
                name = rom[0];
                version = value;
                return;
            }
        }
        String display = Build.DISPLAY == null ? "" : Build.DISPLAY;
        // Matching is case-insensitive because the display string is upper-cased first.
        if (display.toUpperCase().contains("FLYME")) {
            name = "FLYME";
        } else {
            name = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toUpperCase();
        }
        version = display;
    }

    private static String getProp(String key) {
        try {
            // SystemProperties is hidden from the SDK, so it is reached by reflection. Any
            // failure, including a missing class or method, gives "" and the loop moves on to the
            // next key.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            Object value = get.invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (Throwable e) {
            return "";
        }
    }
}
