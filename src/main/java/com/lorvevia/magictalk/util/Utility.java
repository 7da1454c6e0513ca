/*
 * Static helpers that screens across the app call for network and audio-output checks, unit and
 * size formatting, request signing and header building, user and VIP status, and routing of banner
 * or deep-link URLs. parseBannerUrl sorts a URL into one of the int type codes by prefix, and
 * parseTargetUrl switches on that code to open a web page, a video player, a router target, a
 * market page or an APK download. Every String constant and key is produced by StringDecryptor
 * during class initialisation, so all of them are set before any static method runs. The static
 * fields downloadId, lastClickTime and PREFERRED_APN_URI are shared by every caller, while
 * ReportConfig fields such as lastError, lastSuccess and lastRegion drive the deep-link floating
 * view and its exit action.
 */
package com.lorvevia.magictalk.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.github.mzule.activityrouter.router.Routers;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.api.ApiErrorMessage;
import com.lorvevia.magictalk.api.BaseApiListener;
import com.lorvevia.magictalk.api.HttpLoggingInterceptor;
import com.lorvevia.magictalk.api.RetrofitAdapter;
import com.lorvevia.magictalk.api.VideoAPI;
import com.lorvevia.magictalk.base.AdDownloadInstallCallback;
import com.lorvevia.magictalk.data.AudioPathModel;
import com.lorvevia.magictalk.data.JDAppInfo;
import com.lorvevia.magictalk.data.User;
import com.lorvevia.magictalk.data.ads.AdConstants;
import com.lorvevia.magictalk.data.ads.MarketAdData;
import com.lorvevia.magictalk.data.ads.UnionBean;
import com.lorvevia.magictalk.data.video.VideoModel;
import com.lorvevia.magictalk.ui.phone.WebActivity;
import com.lorvevia.magictalk.ui.phone.activity.web.LotteryPageActivity;
import com.lorvevia.magictalk.ui.phone.activity.web.VipPayWebActivity;
import com.lorvevia.magictalk.view.ZZOkCancelDialog;
import com.lorvevia.magictalk.view.ads.AdClickManager;
import com.lorvevia.magictalk.view.floatingview.FloatingMagnetView;
import com.lorvevia.magictalk.view.floatingview.FloatingView;
import com.lorvevia.magictalk.view.floatingview.MagnetViewListener;

import app.device.info.core.DeviceIdentity;
import com.blankj.utilcode.util.AppUtils;
import app.AppContext;
import app.AppPreferences;
import app.BuildConfig;
import app.StringDecryptor;
import ad.config.MarketAdHandler;
import app.report.ReportConfig;
import app.download.DownloadQueue;
import app.download.DownloadTask;
import app.text.pay.PayRequest;
import app.ui.video.PlayPermissionHelper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so callers reach it as Utility.x without an instance.
 */
public class Utility {

    /**
     * Network-name strings, assigned in the static block below like every other String constant in
     * this class rather than at their declarations.
     */
    public static final String CTWAP;

    public static final String CTNET;
    public static final String CMWAP;
    public static final String CMNET;
    public static final String NET_3G;
    public static final String WAP_3G;

    public static final String UNIWAP;

    public static final String UNINET;

    /**
     * Prefix and scheme strings that parseBannerUrl tests with startsWith; the video and app-info
     * heads are also cut off the front of a URL before its remaining text is decoded as JSON.
     */
    public static final String DOWNLOAD_TYPE_HEAD;

    public static final String HTTP_TYPE_HEAD;

    public static final String HTTPS_TYPE_HEAD;

    public static final String ERGEDD_VIDEO_PLAYLIST_TYPE_HEAD;

    public static final String ERGEDD_VIDEO_TYPE_HEAD;

    public static final String ERGEDD_NEW_VIDEO_TYPE_HEAD;

    public static final String ERGEDD_SCHEME;

    public static final String EMPTY_SCHEME;

    public static final String JDAPP_SCHEME;

    public static final String ERGEDD_WISHPAGE;

    public static final String ERGEDD_AOFEI_WEB;

    public static final String ERGEDD_HOME;

    public static final String ENGLISH_SCHEME;

    public static final String ERGEDD_MARKET;

    public static final String ERGEDD_WXMIN_SCHEME;

    /**
     * Type codes returned by parseBannerUrl and used as case labels in parseTargetUrl. Each value
     * is distinct, and HTTP_TYPE stands for both the plain and the secure head.
     */
    public static final int DOWNLOAD_TYPE = 24;

    public static final int HTTP_TYPE = 21;

    public static final int ERGEDD_VIDEO_PLAYLIST_TYPE = 22;

    public static final int ERGEDD_VIDEO_TYPE = 23;

    public static final int ERGEDD_ROUTER = 25;

    public static final int NULL_TYPE = 20;

    public static final int ERGEDD_NEW_VIDEO_TYPE = 27;

    public static final int MARKET_TYPE = 26;

    public static final int JDAPP_TYPE = 28;

    public static final int ERGEDD_WISHPAGE_TYPE = 29;

    public static final int ERGEDD_AOFEI_WEB_TYPE = 30;

    public static final int ERGEDD_WXMIN = 31;

    /**
     * Byte units for getPrintSize and formatAppSize; GB is 2^30, which still fits in an int.
     */
    private static final int KB = 1024;

    private static final int MB = 1048576;

    private static final int GB = 1073741824;

    private static final int MAX_EXTENSION_LENGTH = 4;

    //统一获取PREFERRED_APN_URI，网络类型的获取方式
    public static Uri PREFERRED_APN_URI;

    //网络不可用
    public static final int TYPE_NET_WORK_DISABLED = 0;
    //WAP网络
    public static final int TYPE_CT_WAP = 5;
    //NET网络
    public static final int TYPE_CT_NET = 6;
    //WAP网络
    public static final int TYPE_CT_WAP_2G = 7;
    //NET网络
    public static final int TYPE_CT_NET_2G = 8;

    //WIFI网络
    public static final int TYPE_WIFI = 4;
    //WAP网络
    public static final int TYPE_CM_WAP = 9;
    //NET网络
    public static final int TYPE_CM_NET = 10;
    //WAP网络
    public static final int TYPE_CM_WAP_2G = 11;
    //NET网络
    public static final int TYPE_CM_NET_2G = 12;

    //WAP网络
    public static final int TYPE_CU_WAP = 13;
    //NET网络
    public static final int TYPE_CU_NET = 14;
    //WAP网络
    public static final int TYPE_CU_WAP_2G = 15;
    //NET网络
    public static final int TYPE_CU_NET_2G = 16;

    //其他网络
    public static final int TYPE_OTHER = 17;


    /**
     * DownloadManagerUtils id of the one APK download these helpers track; 0 means none is
     * tracked, and starting a new download cancels the tracked one first.
     */
    private static long downloadId = 0;


    static {
        // Java runs static initialisers in textual order, so these assignments finish before
        // randStr below is built and before any method can read a constant.
        CTWAP = StringDecryptor.decrypt("");
        CTNET = StringDecryptor.decrypt("");
        CMWAP = StringDecryptor.decrypt("");
        CMNET = StringDecryptor.decrypt("");
        NET_3G = StringDecryptor.decrypt("");
        WAP_3G = StringDecryptor.decrypt("");
        UNIWAP = StringDecryptor.decrypt("");
        UNINET = StringDecryptor.decrypt("");
        DOWNLOAD_TYPE_HEAD = StringDecryptor.decrypt("");
        HTTP_TYPE_HEAD = StringDecryptor.decrypt("");
        HTTPS_TYPE_HEAD = StringDecryptor.decrypt("");
        ERGEDD_VIDEO_PLAYLIST_TYPE_HEAD = StringDecryptor.decrypt("");
        ERGEDD_VIDEO_TYPE_HEAD = StringDecryptor.decrypt("");
        ERGEDD_NEW_VIDEO_TYPE_HEAD = StringDecryptor.decrypt("");
        ERGEDD_SCHEME = StringDecryptor.decrypt("");
        EMPTY_SCHEME = StringDecryptor.decrypt("");
        JDAPP_SCHEME = StringDecryptor.decrypt("");
        ERGEDD_WISHPAGE = StringDecryptor.decrypt("");
        ERGEDD_AOFEI_WEB = StringDecryptor.decrypt("");
        ERGEDD_HOME = StringDecryptor.decrypt("");
        ENGLISH_SCHEME = StringDecryptor.decrypt("");
        ERGEDD_MARKET = StringDecryptor.decrypt("");
        ERGEDD_WXMIN_SCHEME = StringDecryptor.decrypt("");
        // Uri.parse does no validation, so this never throws here even if the decrypted text is
        // malformed.
        PREFERRED_APN_URI = Uri.parse(StringDecryptor.decrypt(""));
    }

    /**
     * Pool of fragments that getRandomParam draws from; each draw picks an index uniformly across
     * the whole array.
     */
    private static final String[] randStr = { StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt("") };
    /**
     * Time of the most recent isFastClick call in milliseconds, shared by every caller in the
     * process; it starts at 0, so the first call is never a fast click.
     */
    private static long lastClickTime;


    /**
     * Window in milliseconds within which a second isFastClick call counts as a repeat.
     */
    private static final int spaceTime = 500;



