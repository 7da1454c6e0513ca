/*
 * Builds two Retrofit instances over one shared OkHttpClient: one with the default callback
 * executor, one with RetrofitAdapterExecutor's executor. Either getter triggers initRetrofit,
 * which creates both at once. Requests pass auth, ApiInterceptor, cache-rewrite and logging
 * interceptors, in that order, over HTTP/1.1 or HTTP/2. The cache interceptor passes through URLs
 * containing a configured marker without rewriting them.
 */
package com.lorvevia.magictalk.api;

import android.content.Context;

import com.lorvevia.magictalk.data.Tokens;
import com.lorvevia.magictalk.data.User;
import com.lorvevia.magictalk.util.FileUtil;
import com.lorvevia.magictalk.util.Network;
import com.lorvevia.magictalk.util.OKHttpInterceptorUtil;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.util.ValidityAlbumUtil;

import app.AppContext;
import app.Constants;
import app.StringDecryptor;
import app.net.request.shield.CacheBypassManager;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.NoSuchElementException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitAdapter {
    private static final String TAG = StringDecryptor.decrypt("");
    private static final int TIME_OUT = 30 * 1000; //超时时间 30s
    private static final int UPLOAD_TIME_OUT = 30 * 1000; //超时时间 30s
    public static final String TEST_API_BASE_URL = StringDecryptor.decrypt("");
    public static String API_BASE_URL = StringDecryptor.decrypt("");

    private static Retrofit retrofit;
    private static Retrofit threadRetrofit;
    private static String baseUrl;

    public static Retrofit getInstance() {
        // Delegates using the application context from AppContext.
        return getInstance(AppContext.getApplication());
    }

    public static Retrofit getThreadInstance() {
        return getThreadInstance(AppContext.getApplication());
    }

    /**
     * Returns a fixed string from StringDecryptor.
     */
    public static String getVersion() {
        return StringDecryptor.decrypt("");
    }

    /**
     * Each call rebuilds the client and replaces both retrofit and threadRetrofit, so instances
     * handed out earlier keep the old client.
     */
    private static synchronized void initRetrofit(Context context) {
        baseUrl = API_BASE_URL;
        Interceptor authInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Starts empty: without tokens the final value is just a space; with tokens it is
                // the token type, a space, then the chosen token.
                String authorization = "";
                Tokens tokens = null;
                HttpUrl httpUrl = chain.request().url();
                if (null != httpUrl) {
                    String url = httpUrl.toString();
                    String refreshAccessToken = "";
                    tokens = User.getTokens();
                    String access_token = "";
                    if (tokens != null) {
                        access_token = tokens.getAccess_token();
                        authorization = tokens.getToken_type();
                        refreshAccessToken = tokens.getRefresh_token();
                    }
                    // A URL containing the marker string is sent with the refresh token; every
                    // other URL gets the access token.
                    if (null != url && url.contains(StringDecryptor.decrypt(""))) {
                        authorization += " " + refreshAccessToken;
                    } else if (null != url) {
                        authorization += " " + access_token;
                    }
                }
                Request request = Utility.getRequestBuilder(chain)
                        .addHeader(StringDecryptor.decrypt(""),
                                StringDecryptor.decrypt(""))
                        .addHeader(StringDecryptor.decrypt(""), authorization)
                        .build();
                try {
                    // A date parsed from a named response header is forwarded to ValidityAlbumUtil
                    // on each successful exchange.
                    Response response = chain.proceed(request);
                    if (response.headers() != null) {
                        ValidityAlbumUtil.updateDate(response.headers().getDate(StringDecryptor.decrypt("")));
                    }
                    return response;
                } catch (SecurityException e) {
                    throw new UnknownHostException(StringDecryptor.decrypt(""));
                } catch (NoSuchElementException e2) {
                    throw new UnknownHostException(StringDecryptor.decrypt(""));
                }
            }
        };
        // Passes null as the cache path, where the other adapters pass a configured string;
        // FileUtil decides what null selects.
        Cache okHttpCache = FileUtil.getOKHttpCache(null);
        // OkHttp requires HTTP_1_1 in this list and throws IllegalArgumentException without it.
        ArrayList<Protocol> protocols = new ArrayList<>();
        protocols.add(Protocol.HTTP_1_1);
        protocols.add(Protocol.HTTP_2);
        // ApiInterceptor runs after auth headers are added and before the cache rewrite. The cache
        // interceptor is also installed at network level, so the Cache stores its rewritten
        // headers.
        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder()
                .addInterceptor(authInterceptor)
                .addInterceptor(new ApiInterceptor())
                .cache(okHttpCache)
                .addInterceptor(REWRITE_CACHE_CONTROL_INTERCEPTOR)
                .addNetworkInterceptor(REWRITE_CACHE_CONTROL_INTERCEPTOR)
                .connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                .readTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
                .protocols(protocols)
                .addInterceptor(Utility.getLoggingInterceptor());

        // When the flag is set, the builder is rebuilt from the built client and
        // OKHttpInterceptorUtil.LOG_INTERCEPTOR is appended last.
        if (Constants.falseValue) {
            httpBuilder = httpBuilder.build().newBuilder();
            httpBuilder.addInterceptor(OKHttpInterceptorUtil.LOG_INTERCEPTOR);
        }
        OkHttpClient httpClient = httpBuilder.build();
        // Both Retrofits share httpClient, and with it the same connection pool, cache and
        // interceptors.
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient)
                .build();

        // Callbacks from this instance run on RetrofitAdapterExecutor's executor instead of the
        // main thread.
        threadRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .callbackExecutor(RetrofitAdapterExecutor.INSTANCE.getExecutor())
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient)
                .build();
    }

    /**
     * The first call to either getter initializes both instances.
     */
    public static Retrofit getInstance(Context context) {
        if (retrofit == null) {
            initRetrofit(context);
        }
        return retrofit;
    }

    public static Retrofit getThreadInstance(Context context) {
        if (threadRetrofit == null) {
            initRetrofit(context);
        }
        return threadRetrofit;
    }

    private static final Interceptor REWRITE_CACHE_CONTROL_INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Matching URLs skip the cache rewriting entirely
            boolean skipRewrite = chain.request().url().url().toString().contains(StringDecryptor.decrypt(""));
            if (skipRewrite) {
                // The response is rebuilt unchanged, so server cache headers pass through and are
                // stored as sent.
                Response response = chain.proceed(request);
                Response.Builder builder = response.newBuilder();
                response = builder.build();
                return response;
            }
            // Offline requests use FORCE_CACHE; with no cached entry OkHttp returns a synthetic
            // 504.
            if (!Network.isConnected(AppContext.getApplication())) {
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build();
            } else {
                try {
                    CacheBypassManager
                            .getSharedInstance()
                            .forceNetworkIfCached(baseUrl, request);

                    // A missing header parses as false, leaving the cache policy unchanged.
                    if (Boolean.parseBoolean(request.header(StringDecryptor.decrypt("")))) {
                        request = request.newBuilder().cacheControl(CacheControl.FORCE_NETWORK).build();
                    }
                } catch (Exception ignored) {

                }
            }

            Response originalResponse = chain.proceed(request);
            if (Network.isConnected(AppContext.getApplication())) {
                // 有网的时候读接口上的@Headers里的配置，你可以在这里进行统一的设置
                String cacheControl = chain.call().request().cacheControl().toString();
                return originalResponse.newBuilder()
                        .header(StringDecryptor.decrypt(""), cacheControl)
                        .removeHeader(StringDecryptor.decrypt(""))
                        .build();
            } else {
                // Offline responses get a fixed header value from StringDecryptor in place of the
                // request's policy.
                return originalResponse.newBuilder()
                        .header(StringDecryptor.decrypt(""),
                                StringDecryptor.decrypt(""))
                        .removeHeader(StringDecryptor.decrypt(""))
                        .build();
            }
        }
    };


}
