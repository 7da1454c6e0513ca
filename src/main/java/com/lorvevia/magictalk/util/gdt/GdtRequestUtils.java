/*
 * Fetches text from a URL on a shared background thread and hands the body to a callback.
 * requestAppInfo opens the connection and passes it to getStringContent. That method reads all
 * bytes through getBytesContent and decodes them with the response's content encoding or a fixed
 * fallback charset. Requests run one at a time in submission order.
 */
package com.lorvevia.magictalk.util.gdt;

import android.text.TextUtils;

import app.StringDecryptor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GdtRequestUtils {

    /**
     * A single named worker thread, so requests queue rather than run in parallel, and the
     * callback runs on that thread, not the caller's.
     */
    public static final ExecutorService SINGLE_THREAD_EXECUTOR = Executors.newSingleThreadExecutor(r -> new Thread(r, StringDecryptor.decrypt("")));

    public static void requestAppInfo(final String downloadUrl, RequestCallBack requestCallBack) {
        // An empty or null URL returns without calling the callback.
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }

        SINGLE_THREAD_EXECUTOR.execute(() -> {
            try {
                URL url = new URL(downloadUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod(StringDecryptor.decrypt(""));
                conn.connect();
                String appInfo = getStringContent(conn);
                requestCallBack.onSuccess(appInfo);

            } catch (IOException e) {
                // An IOException is reported through onSuccess with an empty string, so an empty
                // result covers both failures and empty bodies.
                requestCallBack.onSuccess("");
            }
        });
    }

    private static byte[] getBytesContent(HttpURLConnection conn) throws IllegalStateException, IOException {
        InputStream is = conn.getInputStream();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            int size;
            byte[] buffer = new byte[1024];
            // Reads in 1 KB chunks until read returns no bytes. For example, a 2500-byte body
            // takes reads of 1024, 1024 and 452.
            while ((size = is.read(buffer)) > 0) {
                baos.write(buffer, 0, size);
            }
        } finally {
            // The stream is closed even if reading throws; errors from close are swallowed.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return baos.toByteArray();
    }

    private static String getStringContent(HttpURLConnection conn) throws IOException {
        byte[] bytes = getBytesContent(conn);
        if (bytes == null) {
            return null;
        }
        // An empty body returns an empty string before any charset lookup.
        if (bytes.length == 0) {
            return "";
        }
        String charset = null;
        try {
            charset = conn.getContentEncoding();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The decrypted default is used only when the response gives no encoding.
        if (charset == null) {
            charset = StringDecryptor.decrypt("");
        }
        // An unknown charset name throws UnsupportedEncodingException, an IOException, which
        // requestAppInfo turns into an empty result.
        return new String(bytes, charset);
    }

    public interface RequestCallBack {
        void onSuccess(String AppInfo);
    }
}
