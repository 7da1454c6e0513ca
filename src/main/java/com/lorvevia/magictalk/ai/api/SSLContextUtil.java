/*
 * Supplies a TLS SSLContext built with the platform's default key and trust managers, plus
 * OkHttp's own hostname verifier to use alongside it.
 */
package com.lorvevia.magictalk.ai.api;

import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;

import okhttp3.internal.tls.OkHostnameVerifier;

/**
 * 默认SSL配置：系统默认的证书校验与主机名校验
 */
public class SSLContextUtil {

    public static final HostnameVerifier HOSTNAME_VERIFIER = OkHostnameVerifier.INSTANCE;

    public static SSLContext getDefaultSLLContext() {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // 传入null时使用系统默认的证书校验
            sslContext.init(null, null, new SecureRandom());
            return sslContext;
        } catch (Exception e) {
            // Any failure gives null rather than an exception, so callers must check the result
            // before using it.
            return null;
        }
    }
}
