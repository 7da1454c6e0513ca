/*
 * Static helpers for Android context checks and small conversions: permission lookup, formatting a
 * timestamp in milliseconds with a decrypted date pattern, extracting a URL's host, resolving a
 * host name to an address, and testing whether an activity is finishing or already in a running
 * task. None of them keep state, and most failures become an empty string or a boolean rather than
 * an exception.
 */
package com.lorvevia.magictalk.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import app.StringDecryptor;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AppUtils {

    public static boolean checkPermissions(Context context, String permission) {
        PackageManager pm = context.getPackageManager();
        return PackageManager.PERMISSION_GRANTED == pm.checkPermission(permission, context.getPackageName());
    }

    /**
     * 时间戳转成日期字符串
     */
    public static String getDate(long time) {
        // Uses the default locale and time zone, so the output depends on device settings.
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecryptor.decrypt(""));
        return sdf.format(new Date(time));
    }

    public static String getDomain(String url) {
        if (TextUtils.isEmpty(url)) return "";
        String domain = "";
        try {
            URL u = new URL(url);
            // A malformed URL leaves domain as an empty string, and the result is logged either
            // way before it is returned.
            domain = u.getHost();
        } catch (MalformedURLException e) {
        }
        Log.d(StringDecryptor.decrypt(""), domain);
        return domain;
    }

    public static String getIP(String domain) {

        if (TextUtils.isEmpty(domain)) {
            return "";
        }
        InetAddress inetAddress = null;
        try {
            // getByName may perform a blocking DNS lookup, which Android rejects on the main
            // thread. An unknown host returns an empty string.
            inetAddress = InetAddress.getByName(domain);
        } catch (UnknownHostException e) {
        }
        if (null == inetAddress) {
            Log.i(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            return "";
        }
        return inetAddress.getHostAddress();
    }

    public static boolean isActivityFinished(Context context) {
        if ((context == null)) return true;
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return true;
            }
            // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (((Activity) context).isDestroyed()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断Activity是否存在栈中
     *
     * @param clazz : Activity.class
     * @return false 在栈中
     */
    public static boolean isActivityStackEmpty(Context context, Class<?> clazz) {
        Intent intent = new Intent(context, clazz);
        ComponentName cmpName = intent.resolveActivity(context.getPackageManager());
        if (cmpName != null) { // 说明系统中存在这个activity
            ActivityManager am = (ActivityManager) context.getSystemService(StringDecryptor.decrypt(""));
            // Checks at most ten running tasks and compares only their base activity. On newer
            // Android versions getRunningTasks reports only the caller's own tasks. It also
            // returns true when the class does not resolve to an activity.
            List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10);
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                if (taskInfo.baseActivity.equals(cmpName)) { // 说明它已经启动了
                    return false;
                }
            }
        }
        return true;
    }
}
