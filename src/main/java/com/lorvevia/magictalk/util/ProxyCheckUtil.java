/*
 * Reports whether a proxy appears to be configured by reading two JVM system properties. The
 * result is true if either property is non-empty, and false if both are empty or unset or if
 * reading them throws.
 */
package com.lorvevia.magictalk.util;

import android.text.TextUtils;

import app.StringDecryptor;

import java.util.Properties;

public class ProxyCheckUtil {

    public static boolean isLocalProxyExists() {
        boolean proxyExists = false;
        try {
            Properties prop = System.getProperties();
            String proxyHost = prop.getProperty(StringDecryptor.decrypt(""));
            String proxyPort = prop.getProperty(StringDecryptor.decrypt(""));
            if (TextUtils.isEmpty(proxyHost) && TextUtils.isEmpty(proxyPort)) {
                proxyExists = false;
            } else {
                proxyExists = true;
            }
        } catch (Exception e) {
            proxyExists = false;
        }
        return proxyExists;
    }

}
