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

import base.util.DeviceIdProvider;
import base.util.ForegroundChecker;
import app.AppContext;
import app.AppPreferences;
import app.BuildConfig;
import app.StringResolver;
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

public class Utility {

    public static final String CTWAP;

    public static final String CTNET;
    public static final String CMWAP;
    public static final String CMNET;
    public static final String NET_3G;
    public static final String WAP_3G;

    public static final String UNIWAP;

    public static final String UNINET;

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


    private static long downloadId = 0;


    static {
        CTWAP = StringResolver.resolve("");
        CTNET = StringResolver.resolve("");
        CMWAP = StringResolver.resolve("");
        CMNET = StringResolver.resolve("");
        NET_3G = StringResolver.resolve("");
        WAP_3G = StringResolver.resolve("");
        UNIWAP = StringResolver.resolve("");
        UNINET = StringResolver.resolve("");
        DOWNLOAD_TYPE_HEAD = StringResolver.resolve("");
        HTTP_TYPE_HEAD = StringResolver.resolve("");
        HTTPS_TYPE_HEAD = StringResolver.resolve("");
        ERGEDD_VIDEO_PLAYLIST_TYPE_HEAD = StringResolver.resolve("");
        ERGEDD_VIDEO_TYPE_HEAD = StringResolver.resolve("");
        ERGEDD_NEW_VIDEO_TYPE_HEAD = StringResolver.resolve("");
        ERGEDD_SCHEME = StringResolver.resolve("");
        EMPTY_SCHEME = StringResolver.resolve("");
        JDAPP_SCHEME = StringResolver.resolve("");
        ERGEDD_WISHPAGE = StringResolver.resolve("");
        ERGEDD_AOFEI_WEB = StringResolver.resolve("");
        ERGEDD_HOME = StringResolver.resolve("");
        ENGLISH_SCHEME = StringResolver.resolve("");
        ERGEDD_MARKET = StringResolver.resolve("");
        ERGEDD_WXMIN_SCHEME = StringResolver.resolve("");
        PREFERRED_APN_URI = Uri.parse(StringResolver.resolve(""));
    }

    private static final String[] randStr = { StringResolver.resolve(""), StringResolver.resolve(""), StringResolver.resolve(""), StringResolver.resolve(""), StringResolver.resolve(""),
            StringResolver.resolve(""), StringResolver.resolve(""), StringResolver.resolve(""), StringResolver.resolve(""), StringResolver.resolve(""), StringResolver.resolve(""), StringResolver.resolve(""),
            StringResolver.resolve(""), StringResolver.resolve(""), StringResolver.resolve(""), StringResolver.resolve(""), StringResolver.resolve(""), StringResolver.resolve(""), StringResolver.resolve(""),
            StringResolver.resolve(""), StringResolver.resolve(""), StringResolver.resolve(""), StringResolver.resolve(""), StringResolver.resolve(""), StringResolver.resolve(""), StringResolver.resolve(""),
            StringResolver.resolve(""), StringResolver.resolve(""), StringResolver.resolve(""), StringResolver.resolve(""), StringResolver.resolve(""), StringResolver.resolve(""), StringResolver.resolve(""),
            StringResolver.resolve(""), StringResolver.resolve(""), StringResolver.resolve(""), StringResolver.resolve(""), StringResolver.resolve(""), StringResolver.resolve(""), StringResolver.resolve(""),
            StringResolver.resolve(""), StringResolver.resolve(""), StringResolver.resolve(""), StringResolver.resolve(""), StringResolver.resolve(""), StringResolver.resolve(""), StringResolver.resolve(""),
            StringResolver.resolve(""), StringResolver.resolve(""), StringResolver.resolve(""), StringResolver.resolve(""), StringResolver.resolve("") };
    private static long lastClickTime;


    private static final int spaceTime = 500;



