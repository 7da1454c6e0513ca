/*
 * Builds and lazily holds two Retrofit clients for ERGE_API_USER_BASE_URL that share one
 * OkHttpClient, Gson conversion and a disk cache. An interceptor adds the signed-in user's
 * credentials to each request. It reads the stored tokens, picks the refresh token for URLs
 * containing a decrypted marker and the access token otherwise, and sends it with a fixed header
 * and the device OAID. The cache-control rewriter then handles offline reads and response headers.
 * getThreadInstance differs only in delivering callbacks on RetrofitAdapterExecutor's executor,
 * and one init call fills both fields.
 */
package com.lorvevia.magictalk.api;

import android.content.Context;

import com.lorvevia.magictalk.data.Tokens;
import com.lorvevia.magictalk.data.User;
import com.lorvevia.magictalk.util.DeviceUtils;
import com.lorvevia.magictalk.util.FileUtil;
import com.lorvevia.magictalk.util.Network;
import com.lorvevia.magictalk.util.OKHttpInterceptorUtil;
import com.lorvevia.magictalk.util.Utility;

import app.AppContext;
import app.Constants;
import app.StringDecryptor;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.NoSuchElementException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUserAdapter {

    public static final String TEST_ERGE_API_USER_BASE_URL = StringDecryptor.decrypt("");
    /**
     * Read only when init runs. Retrofit rejects a base URL whose path does not end with '/'.
     */
    public static String ERGE_API_USER_BASE_URL = StringDecryptor.decrypt("");
    private static final String TAG = StringDecryptor.decrypt("");
    private static Retrofit retrofit;
    private static Retrofit threadRetrofit;

    private static final int TIME_OUT = 30000;

    /**
     * Runs before the cache, where offline requests become FORCE_CACHE so stored responses or
     * OkHttp's 504 answer them. It also runs as a network interceptor: online responses get the
     * request's cache-control value and offline ones a fixed decrypted value before the cache
     * stores them. No URL is exempt from this rewrite.
     */
    private static final Interceptor REWRITE_CACHE_CONTROL_INTERCEPTOR = new Interceptor() {
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            if (!Network.isConnected(AppContext.getApplication())) {
                request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
            }
            okhttp3.Response response = chain.proceed(request);
            if (Network.isConnected(AppContext.getApplication())) {
                String cacheControl = request.cacheControl().toString();
                return response.newBuilder()
                        .header(StringDecryptor.decrypt(""), cacheControl)
                        .removeHeader(StringDecryptor.decrypt(""))
                        .build();
            } else {
                return response.newBuilder()
                        .header(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""))
                        .removeHeader(StringDecryptor.decrypt(""))
                        .build();
            }
        }
    };

    public static Retrofit getInstance() {
        return getInstance(AppContext.getApplication());
    }

    public static Retrofit getThreadInstance() {
        return getThreadInstance(AppContext.getApplication());
    }

    /**
     * Public, so it can be called again; each run builds a fresh client and replaces both Retrofit
     * fields using the base URL's value at that moment.
     */
    public static synchronized void init(Context context) {
        String baseURL = ERGE_API_USER_BASE_URL;
        okhttp3.Interceptor authorInterceptor = new okhttp3.Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                // Tokens are read on every request, so newly stored tokens are used on the next
                // call without rebuilding the client.
                HttpUrl url = chain.request().url();
                String token = "";
                String authToken = "";
                String refreshToken = "";
                if (url != null) {
                    String urlStr = url.toString();

                    Tokens tokens = User.getTokens();

                    // With no stored tokens all three strings stay empty, and the header below
                    // becomes a single space.
                    if (tokens != null) {
                        authToken = tokens.getAccess_token();
                        token = tokens.getToken_type();
                        refreshToken = tokens.getRefresh_token();
                    }

                    // The header value is the token type, a space, then the token. For example,
                    // type 'T' with access token 'A' gives 'T A', while URLs containing the
                    // decrypted marker carry the refresh token instead. A null getter result is
                    // concatenated as the text 'null'.
                    if (urlStr.contains(StringDecryptor.decrypt(""))) {
                        token += " " + refreshToken;
                    } else {
                        token += " " + authToken;
                    }
                }
                // OkHttp rejects null header values, so getOaid has to return a non-null string.
                String oaid = DeviceUtils.getOaid();

                Request.Builder builder = Utility.getRequestBuilder(chain);
                builder.addHeader(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""))
                        .addHeader(StringDecryptor.decrypt(""), oaid)
                        .addHeader(StringDecryptor.decrypt(""), token);
                Request request = builder.build();
                // Unchecked SecurityException and NoSuchElementException from the chain are
                // rethrown as UnknownHostException, so the call fails as an ordinary IOException.
                try {
                    return chain.proceed(request);

                } catch (
                        SecurityException e) {
                    throw new UnknownHostException(StringDecryptor.decrypt(""));
                } catch (
                        NoSuchElementException e) {

                    throw new UnknownHostException(StringDecryptor.decrypt(""));
                }
            }
        };

        // The disk cache comes from FileUtil under a decrypted name and is shared by both Retrofit
        // instances through the one client.
        Cache cache = FileUtil.getOKHttpCache(StringDecryptor.decrypt(""));
        // Application interceptors run in the order added: credentials, cache rewrite, logging,
        // then the debug logger if added below. The network copy of the rewriter runs only when a
        // request goes to the server. Connect and read time out after 30 seconds, while write and
        // the per-host request limit keep OkHttp's defaults.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(authorInterceptor)
                .cache(cache)
                .addInterceptor(REWRITE_CACHE_CONTROL_INTERCEPTOR)
                .addNetworkInterceptor(REWRITE_CACHE_CONTROL_INTERCEPTOR)
                .connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                .readTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(Utility.getLoggingInterceptor()).build();

        if (Constants.DEBUG) {
            okHttpClient = okHttpClient.newBuilder().addInterceptor(OKHttpInterceptorUtil.LOG_INTERCEPTOR).build();
        }

        retrofit = new Retrofit.Builder().baseUrl(baseURL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient).build();

        // Same client and base URL as retrofit; only the callback executor differs.
        threadRetrofit = new Retrofit.Builder().baseUrl(baseURL)
                .callbackExecutor(RetrofitAdapterExecutor.INSTANCE.getExecutor())
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient).build();
    }

    /**
     * init fills both fields, so after either getter has run the other returns without building.
     */
    public static Retrofit getInstance(Context context) {
        if (retrofit == null) {
            init(context);
        }
        return retrofit;
    }

    public static Retrofit getThreadInstance(Context context) {
        if (threadRetrofit == null) {
            init(context);
        }
        return threadRetrofit;
    }

}
