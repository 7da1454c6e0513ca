/*
 * An OkHttp interceptor that copies each outgoing request and adds a fixed set of headers. These
 * are two preset values, the device id, brand, OS version, channel and version data, client IP,
 * OAID, a stored token, and a signature with its nonce and timestamp. intercept makes the builder
 * copy, addHeaders fills it, and the rebuilt request proceeds down the chain. The nonce and
 * timestamp are fresh on every call, so every request gets a new signature.
 */
package com.lorvevia.magictalk.ai.api;

import com.lorvevia.magictalk.util.ChannelUtil;
import com.lorvevia.magictalk.util.DeviceUtils;

import com.lorvevia.magictalk.util.MD5Util;
import app.AppContext;
import app.Constants;
import app.StringDecryptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class MyInterceptor implements Interceptor {
    /**
     * Exceptions are swallowed. If one is thrown while the values are being gathered, no headers
     * are added. If one is thrown partway through the addHeader chain, the headers added before it
     * stay. OkHttp's addHeader throws on a null value, so a null such as a missing OAID stops the
     * remaining headers.
     */
    public void addHeaders(Request.Builder request) {
        if (request != null) {
            try {
                String deviceId = DeviceUtils.getDeviceId(AppContext.getApplication());
                // toLowerCase without a locale follows the device's default locale.
                String brand = DeviceUtils.getManufacturer().toLowerCase();
                String osVersion = DeviceUtils.getOSVersion();
                String presetValue = StringDecryptor.decrypt("");
                String secondPresetValue = StringDecryptor.decrypt("");
                // Taken per call, in milliseconds, so a retried request passing through here gets
                // a new timestamp, nonce and sign.
                String timestamp = String.valueOf(System.currentTimeMillis());
                String nonce = DeviceUtils.randomUUID();
                // Signature: hash of both preset values, the nonce and the timestamp, in lower case
                String sign = presetValue + secondPresetValue + nonce + timestamp;
                sign = MD5Util.getMd5Value(sign);
                // Lowercased so the sent hex does not depend on the case MD5Util returns.
                sign = sign.toLowerCase();

                // addHeader appends rather than replaces, so a header that already exists on the
                // request would be sent twice.
                request
                        .addHeader(StringDecryptor.decrypt(""), presetValue)
                        .addHeader(StringDecryptor.decrypt(""), secondPresetValue)
                        .addHeader(StringDecryptor.decrypt(""), deviceId)
                        .addHeader(StringDecryptor.decrypt(""), brand)
                        .addHeader(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""))
                        .addHeader(StringDecryptor.decrypt(""), osVersion)
                        .addHeader(StringDecryptor.decrypt(""), ChannelUtil.getChannel())
                        .addHeader(StringDecryptor.decrypt(""), ChannelUtil.getVersion())
                        .addHeader(StringDecryptor.decrypt(""), ChannelUtil.getVersionCode())
                        .addHeader(StringDecryptor.decrypt(""), DeviceUtils.getClientIp(AppContext.getApplication()))
                        .addHeader(StringDecryptor.decrypt(""), DeviceUtils.getOaid())
                        .addHeader(StringDecryptor.decrypt(""), DeviceUtils.getToken())
                        .addHeader(StringDecryptor.decrypt(""), sign)
                        .addHeader(StringDecryptor.decrypt(""), nonce)
                        .addHeader(StringDecryptor.decrypt(""), timestamp);
                if (Constants.DEBUG) {
                    StringDecryptor.decrypt("");
                    String pri = StringDecryptor.decrypt("") + ChannelUtil.getChannel();
                    pri += StringDecryptor.decrypt("") + DeviceUtils.getToken();
                    pri += StringDecryptor.decrypt("") + sign;
                    pri += StringDecryptor.decrypt("") + nonce;
                    pri += StringDecryptor.decrypt("") + deviceId;
                    pri += StringDecryptor.decrypt("") + timestamp;
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Requests are immutable, so headers go on a builder copy made from the original.
        Request original = chain.request();
        original.url();
        Request.Builder request = original.newBuilder();
        // Because addHeaders catches exceptions, the request still proceeds when header collection
        // fails, just with fewer headers.
        addHeaders(request);
        Request build = request.build();
        return chain.proceed(build);
    }

}
