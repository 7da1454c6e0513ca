/*
 * Detects the system flavour from system properties read by reflection; the variant check falls
 * back to the device brand.
 */
package rom;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 识别 OPPO 系（ColorOS）的系统
 */
public class RomUtils {

    /** OPPO 自家的 ColorOS。 */
    public static boolean isOppoRom() {
        return !TextUtils.isEmpty(getProp("ro.build.version.opporom"));
    }

    /** 用 ColorOS 的其他品牌（一加、realme 等）。 */
    public static boolean isOppoVariantRom() {
        if (!TextUtils.isEmpty(getProp("ro.build.version.oplusrom"))) {
            return true;
        }
        // A null BRAND counts as empty, and brands match as lowercase substrings.
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase();
        return brand.contains("realme") || brand.contains("oneplus");
    }

    /**
     * Any failure, such as SystemProperties being absent off-device, or a null value, yields "",
     * so callers only test for emptiness.
     */
    private static String getProp(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            Object value = get.invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (Throwable e) {
            return "";
        }
    }
}
