/*
 * Produces a MAC address string with a strategy picked by SDK level: WifiManager below M, the
 * first line of a file from M up to N, and the hardware address of a named network interface from
 * N on. A result that equals a placeholder constant, ignoring case, is turned into null.
 * initReportAddress stores the result in reportAddress. After that, getMacFromHardware(Context)
 * returns the stored value whenever it is non-empty; the lookup itself never writes the field.
 */
package com.lorvevia.magictalk.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import app.StringDecryptor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class MacUtils {

    private static String reportAddress;

    /**
     * Returns the file's first line, or null on an IO error or an empty file.
     */
    private static String getMacAddress() {
        try {
            return new BufferedReader(new FileReader(new File(StringDecryptor.decrypt("")))).readLine();
        } catch (IOException ignored) {
        }
        return null;
    }

    /**
     * Returns null for a null context, a missing WifiManager or a failure to read connection info.
     * Otherwise it returns the reported address upper-cased with the English locale.
     */
    private static String getMacDefault(Context context) {
        String mac = null;
        if (context == null) {
            return mac;
        }
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(StringDecryptor.decrypt(""));
        if (wifi == null) {
            return mac;
        }
        WifiInfo info = null;
        try {
            info = wifi.getConnectionInfo();
        } catch (Exception e) {
        }
        if (info == null) {
            return null;
        }
        mac = info.getMacAddress();
        if (!TextUtils.isEmpty(mac)) {
            mac = mac.toUpperCase(Locale.ENGLISH);
        }
        return mac;
    }

    private static String getMacFromHardware() {

        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            // This Log is the package's own no-op class, so these debug lines print nothing.
            Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + all.size());

            for (NetworkInterface nif : all) {
                // Only the interface whose name matches the constant is used. The first match
                // returns at once, with null when it has no hardware address.
                if (!nif.getName().equalsIgnoreCase(StringDecryptor.decrypt(""))) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return null;
                }

                Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + macBytes.length + StringDecryptor.decrypt("") + nif.getName());
                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    res1.append(String.format(StringDecryptor.decrypt(""), b));
                }
                // Each byte is formatted and appended, then the last character is dropped when
                // anything was written.
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static void initReportAddress(Context context) {
        reportAddress = getMacFromHardware(context);
    }

    public static String getMacFromHardware(Context context) {
        if (!TextUtils.isEmpty(reportAddress)) {
            return reportAddress;
        }
        String DEFAULT_MAC_ADDR = StringDecryptor.decrypt("");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            String mac = getMacDefault(context);
            if (mac == null || mac.equalsIgnoreCase(DEFAULT_MAC_ADDR)) {
                return null;
            } else {
                return mac;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            String mac = getMacAddress();
            if (mac == null || mac.equalsIgnoreCase(DEFAULT_MAC_ADDR)) {
                return null;
            } else {
                return mac;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String mac = getMacFromHardware();
            if (mac == null || mac.equalsIgnoreCase(DEFAULT_MAC_ADDR)) {
                return null;
            } else {
                return mac;
            }
        }
        return null;
    }
}