    public static String addPrivacyParams() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder
                .append(StringResolver.resolve("")).append(DeviceUtils.getManufacturer().toLowerCase())
                .append(StringResolver.resolve("")).append(ChannelUtil.getChannel());
        return stringBuilder.toString();
    }

    public static String addServiceParams() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder
                .append(StringResolver.resolve("")).append(DeviceUtils.getManufacturer().toLowerCase())
                .append(StringResolver.resolve("")).append(ChannelUtil.getChannel());
        return stringBuilder.toString();
    }

    public static String ConvertLongTimeToString(long playedTime) {

        StringBuilder builder = new StringBuilder();
        long mm = playedTime / 60000 % 60;
        long ss = playedTime / (60 * 60 * 1000);


        if (ss < 10) {
            builder.append(StringResolver.resolve(""));
        }
        builder.append(ss);
        builder.append(StringResolver.resolve(""));
        if (mm < 10) {
            builder.append(StringResolver.resolve(""));
        }
        builder.append(mm);
        return builder.toString();
    }

    private static String byte2HexFormatted(byte[] arr) {
        StringBuilder str = new StringBuilder(arr.length * 2);
        for (int i = 0; i < arr.length; i++) {
            String h = Integer.toHexString(arr[i]);
            int l = h.length();
            if (l == 1) h = StringResolver.resolve("") + h;
            if (l > 2) h = h.substring(l - 2, l);
            str.append(h.toUpperCase());
            if (i < (arr.length - 1)) str.append(':');
        }
        return str.toString();
    }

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
        try {
            SecretKeySpec signingKey =
                    new SecretKeySpec(aSecret.getBytes(), StringResolver.resolve(""));
            Mac mac = Mac.getInstance(StringResolver.resolve(""));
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
        Formatter formatter = new Formatter();
        for (byte b : bytes) {
            formatter.format(StringResolver.resolve(""), b);
        }
        return formatter.toString();
    }

    public static void callPhone(FragmentActivity activity, String phone) {
        activity.startActivity(new Intent(StringResolver.resolve(""), Uri.parse(phone)));
    }

    public static void callServer(FragmentActivity activity, String phone) {
        Intent intent = new Intent(StringResolver.resolve(""), Uri.parse(StringResolver.resolve("") + phone));
        activity.startActivity(intent);
    }


    // 是否允许播放歌曲或下载歌曲
    public static boolean allowDownloadOrPlaySong(Context context) {
        AppPreferences preferences = AppPreferences.getInstance(context);

        boolean isMobileDataDisallowed = preferences.isMobileDataDisallowed();
        boolean isCellOk = isCellOk(context);
        boolean isWifiOk = isWifiOk(context);

        return (!isMobileDataDisallowed && isCellOk) || isWifiOk;
    }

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
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(StringResolver.resolve(""));
            if (connectivityManager != null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                } else {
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
            ActivityManager manager = (ActivityManager) AppContext.getApplication().getSystemService(StringResolver.resolve(""));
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
        boolean result = false;
        if (context != null) {
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringResolver.resolve(""));
                if (cm != null) {
                    if (Build.VERSION.SDK_INT < 29) {
                        NetworkInfo info = cm.getActiveNetworkInfo();
                        if (info != null) {
                            result = info.isConnected() && info.isAvailable();
                        }
                        return result;
                    } else {
                        Network activeNetwork = cm.getActiveNetwork();
                        if (activeNetwork != null) {
                            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(activeNetwork);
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
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(StringResolver.resolve(""));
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
        AudioManager audioManager = (AudioManager) context.getSystemService(StringResolver.resolve(""));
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
            return audioManager.isWiredHeadsetOn() || audioManager.isBluetoothScoOn() || audioManager.isBluetoothA2dpOn();
        }
    }


    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }

    public static String getExtensionName(String filename) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(filename);
        return extension;
    }

    public static int dp2px(int dpValue) {
        return dp2px(AppContext.getApplication(), dpValue);
    }

    public static int dp2px(Context context, int dpValue) {
        final float scale = (context == null ? AppContext.getApplication() : context).getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dp(float pxValue) {
        return px2dip(AppContext.getApplication(), pxValue);
    }

    public static int px2sp(Context context, float pxValue) {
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

    public static Point getResolution() {
        WindowManager wm = (WindowManager) AppContext.getApplication().getSystemService(StringResolver.resolve(""));
        Display d = wm.getDefaultDisplay();
        Point pt = new Point();
        d.getSize(pt);
        return pt;
    }

    //判断是否为平板电脑
    public static boolean isTablet() {
        return px2dp(getWidth()) >= 600;
    }

    public static void showKeyBoard(Activity act, View view) {
        view.requestFocus();
        view.setFocusable(true);
        InputMethodManager imm = (InputMethodManager) act.getSystemService(StringResolver.resolve(""));
        imm.showSoftInput(view, 0);
    }

    public static void hideKeyBoard(Activity act, View view) {
        InputMethodManager imm = (InputMethodManager) act.getSystemService(StringResolver.resolve(""));
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void setBottomDialogTheme(AlertDialog dialog) {
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_animation_bottom);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static String appendClientParams(String api_url, Context context) {
        String deviceToken = AppPreferences.getInstance(context).getDeviceToken();
        User user = User.getCurrent();
        String uid = "";
        if (user != null) {
            uid = user.getUid();
        }
        StringBuffer sb = new StringBuffer(api_url);
        sb.append(StringResolver.resolve("")).append(StringResolver.resolve("")).append(uid).append(StringResolver.resolve("")).append(deviceToken)
                .append(StringResolver.resolve("")).append(StringResolver.resolve("")).append(StringResolver.resolve("")).append(ForegroundChecker.getVersionName())
                .append(StringResolver.resolve("")).append(StringResolver.resolve("")).append(StringResolver.resolve("")).append(StringResolver.resolve("") + Build.VERSION.RELEASE)
                .append(StringResolver.resolve("")).append(Build.MODEL);

        return sb.toString();
    }

    public static void setBackgroundOfVersion(View view, Drawable drawable) {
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

        Context appContext = AppContext.getApplication();
        File cacheDir = new File(appContext.getCacheDir(), StringResolver.resolve(""));
        Cache cacheConfig = new Cache(cacheDir, 1024 * 1024 * 20);

        try {
            cacheConfig.delete();
        } catch (IOException e) {
        }
    }

    public static void gotoMarket(Context context, String packageName) {
        try {
            Intent intent = new Intent(StringResolver.resolve(""), Uri.parse(StringResolver.resolve("") + packageName));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort(StringResolver.resolve(""));
        }
    }

    private static boolean appBoot7day() {
        try {
            long firstLaunchTime = AppPreferences.getInstance(AppContext.getApplication()).getFirstLaunchTime();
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

    public static boolean vipLogin2VipShowDialog() {
        boolean login = getUserStatus();
        if (login) {
            return false;
        }
        if (!appBoot7day()) {
            return false;
        }
        long timeStamp = System.currentTimeMillis();
        String dateSign = TimeUtils.format(timeStamp, StringResolver.resolve(""));
        String lastDialogTime = AppPreferences.getInstance(AppContext.getApplication()).getLastVipDialogDate();
        return !dateSign.equals(lastDialogTime);

    }

    public static boolean mineLogin2VipShowDialog() {
        boolean login = getUserStatus();
        if (login) {
            return false;
        }
        if (!appBoot7day()) {
            return false;
        }
        long timeStamp = System.currentTimeMillis();
        String dateSign = TimeUtils.format(timeStamp, StringResolver.resolve(""));
        String lastDialogTime = AppPreferences.getInstance(AppContext.getApplication()).getLastMineLoginDialogDate();
        return !dateSign.equals(lastDialogTime);
    }

    public static int getUserId() {
        String uid = StringResolver.resolve("");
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

    public static String getUUID() {
        String uuid = AppPreferences.getInstance(AppContext.getApplication()).getDeviceString();
        if (null == uuid || uuid.length() == 0) {
            uuid = UUID.randomUUID().toString();
            AppPreferences.getInstance(AppContext.getApplication()).setUuid(uuid);
        }
        return uuid;
    }

    private static String getHelpUrl() {
        return StringResolver.resolve("");
    }

    /**
     * 获取用户反馈链接地址
     *
     * @param activity 上下文
     * @return 用户反馈的Url
     */
    public static String getFeedBackUrl(Context activity) {
        String deviceToken = AppPreferences.getInstance(activity).getDeviceToken();
        User user = User.getCurrent();
        String uid = "";
        if (null != user) {
            uid = user.getUid();
        }

        StringBuffer helpUrl = new StringBuffer();
        helpUrl.append(getHelpUrl());
        helpUrl.append(StringResolver.resolve("")).append(StringResolver.resolve("")).append(uid);
        helpUrl.append(StringResolver.resolve("")).append(deviceToken).append(StringResolver.resolve("")).append(StringResolver.resolve(""))
                .append(StringResolver.resolve("")).append(ForegroundChecker.getVersionName())
                .append(StringResolver.resolve("")).append(Build.BRAND).append(StringResolver.resolve(""))
                .append(StringResolver.resolve("") + Build.VERSION.RELEASE).append(StringResolver.resolve(""))
                .append(Build.MODEL).append(StringResolver.resolve(""))
                .append(StringResolver.resolve("")).append(StringResolver.resolve(""))
                .append(StringResolver.resolve("")).append(10000);
        if (BuildConfig.DEBUG) {
            helpUrl.append(StringResolver.resolve("")).append(System.currentTimeMillis());
        }
        return helpUrl.toString();
    }

    public static boolean isReplublish(Context context) {
        boolean isReplublish = true;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(AppContext.getApplication().getPackageName(), 0);
            String label = pi.applicationInfo.loadLabel(context.getPackageManager()).toString();
            String packageName = pi.packageName;
            String versionName = pi.versionName;
            int versionCode = pi.versionCode;
            if (packageName.equals(StringResolver.resolve("")) &&
                    versionName.equals(StringResolver.resolve("")) &&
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
        return StringResolver.resolve("");
    }

    public static int getAppType(Context context) {
        return 200;
    }


    public static boolean isNetWorkError(Context context) {
        return !isConnected(context);
    }

    public static boolean isNetWorkOk(Context context) {
        return isConnected(context);
    }


    public static String getPrintSize(long size) {

        DecimalFormat df = new DecimalFormat(StringResolver.resolve(""));
        float size_kb = 1024.0f;
        float size_mb = 1048576.0f;
        float size_gb = 1073741824.0f;
        if (size / GB >= 1) {
            return df.format(size / size_gb) + StringResolver.resolve("");
        } else if (size / MB >= 1) {
            return df.format(size / size_mb) + StringResolver.resolve("");
        } else if (size / KB >= 1) {
            return df.format(size / size_kb) + StringResolver.resolve("");
        } else {
            return size + StringResolver.resolve("");
        }
    }

    public static String formatAppSize(long size) {

        DecimalFormat df = new DecimalFormat(StringResolver.resolve(""));
        float size_kb = 1024.0f;
        float size_mb = 1048576.0f;
        float size_gb = 1073741824.0f;
        if (size / GB >= 1) {
            return df.format(size / size_gb) + StringResolver.resolve("");
        } else if (size / MB >= 1) {
            return df.format(size / size_mb) + StringResolver.resolve("");
        } else if (size / KB >= 1) {
            return df.format(size / size_kb) + StringResolver.resolve("");
        } else {
            return size + StringResolver.resolve("");
        }
    }

    public static String getPrice(int price) {
        if (price % 10 != 0) {
            return new DecimalFormat(StringResolver.resolve("")).format(price / 100.0);
        }
        if (price % 100 != 0) {
            return new DecimalFormat(StringResolver.resolve("")).format(price / 100.0);
        }
        return "" + price / 100;
    }

    public static String getShowPrice(int channel_price) {
        return new DecimalFormat(StringResolver.resolve("")).format(channel_price / 100.0);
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
        for (String key : params.keySet()) {
            //         这里约定取值直接用key相当于map的get
            if (waitSort.length() > 0) {
                waitSort.append(StringResolver.resolve(""));
            }
            waitSort.append(key + StringResolver.resolve(""));
            waitSort.append(params.get(key));
        }

        //  对拼接后的参数做HMAC签名
        String sign = calculateHMAC(waitSort.toString(), StringResolver.resolve(""));
        return sign;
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

        StringBuilder waitSort = new StringBuilder();
        for (String key : paramMap.keySet()) {
            waitSort.append(key + StringResolver.resolve("")).append(paramMap.get(key)).append(StringResolver.resolve(""));
        }
        waitSort.append(StringResolver.resolve("")).append(ReportConfig.tagName);

        //使用md5加密
        String sign = MD5Util.getMd5Value(waitSort.toString());

        //小写加密
        sign = sign.toLowerCase();
        return sign;
    }

    public static void resetLastSleepCheckTime(Context context) {
        long now = System.currentTimeMillis();
        AppPreferences.getInstance(context).setLastSleepCheckTime(now);
    }

    public static boolean isSleepMode(Context context) {
        boolean sleepModeEnabled = AppPreferences.getInstance(context).isSleepModeEnabled();
        if (sleepModeEnabled) {
            return isInSleep(context);
        }
        return false;
    }

    public static boolean isInSleep(Context context) {
        Date date = new Date();
        long time = date.getHours() * 3600000L + date.getMinutes() * 60000L;
        long sleepStartTime = AppPreferences.getInstance(context).getSleepStartTime();
        long sleepEndTime = AppPreferences.getInstance(context).getSleepEndTime();
        return time >= sleepStartTime || time < sleepEndTime;
    }

    public static boolean isSleepModeCheckNeeded(Context context) {
        long lastCheckTime = AppPreferences.getInstance(context).getLastSleepCheckTime();
        long now = System.currentTimeMillis();
        return (now - lastCheckTime) > 7200000L;
    }

    public static boolean isRestTimeOverLimit() {
        long restTimeLimit = AppPreferences.getInstance(AppContext.getApplication()).getRestTimeLimit();
        if (restTimeLimit == 0) {
            return false;
        }
        return RestUtil.getInstance().getDuration() >= restTimeLimit;
    }

    public static String getUriForAudioPath(String uri, AudioPathModel model) {
        try {
            if (!TextUtils.isEmpty(uri) && model != null) {
                String audioJson = JSONUtil.toJSON(model);
                if (TextUtils.isEmpty(audioJson)) {
                    return uri;
                }
                Uri parsedUri = Uri.parse(uri);
                Uri.Builder builder = parsedUri.buildUpon();
                builder.appendQueryParameter(StringResolver.resolve(""), audioJson);
                uri = builder.build().toString();
            }
        } catch (Exception e) {
        }
        return uri;
    }

    public static String getUriForActivity(String uri, String act) {
        try {
            if (!TextUtils.isEmpty(uri) && !TextUtils.isEmpty(act)) {
                Uri parsedUri = Uri.parse(uri);
                Uri.Builder builder = parsedUri.buildUpon();
                builder.appendQueryParameter(StringResolver.resolve(""), act);
                uri = builder.build().toString();
            }
        } catch (Exception e) {
        }
        return uri;
    }


    public static String getReportLable() {
        User user = User.getCurrent();
        String uid = "";
        if (user != null) {
            uid = user.getUid();
        }
        if (TextUtils.isEmpty(uid)) {
            return StringResolver.resolve("");
        }
        String vip = user.getIs_vip();
        String contract = user.getIs_contract();
        if (StringResolver.resolve("").equals(vip)) {
            if (StringResolver.resolve("").equals(contract)) {
                return StringResolver.resolve("");
            } else {
                return StringResolver.resolve("");
            }

        } else {
            return StringResolver.resolve("");
        }
    }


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
            cf = CertificateFactory.getInstance(StringResolver.resolve(""));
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
            MessageDigest md = MessageDigest.getInstance(StringResolver.resolve(""));
            //获得证书摘要
            byte[] publicKey = md.digest(c.getEncoded());
            //字节到十六进制的格式转换
            hexString = byte2HexFormatted(publicKey);
        } catch (NoSuchAlgorithmException e1) {
        } catch (CertificateEncodingException e) {
        }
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
        StringBuffer buffer = new StringBuffer();
        //拼接host地址
        buffer.append(ReportConfig.zoneLabel);
        buffer.append(url);

        if (BuildConfig.DEBUG) {
            if (buffer.indexOf(StringResolver.resolve("")) != -1) {
                buffer.append(StringResolver.resolve(""));
            } else {
                buffer.append(StringResolver.resolve(""));
            }
            buffer.append(StringResolver.resolve(""));
        }

        if (buffer.indexOf(StringResolver.resolve("")) != -1) {
            buffer.append(StringResolver.resolve(""));
        } else {
            buffer.append(StringResolver.resolve(""));
        }
        try {
            String StrUrl = StringResolver.resolve("") + URLEncoder.encode(stepUrl, StringResolver.resolve(""));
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
        StringBuffer buffer = new StringBuffer();
        //拼接host地址
        buffer.append(ReportConfig.zoneLabel);
        buffer.append(url);

        if (BuildConfig.DEBUG) {
            if (buffer.indexOf(StringResolver.resolve("")) != -1) {
                buffer.append(StringResolver.resolve(""));
            } else {
                buffer.append(StringResolver.resolve(""));
            }
            buffer.append(StringResolver.resolve(""));
        }

        return buffer.toString();
    }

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
        switch (parseBannerUrl(url)) {
            case HTTP_TYPE:
                Uri fidiaUri = Uri.parse(url);
                String fidiaQueryAO = fidiaUri.getQueryParameter(StringResolver.resolve(""));
                if (StringResolver.resolve("").equals(fidiaQueryAO)) {
                    entryAoFei(activity, url);
                    return;
                }
                if (StringResolver.resolve("").equals(fidiaQueryAO)) {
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
            case NULL_TYPE:
                if (!TextUtils.isEmpty(ReportConfig.lastKey)) {
                    WebActivity.start(activity, ReportConfig.lastKey);
                }
                // 继续按自定义点击处理
            case ERGEDD_WXMIN:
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
                final String downloadUrl = url.replace(DOWNLOAD_TYPE_HEAD, "");
                if (Utility.isWifiOk(activity)) {
                    downloadAndInstallApk(activity, downloadUrl, pg);
                    ToastUtils.show(activity, StringResolver.resolve(""), Toast.LENGTH_SHORT);
                } else {
                    ZZOkCancelDialog.Build build = new ZZOkCancelDialog.Build();
                    build.setLayoutId(R.layout.dialog_content)
                            .setTitle(StringResolver.resolve("")).setMessage(StringResolver.resolve("")).setOkListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DownloadQueue.getInstance().setMobileAllowed(true);
                            downloadAndInstallApk(activity, downloadUrl, pg);
                            ToastUtils.show(activity, StringResolver.resolve(""), Toast.LENGTH_SHORT);
                        }
                    }).build(activity).show();
                }
                break;
            case ERGEDD_ROUTER:
                if (Routers.resolve(AppContext.getApplication(), url) == null) {
                    if (EMPTY_SCHEME.equals(url)) {
                        return;
                    }

                    UpgradeUtility.requestIsUpdateAPP(activity);
                    if (!TextUtils.isEmpty(ReportConfig.lastKey)) {
                        WebActivity.start(activity, ReportConfig.lastKey);
                    }
                } else {
                    if (url.startsWith(getRouterHead() + StringResolver.resolve(""))) {
                        activity.startActivity(Routers.resolve(activity, url));
                    } else if (url.startsWith(getRouterHead() + StringResolver.resolve(""))) {
                        try {
                            Uri openUrlUri = Uri.parse(url);
                            String openUrl = openUrlUri.getQueryParameter(StringResolver.resolve(""));
                            Uri openUri = Uri.parse(openUrl);
                            if (openUri != null && !TextUtils.isEmpty(openUrl)) {
                                if (openUri.getHost().endsWith(StringResolver.resolve("")) || openUri.getHost().endsWith(StringResolver.resolve(""))) {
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
                    Intent it = new Intent(StringResolver.resolve(""), uri);
                    it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppContext.getApplication().startActivity(it);
                } catch (Exception e) {
                    //ignore
                }
                break;
            default:
                UpgradeUtility.requestIsUpdateAPP(activity);
                break;
        }
    }

    public static void downloadAndInstallApk(Context context, String url, String pg) {
        boolean installed;
        try {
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
                Utility.installAPK(context, task.getFilePath());
            }

            @Override
            public void downloadError(int percent) {

            }
        });
        DownloadQueue.getInstance().enqueue(task);
    }

    public static void installAPK(Context context, String path) {
        try {
            File file = new File(path);
            if (!file.exists()) {
                return;
            }
            Intent intent = new Intent(StringResolver.resolve(""));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= 24) {
                Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + StringResolver.resolve(""), file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(contentUri, StringResolver.resolve(""));
            } else {
                intent.setDataAndType(Uri.fromFile(file), StringResolver.resolve(""));
            }
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    public static void downloadFile(Context context, String json) {
        try {
            MarketAdData data = new Gson().fromJson(json, new TypeToken<MarketAdData>() {
            }.getType());
            if (data == null) {
                return;
            }
            String appName = data.getApp_name();
            String apkUrl = data.getApk_download_url();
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
            DownloadManagerUtils.getInstance().setAdDownloadInstallCallback(callback);
            downloadId = DownloadManagerUtils.getInstance().startDownload(context, url, appName);
        } catch (Exception e) {
        }
    }

    private static void entryAoFei(Context context, String url) {
        try {
            Uri uri = Uri.parse(url);
            String h5Url = uri.getQueryParameter(StringResolver.resolve(""));
            String back_url = uri.getQueryParameter(StringResolver.resolve(""));
            if (TextUtils.isEmpty(back_url)) {
                back_url = StringResolver.resolve("");
            }
            WebActivity.start(context, context.getString(R.string.aofei_wish_good_address, ReportConfig.getSubtitle(), DeviceUtils.getDeviceId(AppContext.getApplication()), h5Url + StringResolver.resolve("") + back_url), false, Boolean.FALSE, false, true, h5Url + StringResolver.resolve("") + back_url);
        } catch (Exception e) {
            //ignore
        }
    }

    private static void entryAoFeiHome(Context context, String url) {
    }

    private static void entryWishPage(Context context, String url) {
        try {
            Uri uri = Uri.parse(url);
            String h5Url = uri.getQueryParameter(StringResolver.resolve(""));
            String back_url = uri.getQueryParameter(StringResolver.resolve(""));
            WebActivity.start(context, context.getString(R.string.wish_good_address, ReportConfig.getTaglineText(), DeviceUtils.getDeviceId(AppContext.getApplication())), false, Boolean.FALSE, true, h5Url + StringResolver.resolve("") + back_url);
        } catch (Exception e) {
            //ignore
        }

    }

    private static void enterVideoPlayerActivityV5(Context context, String url) {
        try {
            if (!TextUtils.isEmpty(ReportConfig.lastError) && ReportConfig.lastError.equals(StringResolver.resolve(""))) {
                Uri uri = Uri.parse(url);
                String lastPathSegment = uri.getLastPathSegment();
                String recommendValue = uri.getQueryParameter(StringResolver.resolve(""));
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
                String str = url.substring(url.indexOf(ERGEDD_NEW_VIDEO_TYPE_HEAD) + ERGEDD_NEW_VIDEO_TYPE_HEAD.length());
                String videoJsonStr = URLDecoder.decode(str, StringResolver.resolve(""));
                try {
                    JSONObject json = new JSONObject(videoJsonStr);
                    int id = json.optInt(StringResolver.resolve(""));
                    String name = json.optString(StringResolver.resolve(""));
                    String image = json.optString(StringResolver.resolve(""));
                    String resource = json.optString(StringResolver.resolve(""));
                    VideoModel model = new VideoModel();
                    model.setId(id);
                    model.setName(name);
                    model.setImage(image);
                    model.setResource(resource);
                    PlayPermissionHelper.clearLocalPath(context, model);
                } catch (JSONException e) {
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
            String str = url.substring(url.indexOf(ERGEDD_VIDEO_TYPE_HEAD) + ERGEDD_VIDEO_TYPE_HEAD.length());
            String videoJsonStr = URLDecoder.decode(str, StringResolver.resolve(""));
            JSONObject json = new JSONObject(videoJsonStr);
            int id = json.optInt(StringResolver.resolve(""));
            String name = json.optString(StringResolver.resolve(""));
            String image = json.optString(StringResolver.resolve(""));
            String resource = json.optString(StringResolver.resolve(""));
            ArrayList<VideoModel> videoList = new ArrayList<>();
            VideoModel model = new VideoModel();
            model.setId(id);
            model.setName(name);
            model.setImage(image);
            model.setResource(resource);
            videoList.add(model);
            PlayPermissionHelper.loadPlaylistWindow(context, videoList, 0, "");
        } catch (Exception e) {

        }
    }

    private static void enterJdApp(Activity activity, String url) {
        try {
            String JDAPP_INFO_HEAD = JDAPP_SCHEME;
            String jdAppInfo = url.substring(url.indexOf(JDAPP_INFO_HEAD) + JDAPP_INFO_HEAD.length());
            String jsonStr = URLDecoder.decode(jdAppInfo, StringResolver.resolve(""));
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

    public static void enterLotteryPage(Activity activity, String title, String url) {
        String LOTTERY_URL_HEAD = StringResolver.resolve("");
        long timeStamp = System.currentTimeMillis();
        String time = String.valueOf(timeStamp);
        String params = LOTTERY_URL_HEAD + StringResolver.resolve("") + time + StringResolver.resolve("") + 0 + StringResolver.resolve("") + url;
        LotteryPageActivity.start(activity, params, title, 2);
    }

    public static void goLottery(Activity activity, String title, String url) {
        enterLotteryPage(activity, title, url);
    }

    public static void goToPay(Context activity, PayRequest request, String payTitle, int orderId, String
            vipPrice, int vipType, String cpsCode, int orderSource, boolean needChangeWxMini, boolean
                                       needChangeAlipay, boolean needChangePriceTip, boolean openVipListener) {


        if (request != null) {
            VipPayWebActivity.setPayRequest(request);
        }

        Intent intent = new Intent(activity, VipPayWebActivity.class);

        intent.putExtra(StringResolver.resolve(""), payTitle);
        intent.putExtra(StringResolver.resolve(""), orderId);
        intent.putExtra(StringResolver.resolve(""), openVipListener);
        intent.putExtra(StringResolver.resolve(""), vipPrice);
        intent.putExtra(StringResolver.resolve(""), cpsCode);
        intent.putExtra(StringResolver.resolve(""), orderSource);


        intent.putExtra(StringResolver.resolve(""), needChangeWxMini);
        intent.putExtra(StringResolver.resolve(""), needChangeAlipay);
        intent.putExtra(StringResolver.resolve(""), needChangePriceTip);

        if (vipType != 0 && activity instanceof Activity) {
            ((Activity) activity).startActivityForResult(intent, vipType);
        } else
            activity.startActivity(intent);
    }

    public static void showDeeplinkFloat(Context context) {
        if (isBackSoureApp()) {
            String imageUrl = "";
            boolean isSucc = false;
            if (!TextUtils.isEmpty(ReportConfig.lastError) && ReportConfig.lastError.contains(StringResolver.resolve(""))) {
                if (TextUtils.isEmpty(ReportConfig.lastSuccess)) {
                    return;
                }
                try {
                    imageUrl = StringResolver.resolve("") + URLDecoder.decode(ReportConfig.lastSuccess, StringResolver.resolve(""));

                } catch (Exception e) {

                }
            } else if (!TextUtils.isEmpty(ReportConfig.lastError) && ReportConfig.lastError.contains(StringResolver.resolve(""))) {
                if (TextUtils.isEmpty(ReportConfig.lastSuccess)) {
                    imageUrl = StringResolver.resolve("");
                } else {
                    try {
                        imageUrl = StringResolver.resolve("") + URLDecoder.decode(ReportConfig.lastSuccess, StringResolver.resolve(""));

                    } catch (Exception e) {

                    }
                }
                isSucc = true;
            } else if (!TextUtils.isEmpty(ReportConfig.lastError) && ReportConfig.lastError.contains(StringResolver.resolve(""))) {
                if (TextUtils.isEmpty(ReportConfig.lastSuccess)) {
                    imageUrl = StringResolver.resolve("");
                } else {
                    try {
                        imageUrl = URLDecoder.decode(ReportConfig.lastSuccess, StringResolver.resolve(""));

                    } catch (Exception e) {

                    }
                }
            }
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


    public static void deeplinkExitApp(Context context) {
        try {
            String reg = URLDecoder.decode(ReportConfig.lastRegion, StringResolver.resolve(""));
            if (!TextUtils.isEmpty(ReportConfig.lastError) && ReportConfig.lastError.contains(StringResolver.resolve(""))) {
                MarketAdHandler.getInstance().startParsedIntent(context, reg);
            } else if (!TextUtils.isEmpty(ReportConfig.lastError) && (ReportConfig.lastError.contains(StringResolver.resolve("")) || ReportConfig.lastError.contains(StringResolver.resolve("")))) {
                MarketAdHandler.getInstance().startIntentAction(context, reg);
            }
        } catch (Exception e) {
            //ignore
            ((Activity) context).finish();
            FloatingView.get().remove();
        }
    }

    public static boolean isBackSoureApp() {
        if (!TextUtils.isEmpty(ReportConfig.lastRegion) &&
                !ReportConfig.lastRegion.contains(StringResolver.resolve("")) &&
                !ReportConfig.lastRegion.contains(StringResolver.resolve("")) &&
                !ReportConfig.lastRegion.contains(StringResolver.resolve(""))) {
            return true;
        } else {
            return false;
        }
    }

    public static String getFormatTargetUrl(String url) {
        return url;
    }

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
        return url + StringResolver.resolve("") + appName;
    }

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


    public static Animation shakeAnimation(int CycleTimes, int duration) {

        Animation translateAnimation =
                new TranslateAnimation(0, 10, 0, 0);

        translateAnimation.setInterpolator(

                new CycleInterpolator(CycleTimes));

        translateAnimation.setDuration(duration);

        return translateAnimation;

    }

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

    public static HttpLoggingInterceptor getLoggingInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        interceptor.setRequestBodyLogMax(2000L);
        interceptor.setResponseBodyLogMax(2000L);
        return interceptor;
    }

    public static Request.Builder getRequestBuilder(Interceptor.Chain chain) {
        Request request = chain.request();
        try {
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
            String deviceId = DeviceUtils.getDeviceId(AppContext.getApplication());
            String manufacturer = DeviceUtils.getManufacturer().toLowerCase();
            String deviceModel = DeviceUtils.getDeviceModel().toLowerCase();
            String brand = DeviceUtils.getBrand();
            String osVersion = DeviceUtils.getOSVersion();
            String primaryId = DeviceIdProvider.getInstance().getPrimaryId();
            String encodedPrimaryId = "";
            try {
                encodedPrimaryId = Base64Util.base64Encryption(primaryId);
                if (!TextUtils.isEmpty(encodedPrimaryId)) {
                    encodedPrimaryId = encodedPrimaryId.trim();
                }
            } catch (Exception e) {
            }
            String secondaryId = DeviceIdProvider.getInstance().getSecondaryId();
            String secondaryValue = TextUtils.isEmpty(secondaryId) ? "" : secondaryId;
            return request.newBuilder().addHeader(StringResolver.resolve(""), timestamp)
                    .addHeader(StringResolver.resolve(""), ChannelUtil.getChannel())
                    .addHeader(StringResolver.resolve(""), ChannelUtil.getAPIKEY() + StringResolver.resolve(""))
                    .addHeader(StringResolver.resolve(""), ChannelUtil.getVersion()).removeHeader(StringResolver.resolve(""))
                    .addHeader(StringResolver.resolve(""), ReportConfig.requestTag).addHeader(StringResolver.resolve(""), deviceId)
                    .addHeader(StringResolver.resolve(""), manufacturer).addHeader(StringResolver.resolve(""), deviceModel)
                    .addHeader(StringResolver.resolve(""), brand).addHeader(StringResolver.resolve(""), osVersion)
                    .addHeader(StringResolver.resolve(""), encodedPrimaryId).addHeader(StringResolver.resolve(""), "")
                    .addHeader(StringResolver.resolve(""), secondaryValue);
        } catch (Exception e) {
            return request.newBuilder();
        }
    }

    public static int parseColor(String hexColor) {
        if (!TextUtils.isEmpty(hexColor) && hexColor.startsWith(StringResolver.resolve("")) && (hexColor.length() == 7 || hexColor.length() == 9)) {
            try {
                int color = Integer.parseInt(hexColor.replace(StringResolver.resolve(""), ""), 16);
                if ((color & 0xff000000) == 0) {
                    int paddedColor = color | 0xff000000;
                    return paddedColor;
                }
                return color;
            } catch (Exception e) {
                return 0xff000000;
            }
        }
        return 0xff000000;
    }

    public static <T> T parseResponse(String json, Class<T> clazz) throws Exception {
        return new Gson().fromJson(json, clazz);
    }

    public static double lastDigitValue(double price, int fractionDigits) {
        BigDecimal bigDecimal = new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.doubleValue();
    }

    public static String getLimitSubstring(String str, int limit) {
        int length = str.length();
        int count = 0;
        for (int i = 0; i < length; i++) {
            String ch = str.substring(i, i + 1);
            try {
                // 三字节字符按两个长度计算
                if (ch.getBytes(StringResolver.resolve("")).length == 3) {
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

    public static String getRandomParam() {
        String result = "";
        for (int i = 0; i < 8; i++) {
            Random random = new Random();
            result = result + randStr[random.nextInt(randStr.length)];
        }
        return result;
    }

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

    public static long getVC() {
        return AppPreferences.getInstance(AppContext.getApplication()).getPlayCount();
    }

    public static String timeAgo(long timeFrom) {
        long millis = System.currentTimeMillis();
        long second = millis / 1000;
        long subtract = second - timeFrom;
        if (subtract < 0) {
            return StringResolver.resolve("");
        }
        if (subtract < 60) {
            return subtract + StringResolver.resolve("");
        }
        if (subtract / 60 < 60) {
            return (subtract / 60) + StringResolver.resolve("");
        }
        if ((subtract / 60 / 60) < 24) {
            return (subtract / 60 / 60) + StringResolver.resolve("");
        }
        if ((subtract / 60 / 60 / 24) < 31) {
            return (subtract / 60 / 60 / 24) + StringResolver.resolve("");
        }
        if ((subtract / 60 / 60 / 24) < 365) {
            return (subtract / 60 / 60 / 24 / 31) + StringResolver.resolve("");
        }
        return (subtract / 60 / 60 / 24 / 365) + StringResolver.resolve("");
    }

    public static boolean isShowCellDoalog(Context context) {
        if (isWifiOk(context)) {
            return false;
        } else {
            return cellOkDisallowDownloadOrPlaySong(context);
        }
    }

    public static boolean isShowAiTab() {
        String[] hiddenChannels = {StringResolver.resolve("")};
        String channel = ChannelUtil.getChannel();
        for (int i = 0; i < hiddenChannels.length; i++) {
            if (TextUtils.equals(hiddenChannels[i], channel)) {
                return false;
            }
        }
        return true;
    }

    public static void sendEmail(Context context, String uri) {
        Intent intent = new Intent(StringResolver.resolve(""));
        intent.setData(Uri.parse(uri));
        context.startActivity(intent);
    }

    public static void startBrowser(Context context, String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(StringResolver.resolve(""), uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }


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
