/*
 * Static helpers that read device, display, network, telephony, CPU and codec facts for the app,
 * mostly by asking Android system services, Build fields, system files or hidden platform classes
 * through reflection. Many lookups are memoized in static fields and persisted through
 * AppPreferences, EncryptedSpUtil or SPUtils, so a value is read once per process and later
 * answered from memory. Identifiers come from UUIDs built out of hash codes of Build and
 * Android-ID strings. IP lookups either read a local interface address or ask a Retrofit endpoint,
 * then report through IpResult. The display-cutout helpers share the static displayCutout field,
 * so isSpecialScreen must run before getDisplayCutout.
 */
package com.lorvevia.magictalk.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.lorvevia.magictalk.api.ApiErrorMessage;
import com.lorvevia.magictalk.api.BaseApiListener;
import com.lorvevia.magictalk.api.IpAPI;
import com.lorvevia.magictalk.api.RetrofitTestAdapter;
import com.lorvevia.magictalk.data.IPData;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import rom.RomUtils;
import app.AppContext;
import app.AppPreferences;
import app.StringDecryptor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;

import org.apache.http.conn.util.InetAddressUtils;

public class DeviceUtils {

    /**
     * User-agent cached by initUaReport; while it is non-empty, getUserAgent returns it without
     * touching WebView.
     */
    public static String uaReport;
    /**
     * Storage key for the legacy device ID, read by getDeviceId through getEncryptedDeviceId.
     */
    private final static String CACHE_KEY_DEVICE_ID = StringDecryptor.decrypt("");
    private final static String CACHE_NAME = StringDecryptor.decrypt("");
    /**
     * Storage key for the newer hash-derived device ID that getNewDeviceId reads and writes.
     */
    private final static String NEW_CACHE_KEY_DEVICE_ID =
            StringDecryptor.decrypt("");
    /**
     * Last known IP, first loaded from AppPreferences by getIpAddressByCommon and replaced through
     * setIp_address.
     */
    private static String ip_address = "";
    /**
     * Held in memory only; nothing here persists it, so it stays empty until setOaid is called in
     * this process.
     */
    private static String oaid = "";
    /**
     * Process-wide memo for getNewDeviceId; empty means the encrypted store and then the
     * Build-based computation are tried again.
     */
    private static String NEW_DEVICE_ID;

    public static int getSDKVersionInt() {
        return Build.VERSION.SDK_INT;
    }

    public static String getSDKVersion() {
        return Build.VERSION.SDK;
    }

    public static String getReleaseVersion() {
        return StringUtils.makeSafe(android.os.Build.VERSION.RELEASE);
    }

    public static String getDeviceModel() {
        return StringUtils.trim(android.os.Build.MODEL);
    }

    public static String getManufacturer() {
        return StringUtils.trim(android.os.Build.MANUFACTURER);
    }

    /**
     * Builds a 13-digit string from the length of each of 13 Build fields modulo 10, for example a
     * BOARD of seven characters contributes the digit 7. That string's hash becomes the high 64
     * bits of a UUID. The hash of a Build field read by reflection becomes the low 64 bits.
     * Devices with equal field lengths and equal reflected values get the same ID.
     */
    public static String getUniquePsuedoID() {
        // If there are collisions, there will be overlapping data
        String m_szDevIDShort = StringDecryptor.decrypt("") + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length()
                % 10) + (Build.HOST.length() % 10) + (Build.ID.length() % 10) + (Build.MANUFACTURER.length()
                % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) + (Build.USER.length() % 10); //13 digits

