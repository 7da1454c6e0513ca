/*
 * Keeps one shared instance that collects listeners for device-identifier results and stores a
 * certificate file in the app's private files directory. getDeviceIds sets isLoaded, then passes
 * valid=false and a null supplier to each listener registered at that moment. downloadOaidCert
 * returns at once and does its work on a pool thread. Text starting with "http" is fetched by
 * download, and any other text is written as UTF-8 bytes. Failures end silently with no file
 * written.
 */
package com.lorvevia.magictalk.util;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.interfaces.IdSupplier;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 取设备的 OAID（移动安全联盟的补充设备标识）。证书存在应用目录的 oaid_cert.pem；
 * 本机没有提供 OAID 的系统服务时，以“无效”回调各监听者。
 */
public class DemoHelper {

    public interface AppIdsUpdater {
        void OnIdsAvalid(boolean valid, IdSupplier idSupplier);
    }

    private static final String CERT_FILE = "oaid_cert.pem";
    /**
     * volatile so the double-checked lock in getInstance never hands out a reference to a
     * half-built object.
     */
    private static volatile DemoHelper instance;

    public volatile boolean isLoaded;
    /**
     * Guarded by this instance's monitor. addListener ignores null and duplicates, so a listener
     * added twice is called once.
     */
    private final List<AppIdsUpdater> listeners = new ArrayList<>();

    private DemoHelper() {
    }

    public static DemoHelper getInstance() {
        if (instance == null) {
            synchronized (DemoHelper.class) {
                if (instance == null) {
                    instance = new DemoHelper();
                }
            }
        }
        return instance;
    }

    public synchronized void addListener(AppIdsUpdater listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** 查询 OAID，结果回调给全部监听者；本机没有 OAID 服务，回调为无效。 */
    public void getDeviceIds(Context context) {
        // The list is copied under the lock and the callbacks run outside it, so a listener that
        // registers another during its callback does not change this round.
        List<AppIdsUpdater> copy;
        synchronized (this) {
            isLoaded = true;
            copy = new ArrayList<>(listeners);
        }
        for (AppIdsUpdater listener : copy) {
            listener.OnIdsAvalid(false, null);
        }
    }

    /** 保存证书；pem 为地址时先下载。 */
    public void downloadOaidCert(final Context context, final String pem) {
        if (context == null || TextUtils.isEmpty(pem)) {
            return;
        }
        // The file appears only after the task finishes. A later call may overwrite it when its
        // own task completes.
        ThreadPoolUtil.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                byte[] content = pem.startsWith("http") ? download(pem) : pem.getBytes(StandardCharsets.UTF_8);
                if (content == null) {
                    return;
                }
                try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), CERT_FILE))) {
                    out.write(content);
                } catch (IOException ignored) {
                }
            }
        });
    }

    private static byte[] download(String address) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(address).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // Integer division keeps only the status class: 200 and 204 give 2 and pass, while 301
            // or 404 give 3 or 4 and return null.
            if (conn.getResponseCode() / 100 != 2) {
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                return out.toByteArray();
            }
        } catch (IOException e) {
            return null;
        } finally {
            // Runs on every path, including the early null return.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
