/*
 * Wraps one shared OkHttpClient behind a lazily created singleton and offers helpers that build
 * GET, form, byte, string and multipart requests and enqueue them asynchronously, passing each
 * result to the caller's Callback. The client is built only in the private constructor and kept in
 * a static field, so the static form helpers work only after getInstance has run at least once;
 * before that okHttpClient is null. Cookies from every response are kept in a static map keyed by
 * host and sent again on later requests to that host. File uploads take each part's content type
 * from the file name through the platform's file-name map.
 */
package com.lorvevia.magictalk.util;

import android.content.Context;

import app.StringDecryptor;

import java.io.File;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class OkHttpManager {


    public static final String TAG = StringDecryptor.decrypt("");
    /**
     * Assigned only by the constructor; the static helpers read it directly.
     */
    private static OkHttpClient okHttpClient;
    private static OkHttpManager manager;

    /**
     * Maps a host to the cookie list last saved for it; no expiry or path check is done here, so a
     * saved cookie is replayed until the host sends a new batch.
     */
    private static final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();

    /**
     * 获取Cookie策略
     */
    private OkHttpManager() {
        // Only the connect timeout is set here, at 10 s (10000 ms); read and write timeouts keep
        // OkHttp's defaults.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10000, TimeUnit.MILLISECONDS).cookieJar(new CookieJar() {
                    @Override
                    public List<Cookie> loadForRequest(HttpUrl httpUrl) {
                        // The lookup uses the host alone, so every scheme, port and path on that
                        // host gets the same cookies.
                        List<Cookie> cookies = cookieStore.get(httpUrl.host());
                        // Never returns null: a host with nothing saved gets a new empty list.
                        return cookies == null ? new ArrayList<Cookie>() : cookies;
                    }

                    @Override
                    public void saveFromResponse(HttpUrl httpUrl, List<Cookie> list) {
                        Cookie cookie = list.get(0);
                        // Replaces any earlier list for the host with the whole new batch rather
                        // than merging, so cookies absent from the latest response are dropped.
                        cookieStore.put(httpUrl.host(), list);
                    }
                }).sslSocketFactory(createSSLSocketFactory())
                .build();
    }

    /**
     * Builds an SSLContext for the decrypted protocol name, with default key and trust managers
     * and a fresh SecureRandom, and hands its socket factory to the client builder; any exception
     * is swallowed and null is returned instead.
     */
    private  SSLSocketFactory createSSLSocketFactory() {
        SSLSocketFactory ssfFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance(StringDecryptor.decrypt(""));
            // 传入null时使用系统默认的证书校验
            sc.init(null, null, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception ignored) {
        }
        return ssfFactory;
    }

    /**
     * 信任所有证书,不会抛出检验ssl证书异常
     */
    public class TrustAllCerts implements javax.net.ssl.X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    /**
     * 获取单例
     *
     * @return manager
     */
    public static OkHttpManager getInstance() {
        // The lock covers both the null check and the creation, so two threads cannot each build a
        // manager and overwrite the shared client.
        synchronized (OkHttpManager.class) {
            if (manager == null) {
                manager = new OkHttpManager();
            }
        }
        return manager;
    }

    /**
     * Asks the platform file-name map for a MIME type based on the file name; when it has none,
     * the decrypted default is used, so a name with an unknown or missing extension still yields a
     * type.
     */
    private String getMediaType(String fileName) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentTypeFor = fileNameMap.getContentTypeFor(fileName);
        if (contentTypeFor == null) {
            contentTypeFor = StringDecryptor.decrypt("");
        }
        return contentTypeFor;
    }

    /**
     * 提交表单数据
     *
     * @param url      请求的url
     * @param key      提交的数据key
     * @param value    提交的数据值
     * @param callback 回调
     */
    public static void postKeyValuePaire(String url, String key, String value, Callback callback) {
        // Sends exactly one form field; the request is enqueued, so the callback runs on OkHttp's
        // dispatcher thread, not on the caller's.
        RequestBody build = new FormBody.Builder()
                .add(key, value).build();
        Request request = new Request.Builder().post(build).url(url).build();
        okHttpClient.newCall(request).enqueue(callback);
    }

    /**
     * 提交表单数据
     *
     * @param url      请求的url
     * @param maps     参数集
     * @param callback 回调
     */
    public static void postKeyValuePaires(String url, Map<String, Object> maps, Callback callback) {
        // A null map is allowed and produces an empty form body.
        FormBody.Builder body = new FormBody.Builder();
        if (maps != null) {
            for (Map.Entry<String, Object> entity : maps.entrySet()) {
                // Values are converted with String.valueOf, so a map entry page=2 is sent as "2",
                // and a null value is sent as the text "null".
                body.add(entity.getKey(), String.valueOf(entity.getValue()));
            }
        }

        RequestBody build = body.build();
        Request request = new Request.Builder().post(build).url(url).build();
        okHttpClient.newCall(request).enqueue(callback);
    }

    /**
     * 提交表单数据
     *
     * @param url      请求的url
     * @param maps     参数集
     * @param callback 回调
     */
    public static void postKeyValuePaires(String url, Map<String, String> headers, Map<String, String> maps, Callback callback) {
        FormBody.Builder body = new FormBody.Builder();
        if (maps != null) {
            for (Map.Entry<String, String> entity : maps.entrySet()) {
                body.add(entity.getKey(), entity.getValue());
            }
        }

        RequestBody build = body.build();
        // headers(...) sets the request's entire header set from the map; form values here are
        // already strings, so no conversion is done.
        Request request = new Request.Builder().headers(Headers.of(headers)).post(build).url(url).build();
        okHttpClient.newCall(request).enqueue(callback);
    }

    /**
     * get请求数据
     *
     * @param url      请求的url
     * @param callback 回调
     */
    public void getData(String url, Callback callback) {
        // Plain GET with no headers of its own; cookies are still added by the client's cookie
        // jar.
        Request request = new Request.Builder().get().url(url).build();
        okHttpClient.newCall(request).enqueue(callback);
    }

    /**
     * post请求对象以数据流的形式提交实体
     *
     * @param url      请求的url
     * @param bytes    传入的数组
     * @param callback 回调
     */
    public void post(String url, byte[] bytes, Callback callback) {
        // The byte array is sent as-is as the body under the decrypted media type, with one
        // decrypted header added.
        MediaType mediaType = MediaType.parse(StringDecryptor.decrypt(""));
        RequestBody body = RequestBody.create(mediaType, bytes);
        Request request = new Request.Builder().addHeader(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""))
                .url(url).post(body).build();
        okHttpClient.newCall(request).enqueue(callback);
    }

    /**
     * 传入字符串
     *
     * @param url      请求的url
     * @param message  字符串
     * @param callback 回调
     */
    public void postString(String url, String message, Callback callback) {
        // The whole message becomes the body under the decrypted media type.
        RequestBody body = RequestBody.create(MediaType.parse(StringDecryptor.decrypt("")), message);
        Request request = new Request.Builder().url(url).post(body).build();
        okHttpClient.newCall(request).enqueue(callback);
    }

    /**
     * 单个文件上传
     *
     * @param url      请求的url
     * @param file     文件
     * @param callback 回调
     */
    public void upLoadFile(String url, File file, Callback callback) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        //传入文件类型
        RequestBody body = RequestBody.create(MediaType.parse(getMediaType(file.getName())), file);
        // A single part under the decrypted field name, with the file's own name as the filename;
        // the file content is read when the body is written, not here.
        builder.addFormDataPart(StringDecryptor.decrypt(""), file.getName(), body);
        MultipartBody requestBody = builder.build();
        Request request = new Request.Builder().url(url).post(requestBody).build();
        okHttpClient.newCall(request).enqueue(callback);
    }

    /**
     * 多文件上传
     *
     * @param url      请求的url
     * @param files    多文件
     * @param callback 回调
     */
    public void upLoadFiles(String url, File[] files, Callback callback) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        //传入文件类型
        for (int i = 0; i < files.length; i++) {
            // Every file is added under the same decrypted field name, so the server gets repeated
            // parts told apart only by filename, in array order.
            RequestBody body = RequestBody.create(MediaType.parse(getMediaType(files[i].getName())), files[i]);
            builder.addFormDataPart(StringDecryptor.decrypt(""), files[i].getName(), body);
        }
        MultipartBody requestBody = builder.build();
        Request request = new Request.Builder().url(url).post(requestBody).build();
        okHttpClient.newCall(request).enqueue(callback);
    }

    /**
     * 混合文件上传
     *
     * @param url      请求的url
     * @param files    多文件
     * @param maps     参数集
     * @param callback 回调
     */
    public void upLoadMultiFiles(String url, File[] files, Map<String, Object> maps, Callback callback) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        //传入文件类型
        if (files.length != 0) {
            for (int i = 0; i < files.length; i++) {
                RequestBody body = RequestBody.create(MediaType.parse(getMediaType(files[i].getName())), files[i]);
                builder.addFormDataPart(StringDecryptor.decrypt(""), files[i].getName(), body);
            }
        }

        //传入字段
        if (maps != null) {
            for (Map.Entry<String, Object> entity : maps.entrySet()) {
                // Text fields follow all file parts and use the map's iteration order; values are
                // converted with String.valueOf as in the form helpers.
                builder.addFormDataPart(entity.getKey(), String.valueOf(entity.getValue()));
            }
        }

        MultipartBody requestBody = builder.build();
        Request request = new Request.Builder().url(url).post(requestBody).build();
        okHttpClient.newCall(request).enqueue(callback);
    }

    /**
     * Removes one decrypted header and sets it to the device user agent; if building that request
     * throws, a bare GET is built instead.
     */
    public void getData(Context context, String serviceUrl, Callback callback) {
        Request request;
        try {
            request = new Request.Builder().get().url(serviceUrl)
                    .removeHeader(StringDecryptor.decrypt(""))
                    .addHeader(StringDecryptor.decrypt(""), DeviceUtils.getUserAgent(context)).build();
        } catch (Exception e) {
            // A malformed serviceUrl fails here just as in the first attempt, so that exception
            // reaches the caller.
            request = new Request.Builder().get().url(serviceUrl)
                    .build();
        }
        okHttpClient.newCall(request).enqueue(callback);
    }
}