        String fieldValue = null;
        try {
            // A missing field or a null value throws here, and fieldValue stays null, so the catch
            // branch substitutes a fixed string and still returns a UUID.
            fieldValue = android.os.Build.class.getField(StringDecryptor.decrypt("")).get(null).toString();

            return new UUID(m_szDevIDShort.hashCode(), fieldValue.hashCode()).toString();
        } catch (Exception exception) {
            // String needs to be initialized
            if(TextUtils.isEmpty(fieldValue)){
                fieldValue = StringDecryptor.decrypt("");
            }
            // Finally, combine the values we have found by using the UUID class to create a unique identifier
            return new UUID(m_szDevIDShort.hashCode(), fieldValue.hashCode()).toString();
        }
    }

    /**
     * Returns the cached uaReport when present but does not store what it computes; only
     * initUaReport fills the cache. JELLY_BEAN_MR1 and later use the static WebSettings call,
     * while older releases need a throwaway WebView. Any failure falls back to a Java system
     * property, which may be null.
     */
    public static String getUserAgent(Context context) {
        if (!TextUtils.isEmpty(uaReport))
            return uaReport;
        String ua = StringDecryptor.decrypt("");
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                ua = WebSettings.getDefaultUserAgent(context);
            } else {
                WebView webview = new WebView(context);
                WebSettings settings = webview.getSettings();
                ua = settings.getUserAgentString();
            }
        } catch (Exception e) {
            ua = System.getProperty(StringDecryptor.decrypt(""));
        }
        return ua;
    }

    /**
     * Call once early, for example at startup, so later getUserAgent calls skip WebView work.
     */
    public static void initUaReport(Context context){
        uaReport = getUserAgent(context);
    }

    /**
     * Fills the metrics from the default display through the WindowManager service, unlike
     * getDeviceWidth, which only reads the resources' metrics.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources()
                .getDisplayMetrics();
        WindowManager windowManager = (WindowManager) context
                .getSystemService(StringDecryptor.decrypt(""));
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources()
                .getDisplayMetrics();
        WindowManager windowManager = (WindowManager) context
                .getSystemService(StringDecryptor.decrypt(""));
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * Shorter screen side in pixels, whatever the orientation: 1080x2340 gives 1080 in portrait
     * and in landscape.
     */
    public static int getScreenMinValue(Context context) {
        return Math.min(getScreenWidth(context), getScreenHeight(context));
    }

    /**
     * There is no fallback here. If the dimension name is not found, getIdentifier yields 0 and
     * getDimensionPixelSize throws Resources.NotFoundException to the caller, unlike
     * getNavigationBarHeight, which checks the id first.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(StringDecryptor.decrypt(""),
                StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        return resources.getDimensionPixelSize(id);
    }

    /**
     * This getter and the next four return a fixed string from StringDecryptor when the Build or
     * system value is null or empty, so callers never get empty text.
     */
    public static String getModel() {
        String model = Build.MODEL;
        if (TextUtils.isEmpty(model)) {
            model = StringDecryptor.decrypt("");
        }
        return model;
    }

    public static String getProduct() {
        String product = Build.PRODUCT;
        if (TextUtils.isEmpty(product)) {
            product = StringDecryptor.decrypt("");
        }
        return product;
    }

    public static String getBrand() {
        String brand = Build.BRAND;
        if (TextUtils.isEmpty(brand)) {
            brand = StringDecryptor.decrypt("");
        }
        return brand;
    }

    public static String getCPUArch() {
        String cpuArch = System.getProperty(StringDecryptor.decrypt(""));
        if (TextUtils.isEmpty(cpuArch)) {
            cpuArch = StringDecryptor.decrypt("");
        }
        return cpuArch;
    }

    public static String getOSVersion() {
        String osVersion = Build.VERSION.RELEASE;
        if (TextUtils.isEmpty(osVersion)) {
            osVersion = StringDecryptor.decrypt("");
        }
        return osVersion;
    }

    /**
     * Element 0 holds the Umeng general device ID and element 1 the MAC. Both stay null when
     * context is null or either Umeng call throws, and the exception is swallowed.
     */
    public static String[] getTestDeviceInfo(Context context) {
        String[] deviceInfo = new String[2];
        try {
            if (context != null) {
                deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
                deviceInfo[1] = DeviceConfig.getMac(context);
            }
        } catch (Exception e) {
        }
        return deviceInfo;
    }

    /**
     * Reads the same system property that getUserAgent falls back to, but maps null or empty to
     * "".
     */
    public static String getUA() {
        String ua = System.getProperty(StringDecryptor.decrypt(""));
        if (TextUtils.isEmpty(ua))
            return "";
        else
            return ua;
    }

    /**
     * 设备宽度
     */
    public static int getDeviceWidth(Context context) {
        // Returns -1 instead of throwing, for example when context is null, so callers must treat
        // negative values as unknown.
        try {
            return context.getResources().getDisplayMetrics().widthPixels;
        } catch (Exception e) {
            return -1;
        }
    }

    public static int getDeviceHeight(Context context) {
        try {
            return context.getResources().getDisplayMetrics().heightPixels;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Maps the configuration to 1 for portrait and 2 for landscape. Any other value, such as
     * ORIENTATION_UNDEFINED, gives 0.
     */
    public static int getOrientation(Context context) {
        int orientation = context.getResources().getConfiguration().orientation;
        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                //手机竖屏
                return 1;
            case Configuration.ORIENTATION_LANDSCAPE:
                //横屏
                return 2;
        }
        return 0;
    }

    /**
     * Reads the int least-significant byte first, which matches how WifiInfo.getIpAddress packs
     * the address. For example, 0x0100A8C0 gives the octets 192, 168, 0, 1 in that order, joined
     * by a separator from StringDecryptor. An int of 0 yields four zero octets.
     */
    private static String int2ip(int i) {
        return (i & 0xff) + StringDecryptor.decrypt("") + ((i >> 8 ) & 0xff) + StringDecryptor.decrypt("")
                + ((i >> 16 ) & 0xff) + StringDecryptor.decrypt("") + ((i >> 24 ) & 0xff);
    }

    /**
     * Null or empty names return false at once. GET_UNINSTALLED_PACKAGES also matches packages
     * removed with their data kept. Only NameNotFoundException is caught, so other failures
     * propagate.
     */
    public static boolean checkPackage(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            AppContext.getApplication().getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /**
     * Side effect: replaces the view's tag with its y position in the window, overwriting any tag
     * set elsewhere. The screen-sized rect is only an output buffer that getLocalVisibleRect
     * overwrites. The result is true when any part of the view is visible.
     */
    public static boolean getLocalVisibleRect(Activity context, View view) {
        Point point = new Point();
        context.getWindowManager().getDefaultDisplay().getSize(point);
        int screenWidth = point.x;
        int screenHeight = point.y;
        Rect rect = new Rect(0, 0, screenWidth, screenHeight);
        int[] location = new int[2];
        view.getLocationInWindow(location);
        view.setTag(location[1]);
        return view.getLocalVisibleRect(rect);
    }

    /**
     * Returns getChildCount() when the view is not a direct child, so the caller's sibling loop
     * then runs zero times.
     */
    private static int indexOfViewInParent(View view, ViewGroup parent) {
        int index;
        for (index = 0; index < parent.getChildCount(); index++) {
            if (parent.getChildAt(index) == view)
                break;
        }
        return index;
    }

    /**
     * Reports true (covered) as soon as any of these holds: the view's global visible rect is
     * smaller than its measured size, an ancestor is not VISIBLE, or a later sibling at any level
     * intersects it. Later children draw on top of earlier ones, which is why only siblings after
     * currentView are tested.
     */
    public static boolean isViewCovered(View view) {
        boolean partVisibleInParent;
        boolean fullVisibleInParent;
        Rect currentViewRect = new Rect();
        partVisibleInParent = view.getGlobalVisibleRect(currentViewRect);
        fullVisibleInParent = (currentViewRect.bottom - currentViewRect.top) >= view.getMeasuredHeight();
        fullVisibleInParent &= (currentViewRect.right - currentViewRect.left) >= view.getMeasuredWidth();
        if (!(partVisibleInParent && fullVisibleInParent))
            return true;
        // 逐级向上检查父容器及其后绘制的兄弟视图
        View currentView = view;
        while (currentView.getParent() instanceof ViewGroup) {
            ViewGroup currentParent = (ViewGroup) currentView.getParent();
            if (currentParent.getVisibility() != View.VISIBLE)
                return true;
            int start = indexOfViewInParent(currentView, currentParent);
            for (int i = start + 1; i < currentParent.getChildCount(); i++) {
                Rect viewRect = new Rect();
                // The rect is recomputed from the original view, not from currentView, so at every
                // ancestor level overlap is measured against the target view itself.
                view.getGlobalVisibleRect(viewRect);
                View otherView = currentParent.getChildAt(i);
                Rect otherViewRect = new Rect();
                otherView.getGlobalVisibleRect(otherViewRect);
                if (Rect.intersects(viewRect, otherViewRect))
                    return true;
            }
            currentView = currentParent;
        }
        return false;
    }

    /**
     * SUPPORTED_ABIS is ordered by preference, so element 0 is the primary ABI. CPU_ABI is used
     * before LOLLIPOP, where SUPPORTED_ABIS does not exist.
     */
    public static String getABI() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            return android.os.Build.CPU_ABI;
        else
            return android.os.Build.SUPPORTED_ABIS[0];
    }

    /**
     * The masked size is compared numerically, so both LARGE and XLARGE screen layouts count as
     * tablets.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Check if the current device is an HoneyComb tablet
     *
     * @param context The context to reach resources
     * @return true if the current device is an HoneyComb tablet
     */
    public static boolean isHoneycombTablet(Context context) {
        return hasHoneycomb() && isTablet(context);
    }

    /**
     * The result is truncated, not rounded: 10dp at density 2.75 gives 27.5 and returns 27.
     */
    public static int dipToPX(Context context, float dipValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
    }

    /**
     * This helper and the following API-level checks each return true on the named release and
     * every later one.
     */
    public static boolean hasFroyo() {
        return Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO;
    }

    public static boolean hasGingerbread() {
        return Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD;
    }

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean hasHoneycombMR1() {
        return Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1;
    }

    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean hasJellyBeanMr1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    public static boolean hasKitkat() {
        return Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT;
    }

    public static boolean hasICS() {
        return Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static boolean hasJellyBeanMr2() {
        return Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    /**
     * If the platform boolean resource is found, its value can be forced off or on by the override
     * string from getNavBarOverride. Any other override, including null, keeps the resource value.
     * Without the resource, a device counts as having a nav bar when it lacks a permanent menu
     * key.
     */
    @TargetApi(14)
    public static boolean hasNavBar(Context context) {
        int id = context.getResources().getIdentifier(StringDecryptor.decrypt(""),
                StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        if (id != 0) {
            boolean hasNav = context.getResources().getBoolean(id);
            String s = getNavBarOverride();
            if (StringDecryptor.decrypt("").equals(s)) {
                hasNav = false;
            } else if (StringDecryptor.decrypt("").equals(s)) {
                hasNav = true;
            }
            return hasNav;
        } else {
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }

    /**
     * Returns 0 both when there is no nav bar and when the height dimension is not defined, so 0
     * does not always mean a bar is absent.
     */
    public static int getNavigationBarHeight(Context context) {
        if (hasNavBar(context)) {
            Resources resources = context.getResources();
            int id = resources.getIdentifier(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
                    StringDecryptor.decrypt(""));
            if (id > 0) {
                return resources.getDimensionPixelSize(id);
            }
        }
        return 0;
    }

    /**
     * Both preference flags must be set; either alone gives false.
     */
    public static boolean isICUDevice(){
        return AppPreferences.getInstance(AppContext.getApplication()).isIcuEnabled() && AppPreferences.getInstance(AppContext.getApplication()).isIcuSupported();
    }

    /**
     * Reflectively calls a static String-argument getter on a hidden class, on KitKat and later
     * only. Every Throwable, including a missing class or method, yields null, and null is also
     * returned on older releases.
     */
    private static String getNavBarOverride() {
        String sNavBarOverride = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class c = Class.forName(StringDecryptor.decrypt(""));
                Method m = c.getDeclaredMethod(StringDecryptor.decrypt(""), String.class);
                m.setAccessible(true);
                sNavBarOverride = (String) m.invoke(null, StringDecryptor.decrypt(""));
            } catch (Throwable e) {
            }
        }
        return sNavBarOverride;
    }

    /**
     * Only the presence of a class named by StringDecryptor is tested; any failure to load it,
     * including linkage errors, means false.
     */
    public static boolean isMiui() {
        try {
            Class.forName(StringDecryptor.decrypt(""));
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Case-insensitive substring test on the trimmed manufacturer; isXiaomi, isVivo, isHTC and
     * isSamsung below use the same pattern.
     */
    public static boolean isEebbk() {
        return getManufacturer().toLowerCase().contains(StringDecryptor.decrypt(""));
    }

    /**
     * Resolves the label through labelRes. An app whose label is a literal string has labelRes 0,
     * getString then throws, and the method returns "".
     */
    public static String getAppName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return context.getResources().getString(packageInfo.applicationInfo.labelRes);
        } catch (Exception e) {
            return "";
        }
    }

    public interface IpResult {
        void onSuccess(String ip);
    }

    /**
     * Seeds ip_address from stored preferences first, so getIp_address returns the saved value
     * even if no callback fires. A connected mobile network takes priority and is answered
     * synchronously with a local interface address. A connected Wi-Fi network triggers an
     * asynchronous external lookup. With neither connected, or on any exception, result is never
     * called.
     */
    public static void getIpAddressByCommon(Context context, IpResult result) {
        ip_address = AppPreferences.getInstance(AppContext.getApplication()).getIpAddress();
        try {
            ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(StringDecryptor.decrypt(""));
            NetworkInfo info2G = cManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo infoWifi = cManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (info2G != null && info2G.isConnected()) {
                setIp_address(getLocalIpAddress());
                if (result != null) {
                    result.onSuccess(getIp_address());
                }
                return;
            }
            if (infoWifi != null && infoWifi.isConnected()) {
                getOutNetIP(context, 0, result);
                return;
            }

        } catch (Exception e) {
        }

    }

    /**
     * On failure it issues a new request with index plus one and keeps the same callback. result
     * fires only after a request returns a non-empty IP, which is first stored through
     * setIp_address.
     */
    public static void getOutNetIP(final Context context, final int index, final IpResult result) {
        requestErgeddIp(new IPCallback() {
            @Override
            public void onSuccess(String ip) {
                setIp_address(ip);
                if (result != null) {
                    result.onSuccess(getIp_address());
                }
            }

            @Override
            public void onFailed() {
                int newIndex = index + 1;
                getOutNetIP(context, newIndex, result);
            }
        });
    }

    /**
     * Returns the first non-loopback address whose text passes the IPv4 check, in interface
     * enumeration order. If none exists it returns null, and a SocketException is logged before
     * null is returned.
     */
    private static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        String ipaddress = inetAddress.getHostAddress();
                        if (InetAddressUtils.isIPv4Address(ipaddress)) {
                            return ipaddress;
                        }
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e(StringDecryptor.decrypt(""), ex.toString());
        }
        return null;
    }

    /**
     * CONNECTING counts as connected here and in isWifiConnected, so true does not guarantee a
     * usable link yet.
     */
    public static boolean isMobileConnected(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecryptor.decrypt(""));
            if (connectivityManager != null) {
                //获取手机的连接服务管理器，这里是连接管理器类
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (networkInfo != null) {
                    NetworkInfo.State state = networkInfo.getState();
                    return state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isWifiConnected(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecryptor.decrypt(""));
            if (connectivityManager != null) {
                /**
                 * 获取当前网络模式
                 */
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (networkInfo != null) {
                    NetworkInfo.State state = networkInfo.getState();
                    return state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取本机ip,返回ip字符串
     *
     * @param context
     * @return
     */
    public static String getClientIp(Context context) {
        String clientIp = "";
        try {
            if (isWifiConnected(context)) {
                clientIp = getWIFILocalIpAddress(context);
            } else if (isMobileConnected(context)) {
                clientIp = getGPRSLocalIpAddress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return clientIp;
    }

    /**
     * Same interface scan as getLocalIpAddress, but it filters by Inet4Address type and returns ""
     * instead of null when nothing matches or the scan fails.
     */
    private static String getGPRSLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
        }
        return "";
    }

    /**
     * When Wi-Fi is not connected, WifiInfo can report 0, which int2ip turns into four zero octets
     * instead of "".
     */
    private static String getWIFILocalIpAddress(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(StringDecryptor.decrypt(""));
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int ipAddress = wifiInfo.getIpAddress();
            return int2ip(ipAddress);
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Returns the in-memory value only, which may be stale until an async lookup completes.
     */
    public static String getIp_address() {
        return ip_address;
    }

    /**
     * Compares the SIM's MCC+MNC string against three groups of codes and returns 2, 1 or 3 for
     * the matching group. Anything else, including a null or empty operator, gives 4. A null
     * TelephonyManager makes this throw.
     */
    public static int getSimOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(StringDecryptor.decrypt(""));
        String operartor = tm.getSimOperator();
        if (StringDecryptor.decrypt("").equals(operartor) || StringDecryptor.decrypt("").equals(operartor)
                || StringDecryptor.decrypt("").equals(operartor))
            return 2;
        else if (StringDecryptor.decrypt("").equals(operartor) || StringDecryptor.decrypt("").equals(operartor)
                || StringDecryptor.decrypt("").equals(operartor) || StringDecryptor.decrypt("").equals(operartor))
            return 1;
        else if (StringDecryptor.decrypt("").equals(operartor) || StringDecryptor.decrypt("").equals(operartor)
                || StringDecryptor.decrypt("").equals(operartor))
            return 3;
        else
            return 4;
    }

    /**
     * Registering a null receiver for a sticky broadcast returns the last sticky Intent without
     * subscribing. The raw level extra is returned unscaled, with no division by the scale extra.
     * A missing application, a null Intent or any exception gives 0.
     */
    public static int getBatteryLevel() {
        int level = 0;
        try {
            if (AppContext.getApplication() == null) {
                return level;
            }
            Intent batteryBroadcast = AppContext.getApplication().registerReceiver(null,
                    new IntentFilter(StringDecryptor.decrypt("")));

            level = batteryBroadcast.getIntExtra(StringDecryptor.decrypt(""), 0);
        } catch (Exception e) {
        }
        return level;
    }

    // cpu核数
    public static String getCpuCoreCount() {
        String coreCount = "";
        String path = StringDecryptor.decrypt("");
        String spilit = StringDecryptor.decrypt("");
        try {
            File file = new File(path);
            if (file.exists()) {
                FileReader fileReader = new FileReader(StringDecryptor.decrypt(""));
                BufferedReader bufferedReader = new BufferedReader(fileReader);
                String str;
                while ((str = bufferedReader.readLine()) != null) {
                    String[] str_1 = str.split(spilit, 2);
                    if (str_1[0].trim().equalsIgnoreCase(StringDecryptor.decrypt(""))) {
                        coreCount = str_1[1];
                    }
                }
                bufferedReader.close();
            }
        } catch (Exception e) {
        }
        return coreCount;
    }

    // cpu名称
    public static String getCpuName() {
        String cpuName = "";
        String path = StringDecryptor.decrypt("");
        String spilit = StringDecryptor.decrypt("");
        try {
            File file = new File(path);
            if (file.exists()) {
                FileReader fileReader = new FileReader(StringDecryptor.decrypt(""));
                BufferedReader bufferedReader = new BufferedReader(fileReader);
                String str;
                while ((str = bufferedReader.readLine()) != null) {
                    String[] str_1 = str.split(spilit, 2);
                    if (str_1[0].trim().equalsIgnoreCase(StringDecryptor.decrypt(""))) {
                        cpuName = str_1[1];
                    }
                }
                bufferedReader.close();
            }
        } catch (Exception e) {
        }
        return cpuName;
    }

    // cpu频率
    public static String getCpuInfo() {
        String cpuInfo = "";
        String path = StringDecryptor.decrypt("");
        try {
            File file = new File(path);
            if (file.exists()) {
                FileReader fileReader = new FileReader(StringDecryptor.decrypt(""));
                BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
                String str = bufferedReader.readLine();
                bufferedReader.close();
                cpuInfo = str;
                if (str != null) {
                    String[] str_1 = str.split(StringDecryptor.decrypt(""));
                    cpuInfo = str_1[1].trim().split(" ")[0];
                }
            }
        } catch (Exception e) {
        }
        return cpuInfo;

    }

    /**
     * Looks in EncryptedSpUtil first. Only when that is empty does it read
     * EncryptedPreferencesUtil, and if a value is found there it puts it into an EncryptedSpUtil
     * editor and an empty string into the EncryptedPreferencesUtil editor. Any exception returns
     * "".
     */
    private static String getEncryptedDeviceId(String cacheKey){
        try {
            String cacheDeviceId = EncryptedSpUtil.getInstance().getString(cacheKey, "");
            if (TextUtils.isEmpty(cacheDeviceId)) {
                cacheDeviceId = EncryptedPreferencesUtil.getInstance().getString(cacheKey, "");
                if (!TextUtils.isEmpty(cacheDeviceId)) {
                    EncryptedSpUtil.getInstance().edit().putString(cacheKey, cacheDeviceId);
                    EncryptedPreferencesUtil.getInstance().edit().putString(cacheKey, "");
                }
            }
            return cacheDeviceId;
        }catch (Exception e){
            return "";
        }
    }

    /**
     * Always returns a two-element array, where null means unknown. Android O and later ask for
     * slots 0 and 1 directly. LOLLIPOP through N first try a reflective method returning both IDs
     * in one string, then fall back to per-slot calls that blank IDs shorter than 15 characters.
     * Older releases keep getDeviceId only if it has at least 15 characters. Exceptions, such as a
     * missing permission, return whatever was filled so far.
     */
    public static String[] getIMEI(Context context) {
        String[] imeis = new String[]{null, null};

        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(StringDecryptor.decrypt(""));
            if (tm == null) {
                return imeis;
            }
            int SDKVersion = Build.VERSION.SDK_INT;
            if (SDKVersion >= Build.VERSION_CODES.O) {
                //imei1 and imei2
                return new String[]{tm.getImei(0), tm.getImei(1)};
            } else if (SDKVersion >= Build.VERSION_CODES.LOLLIPOP) {
                //imei1 and imei2
                String imeiStr = (String) tm.getClass().getMethod(StringDecryptor.decrypt("")).invoke(tm);
                if (!TextUtils.isEmpty(imeiStr)) {
                    String[] imeiArr = imeiStr.split(StringDecryptor.decrypt(""));
                    // A value with more than two parts keeps only the first, the same as a
                    // single-part value.
                    if (imeiArr.length == 2) {
                        imeis[0] = imeiArr[0];
                        imeis[1] = imeiArr[1];
                    } else {
                        imeis[0] = imeiArr[0];
                    }
                    return imeis;
                } else {
                    //IMEI1
                    String imei1 = tm.getDeviceId();
                    //IMEI2
                    String imei2 = (String) tm.getClass().getMethod(StringDecryptor.decrypt("")).invoke(tm, 1);
                    if (imei1 != null && imei1.length() < 15) {
                        imei1 = "";
                    }
                    if (imei2 != null && imei2.length() < 15) {
                        imei2 = "";
                    }
                    //imei1 and imei2
                    imeis[0] = imei1;
                    imeis[1] = imei2;
                    return imeis;
                }
            }
            //imei1
            String imei = tm.getDeviceId();
            if (imei != null && imei.length() >= 15) {
                imeis[0] = imei;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imeis;
    }

    /**
     * Resolution order: in-process memo, then encrypted storage, then a fresh Build-based
     * computation that is saved with apply. Because a non-empty result is written back, later
     * processes return the same ID even if Build values change.
     */
    public static String getNewDeviceId(Context context) {
        if (TextUtils.isEmpty(NEW_DEVICE_ID)) {
            NEW_DEVICE_ID = getEncryptedDeviceId(NEW_CACHE_KEY_DEVICE_ID);
        }
        if (TextUtils.isEmpty(NEW_DEVICE_ID)) {
            NEW_DEVICE_ID = getCurrentNewDeviceId(context);
            if (!TextUtils.isEmpty(NEW_DEVICE_ID)) {
                EncryptedSpUtil.getInstance().edit().putString(NEW_CACHE_KEY_DEVICE_ID, NEW_DEVICE_ID).apply();
            }
        }
        return NEW_DEVICE_ID;
    }

    /**
     * Concatenates 15 Build strings, where a null field contributes the text "null", and builds a
     * UUID from the Android ID's hash (high bits) and that string's hash (low bits). getAndroidId
     * never returns null, so the normal path rarely throws. If it does throw, a UUID from the
     * concatenation or a fixed fallback plus a default string is returned.
     */
    public static String getCurrentNewDeviceId(Context context) {
        String defaultId = StringDecryptor.decrypt("");
        String deviceId = null;
        try {
            deviceId = Build.ID
                    + Build.DISPLAY
                    + Build.PRODUCT
                    + Build.DEVICE
                    + Build.BOARD
                    + Build.MANUFACTURER
                    + Build.BRAND
                    + Build.MODEL
                    + Build.BOOTLOADER
                    + Build.HARDWARE
                    + Build.TYPE
                    + Build.TAGS
                    + Build.FINGERPRINT
                    + Build.HOST
                    + Build.USER;
            String androidId = DeviceUtils.getAndroidId(context);
            return new UUID(androidId.hashCode(), deviceId.hashCode()).toString();
        } catch (Exception exception) {
            // String needs to be initialized
            String fallbackId = TextUtils.isEmpty(deviceId) ? StringDecryptor.decrypt("") : deviceId;
            // Finally, combine the values we have found by using the UUID class to create a unique identifier
            return new UUID(fallbackId.hashCode(), defaultId.hashCode()).toString();
        }
    }

    /**
     * Memo for the legacy ID. It is filled only from storage, never from getNewDeviceId.
     */
    private static String DEVICE_ID;

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        if (TextUtils.isEmpty(DEVICE_ID)) {
            DEVICE_ID = getEncryptedDeviceId(CACHE_KEY_DEVICE_ID);
        }
        if (TextUtils.isEmpty(DEVICE_ID)) {
            return getNewDeviceId(context);
        } else {
            return DEVICE_ID;
        }
    }

    /**
     * Not stable across calls when the Android ID is empty or equals a fixed value from
     * StringDecryptor, since a random UUID replaces it. Non-empty brand, product, device and model
     * are appended, and the UUID is built from the hashes of the combined string and of the
     * Android ID.
     */
    public static String getQimengDeviceId(Context context) {
        String androidId = DeviceUtils.getAndroidId(context);
        if (TextUtils.isEmpty(androidId) || StringDecryptor.decrypt("").equals(androidId)) {
            androidId = UUID.randomUUID().toString();
        }

        StringBuffer sb = new StringBuffer(androidId);
        if (!TextUtils.isEmpty(Build.BRAND)) {
            sb.append(Build.BRAND);
        }

        if (!TextUtils.isEmpty(Build.PRODUCT)) {
            sb.append(Build.PRODUCT);
        }

        if (!TextUtils.isEmpty(Build.DEVICE)) {
            sb.append(Build.DEVICE);
        }

        if (!TextUtils.isEmpty(Build.MODEL)) {
            sb.append(Build.MODEL);
        }
        return new UUID(sb.toString().hashCode(), androidId.hashCode()).toString();
    }


    private static String androidId = null;

    /**
     * Memo, then AppPreferences, then Settings.Secure. Prefixing "" turns a null setting into the
     * text "null", which is then saved and reused. An exception caches "", so later calls return
     * "" without retrying.
     */
    public static String getAndroidId(Context context) {
        if (androidId != null) return androidId;
        try {
            String androidid = AppPreferences.getInstance(AppContext.getApplication()).getAndroidId();
            if (!TextUtils.isEmpty(androidid)) {
                androidId = androidid;
                return androidId;
            }
            androidId = "" + Settings.Secure.getString(context.getContentResolver(), StringDecryptor.decrypt(""));
            AppPreferences.getInstance(AppContext.getApplication()).saveAndroidId(androidId);
            return androidId;
        } catch (Exception e) {
            androidId = "";
            return androidId;
        }
    }


    private static String imei = null;

    /**
     * 读取手机imei号
     */
    public static String getImei(Context context) {
        // Any result, including "", is memoized, so a permission granted later in the same process
        // is not picked up. The ID is lower-cased.
        if (imei != null) return imei;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecryptor.decrypt(""));
            if (telephonyManager == null) {
                imei = "";
                return imei;
            }
            if (!AppUtils.checkPermissions(context, StringDecryptor.decrypt(""))) {
                imei = "";
                return imei;
            }
            if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context, StringDecryptor.decrypt(""))) {
                String phoneimei = telephonyManager.getDeviceId();
                if (!TextUtils.isEmpty(phoneimei)) {
                    imei = phoneimei.toLowerCase();
                } else {
                    imei = "";
                }
            } else {
                imei = "";
            }
            return imei;
        } catch (Exception e) {
            imei = "";
            return imei;
        }
    }

    /**
     * Unlike getUserAgent, this neither caches nor falls back to a system property; failure gives
     * "".
     */
    public static String getWebViewUA(Context context) {
        String userAgent = "";
        try {
            userAgent = WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            userAgent = "";
        }
        return userAgent;
    }

    //低内存设备 有2GB
    public static boolean isLessBenchMark() {
        ActivityManager manager = (ActivityManager)
                AppContext.getApplication().getSystemService(StringDecryptor.decrypt(""));
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(memInfo);
        return memInfo.totalMem / 1024L / 1024L <= 2048L;
    }

    //解码器
    public static boolean supportHevcDecoders() {
        boolean bHEVCDecoders = false;

        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return false;
            }
            if (isLessBenchMark()) {
                return false;
            }

            int nMediaCodecsCnt = MediaCodecList.getCodecCount();

            for (int nCodecID = 0; nCodecID < nMediaCodecsCnt && bHEVCDecoders == false; nCodecID++) {
                MediaCodecInfo mediaCodecInfo = MediaCodecList.getCodecInfoAt(nCodecID);

                if (mediaCodecInfo == null || TextUtils.isEmpty(mediaCodecInfo.getName()) || mediaCodecInfo.isEncoder()) {
                    continue;
                }

                String strCodecName = mediaCodecInfo.getName().toLowerCase();
                if (strCodecName.contains(StringDecryptor.decrypt(""))) {
                    if (strCodecName.contains(StringDecryptor.decrypt(""))) {
                        //android10强制硬解
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            if (mediaCodecInfo.isHardwareAccelerated()) {
                                bHEVCDecoders = true;
                            }
                        } else if (!strCodecName.startsWith(StringDecryptor.decrypt(""))) {
                            bHEVCDecoders = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }
        return bHEVCDecoders;
    }

    //解码器
    public static boolean supportHevcSoftDecoders() {
        boolean bHEVCSoftDecoders = false;

        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return false;
            }

            int nMediaCodecsCnt = MediaCodecList.getCodecCount();

            for (int nCodecID = 0; nCodecID < nMediaCodecsCnt && bHEVCSoftDecoders == false; nCodecID++) {
                MediaCodecInfo mediaCodecInfo = MediaCodecList.getCodecInfoAt(nCodecID);

                if (mediaCodecInfo == null || TextUtils.isEmpty(mediaCodecInfo.getName()) || mediaCodecInfo.isEncoder()) {
                    continue;
                }

                String strCodecName = mediaCodecInfo.getName().toLowerCase();

                if (strCodecName.contains(StringDecryptor.decrypt(""))) {
                    if (strCodecName.contains((StringDecryptor.decrypt("")))) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                            if (!mediaCodecInfo.isHardwareAccelerated()) {
                                bHEVCSoftDecoders = true;
                            }
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && strCodecName.startsWith(StringDecryptor.decrypt(""))) {
                                bHEVCSoftDecoders = true;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }
        return bHEVCSoftDecoders;
    }

    /**
     * Returns null, meaning use the default type, when the HEVC preference is disabled, when eye
     * protection is on and isCheckProtectEye is true, or when no qualifying hardware decoder
     * exists. Otherwise it returns a fixed type string.
     */
    @Nullable
    public static String getSupportVideoType(boolean isCheckProtectEye) {

        if (AppPreferences.getInstance(AppContext.getApplication()).isHevcDisabled()) {
            return null;
        }
        if (isCheckProtectEye && AppPreferences.getInstance(AppContext.getApplication()).isProtectEyeOn()) {
            return null;
        }
        if (DeviceUtils.supportHevcDecoders()) {
            return StringDecryptor.decrypt("");
        }
        return null;
    }


    /**
     * Same as the one-argument overload with isCheckProtectEye false.
     */
    @Nullable
    public static String getSupportVideoType() {

        if (AppPreferences.getInstance(AppContext.getApplication()).isHevcDisabled()) {
            return null;
        }
        if (DeviceUtils.supportHevcDecoders()) {
            return StringDecryptor.decrypt("");
        }
        return null;
    }

    /**
     * 当前是否是华为设备
     *
     * @return
     */
    public static boolean isHuawei() {
        String manufacturer = getManufacturer().toLowerCase();
        return manufacturer.contains(StringDecryptor.decrypt("")) || manufacturer.contains(StringDecryptor.decrypt(""));
    }

    /**
     * 当前是否是OPPO设备
     *
     * @return
     */
    public static boolean isOppo() {
        String manufacturer = getManufacturer().toLowerCase();
        return RomUtils.isOppoRom() || manufacturer.contains(StringDecryptor.decrypt("")) || RomUtils.isOppoVariantRom();
    }

    /**
     * 当前设备是否是小米设备
     *
     * @return
     */
    public static boolean isXiaomi() {
        return getManufacturer().toLowerCase().contains(StringDecryptor.decrypt(""));
    }

    //判断中兴设备
    public static boolean isZte() {
        // Matches on the device model, not the manufacturer, unlike the other vendor checks.
        String model = getDeviceModel().toLowerCase();
        return model.contains(StringDecryptor.decrypt(""));
    }

    //判断Vivo设备
    public static boolean isVivo() {
        return getManufacturer().toLowerCase().contains(StringDecryptor.decrypt(""));
    }

    //判断HTC设备
    public static boolean isHTC() {
        return getManufacturer().toLowerCase().contains(StringDecryptor.decrypt(""));
    }

    //判断三星设备
    public static boolean isSamsung() {
        return getManufacturer().toLowerCase().contains(StringDecryptor.decrypt(""));
    }

    /**
     * 判断是否是鸿蒙操作系统
     * @return
     */
    public static boolean isHarmonyOs() {
        // Invokes a static no-arg method on a hidden class by reflection; passing the Class as
        // receiver is ignored for static methods. A null result throws on toString and is caught
        // as false. The comparison ignores case.
        try {
            Class c = Class.forName(StringDecryptor.decrypt(""));
            Method m = c.getMethod(StringDecryptor.decrypt(""));
            Object obj = m.invoke(c);
            if (StringDecryptor.decrypt("").equalsIgnoreCase(obj.toString())) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * 获取鸿蒙系统版本号
     *
     * @return
     */
    public static String getHarmonyVersion() {
        // Same reflective property-getter pattern as getNavBarOverride, called with a fixed key.
        // Failure or an empty value gives "".
        String harmonyVersion = "";
        String version;
        try {
            Class c = Class.forName(StringDecryptor.decrypt(""));
            Method m = c.getDeclaredMethod(StringDecryptor.decrypt(""), String.class);
            version = (String) m.invoke(c, StringDecryptor.decrypt(""));
        } catch (Exception e) {
            return harmonyVersion;
        }
        if (!TextUtils.isEmpty(version)) {
            harmonyVersion = version;
        }
        return harmonyVersion;
    }

    /**
     * 设置Screen充满刘海屏
     *
     * @param activity
     * @param type     Window.LayoutInDisplayCutoutModeLAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
     *                 Window.LayoutInDisplayCutoutModeLAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER
     */
    public static void setWindowLayoutInDisplayCutoutMode(Activity activity, int type) {
        // A no-op below Android P, where layoutInDisplayCutoutMode does not exist.
        if (isAndroidP()) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = type;
            activity.getWindow().setAttributes(params);
        }

    }

    /**
     * Reads the shared displayCutout field, which only isSpecialScreen sets. It throws a
     * NullPointerException if that has not run with a cutout present.
     */
    @RequiresApi(api = Build.VERSION_CODES.P)
    public static List<Rect> getDisplayCutout() {
        return displayCutout.getBoundingRects();
    }

    /**
     * 判断当前View是否被刘海屏遮挡的条件
     *
     * @param view
     * @return true：被遮挡
     */
    public static boolean isViewCovered(Activity activity, View view) {

        if (!isSpecialScreen(activity))
            return false;

        if (!DeviceUtils.isAndroidP()) {
            return false;
        }

        List<Rect> rects = DeviceUtils.getDisplayCutout();
        int left = rects.get(0).left;
        int right = rects.get(0).right;
        int top = rects.get(0).top;
        int bottom = rects.get(0).bottom;


        int[] locations = new int[2];
        view.getLocationOnScreen(locations);
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();
        int viewLeft = locations[0];
        int viewRight = locations[0] + viewWidth;//不用getRight()因为部分View会有偏移
        int viewTop = locations[1];
        int viewBottom = locations[1] + viewHeight;//不用getBottom()因为部分View会有偏移
        // Vertical test: a view edge inside the cutout's vertical range, combined with any
        // horizontal overlap, including the view spanning the cutout's full width.
        if (((viewBottom <= bottom && viewBottom > top) || (viewTop < bottom && viewTop >= top))//左右两侧
                && ((viewRight > left && viewRight <= right) || (viewLeft >= left && viewRight <= right)
                || (viewLeft >= left && viewLeft < right) || (viewLeft < left && viewRight > right))) {
            return true;
        }
        // Horizontal test: a view edge inside the cutout's horizontal range, combined with any
        // vertical overlap.
        if (((viewLeft >= left && viewLeft < right) || (viewRight > left && viewRight <= right))//上下两侧
                && ((viewBottom > top && viewBottom <= bottom) || (viewTop >= top && viewBottom <= bottom)
                || (viewTop >= top && viewTop < bottom) || (viewTop < top && viewBottom > bottom))) {
            return true;
        }
        if (viewLeft <= left && viewRight >= right && viewTop <= top && viewBottom >= bottom) {//中间大view
            return true;
        }
        return false;
    }


    /**
     * True only on P and later when the decor view already has root insets with a cutout. Before
     * the view is attached, getRootWindowInsets returns null, so this reports false. A found
     * cutout is stored for getDisplayCutout and replaces any earlier one.
     */
    public static boolean isSpecialScreen(Activity activity) {
        if (isAndroidP()) {
            View decorView = activity.getWindow().getDecorView();
            if (decorView != null) {
                WindowInsets windowInsets = decorView.getRootWindowInsets();
                if (null != windowInsets) {

                    DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                    if (null != displayCutout) {
                        DeviceUtils.displayCutout = displayCutout;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Last cutout seen by isSpecialScreen, shared by every caller of getDisplayCutout.
     */
    public static DisplayCutout displayCutout;


    /**
     * Creates the IpAPI client and enqueues the request, so the callbacks fire later. onFailed is
     * called for a null body, an empty ip, an API failure, or an exception while building or
     * enqueuing. onSuccess receives only non-empty IPs. A null ipCallback is allowed.
     */
    private static void requestErgeddIp(final IPCallback ipCallback) {
        try {
            IpAPI ipAPI = RetrofitTestAdapter.getThreadInstance().create(IpAPI.class);
            ipAPI.requestErgeddUrl().enqueue(new BaseApiListener<IPData>() {
                @Override
                public void onApiSuccess(IPData result) {
                    if (result == null) {
                        if (ipCallback != null) {
                            ipCallback.onFailed();
                        }
                    } else {
                        String ip = result.getIp();
                        if (TextUtils.isEmpty(ip)) {
                            if (ipCallback != null) {
                                ipCallback.onFailed();
                            }
                        } else {
                            if (ipCallback != null) {
                                ipCallback.onSuccess(ip);
                            }
                        }
                    }
                }

                @Override
                public void onApiFailure(ApiErrorMessage error) {
                    if (error != null) {
                        error.getMessage();
                    }
                    if (ipCallback != null) {
                        ipCallback.onFailed();
                    }
                }
            });

        } catch (Exception e) {
            if (ipCallback != null) {
                ipCallback.onFailed();
            }
        }

    }

    /**
     * Updates memory and AppPreferences together, so the next getIpAddressByCommon seeds from this
     * value.
     */
    public static void setIp_address(String ip_address) {
        DeviceUtils.ip_address = ip_address;
        AppPreferences.getInstance(AppContext.getApplication()).saveIpAddress(ip_address);
    }

    public static String getOaid() {
        return oaid;
    }

    public static void setOaid(String oaid) {
        DeviceUtils.oaid = oaid;
    }

    public static void hideSystemNavigationBar(Activity activity) {
    }


    /**
     * Internal contract for requestErgeddIp: onSuccess always gets a non-empty IP, and every other
     * outcome calls onFailed.
     */
    public interface IPCallback {
        void onSuccess(String ipStr);

        void onFailed();
    }

    /**
     * Stored through SPUtils under a fixed key; getToken returns "" when nothing is stored.
     */
    public static void setToken(String token) {
        SPUtils.getInstance().put(StringDecryptor.decrypt(""), token);
    }

    public static String getToken() {
        return (String) SPUtils.getInstance().get(StringDecryptor.decrypt(""), "");
    }

    /**
     * Case-sensitive substring match of the trimmed model against each name, stopping at the first
     * hit. Null or empty varargs give false.
     */
    public static boolean isDevice(String... devices) {
        String model = getDeviceModel();
        if (devices == null || model == null) {
            return false;
        }
        boolean r = false;
        for (String name : devices) {
            if (model.contains(name)) {
                r = true;
                break;
            }

        }
        return r;
    }

    /**
     * Tests one system feature by name; a null context gives false without touching
     * PackageManager.
     */
    public static boolean isSupportCameraHardware(Context context) {
        return context != null && context.getPackageManager().hasSystemFeature(StringDecryptor.decrypt(""));
    }

    /**
     * Scans every available feature for an exact name match, skipping null entries. A null
     * PackageManager or feature array gives false.
     */
    public static boolean isSupportCameraLedFlash(PackageManager pm) {
        if (pm != null) {
            FeatureInfo[] features = pm.getSystemAvailableFeatures();
            if (features != null) {
                for (FeatureInfo f : features) {
                    if (f == null) {
                        continue;
                    }
                    if (StringDecryptor.decrypt("").equals(f.name)) {
                        return true;
                    }
                }
            }

        }
        return false;
    }

    /**
     * KitKat or later, or MIUI detected on any release.
     */
    public static boolean isSupportTranslucentStatusBar(){
        return DeviceUtils.hasKitkat()||DeviceUtils.isMiui();
    }

    public static boolean isAndroidP() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    /**
     * Removes a substring from a 36-character UUID and keeps the first 16 characters, lower-cased,
     * so the result is random per call.
     */
    public static String randomUUID() {
        return UUID.randomUUID().toString().replace(StringDecryptor.decrypt(""), "").substring(0, 16).toLowerCase();
    }

    /**
     * Returns false only when the phone type is PHONE_TYPE_NONE. Any exception, such as a missing
     * TelephonyManager, still returns true.
     */
    public static boolean canCall(Context context) {
        try {
                if (((TelephonyManager) context.getSystemService(StringDecryptor.decrypt(""))).getPhoneType()==TelephonyManager.PHONE_TYPE_NONE)
                    return false;
            return true;
        } catch (Exception e) {
        }
        return true;
    }

}
