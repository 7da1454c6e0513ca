/*
 * Static connectivity checks: whether any network, Wi-Fi or cellular is connected; which carrier
 * code and access mode the mobile link uses; and a background ping whose output is logged through
 * XLogHelper. The connection checks read NetworkInfo before API 23 and the active Network's
 * capabilities from API 23 on, returning false if anything throws. checkNetworkType maps the
 * mobile link to one of the TYPE_ constants from the preferred APN row and then the network's
 * extra info, with isFastMobileNetwork choosing within each pair. pingNeedChange, checked and set
 * under the class lock, keeps pings from overlapping.
 */
package com.lorvevia.magictalk.util;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lorvevia.magictalk.util.xlog.XLogHelper;

import app.AppContext;
import app.StringDecryptor;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Network {

    /**
     * Return codes of checkNetworkType. Each carrier has a faster-link code and a _2G code, and
     * isFastMobileNetwork chooses between them.
     */
    public final static int TYPE_NET_WORK_DISABLED = 0;// 网路不可用
    public final static int TYPE_WIFI = 4;// wifi网络
    public final static int TYPE_CT_WAP = 5;// 电信wap网络
    public final static int TYPE_CT_NET = 6;// 电信net网络
    public final static int TYPE_CT_WAP_2G = 7;// 电信wap网络
    public final static int TYPE_CT_NET_2G = 8;// 电信net网络
    public final static int TYPE_CM_WAP = 9;// 移动wap网络
    public final static int TYPE_CM_NET = 10;// 移动net网络
    public final static int TYPE_CM_WAP_2G = 11;// 移动wap网络
    public final static int TYPE_CM_NET_2G = 12;// 移动net网络
    public final static int TYPE_CU_WAP = 13;// 联通wap
    public final static int TYPE_CU_NET = 14;// 联通net
    public final static int TYPE_CU_WAP_2G = 15;// 联通wap
    public final static int TYPE_CU_NET_2G = 16;// 联通net
    public final static int TYPE_OTHER = 17;// 其他网络

    /**
     * URI queried for the preferred APN row. The name constants below are compared against that
     * row's value and against the network's extra info.
     */
    public static Uri PREFERRED_APN_URI = Uri.parse(StringDecryptor.decrypt(""));
    public static final String CTWAP = StringDecryptor.decrypt("");
    public static final String CTNET = StringDecryptor.decrypt("");
    public static final String CMWAP = StringDecryptor.decrypt("");
    public static final String CMNET = StringDecryptor.decrypt("");
    public static final String NET_3G = StringDecryptor.decrypt("");
    public static final String WAP_3G = StringDecryptor.decrypt("");
    public static final String UNIWAP = StringDecryptor.decrypt("");
    public static final String UNINET = StringDecryptor.decrypt("");

    /**
     * Before API 23, the active NetworkInfo must be both connected and available. From API 23 on,
     * any active network that returns a capabilities object counts, without testing a specific
     * capability. A null context or missing service gives false.
     */
    public static boolean isConnected(Context context) {
        try {
            if (null != context) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecryptor.decrypt(""));
                if (cm != null) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                        if (networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable()) {
                            return true;
                        }
                    } else {
                        android.net.Network network = cm.getActiveNetwork();
                        if (network != null) {
                            NetworkCapabilities nc = cm.getNetworkCapabilities(network);
                            if (nc != null) {
                                return true;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is logged and reported as not connected.
            Log.e(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            return false;
        }
        return false;
    }

    /**
     * Before API 23 this checks the state of the Wi-Fi network itself. From API 23 on, only the
     * active network is tested for Wi-Fi transport. A null context throws inside the try and
     * yields false.
     */
    public static boolean isWifiConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecryptor.decrypt(""));
            if (cm != null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    if (networkInfo != null && (networkInfo.getState() == NetworkInfo.State.CONNECTED)) {
                        return true;
                    }
                } else {
                    android.net.Network network = cm.getActiveNetwork();
                    if (network != null) {
                        NetworkCapabilities nc = cm.getNetworkCapabilities(network);
                        if (nc != null && nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Same structure as the Wi-Fi check, using the mobile network type before API 23 and cellular
     * transport after.
     */
    public static boolean isMobileConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecryptor.decrypt(""));
            if (cm != null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    if (networkInfo != null && (networkInfo.getState() == NetworkInfo.State.CONNECTED)) {
                        return true;
                    }
                } else {
                    android.net.Network network = cm.getActiveNetwork();
                    if (network != null) {
                        NetworkCapabilities nc = cm.getNetworkCapabilities(network);
                        if (nc != null && nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * 返回当前网络类型
     */
    public static int checkNetworkType(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(StringDecryptor.decrypt(""));
            // A missing or unavailable active NetworkInfo gives TYPE_NET_WORK_DISABLED. Any
            // exception, a type other than Wi-Fi or mobile, or a mobile name that matches no
            // constant ends in TYPE_OTHER.
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // 网路不可用
            if (networkInfo == null) {
                return TYPE_NET_WORK_DISABLED;
            }
            // 判断是否正在使用WIFI网络
            if (networkInfo.isAvailable()) {
                int nType = networkInfo.getType();
                if (nType == ConnectivityManager.TYPE_WIFI) {
                    return TYPE_WIFI;
                } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                    // The speed class is read once here and then picks the fast or _2G code of
                    // whichever carrier matches below.
                    boolean isFastMobileNetwork = isFastMobileNetwork(context);
                    // The preferred APN row is tried first with a prefix match on one column, and
                    // only CTWAP and CTNET are tested against it.
                    Cursor c = context.getContentResolver().query(PREFERRED_APN_URI, null, null, null,
                            null);
                    if (c != null) {
                        c.moveToFirst();
                        String apnValue = c.getString(c
                                .getColumnIndex(StringDecryptor.decrypt("")));
                        if (!TextUtils.isEmpty(apnValue)) {
                            if (apnValue.startsWith(CTWAP)) {
                                return isFastMobileNetwork ? TYPE_CT_WAP : TYPE_CT_WAP_2G;
                            } else if (apnValue.startsWith(CTNET)) {
                                return isFastMobileNetwork ? TYPE_CT_NET : TYPE_CT_NET_2G;
                            }
                        }
                        c.close();
                    }
                    // When the APN row gave no match, the extra info is lowercased and compared
                    // for exact equality. NET_3G and UNINET lead to one pair of codes, and WAP_3G
                    // and UNIWAP to another.
                    String netMode = networkInfo.getExtraInfo();
                    if (netMode != null) {
                        // 通过apn名称判断是否是联通和移动wap
                        netMode = netMode.toLowerCase();
                        if (netMode.equals(CMWAP)) {
                            return isFastMobileNetwork ? TYPE_CM_WAP : TYPE_CM_WAP_2G;
                        } else if (netMode.equals(CMNET)) {
                            return isFastMobileNetwork ? TYPE_CM_NET : TYPE_CM_NET_2G;
                        } else if (netMode.equals(NET_3G) || netMode.equals(UNINET)) {
                            return isFastMobileNetwork ? TYPE_CU_NET : TYPE_CU_NET_2G;
                        } else if (netMode.equals(WAP_3G) || netMode.equals(UNIWAP)) {
                            return isFastMobileNetwork ? TYPE_CU_WAP : TYPE_CU_WAP_2G;
                        }
                    }
                }
            } else {
                return TYPE_NET_WORK_DISABLED;
            }
        } catch (Exception e) {
            return TYPE_OTHER;
        }
        return TYPE_OTHER;
    }

    /**
     * The listed 3G-class and LTE types return true. The listed older types, and any type not
     * listed including unknown, return false.
     */
    private static boolean isFastMobileNetwork(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(StringDecryptor.decrypt(""));
        switch (telephonyManager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return false; // ~ 50-100 kbps
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return false; // ~ 14-64 kbps
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return false; // ~ 50-100 kbps
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return true; // ~ 400-1000 kbps
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return true; // ~ 600-1400 kbps
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return false; // ~ 100 kbps
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return true; // ~ 2-14 Mbps
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return true; // ~ 700-1700 kbps
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return true; // ~ 1-23 Mbps
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return true; // ~ 400-7000 kbps
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return true; // ~ 1-2 Mbps
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return true; // ~ 5 Mbps
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return true; // ~ 10-20 Mbps
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return false; // ~25 kbps
            case TelephonyManager.NETWORK_TYPE_LTE:
                return true; // ~ 10+ Mbps
            default:
                return false;
        }
    }

    /**
     * 是否有 ping 检查正在执行
     */
    private static boolean pingNeedChange = false;

    /**
     * Hands ping to ThreadExecutor.runOnThreadPool. timeoutMillis only becomes part of the logged
     * text and does not bound how long the ping runs.
     */
    public static void checkLinkInternet(final int timeoutMillis) {
        ThreadExecutor.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                ping(timeoutMillis);
            }
        });
    }

    private static final void ping(int timeoutMillis) {
        // A caller that sees a ping flagged as running returns at once instead of waiting for the
        // lock. The check is repeated once the lock is held.
        if (pingNeedChange) {
            return;
        }
        synchronized (Network.class) {
            if (pingNeedChange) {
                return;
            }
            //不能在主线程调用exec
            if (Looper.myLooper() == Looper.getMainLooper()) {
                throw new RuntimeException(StringDecryptor.decrypt(""));
            }
            // Set before the work and cleared on the offline return, on exit code 0 and at the end
            // of the locked block. That lets a later call ping again after a failure.
            pingNeedChange = true;
            try {
                if (!isConnected(AppContext.getApplication())) {
                    XLogHelper.i(StringDecryptor.decrypt(""));
                    pingNeedChange = false;
                    return;
                }
                String pingTarget = StringDecryptor.decrypt("");
                // Runtime.exec starts an external command built from two StringDecryptor values.
                // Its standard output is read until the stream ends.
                Process p = Runtime.getRuntime().exec(StringDecryptor.decrypt("") + pingTarget);
                InputStream fis = p.getInputStream();
                BufferedReader bff = new BufferedReader(new InputStreamReader(fis));
                StringBuffer infobff = new StringBuffer(StringDecryptor.decrypt("") + timeoutMillis);
                String line = null;
                // Blank lines are skipped and the rest are joined with single spaces after the
                // timeout prefix, so the whole output is logged as one entry.
                while ((line = bff.readLine()) != null) {
                    if (TextUtils.isEmpty(line)) {
                        continue;
                    }
                    if (infobff.length() > 0) {
                        infobff.append(" ");
                    }
                    infobff.append(line);
                }
                XLogHelper.i(StringDecryptor.decrypt("") + infobff);
                // waitFor blocks until the process exits. A non-zero exit code falls through to
                // the reset below.
                if (p.waitFor() == 0) {
                    pingNeedChange = false;
                    return;
                }
            } catch (Exception e) {
            }
            pingNeedChange = false;
        }
    }

}