    /**
     * Builds a parameter string from two StringDecryptor pieces, the device manufacturer in lower
     * case (default locale) and the channel name; values are appended without URL encoding.
     */
    public static String addPrivacyParams() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder
                .append(StringDecryptor.decrypt("")).append(DeviceUtils.getManufacturer().toLowerCase())
                .append(StringDecryptor.decrypt("")).append(ChannelUtil.getChannel());
        return stringBuilder.toString();
    }

    /**
     * Same shape as addPrivacyParams: manufacturer in lower case and channel, each after a
     * StringDecryptor piece.
     */
    public static String addServiceParams() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder
                .append(StringDecryptor.decrypt("")).append(DeviceUtils.getManufacturer().toLowerCase())
                .append(StringDecryptor.decrypt("")).append(ChannelUtil.getChannel());
        return stringBuilder.toString();
    }

    /**
     * The first field is whole hours (playedTime / 3,600,000) and the second is minutes within the
     * hour; seconds are dropped. Example: 5,400,000 ms gives ss = 1 and mm = 30, so the padded 1,
     * the separator and 30 are joined. Each field below 10 gets a padding prefix first.
     */
    public static String ConvertLongTimeToString(long playedTime) {

        StringBuilder builder = new StringBuilder();
        long mm = playedTime / 60000 % 60;
        long ss = playedTime / (60 * 60 * 1000);


        if (ss < 10) {
            builder.append(StringDecryptor.decrypt(""));
        }
        builder.append(ss);
        builder.append(StringDecryptor.decrypt(""));
        if (mm < 10) {
            builder.append(StringDecryptor.decrypt(""));
        }
        builder.append(mm);
        return builder.toString();
    }

    /**
     * Formats bytes as upper-case hex pairs joined by ':', which is the usual fingerprint layout
     * used by getCertificateSHA1Fingerprint.
     */
    private static String byte2HexFormatted(byte[] arr) {
        StringBuilder str = new StringBuilder(arr.length * 2);
        for (int i = 0; i < arr.length; i++) {
            // Integer.toHexString sign-extends negative bytes: byte 0xAB (-85) gives "ffffffab",
            // so the l > 2 branch keeps the last two chars "ab"; byte 0x05 gives "5" and gets the
            // prefix instead.
            String h = Integer.toHexString(arr[i]);
            int l = h.length();
            if (l == 1) h = StringDecryptor.decrypt("") + h;
            if (l > 2) h = h.substring(l - 2, l);
            str.append(h.toUpperCase());
            if (i < (arr.length - 1)) str.append(':');
        }
        return str.toString();
    }

    /**
     * Lower-case hex without separators. Masking with 0xFF stops sign extension, so -1 becomes
     * "ff"; a one-digit result such as "a" for 10 gets the char '0' first, giving "0a". The buffer
     * capacity is only a starting size and grows as needed.
     */
    public static final String bytesToHexString(byte bArray[]) {
        StringBuffer sb = new StringBuffer(bArray.length);
        String sTemp;
        for (int i = 0; i < bArray.length; i++) {
            sTemp = Integer.toHexString(0xFF & bArray[i]);
            if (sTemp.length() < 2)
                sb.append(0);
            sb.append(sTemp);
        }
        return sb.toString();
    }

    /**
     * @param aValue  Value to use in HMAC hashing.
     * @param aSecret Secret to use in HMAC hashing.
     * @return HMAC hashed value, or null on failure.
     */
    public static String calculateHMAC(String aValue, String aSecret) {
        // Both the key and the value go through getBytes() with the platform default charset. Any
        // Throwable, including an unknown algorithm name or a null argument, is printed and turns
        // into a null result, which getSignKaLa hands back unchanged.
        try {
            SecretKeySpec signingKey =
                    new SecretKeySpec(aSecret.getBytes(), StringDecryptor.decrypt(""));
            Mac mac = Mac.getInstance(StringDecryptor.decrypt(""));
            mac.init(signingKey);

            byte[] rawHmac = mac.doFinal(aValue.getBytes());
            return toHexString(rawHmac);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Converts byte array to hex string
     *
     * @param bytes
     * @return
     */
    private static String toHexString(byte[] bytes) {
        // Each byte goes through the same format string from StringDecryptor, and the Formatter's
        // accumulated text is the result.
        Formatter formatter = new Formatter();
        for (byte b : bytes) {
            formatter.format(StringDecryptor.decrypt(""), b);
        }
        return formatter.toString();
    }

    /**
     * The whole phone argument is parsed as the intent's data URI; nothing catches
     * ActivityNotFoundException, so it reaches the caller.
     */
    public static void callPhone(FragmentActivity activity, String phone) {
        activity.startActivity(new Intent(StringDecryptor.decrypt(""), Uri.parse(phone)));
    }

    /**
     * Unlike callPhone, a StringDecryptor prefix is placed before the number before parsing.
     */
    public static void callServer(FragmentActivity activity, String phone) {
        Intent intent = new Intent(StringDecryptor.decrypt(""), Uri.parse(StringDecryptor.decrypt("") + phone));
        activity.startActivity(intent);
    }


    // 是否允许播放歌曲或下载歌曲
    public static boolean allowDownloadOrPlaySong(Context context) {
        // Wi-Fi always allows playback or download; cellular allows it only while the user has not
        // turned off mobile data use in AppPreferences.
        AppPreferences preferences = AppPreferences.getInstance(context);

        boolean isMobileDataDisallowed = preferences.isMobileDataDisallowed();
        boolean isCellOk = isCellOk(context);
        boolean isWifiOk = isWifiOk(context);

        return (!isMobileDataDisallowed && isCellOk) || isWifiOk;
    }

    /**
     * True exactly in the case where cellular is up but the user has barred mobile data, which
     * isShowCellDoalog uses to decide on a prompt.
     */
    public static boolean cellOkDisallowDownloadOrPlaySong(Context context) {
        AppPreferences preferences = AppPreferences.getInstance(context);

        boolean isMobileDataDisallowed = preferences.isMobileDataDisallowed();
        boolean isCellOk = isCellOk(context);

        return isMobileDataDisallowed && isCellOk;
    }


    /**
     * 判断手机连接的是否为wifi
     *
     * @param context
     * @return
     */
    public static boolean isWifiOk(Context context) {
        // Any exception, such as a null context or a missing permission, is swallowed and read as
        // no Wi-Fi.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(StringDecryptor.decrypt(""));
            if (connectivityManager != null) {
                // Below Android M the legacy per-type NetworkInfo is checked, so a connected Wi-Fi
                // counts even when it is not the default network.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                } else {
                    // From M on only the active default network is inspected, so at most one of
                    // isWifiOk and isCellOk can be true for it.
                    Network network = connectivityManager.getActiveNetwork();
                    if (network != null) {
                        NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(network);

                        if (nc != null && nc.hasTransport(android.net.NetworkCapabilities.TRANSPORT_WIFI)) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isAudioServiceRunning(){
        try {
            ActivityManager manager = (ActivityManager) AppContext.getApplication().getSystemService(StringDecryptor.decrypt(""));
            if (manager == null) {
                return false;
            }
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            }
        }catch (Exception e){

        }
        return false;
    }

    /**
     * 判断是否有网络
     *
     * @param context
     * @return
     */
    public static boolean isConnected(Context context) {
        // A null context or any exception yields false.
        boolean result = false;
        if (context != null) {
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecryptor.decrypt(""));
                if (cm != null) {
                    // Below Q the deprecated NetworkInfo path is used and requires both connected
                    // and available.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        NetworkInfo info = cm.getActiveNetworkInfo();
                        if (info != null) {
                            result = info.isConnected() && info.isAvailable();
                        }
                        return result;
                    } else {
                        Network activeNetwork = cm.getActiveNetwork();
                        if (activeNetwork != null) {
                            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(activeNetwork);
                            // Requiring VALIDATED means a network the system has not confirmed to
                            // reach the internet, such as one behind a sign-in portal, reports
                            // false here.
                            result = networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * 判断当前是否通过移动网络连接
     *
     * @param context
     * @return
     */
    public static boolean isCellOk(Context context) {
        // Mirror of isWifiOk for the cellular transport, with the same version split and the same
        // false on any exception.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(StringDecryptor.decrypt(""));
            if (connectivityManager != null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

                    NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                } else {
                    Network network = connectivityManager.getActiveNetwork();
                    if (network != null) {
                        NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(network);

                        if (nc != null && nc.hasTransport(android.net.NetworkCapabilities.TRANSPORT_CELLULAR)) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean checkIsWired(Context context) {
        // Despite the name, Bluetooth A2DP and SCO outputs also count, so the result is true for
        // any headset-style output; the service name comes from StringDecryptor and a null manager
        // is not checked.
        AudioManager audioManager = (AudioManager) context.getSystemService(StringDecryptor.decrypt(""));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AudioDeviceInfo[] devices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
            for (AudioDeviceInfo device : devices) {
                final int type = device.getType();
                if (type == AudioDeviceInfo.TYPE_WIRED_HEADSET
                        || type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                        || type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
                        || type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                    return true;
                }
            }
            return false;
        } else {
            // Before M there is no device list, so the three deprecated AudioManager state flags
            // are combined instead.
            return audioManager.isWiredHeadsetOn() || audioManager.isBluetoothScoOn() || audioManager.isBluetoothA2dpOn();
        }
    }


    public static String getMimeType(String url) {
        String type = null;
        // getFileExtensionFromUrl returns an empty string rather than null when no extension is
        // found, and getMimeTypeFromExtension then returns null for an unknown extension, so the
        // result may be null.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }

    public static String getExtensionName(String filename) {
        return MimeTypeMap.getFileExtensionFromUrl(filename);
    }

    public static int dp2px(int dpValue) {
        return dp2px(AppContext.getApplication(), dpValue);
    }

    /**
     * A null context falls back to the application context. Adding 0.5f before the int cast rounds
     * to nearest for positive values: at density 1.5, 15 dp gives 22.5 + 0.5 = 23 px.
     */
    public static int dp2px(Context context, int dpValue) {
        final float scale = (context == null ? AppContext.getApplication() : context).getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dp(float pxValue) {
        return px2dip(AppContext.getApplication(), pxValue);
    }

    public static int px2sp(Context context, float pxValue) {
        // scaledDensity includes the user's font-size setting, so the same px value maps to fewer
        // sp when the system font is enlarged.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public static int getWidth() {
        return getResolution().x;
    }

    public static int getHeight() {
        return getResolution().y;
    }

    /**
     * Display.getSize gives the size available to the app in the current orientation, which can be
     * smaller than the physical panel when system bars are excluded.
     */
    public static Point getResolution() {
        WindowManager wm = (WindowManager) AppContext.getApplication().getSystemService(StringDecryptor.decrypt(""));
        Display d = wm.getDefaultDisplay();
        Point pt = new Point();
        d.getSize(pt);
        return pt;
    }

    //判断是否为平板电脑
    public static boolean isTablet() {
        // Uses the current-orientation width in px converted to dp and compares it with 600 dp.
        return px2dp(getWidth()) >= 600;
    }

    /**
     * Focus is requested before showSoftInput because the input method only attaches to a focused
     * view.
     */
    public static void showKeyBoard(Activity act, View view) {
        view.requestFocus();
        view.setFocusable(true);
        InputMethodManager imm = (InputMethodManager) act.getSystemService(StringDecryptor.decrypt(""));
        imm.showSoftInput(view, 0);
    }

    public static void hideKeyBoard(Activity act, View view) {
        InputMethodManager imm = (InputMethodManager) act.getSystemService(StringDecryptor.decrypt(""));
        // Hiding works through the view's window token, so the view must be attached to a window
        // for the call to act.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Pins the dialog window to the bottom with a slide-style animation from resources and
     * stretches its width to the screen; the attributes are read, changed and written back because
     * LayoutParams changes only apply through setAttributes.
     */
    public static void setBottomDialogTheme(AlertDialog dialog) {
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_animation_bottom);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    /**
     * Inverse of dp2px: at density 3.0, 45 px gives 15 + 0.5 = 15.5, truncated to 15 dp.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Appends uid, device token, app version name, OS release and device model to the given URL,
     * each after StringDecryptor separators; a guest user contributes an empty uid. Values are
     * appended as they are, without URL encoding.
     */
    public static String appendClientParams(String api_url, Context context) {
        String deviceToken = AppPreferences.getInstance(context).getDeviceToken();
        User user = User.getCurrent();
        String uid = "";
        if (user != null) {
            uid = user.getUid();
        }
        StringBuffer sb = new StringBuffer(api_url);
        sb.append(StringDecryptor.decrypt("")).append(StringDecryptor.decrypt("")).append(uid).append(StringDecryptor.decrypt("")).append(deviceToken)
                .append(StringDecryptor.decrypt("")).append(StringDecryptor.decrypt("")).append(StringDecryptor.decrypt("")).append(AppUtils.getAppVersionName())
                .append(StringDecryptor.decrypt("")).append(StringDecryptor.decrypt("")).append(StringDecryptor.decrypt("")).append(StringDecryptor.decrypt("") + Build.VERSION.RELEASE)
                .append(StringDecryptor.decrypt("")).append(Build.MODEL);

        return sb.toString();
    }

    public static void setBackgroundOfVersion(View view, Drawable drawable) {
        // setBackground exists only from API 16, so older versions use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }

    }

    /**
     * 清缓存
     */
    public static void cleanCache() {

        // The directory is a named subfolder of the app cache dir; the 20 MB size only matters for
        // constructing the Cache object used to call delete.
        Context appContext = AppContext.getApplication();
        File cacheDir = new File(appContext.getCacheDir(), StringDecryptor.decrypt(""));
        Cache cacheConfig = new Cache(cacheDir, 1024 * 1024 * 20);

        try {
            // Cache.delete closes this Cache instance and removes every entry stored in its
            // directory; an IOException is ignored, leaving whatever files remain.
            cacheConfig.delete();
        } catch (IOException e) {
        }
    }

    public static void gotoMarket(Context context, String packageName) {
        try {
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the store intent; when no
            // app handles it a short toast is shown instead of crashing.
            Intent intent = new Intent(StringDecryptor.decrypt(""), Uri.parse(StringDecryptor.decrypt("") + packageName));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort(StringDecryptor.decrypt(""));
        }
    }

    /**
     * True when no first-open time is recorded (value 0 or less), or when today's midnight is
     * before the midnight seven days after the first open. Example: first open at 15:00 on day 1
     * sets the cutoff to 00:00 on day 8, so days 1 to 7 return true and day 8 returns false. Any
     * exception returns false.
     */
    private static boolean appBoot7day() {
        try {
            long firstLaunchTime = AppPreferences.getInstance(AppContext.getApplication()).getFirstOpenTime();
            if (firstLaunchTime <= 0) {
                return true;
            }
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(firstLaunchTime);
            cal.add(Calendar.DAY_OF_YEAR, 7);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.MILLISECOND, 0);
            Date firstDay7 = cal.getTime();
            Calendar todayCal = Calendar.getInstance();
            todayCal.set(Calendar.HOUR_OF_DAY, 0);
            todayCal.set(Calendar.SECOND, 0);
            todayCal.set(Calendar.MINUTE, 0);
            todayCal.set(Calendar.MILLISECOND, 0);
            Date today = todayCal.getTime();
            if (today.before(firstDay7)) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Shown only to guests inside the seven-day window, and only when the formatted current time
     * differs from the stored last VIP-dialog value. This method only reads that value, so the
     * caller has to store the new one after showing the dialog.
     */
    public static boolean vipLogin2VipShowDialog() {
        boolean login = getUserStatus();
        if (login) {
            return false;
        }
        if (!appBoot7day()) {
            return false;
        }
        long timeStamp = System.currentTimeMillis();
        String dateSign = TimeUtils.format(timeStamp, StringDecryptor.decrypt(""));
        String lastDialogTime = AppPreferences.getInstance(AppContext.getApplication()).getLastVipDialogDate();
        return !dateSign.equals(lastDialogTime);

    }

    /**
     * Same gate as vipLogin2VipShowDialog but compared against the separate stored value for the
     * Mine-page login dialog, so the two dialogs are tracked independently.
     */
    public static boolean mineLogin2VipShowDialog() {
        boolean login = getUserStatus();
        if (login) {
            return false;
        }
        if (!appBoot7day()) {
            return false;
        }
        long timeStamp = System.currentTimeMillis();
        String dateSign = TimeUtils.format(timeStamp, StringDecryptor.decrypt(""));
        String lastDialogTime = AppPreferences.getInstance(AppContext.getApplication()).getLastMineLoginDialogDate();
        return !dateSign.equals(lastDialogTime);
    }

    /**
     * A guest keeps the StringDecryptor default; an empty, non-numeric or out-of-int-range uid
     * makes parseInt throw and leaves 0.
     */
    public static int getUserId() {
        String uid = StringDecryptor.decrypt("");
        User user = User.getCurrent();
        if (user != null) {
            uid = user.getUid();
        }

        int userId = 0;
        if (!TextUtils.isEmpty(uid)) {
            try {
                userId = Integer.parseInt(uid);
            } catch (Exception e) {
                //ignore
            }
        }

        return userId;
    }

    /**
     * Logged in means the current User exists and has a non-empty uid; getReportLable and
     * getCurrentUserStatus use the same test.
     */
    public static boolean getUserStatus() {
        boolean isLogin = false;
        User user = User.getCurrent();
        String uid = "";
        if (user != null) {
            uid = user.getUid();
        }

        if (!TextUtils.isEmpty(uid)) {
            isLogin = true;
        }

        return isLogin;
    }

    /**
     * Generated on first use and saved to AppPreferences, so later calls return the same value
     * until that preference is cleared.
     */
    public static String getUUID() {
        String uuid = AppPreferences.getInstance(AppContext.getApplication()).getUuid();
        if (null == uuid || uuid.length() == 0) {
            uuid = UUID.randomUUID().toString();
            AppPreferences.getInstance(AppContext.getApplication()).setUuid(uuid);
        }
        return uuid;
    }

    private static String getHelpUrl() {
        return StringDecryptor.decrypt("");
    }

    /**
     * 获取用户反馈链接地址
     *
     * @param activity 上下文
     * @return 用户反馈的Url
     */
    public static String getFeedBackUrl(Context activity) {
        // Builds the feedback page URL from the help URL plus uid, device token, version name,
        // brand, OS release, model and the fixed number 10000, each after a StringDecryptor
        // separator; values are not URL-encoded.
        String deviceToken = AppPreferences.getInstance(activity).getDeviceToken();
        User user = User.getCurrent();
        String uid = "";
        if (null != user) {
            uid = user.getUid();
        }

        StringBuffer helpUrl = new StringBuffer();
        helpUrl.append(getHelpUrl());
        helpUrl.append(StringDecryptor.decrypt("")).append(StringDecryptor.decrypt("")).append(uid);
        helpUrl.append(StringDecryptor.decrypt("")).append(deviceToken).append(StringDecryptor.decrypt("")).append(StringDecryptor.decrypt(""))
                .append(StringDecryptor.decrypt("")).append(AppUtils.getAppVersionName())
                .append(StringDecryptor.decrypt("")).append(Build.BRAND).append(StringDecryptor.decrypt(""))
                .append(StringDecryptor.decrypt("") + Build.VERSION.RELEASE).append(StringDecryptor.decrypt(""))
                .append(Build.MODEL).append(StringDecryptor.decrypt(""))
                .append(StringDecryptor.decrypt("")).append(StringDecryptor.decrypt(""))
                .append(StringDecryptor.decrypt("")).append(10000);
        // Debug builds add the current time in milliseconds, so every debug URL is different.
        if (BuildConfig.DEBUG) {
            helpUrl.append(StringDecryptor.decrypt("")).append(System.currentTimeMillis());
        }
        return helpUrl.toString();
    }

    /**
     * Returns false only when package name, version name and versionCode 10000 all equal the
     * expected values; any mismatch or any exception while reading package info leaves true.
     */
    public static boolean isReplublish(Context context) {
        boolean isReplublish = true;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(AppContext.getApplication().getPackageName(), 0);
            String label = pi.applicationInfo.loadLabel(context.getPackageManager()).toString();
            String packageName = pi.packageName;
            String versionName = pi.versionName;
            int versionCode = pi.versionCode;
            if (packageName.equals(StringDecryptor.decrypt("")) &&
                    versionName.equals(StringDecryptor.decrypt("")) &&
                    versionCode == 10000) {
                isReplublish = false;
            }
        } catch (Exception e) {
            // ignore
        }
        return isReplublish;
    }

    /**
     * 获取能够支持的最高质量的值
     */
    public static String getSupportQuality() {
        return StringDecryptor.decrypt("");
    }

    /**
     * The context is not read; the result is always 200.
     */
    public static int getAppType(Context context) {
        return 200;
    }


    /**
     * Simple inverse of isConnected, so a null context counts as a network error.
     */
    public static boolean isNetWorkError(Context context) {
        return !isConnected(context);
    }

    public static boolean isNetWorkOk(Context context) {
        return isConnected(context);
    }


    /**
     * Integer division picks the largest unit the size reaches, then float division gives the
     * fraction for the DecimalFormat pattern. Example: 1,572,864 bytes gives 0 for GB and 1 for
     * MB, so 1.5 is formatted with the MB suffix. Sizes below 1024, including negative ones, are
     * printed as a raw count.
     */
    public static String getPrintSize(long size) {

        DecimalFormat df = new DecimalFormat(StringDecryptor.decrypt(""));
        float size_kb = KB;
        float size_mb = MB;
        float size_gb = GB;
        if (size / GB >= 1) {
            return df.format(size / size_gb) + StringDecryptor.decrypt("");
        } else if (size / MB >= 1) {
            return df.format(size / size_mb) + StringDecryptor.decrypt("");
        } else if (size / KB >= 1) {
            return df.format(size / size_kb) + StringDecryptor.decrypt("");
        } else {
            return size + StringDecryptor.decrypt("");
        }
    }

    /**
     * Same unit ladder as getPrintSize; the pattern and suffixes are separate StringDecryptor
     * strings, so the output format can differ.
     */
    public static String formatAppSize(long size) {

        DecimalFormat df = new DecimalFormat(StringDecryptor.decrypt(""));
        float size_kb = KB;
        float size_mb = MB;
        float size_gb = GB;
        if (size / GB >= 1) {
            return df.format(size / size_gb) + StringDecryptor.decrypt("");
        } else if (size / MB >= 1) {
            return df.format(size / size_mb) + StringDecryptor.decrypt("");
        } else if (size / KB >= 1) {
            return df.format(size / size_kb) + StringDecryptor.decrypt("");
        } else {
            return size + StringDecryptor.decrypt("");
        }
    }

    /**
     * price is in hundredths. A non-zero last digit (1999) uses the first pattern on 19.99; a zero
     * last digit but a non-zero tens digit (1990) uses the second pattern on 19.9; a whole amount
     * (2000) prints "20" via integer division.
     */
    public static String getPrice(int price) {
        if (price % 10 != 0) {
            return new DecimalFormat(StringDecryptor.decrypt("")).format(price / 100.0);
        }
        if (price % 100 != 0) {
            return new DecimalFormat(StringDecryptor.decrypt("")).format(price / 100.0);
        }
        return "" + price / 100;
    }

    /**
     * Always divides by 100 and applies one DecimalFormat pattern, unlike getPrice, which picks
     * the pattern from the trailing digits.
     */
    public static String getShowPrice(int channel_price) {
        return new DecimalFormat(StringDecryptor.decrypt("")).format(channel_price / 100.0);
    }

    /**
     * 请严格按照签名规则生成签名
     */
    public static String getSignKaLa(TreeMap<String, Object> params) {

        //   参数如果为null，直接返回空字符串
        if (params == null) {
            return "";
        }

        //  声明个签名字段
        StringBuilder waitSort = new StringBuilder();
        // TreeMap iterates keys in natural String order, so the string to sign is the same for the
        // same entries whatever their insertion order. A separator goes between pairs but not
        // before the first, and a null value is appended as the text "null".
        for (String key : params.keySet()) {
            //         这里约定取值直接用key相当于map的get
            if (waitSort.length() > 0) {
                waitSort.append(StringDecryptor.decrypt(""));
            }
            waitSort.append(key + StringDecryptor.decrypt(""));
            waitSort.append(params.get(key));
        }

        //  对拼接后的参数做HMAC签名
        return calculateHMAC(waitSort.toString(), StringDecryptor.decrypt(""));
    }


    /**
     * 生成签名：
     * 1、得到字典序排列好的所有参数，拼接成待签名字符串。
     * 2、通过md5获得签名字符串的小写指纹。
     */
    public static String getSignString(Context context, TreeMap<String, Object> paramMap) {

        //如果参数为null，直接返回空字符串
        if (paramMap == null) {
            return "";
        }

        // Unlike getSignKaLa, every pair ends with the separator, including the last one, before
        // the fixed suffix and ReportConfig.tagName are added; both ends must build the string the
        // same way for the lower-cased MD5 to match.
        StringBuilder waitSort = new StringBuilder();
        for (String key : paramMap.keySet()) {
            waitSort.append(key + StringDecryptor.decrypt("")).append(paramMap.get(key)).append(StringDecryptor.decrypt(""));
        }
        waitSort.append(StringDecryptor.decrypt("")).append(ReportConfig.tagName);

        //使用md5加密
        String sign = MD5Util.getMd5Value(waitSort.toString());

        //小写加密
        sign = sign.toLowerCase();
        return sign;
    }

    /**
     * Stores the current time so isSleepModeCheckNeeded measures its two-hour interval from this
     * moment.
     */
    public static void resetLastSleepCheckTime(Context context) {
        long now = System.currentTimeMillis();
        AppPreferences.getInstance(context).setLastSleepCheckTime(now);
    }

    /**
     * The sleep window is only evaluated when the user has turned sleep mode on.
     */
    public static boolean isSleepMode(Context context) {
        boolean sleepModeEnabled = AppPreferences.getInstance(context).isSleepModeEnabled();
        if (sleepModeEnabled) {
            return isInSleep(context);
        }
        return false;
    }

    public static boolean isInSleep(Context context) {
        Date date = new Date();
        // Milliseconds since local midnight built from hours and minutes only, with seconds
        // ignored; the start and end preferences must use the same scale.
        long time = date.getHours() * 3600000L + date.getMinutes() * 60000L;
        long sleepStartTime = AppPreferences.getInstance(context).getSleepStartTime();
        long sleepEndTime = AppPreferences.getInstance(context).getSleepEndTime();
        // True outside the interval from end to start, which models a window that crosses
        // midnight. Example: start 21:00 (75,600,000) and end 07:00 (25,200,000) give true at
        // 23:30 and at 06:00 and false at 12:00.
        return time >= sleepStartTime || time < sleepEndTime;
    }

    /**
     * More than 7,200,000 ms (two hours) since the last reset; with no stored time (0) the gap is
     * the whole epoch time, so a check is needed.
     */
    public static boolean isSleepModeCheckNeeded(Context context) {
        long lastCheckTime = AppPreferences.getInstance(context).getLastSleepCheckTime();
        long now = System.currentTimeMillis();
        return (now - lastCheckTime) > 7200000L;
    }

    /**
     * A stored limit of 0 turns the limit off; otherwise RestUtil's accumulated duration is
     * compared in the same unit as the preset.
     */
    public static boolean isRestTimeOverLimit() {
        long restTimeLimit = AppPreferences.getInstance(AppContext.getApplication()).getPresetPlayTime();
        if (restTimeLimit == 0) {
            return false;
        }
        return RestUtil.getInstance().getDuration() >= restTimeLimit;
    }

    /**
     * The model is serialised to JSON and added as one query parameter; Uri.Builder encodes it. An
     * empty uri, a null model, empty JSON or any exception returns the input uri unchanged.
     */
    public static String getUriForAudioPath(String uri, AudioPathModel model) {
        try {
            if (!TextUtils.isEmpty(uri) && model != null) {
                String audioJson = JSONUtil.toJSON(model);
                if (TextUtils.isEmpty(audioJson)) {
                    return uri;
                }
                Uri parsedUri = Uri.parse(uri);
                Uri.Builder builder = parsedUri.buildUpon();
                builder.appendQueryParameter(StringDecryptor.decrypt(""), audioJson);
                uri = builder.build().toString();
            }
        } catch (Exception e) {
        }
        return uri;
    }

    /**
     * Adds act as one encoded query parameter; an empty uri or act, or any exception, returns the
     * input unchanged.
     */
    public static String getUriForActivity(String uri, String act) {
        try {
            if (!TextUtils.isEmpty(uri) && !TextUtils.isEmpty(act)) {
                Uri parsedUri = Uri.parse(uri);
                Uri.Builder builder = parsedUri.buildUpon();
                builder.appendQueryParameter(StringDecryptor.decrypt(""), act);
                uri = builder.build().toString();
            }
        } catch (Exception e) {
        }
        return uri;
    }


    /**
     * Picks one of four labels: guest, then for a logged-in user VIP with a contract, VIP without
     * one, or non-VIP. Reaching the VIP checks implies a non-empty uid, so user is non-null there.
     */
    public static String getReportLable() {
        User user = User.getCurrent();
        String uid = "";
        if (user != null) {
            uid = user.getUid();
        }
        if (TextUtils.isEmpty(uid)) {
            return StringDecryptor.decrypt("");
        }
        String vip = user.getIs_vip();
        String contract = user.getIs_contract();
        if (StringDecryptor.decrypt("").equals(vip)) {
            if (StringDecryptor.decrypt("").equals(contract)) {
                return StringDecryptor.decrypt("");
            } else {
                return StringDecryptor.decrypt("");
            }

        } else {
            return StringDecryptor.decrypt("");
        }
    }


    /**
     * Reads the first signing certificate of this app's own package, parses it as X.509, digests
     * its encoding with the StringDecryptor algorithm name and formats the digest with
     * byte2HexFormatted. A failure in the digest step returns null.
     */
    public static String getCertificateSHA1Fingerprint() {
        //获取包管理器
        PackageManager pm = AppContext.getApplication().getPackageManager();
        //获取当前应用的包名
        String packageName = AppContext.getApplication().getPackageName();
        //返回包括在包中的签名信息
        int flags = PackageManager.GET_SIGNATURES;
        PackageInfo packageInfo = null;
        try {
            //获得包的所有内容信息类
            packageInfo = pm.getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
        }
        //签名信息
        byte[] cert = packageInfo.signatures[0].toByteArray();
        //将签名转换为字节数组流
        ByteArrayInputStream input = new ByteArrayInputStream(cert);
        //证书工厂类
        CertificateFactory cf = null;
        try {
            cf = CertificateFactory.getInstance(StringDecryptor.decrypt(""));
        } catch (Exception e) {
        }
        //X509 证书，X.509 是一种非常通用的证书格式
        X509Certificate c = null;
        try {
            c = (X509Certificate) cf.generateCertificate(input);
        } catch (Exception e) {
        }
        String hexString = null;
        try {
            //摘要算法的类
            MessageDigest md = MessageDigest.getInstance(StringDecryptor.decrypt(""));
            //获得证书摘要
            byte[] publicKey = md.digest(c.getEncoded());
            //字节到十六进制的格式转换
            hexString = byte2HexFormatted(publicKey);
        } catch (NoSuchAlgorithmException e1) {
        } catch (CertificateEncodingException e) {
        }
        // The colon-separated upper-case hex string, or null when the digest or certificate
        // encoding threw.
        return hexString;
    }

    /**
     * 拼接参数
     *
     * @param url     跳转页面的url
     * @param stepUrl 从哪一页进行跳转的
     * @return
     */
    public static String formatWelfareUrl(String url, String stepUrl) {
        // Starts from ReportConfig.zoneLabel as host, then appends the path; each query piece is
        // chosen by whether the buffer already contains a given marker, so the right joining
        // separator is used whether or not parameters already exist.
        StringBuffer buffer = new StringBuffer();
        //拼接host地址
        buffer.append(ReportConfig.zoneLabel);
        buffer.append(url);

        // The debug-only parameter is added before the step parameter, so the marker test below
        // sees it.
        if (BuildConfig.DEBUG) {
            if (buffer.indexOf(StringDecryptor.decrypt("")) != -1) {
                buffer.append(StringDecryptor.decrypt(""));
            } else {
                buffer.append(StringDecryptor.decrypt(""));
            }
            buffer.append(StringDecryptor.decrypt(""));
        }

        if (buffer.indexOf(StringDecryptor.decrypt("")) != -1) {
            buffer.append(StringDecryptor.decrypt(""));
        } else {
            buffer.append(StringDecryptor.decrypt(""));
        }
        try {
            // stepUrl is URL-encoded with the named charset so it survives as a single parameter
            // value; if that charset is unsupported the step parameter is left off.
            String StrUrl = StringDecryptor.decrypt("") + URLEncoder.encode(stepUrl, StringDecryptor.decrypt(""));
            buffer.append(StrUrl);
        } catch (UnsupportedEncodingException e) {

        }

        return buffer.toString();
    }

    /**
     * 拼接参数
     *
     * @param url 跳转页面的url
     * @return
     */
    public static String formatWelfareUrl(String url) {
        // Same as the two-argument overload minus the step parameter, so non-debug builds return
        // just host plus path.
        StringBuffer buffer = new StringBuffer();
        //拼接host地址
        buffer.append(ReportConfig.zoneLabel);
        buffer.append(url);

        if (BuildConfig.DEBUG) {
            if (buffer.indexOf(StringDecryptor.decrypt("")) != -1) {
                buffer.append(StringDecryptor.decrypt(""));
            } else {
                buffer.append(StringDecryptor.decrypt(""));
            }
            buffer.append(StringDecryptor.decrypt(""));
        }

        return buffer.toString();
    }

    /**
     * The router scheme that parseTargetUrl combines with sub-paths when it compares URL prefixes.
     */
    public static String getRouterHead() {
        return ERGEDD_SCHEME;
    }

    /**
     * 执行路由跳转地址跳转
     *
     * @param activity 所在activity
     * @param url      路由地址
     */
    public static void parseTargetUrl(Activity activity, String url) {
        // getFormatTargetUrl returns the URL unchanged, and the empty package name means a
        // DOWNLOAD_TYPE URL always goes to download rather than launching an installed app.
        parseTargetUrl(activity, getFormatTargetUrl(url), "");
    }

    /**
     * 执行路由跳转地址跳转
     *
     * @param activity 所在activity
     * @param url      路由地址
     * @param pg       应用包名
     */
    public static void parseTargetUrl(Activity activity, String url, String pg) {
        // parseBannerUrl can also return ERGEDD_VIDEO_PLAYLIST_TYPE, which has no case here, so it
        // takes the default branch.
        switch (parseBannerUrl(url)) {
            case HTTP_TYPE:
                Uri fidiaUri = Uri.parse(url);
                // Web URLs carrying one of two special values in this query parameter are diverted
                // to entryAoFei or entryAoFeiHome; all others open in WebActivity.
                String fidiaQueryAO = fidiaUri.getQueryParameter(StringDecryptor.decrypt(""));
                if (StringDecryptor.decrypt("").equals(fidiaQueryAO)) {
                    entryAoFei(activity, url);
                    return;
                }
                if (StringDecryptor.decrypt("").equals(fidiaQueryAO)) {
                    entryAoFeiHome(activity, url);
                    return;
                }
                WebActivity.start(activity, url);
                break;
            case JDAPP_TYPE:
                enterJdApp(activity, url);
                break;
            case ERGEDD_WISHPAGE_TYPE:
                entryWishPage(activity, url);
                break;
            case ERGEDD_AOFEI_WEB_TYPE:
                entryAoFei(activity, url);
                break;
            // A null or unrecognised URL first opens ReportConfig.lastKey in a web page when it is
            // set.
            case NULL_TYPE:
                if (!TextUtils.isEmpty(ReportConfig.lastKey)) {
                    WebActivity.start(activity, ReportConfig.lastKey);
                }
                // 继续按自定义点击处理
            case ERGEDD_WXMIN:
                // Wraps the URL in a UnionBean with target 3 and the CUSTOME category so
                // AdClickManager handles it like a custom ad click.
                UnionBean bean = new UnionBean();
                bean.setTarget(3);
                bean.setClick_url(url);
                bean.setAds_category(AdConstants.AdsCategory.CUSTOME.getAdType());
                AdClickManager.getInstance().dealClick(activity, bean, "");
                break;
            case ERGEDD_NEW_VIDEO_TYPE:
                enterVideoPlayerActivityV5(activity, url);
                break;
            case ERGEDD_VIDEO_TYPE:
                enterVideoPlayerActivity(activity, url);
                break;
            case DOWNLOAD_TYPE:
                // Strips the download head to get the real APK URL; replace removes every
                // occurrence, not just the leading one.
                final String downloadUrl = url.replace(DOWNLOAD_TYPE_HEAD, "");
                if (Utility.isWifiOk(activity)) {
                    downloadAndInstallApk(activity, downloadUrl, pg);
                    ToastUtils.show(activity, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT);
                } else {
                    // On cellular the user must confirm first; confirming turns on mobile
                    // downloads in the shared DownloadQueue, which stays on for later downloads as
                    // well.
                    ZZOkCancelDialog.Build build = new ZZOkCancelDialog.Build();
                    build.setLayoutId(R.layout.dialog_content)
                            .setTitle(StringDecryptor.decrypt("")).setMessage(StringDecryptor.decrypt("")).setOkListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DownloadQueue.getInstance().setMobileAllowed(true);
                            downloadAndInstallApk(activity, downloadUrl, pg);
                            ToastUtils.show(activity, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT);
                        }
                    }).build(activity).show();
                }
                break;
            case ERGEDD_ROUTER:
                // When no router route matches, an update check runs, since an unknown route may
                // belong to a newer app version; the EMPTY_SCHEME URL is silently ignored.
                if (Routers.resolve(AppContext.getApplication(), url) == null) {
                    if (EMPTY_SCHEME.equals(url)) {
                        return;
                    }

                    UpgradeUtility.requestIsUpdateAPP(activity);
                    if (!TextUtils.isEmpty(ReportConfig.lastKey)) {
                        WebActivity.start(activity, ReportConfig.lastKey);
                    }
                } else {
                    // Routes under the first sub-path are resolved into an intent and started from
                    // the activity.
                    if (url.startsWith(getRouterHead() + StringDecryptor.decrypt(""))) {
                        activity.startActivity(Routers.resolve(activity, url));
                    } else if (url.startsWith(getRouterHead() + StringDecryptor.decrypt(""))) {
                        try {
                            Uri openUrlUri = Uri.parse(url);
                            String openUrl = openUrlUri.getQueryParameter(StringDecryptor.decrypt(""));
                            Uri openUri = Uri.parse(openUrl);
                            if (openUri != null && !TextUtils.isEmpty(openUrl)) {
                                if (openUri.getHost().endsWith(StringDecryptor.decrypt("")) || openUri.getHost().endsWith(StringDecryptor.decrypt(""))) {
                                    Routers.open(AppContext.getApplication(), url);
                                }
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        Routers.open(AppContext.getApplication(), url);
                    }
                }

                break;
            case MARKET_TYPE:
                try {
                    Uri uri = Uri.parse(url);
                    // Started from the application context, so FLAG_ACTIVITY_NEW_TASK is required;
                    // CLEAR_TOP also drops activities above an existing instance.
                    Intent it = new Intent(StringDecryptor.decrypt(""), uri);
                    it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppContext.getApplication().startActivity(it);
                } catch (Exception e) {
                    //ignore
                }
                break;
            // Any other code, including the playlist type, asks whether an app update is
            // available.
            default:
                UpgradeUtility.requestIsUpdateAPP(activity);
                break;
        }
    }

    /**
     * If package pg is installed its launcher intent is started and nothing is downloaded;
     * otherwise the APK is queued and installed once the download ends.
     */
    public static void downloadAndInstallApk(Context context, String url, String pg) {
        boolean installed;
        try {
            // An empty pg always counts as not installed; any Throwable from the package check is
            // treated the same way.
            installed = !TextUtils.isEmpty(pg) && DeviceUtils.checkPackage(pg);
        } catch (Throwable t) {
            t.toString();
            installed = false;
        }
        if (installed) {
            try {
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(pg);
                if (launchIntent != null) {
                    context.startActivity(launchIntent);
                }
            } catch (Throwable t) {
            }
            return;
        }
        // Only downloadEnd acts: start, progress and error callbacks do nothing, so a failed
        // download gives no feedback from here.
        DownloadTask task = DownloadTask.createTask(url);
        task.setListener(new DownloadTask.DownloadListener2() {
            @Override
            public void downloadStart(int percent) {

            }

            @Override
            public void downloadProgress(int percent, int position) {

            }

            @Override
            public void downloadEnd(int percent) {
                // The path comes from the task once the download has finished, and installAPK
                // returns quietly if the file is missing.
                Utility.installAPK(context, task.getFilePath());
            }

            @Override
            public void downloadError(int percent) {

            }
        });
        DownloadQueue.getInstance().enqueue(task);
    }

    /**
     * A missing file returns without action, and any exception when starting the installer is
     * swallowed.
     */
    public static void installAPK(Context context, String path) {
        try {
            File file = new File(path);
            if (!file.exists()) {
                return;
            }
            Intent intent = new Intent(StringDecryptor.decrypt(""));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // From Android N, file URIs may not be passed to other apps, so a FileProvider content
            // URI is used with a temporary read grant; the authority is the package name plus a
            // suffix that must match the manifest provider.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + StringDecryptor.decrypt(""), file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(contentUri, StringDecryptor.decrypt(""));
            } else {
                intent.setDataAndType(Uri.fromFile(file), StringDecryptor.decrypt(""));
            }
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Parses the ad payload for app name and APK URL; a null parse result or any exception stops
     * without starting a download.
     */
    public static void downloadFile(Context context, String json) {
        try {
            MarketAdData data = new Gson().fromJson(json, new TypeToken<MarketAdData>() {
            }.getType());
            if (data == null) {
                return;
            }
            String appName = data.getApp_name();
            String apkUrl = data.getApk_download_url();
            // Only one download is tracked: a previously tracked id is cleared before the new id
            // replaces it.
            if (downloadId != 0) {
                DownloadManagerUtils.getInstance().clearCurrentTask(context, downloadId);
            }
            downloadId = DownloadManagerUtils.getInstance().startDownload(context, apkUrl, appName);
        } catch (Exception e) {
        }
    }

    public static void downloadFile(Context context, String appName, String url, AdDownloadInstallCallback callback) {
        try {
            if (downloadId != 0) {
                DownloadManagerUtils.getInstance().clearCurrentTask(context, downloadId);
            }
            // The callback is set on the DownloadManagerUtils singleton before starting, so it
            // replaces any callback left by an earlier download.
            DownloadManagerUtils.getInstance().setAdDownloadInstallCallback(callback);
            downloadId = DownloadManagerUtils.getInstance().startDownload(context, url, appName);
        } catch (Exception e) {
        }
    }

    /**
     * Reads the target page and return URL from the query; an empty return URL falls back to a
     * default, and both are joined into the page address built from a string resource with
     * ReportConfig.getSubtitle() and the device id.
     */
    private static void entryAoFei(Context context, String url) {
        try {
            Uri uri = Uri.parse(url);
            String h5Url = uri.getQueryParameter(StringDecryptor.decrypt(""));
            String back_url = uri.getQueryParameter(StringDecryptor.decrypt(""));
            if (TextUtils.isEmpty(back_url)) {
                back_url = StringDecryptor.decrypt("");
            }
            WebActivity.start(context, context.getString(R.string.aofei_wish_good_address, ReportConfig.getSubtitle(), DeviceUtils.getDeviceId(AppContext.getApplication()), h5Url + StringDecryptor.decrypt("") + back_url), false, Boolean.FALSE, false, true, h5Url + StringDecryptor.decrypt("") + back_url);
        } catch (Exception e) {
            //ignore
        }
    }

    private static void entryAoFeiHome(Context context, String url) {
    }

    /**
     * Like entryAoFei but with a different string resource and no default return URL; an absent
     * parameter becomes the text "null" when the strings are joined.
     */
    private static void entryWishPage(Context context, String url) {
        try {
            Uri uri = Uri.parse(url);
            String h5Url = uri.getQueryParameter(StringDecryptor.decrypt(""));
            String back_url = uri.getQueryParameter(StringDecryptor.decrypt(""));
            WebActivity.start(context, context.getString(R.string.wish_good_address, ReportConfig.getTaglineText(), DeviceUtils.getDeviceId(AppContext.getApplication())), false, Boolean.FALSE, true, h5Url + StringDecryptor.decrypt("") + back_url);
        } catch (Exception e) {
            //ignore
        }

    }

    /**
     * Callers reach this through parseBannerUrl, which guarantees the new-video head at index 0.
     */
    private static void enterVideoPlayerActivityV5(Context context, String url) {
        try {
            // When lastError equals a given value, the video is fetched by id from the last path
            // segment and the server's model is used instead of the one embedded in the URL.
            if (!TextUtils.isEmpty(ReportConfig.lastError) && ReportConfig.lastError.equals(StringDecryptor.decrypt(""))) {
                Uri uri = Uri.parse(url);
                String lastPathSegment = uri.getLastPathSegment();
                String recommendValue = uri.getQueryParameter(StringDecryptor.decrypt(""));
                VideoAPI videoAPI = RetrofitAdapter.getInstance().create(VideoAPI.class);
                videoAPI.video(lastPathSegment).enqueue(new BaseApiListener<VideoModel>() {
                    @Override
                    public void onApiSuccess(VideoModel response) {
                        PlayPermissionHelper.clearLocalPath(context, response);
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage error) {

                    }
                });
            } else {
                // The text after the head is URL-decoded and read as JSON with id, name, image and
                // resource; missing keys give 0 or empty strings through optInt and optString.
                String str = url.substring(url.indexOf(ERGEDD_NEW_VIDEO_TYPE_HEAD) + ERGEDD_NEW_VIDEO_TYPE_HEAD.length());
                String videoJsonStr = URLDecoder.decode(str, StringDecryptor.decrypt(""));
                try {
                    JSONObject json = new JSONObject(videoJsonStr);
                    int id = json.optInt(StringDecryptor.decrypt(""));
                    String name = json.optString(StringDecryptor.decrypt(""));
                    String image = json.optString(StringDecryptor.decrypt(""));
                    String resource = json.optString(StringDecryptor.decrypt(""));
                    VideoModel model = new VideoModel();
                    model.setId(id);
                    model.setName(name);
                    model.setImage(image);
                    model.setResource(resource);
                    PlayPermissionHelper.clearLocalPath(context, model);
                } catch (JSONException e) {
                    // If the embedded text is not valid JSON, it falls back to fetching the video
                    // by the last path segment; an API failure is ignored.
                    Uri uri = Uri.parse(url);
                    String lastPathSegment = uri.getLastPathSegment();
                    VideoAPI videoAPI = RetrofitAdapter.getInstance().create(VideoAPI.class);
                    videoAPI.video(lastPathSegment).enqueue(new BaseApiListener<VideoModel>() {
                        @Override
                        public void onApiSuccess(VideoModel response) {
                            PlayPermissionHelper.clearLocalPath(context, response);
                        }

                        @Override
                        public void onApiFailure(ApiErrorMessage error) {

                        }
                    });
                }
            }
        } catch (Exception e) {

        }
    }


    /**
     * @param context 上下文
     * @param url     路由地址
     */
    private static void enterVideoPlayerActivity(Context context, String url) {
        try {
            // The text after the head is URL-decoded JSON describing one video; any parse error is
            // swallowed and nothing opens.
            String str = url.substring(url.indexOf(ERGEDD_VIDEO_TYPE_HEAD) + ERGEDD_VIDEO_TYPE_HEAD.length());
            String videoJsonStr = URLDecoder.decode(str, StringDecryptor.decrypt(""));
            JSONObject json = new JSONObject(videoJsonStr);
            int id = json.optInt(StringDecryptor.decrypt(""));
            String name = json.optString(StringDecryptor.decrypt(""));
            String image = json.optString(StringDecryptor.decrypt(""));
            String resource = json.optString(StringDecryptor.decrypt(""));
            ArrayList<VideoModel> videoList = new ArrayList<>();
            VideoModel model = new VideoModel();
            model.setId(id);
            model.setName(name);
            model.setImage(image);
            model.setResource(resource);
            videoList.add(model);
            // Starts a one-item playlist at index 0.
            PlayPermissionHelper.loadPlaylistWindow(context, videoList, 0, "");
        } catch (Exception e) {

        }
    }

    private static void enterJdApp(Activity activity, String url) {
        try {
            String JDAPP_INFO_HEAD = JDAPP_SCHEME;
            // The scheme prefix is cut off and the rest is decoded as JSON into JDAppInfo; Gson
            // returns null for empty input, and in that case nothing opens.
            String jdAppInfo = url.substring(url.indexOf(JDAPP_INFO_HEAD) + JDAPP_INFO_HEAD.length());
            String jsonStr = URLDecoder.decode(jdAppInfo, StringDecryptor.decrypt(""));
            Gson gson = new Gson();
            Type type = new TypeToken<JDAppInfo>() {
            }.getType();
            JDAppInfo info = gson.fromJson(jsonStr, type);
            if (info != null) {
                String pgName = info.getPackage_name();
                String params = info.getParams();
                String source_url = info.getSource_url();
                String target_url = info.getTarget_url();
                WebActivity.startForJD(activity, source_url, params, pgName, target_url);
            }
        } catch (Exception e) {

        }
    }

    /**
     * The query string is built from a StringDecryptor head, the current time in milliseconds, a
     * fixed 0 and the raw url, which is not encoded; LotteryPageActivity receives mode 2.
     */
    public static void enterLotteryPage(Activity activity, String title, String url) {
        String LOTTERY_URL_HEAD = StringDecryptor.decrypt("");
        long timeStamp = System.currentTimeMillis();
        String time = String.valueOf(timeStamp);
        String params = LOTTERY_URL_HEAD + StringDecryptor.decrypt("") + time + StringDecryptor.decrypt("") + 0 + StringDecryptor.decrypt("") + url;
        LotteryPageActivity.start(activity, params, title, 2);
    }

    /**
     * Plain alias of enterLotteryPage with the same arguments.
     */
    public static void goLottery(Activity activity, String title, String url) {
        enterLotteryPage(activity, title, url);
    }

    /**
     * Passes the order details to VipPayWebActivity as intent extras under StringDecryptor keys.
     */
    public static void goToPay(Context activity, PayRequest request, String payTitle, int orderId, String
            vipPrice, int vipType, String cpsCode, int orderSource, boolean needChangeWxMini, boolean
                                       needChangeAlipay, boolean needChangePriceTip, boolean openVipListener) {


        // The PayRequest is stored statically on VipPayWebActivity rather than in the intent;
        // passing null keeps whatever request was stored before.
        if (request != null) {
            VipPayWebActivity.setPayRequest(request);
        }

        Intent intent = new Intent(activity, VipPayWebActivity.class);

        intent.putExtra(StringDecryptor.decrypt(""), payTitle);
        intent.putExtra(StringDecryptor.decrypt(""), orderId);
        intent.putExtra(StringDecryptor.decrypt(""), openVipListener);
        intent.putExtra(StringDecryptor.decrypt(""), vipPrice);
        intent.putExtra(StringDecryptor.decrypt(""), cpsCode);
        intent.putExtra(StringDecryptor.decrypt(""), orderSource);


        intent.putExtra(StringDecryptor.decrypt(""), needChangeWxMini);
        intent.putExtra(StringDecryptor.decrypt(""), needChangeAlipay);
        intent.putExtra(StringDecryptor.decrypt(""), needChangePriceTip);

        // A non-zero vipType is used as the request code so the calling Activity gets
        // onActivityResult; with 0 or a non-Activity context the page starts without a result.
        if (vipType != 0 && activity instanceof Activity) {
            ((Activity) activity).startActivityForResult(intent, vipType);
        } else
            activity.startActivity(intent);
    }

    /**
     * Shows the floating return button only when isBackSoureApp accepts ReportConfig.lastRegion.
     * The image URL and success flag depend on which of three markers lastError contains; with no
     * match the image stays empty.
     */
    public static void showDeeplinkFloat(Context context) {
        if (isBackSoureApp()) {
            String imageUrl = "";
            boolean isSucc = false;
            // For the first marker a missing lastSuccess stops the method, so no floating view is
            // added.
            if (!TextUtils.isEmpty(ReportConfig.lastError) && ReportConfig.lastError.contains(StringDecryptor.decrypt(""))) {
                if (TextUtils.isEmpty(ReportConfig.lastSuccess)) {
                    return;
                }
                try {
                    imageUrl = StringDecryptor.decrypt("") + URLDecoder.decode(ReportConfig.lastSuccess, StringDecryptor.decrypt(""));

                } catch (Exception e) {

                }
            } else if (!TextUtils.isEmpty(ReportConfig.lastError) && ReportConfig.lastError.contains(StringDecryptor.decrypt(""))) {
                if (TextUtils.isEmpty(ReportConfig.lastSuccess)) {
                    imageUrl = StringDecryptor.decrypt("");
                } else {
                    try {
                        imageUrl = StringDecryptor.decrypt("") + URLDecoder.decode(ReportConfig.lastSuccess, StringDecryptor.decrypt(""));

                    } catch (Exception e) {

                    }
                }
                // Only the second marker sets isSucc, and it does so whether or not the image came
                // from lastSuccess.
                isSucc = true;
            } else if (!TextUtils.isEmpty(ReportConfig.lastError) && ReportConfig.lastError.contains(StringDecryptor.decrypt(""))) {
                if (TextUtils.isEmpty(ReportConfig.lastSuccess)) {
                    imageUrl = StringDecryptor.decrypt("");
                } else {
                    try {
                        imageUrl = URLDecoder.decode(ReportConfig.lastSuccess, StringDecryptor.decrypt(""));

                    } catch (Exception e) {

                    }
                }
            }
            // The floating view is registered before its listener; tapping it calls
            // deeplinkExitApp, and removal needs no extra action.
            FloatingView.get().add(imageUrl, isSucc, ReportConfig.lastError);
            FloatingView.get().listener(new MagnetViewListener() {
                @Override
                public void onRemove(FloatingMagnetView magnetView) {

                }

                @Override
                public void onClick(FloatingMagnetView magnetView) {
                    deeplinkExitApp(context);
                }
            });
        }
    }


    /**
     * Decodes lastRegion and hands it to MarketAdHandler as a parsed intent for the first marker,
     * or as an intent action for the other two; a null lastRegion makes decode throw.
     */
    public static void deeplinkExitApp(Context context) {
        try {
            String reg = URLDecoder.decode(ReportConfig.lastRegion, StringDecryptor.decrypt(""));
            if (!TextUtils.isEmpty(ReportConfig.lastError) && ReportConfig.lastError.contains(StringDecryptor.decrypt(""))) {
                MarketAdHandler.getInstance().startParsedIntent(context, reg);
            } else if (!TextUtils.isEmpty(ReportConfig.lastError) && (ReportConfig.lastError.contains(StringDecryptor.decrypt("")) || ReportConfig.lastError.contains(StringDecryptor.decrypt("")))) {
                MarketAdHandler.getInstance().startIntentAction(context, reg);
            }
        } catch (Exception e) {
            //ignore
            ((Activity) context).finish();
            // On any exception the calling Activity is finished and the floating view removed, so
            // the return button never stays in a broken state.
            FloatingView.get().remove();
        }
    }

    /**
     * True only when lastRegion is non-empty and contains none of the three excluded markers.
     */
    public static boolean isBackSoureApp() {
        if (!TextUtils.isEmpty(ReportConfig.lastRegion) &&
                !ReportConfig.lastRegion.contains(StringDecryptor.decrypt("")) &&
                !ReportConfig.lastRegion.contains(StringDecryptor.decrypt("")) &&
                !ReportConfig.lastRegion.contains(StringDecryptor.decrypt(""))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the URL unchanged; parseTargetUrl still sends every URL through it first.
     */
    public static String getFormatTargetUrl(String url) {
        return url;
    }

    /**
     * A null context, empty url or empty app name returns "" rather than a partial URL; otherwise
     * the app name is appended after a StringDecryptor separator without encoding.
     */
    public static String formatWebUrl(Context context, String url) {
        if (context == null) {
            return "";
        }

        if (TextUtils.isEmpty(url)) {
            return "";
        }

        String appName = DeviceUtils.getAppName(context);
        if (TextUtils.isEmpty(appName)) {
            return "";
        }
        return url + StringDecryptor.decrypt("") + appName;
    }

    /**
     * Depth-first, parent before children, with the root itself left out. Example: root with
     * children A (containing A1) and B gives [A, A1, B]; a non-ViewGroup gives an empty list.
     */
    public static List<View> getAllChildViews(View view) {
        List<View> allChildren = new ArrayList<View>();

        if (view instanceof ViewGroup) {

            ViewGroup vp = (ViewGroup) view;

            for (int i = 0; i < vp.getChildCount(); i++) {

                View viewchild = vp.getChildAt(i);

                allChildren.add(viewchild);

                //再次 调用本身（递归）

                allChildren.addAll(getAllChildViews(viewchild));
            }
        }
        return allChildren;
    }


    /**
     * CycleInterpolator maps time to a sine wave between -1 and 1, so the view swings between -10
     * and +10 px horizontally CycleTimes times within duration milliseconds.
     */
    public static Animation shakeAnimation(int CycleTimes, int duration) {

        Animation translateAnimation =
                new TranslateAnimation(0, 10, 0, 0);

        translateAnimation.setInterpolator(

                new CycleInterpolator(CycleTimes));

        translateAnimation.setDuration(duration);

        return translateAnimation;

    }

    /**
     * Keeps the first item for each distinct hashCode and preserves order, so two unequal items
     * with the same hash are treated as duplicates. Items must be non-null because hashCode is
     * called on each; the list is cleared and refilled in place.
     */
    public static void removeDuplicate(List list) {
        if (list == null) {
            return;
        }
        if (list.size() <= 1) {
            return;
        }
        Set set = new HashSet();
        List newList = new ArrayList();
        List dropList = new ArrayList();
        for (Object item : list) {
            if (set.add(item.hashCode())) {
                newList.add(item);
            } else {
                dropList.add(item);
            }
        }
        list.clear();
        list.addAll(newList);
    }

    /**
     * Returns true when this call comes within 500 ms of the previous one. The time is updated on
     * every call, fast or not, so steady tapping every 400 ms keeps returning true.
     */
    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        boolean isFastClick;
        if (currentTime - lastClickTime <= spaceTime) {
            isFastClick = true;
        } else {
            isFastClick = false;
        }
        lastClickTime = currentTime;
        return isFastClick;
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one, normally the main thread; without one the constructor throws, the catch swallows it and
     * the view stays disabled.
     */
    private static void disable(final View view, long delay) {
        if (view == null) {
            return;
        }
        try {
            view.setEnabled(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setEnabled(true);
                }
            }, delay);
        } catch (Exception e) {
        }
    }

    /**
     * Disables the view for 1000 ms; the siblings below differ only in the delay.
     */
    public static void disableFor1Second(View view) {
        disable(view, 1000L);
    }

    public static void disableFor200m(View view) {
        disable(view, 200L);
    }

    public static void disableFor2Seconds(View view) {
        disable(view, 2000L);
    }

    public static void disableFor500m(View view) {
        disable(view, 500L);
    }


    /**
     * Checks run in order and the first matching prefix wins, so if one head is a prefix of
     * another the earlier check decides. Null and unmatched URLs both give NULL_TYPE.
     */
    public static int parseBannerUrl(String url) {
        if (url == null) {
            return NULL_TYPE;
        } else if (url.startsWith(HTTP_TYPE_HEAD)) {
            return HTTP_TYPE;
        } else if (url.startsWith(HTTPS_TYPE_HEAD)) {
            return HTTP_TYPE;
        } else if (url.startsWith(DOWNLOAD_TYPE_HEAD)) {
            return DOWNLOAD_TYPE;
        } else if (url.startsWith(ERGEDD_VIDEO_PLAYLIST_TYPE_HEAD)) {
            return ERGEDD_VIDEO_PLAYLIST_TYPE;
        } else if (url.startsWith(ERGEDD_VIDEO_TYPE_HEAD)) {
            return ERGEDD_VIDEO_TYPE;
        } else if (url.startsWith(ERGEDD_NEW_VIDEO_TYPE_HEAD)) {
            return ERGEDD_NEW_VIDEO_TYPE;
        } else if (url.startsWith(ERGEDD_WISHPAGE)) {
            return ERGEDD_WISHPAGE_TYPE;
        } else if (url.startsWith(ERGEDD_AOFEI_WEB)) {
            return ERGEDD_AOFEI_WEB_TYPE;
        } else if (url.startsWith(ERGEDD_SCHEME) || url.startsWith(ENGLISH_SCHEME)) {
            return ERGEDD_ROUTER;
        } else if (url.startsWith(ERGEDD_MARKET)) {
            return MARKET_TYPE;
        } else if (url.startsWith(JDAPP_SCHEME)) {
            return JDAPP_TYPE;
        } else if (url.startsWith(ERGEDD_WXMIN_SCHEME)) {
            return ERGEDD_WXMIN;
        }
        return NULL_TYPE;
    }

    /**
     * Level NONE logs nothing; the 2000-byte body limits only take effect if the level is raised
     * elsewhere.
     */
    public static HttpLoggingInterceptor getLoggingInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        interceptor.setRequestBodyLogMax(2000L);
        interceptor.setResponseBodyLogMax(2000L);
        return interceptor;
    }

    /**
     * Adds device and app identity headers to the outgoing request; any exception returns a
     * builder for the original request without them.
     */
    public static Request.Builder getRequestBuilder(Interceptor.Chain chain) {
        Request request = chain.request();
        try {
            // The timestamp is in whole seconds, not milliseconds.
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
            String deviceId = DeviceUtils.getDeviceId(AppContext.getApplication());
            String manufacturer = DeviceUtils.getManufacturer().toLowerCase();
            String deviceModel = DeviceUtils.getDeviceModel().toLowerCase();
            String brand = DeviceUtils.getBrand();
            String osVersion = DeviceUtils.getOSVersion();
            String primaryId = DeviceIdentity.getInstance().getAid();
            String encodedPrimaryId = "";
            try {
                // The trim removes whitespace such as a trailing line break the Base64 step may
                // add; a failure leaves an empty header value.
                encodedPrimaryId = Base64Util.base64Encryption(primaryId);
                if (!TextUtils.isEmpty(encodedPrimaryId)) {
                    encodedPrimaryId = encodedPrimaryId.trim();
                }
            } catch (Exception e) {
            }
            String secondaryId = DeviceIdentity.getInstance().getClientId();
            String secondaryValue = TextUtils.isEmpty(secondaryId) ? "" : secondaryId;
            // addHeader appends rather than replaces, so a header already set on the request would
            // be sent twice; the one removeHeader call clears a single name before the remaining
            // headers are added.
            return request.newBuilder().addHeader(StringDecryptor.decrypt(""), timestamp)
                    .addHeader(StringDecryptor.decrypt(""), ChannelUtil.getChannel())
                    .addHeader(StringDecryptor.decrypt(""), ChannelUtil.getAPIKEY() + StringDecryptor.decrypt(""))
                    .addHeader(StringDecryptor.decrypt(""), ChannelUtil.getVersion()).removeHeader(StringDecryptor.decrypt(""))
                    .addHeader(StringDecryptor.decrypt(""), ReportConfig.requestTag).addHeader(StringDecryptor.decrypt(""), deviceId)
                    .addHeader(StringDecryptor.decrypt(""), manufacturer).addHeader(StringDecryptor.decrypt(""), deviceModel)
                    .addHeader(StringDecryptor.decrypt(""), brand).addHeader(StringDecryptor.decrypt(""), osVersion)
                    .addHeader(StringDecryptor.decrypt(""), encodedPrimaryId).addHeader(StringDecryptor.decrypt(""), "")
                    .addHeader(StringDecryptor.decrypt(""), secondaryValue);
        } catch (Exception e) {
            return request.newBuilder();
        }
    }

    /**
     * Accepts only strings of length 7 or 9 that start with the StringDecryptor prefix; every copy
     * of the prefix is removed before parsing as hex. Parsing through Long keeps 8-digit values
     * with the top bit set from overflowing before the int cast.
     */
    public static int parseColor(String hexColor) {
        if (!TextUtils.isEmpty(hexColor) && hexColor.startsWith(StringDecryptor.decrypt("")) && (hexColor.length() == 7 || hexColor.length() == 9)) {
            try {
                int color = (int) Long.parseLong(hexColor.replace(StringDecryptor.decrypt(""), ""), 16);
                // A zero alpha byte is forced to opaque: 6 digits 336699 give 0x00336699, returned
                // as 0xFF336699, and an explicit 00 alpha is treated the same way. Invalid input
                // gives opaque black.
                if ((color & 0xff000000) == 0) {
                    return color | 0xff000000;
                }
                return color;
            } catch (Exception e) {
                return 0xff000000;
            }
        }
        return 0xff000000;
    }

    /**
     * Any Gson parse exception propagates to the caller.
     */
    public static <T> T parseResponse(String json, Class<T> clazz) throws Exception {
        return new Gson().fromJson(json, clazz);
    }

    /**
     * Rounds half-up to two decimals. new BigDecimal(double) uses the exact binary value, so
     * 2.675, stored as 2.67499999..., becomes 2.67 rather than 2.68.
     */
    public static double lastDigitValue(double price, int fractionDigits) {
        BigDecimal bigDecimal = new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.doubleValue();
    }

    /**
     * Characters whose encoding is three bytes long count as 2 and all others as 1; the prefix
     * before the character that pushes the count past limit is returned. Example, limit 3: two
     * such characters then "a" count 2, then 4, so only the first character is returned.
     */
    public static String getLimitSubstring(String str, int limit) {
        int length = str.length();
        int count = 0;
        for (int i = 0; i < length; i++) {
            String ch = str.substring(i, i + 1);
            try {
                // 三字节字符按两个长度计算
                if (ch.getBytes(StringDecryptor.decrypt("")).length == 3) {
                    count += 2;
                } else {
                    count++;
                }
            } catch (UnsupportedEncodingException e) {
            }
            if (count > limit) {
                return str.substring(0, i);
            }
        }
        return str;
    }

    /**
     * Joins eight fragments, each picked at random from randStr.
     */
    public static String getRandomParam() {
        String result = "";
        for (int i = 0; i < 8; i++) {
            Random random = new Random();
            result = result + randStr[random.nextInt(randStr.length)];
        }
        return result;
    }

    /**
     * Returns 7 once the stored play count exceeds 200, otherwise 8; any exception reading
     * preferences keeps 8.
     */
    public static final long getSensitiveStatus() {
        long value = 8;
        try {
            if (AppPreferences.getInstance(AppContext.getApplication()).getPlayCount() > 200) {
                value = 7;
            }
        } catch (Exception exception) {
        }
        return value;
    }

    /**
     * Reads the same play-count preference that getSensitiveStatus compares with 200.
     */
    public static long getVC() {
        return AppPreferences.getInstance(AppContext.getApplication()).getPlayCount();
    }

    /**
     * timeFrom is in epoch seconds. A future time gives a fixed string; otherwise the largest
     * fitting unit is used, with months counted as 31 days and years as 365. Example: 90,000 s ago
     * is 25 hours, so it reports 1 day.
     */
    public static String timeAgo(long timeFrom) {
        long millis = System.currentTimeMillis();
        long second = millis / 1000;
        long subtract = second - timeFrom;
        if (subtract < 0) {
            return StringDecryptor.decrypt("");
        }
        if (subtract < 60) {
            return subtract + StringDecryptor.decrypt("");
        }
        if (subtract / 60 < 60) {
            return (subtract / 60) + StringDecryptor.decrypt("");
        }
        if ((subtract / 60 / 60) < 24) {
            return (subtract / 60 / 60) + StringDecryptor.decrypt("");
        }
        if ((subtract / 60 / 60 / 24) < 31) {
            return (subtract / 60 / 60 / 24) + StringDecryptor.decrypt("");
        }
        if ((subtract / 60 / 60 / 24) < 365) {
            return (subtract / 60 / 60 / 24 / 31) + StringDecryptor.decrypt("");
        }
        return (subtract / 60 / 60 / 24 / 365) + StringDecryptor.decrypt("");
    }

    /**
     * On Wi-Fi no cellular prompt is needed; otherwise prompt only when cellular is up and mobile
     * data is barred.
     */
    public static boolean isShowCellDoalog(Context context) {
        if (isWifiOk(context)) {
            return false;
        } else {
            return cellOkDisallowDownloadOrPlaySong(context);
        }
    }

    /**
     * The AI tab is hidden for channels in the list and shown for every other channel.
     */
    public static boolean isShowAiTab() {
        String[] hiddenChannels = {StringDecryptor.decrypt("")};
        String channel = ChannelUtil.getChannel();
        for (int i = 0; i < hiddenChannels.length; i++) {
            if (TextUtils.equals(hiddenChannels[i], channel)) {
                return false;
            }
        }
        return true;
    }

    /**
     * No try block, so an ActivityNotFoundException reaches the caller.
     */
    public static void sendEmail(Context context, String uri) {
        Intent intent = new Intent(StringDecryptor.decrypt(""));
        intent.setData(Uri.parse(uri));
        context.startActivity(intent);
    }

    /**
     * NEW_TASK lets any context start the browser; a bad URL or a missing handler is swallowed.
     */
    public static void startBrowser(Context context, String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(StringDecryptor.decrypt(""), uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }


    /**
     * The result is the status code listed in the existing comment below.
     */
    public static int getCurrentUserStatus() {
        int loginStatus;
        /*是否登录 1非登录/2vip/3非vip/4活动中*/
        User user = User.getCurrent();
        if (user == null) {
            loginStatus = 1;
        } else {
            String uid = user.getUid();
            if (TextUtils.isEmpty(uid)) {
                loginStatus = 1;
            } else {
                String vip_day = user.getVip_day();
                int vp = 0;
                try {
                    vp = Integer.parseInt(vip_day);
                } catch (Exception ignored) {
                }
                // ADUtil.isVip takes priority over vip_day; a non-VIP with a positive vip_day is
                // code 4, and a non-numeric or empty vip_day parses to 0, giving code 3.
                boolean vip = ADUtil.isVip();
                if (vip) {
                    loginStatus = 2;
                } else if (vp > 0) {
                    loginStatus = 4;
                } else {
                    loginStatus = 3;
                }
            }
        }
        return loginStatus;
    }

}
