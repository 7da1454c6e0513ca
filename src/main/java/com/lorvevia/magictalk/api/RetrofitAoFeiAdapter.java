/*
 * Builds one lazily created Retrofit for the main API, backed by an OkHttp client that adds a
 * token header, runs ApiInterceptor and rewrites cache headers according to network state.
 * getInstance builds everything on its first call under the class lock and returns the same
 * instance afterwards; the Context argument is not read. The static baseUrl is written there and
 * read by the cache interceptor, which passes it to CacheBypassManager on each online request.
 * That interceptor is registered before OkHttp's cache, to force cache use offline, and also as a
 * network interceptor, to rewrite server responses before they are stored.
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
import java.util.Date;
import java.util.NoSuchElementException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Api接口适配（懒汉式）
 */
public class RetrofitAoFeiAdapter {
    /**
     * getInstance copies API_BASE_URL into baseUrl only on its first build. Because the field is
     * public and not final, a new value takes effect only if it is set before that first call.
     */
    public static String API_BASE_URL = StringDecryptor.decrypt("");
    public static String API_BASE_TEST_URL = StringDecryptor.decrypt("");

    private static String baseUrl;
    private static Retrofit retrofit;
    /**
     * 30 * 1000 = 30000 ms, so connect and read each allow 30 s. UPLOAD_TIME_OUT gives writes the
     * same 30 s.
     */
    private static final int TIME_OUT = 30 * 1000;
    private static final int UPLOAD_TIME_OUT = 30 * 1000;
    private static final String TAG = StringDecryptor.decrypt("");


    /**
     * 重写缓存控制的拦截器，按网络状态设置响应头
     */
    private static final Interceptor REWRITE_CACHE_CONTROL_INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();

            // A request whose URL contains either marker skips all cache handling and is sent
            // unchanged. newBuilder().build() returns an equivalent copy of the response.
            if (request.url().url().toString().contains(StringDecryptor.decrypt(""))
                    || request.url().url().toString().contains(StringDecryptor.decrypt(""))) {
                Response response = chain.proceed(request);
                return response.newBuilder().build();
            }

            // Connectivity is checked here to choose the request policy and checked again after
            // the response arrives. The two checks can disagree if the state changes during the
            // call.
            boolean isConnected = Network.isConnected(AppContext.getApplication());
            //只有网络不可用，才使用Cache
            if (!isConnected) {
                // With FORCE_CACHE, OkHttp answers only from the cache and accepts stale entries.
                // If nothing is cached, it returns a 504 response instead of going to the network.
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build();
            } else {
                try {
                    // The return value is ignored; the decision is read back from a request header
                    // on the next line. Boolean.parseBoolean returns false when that header is
                    // absent, and true only for "true" in any letter case.
                    CacheBypassManager.getSharedInstance().forceNetworkIfCached(baseUrl, request);
                    boolean forceNetwork = Boolean.parseBoolean(request.header(StringDecryptor.decrypt("")));
                    if (forceNetwork) {
                        // FORCE_NETWORK makes OkHttp ignore the stored entry and fetch from the
                        // server.
                        request = request.newBuilder()
                                .cacheControl(CacheControl.FORCE_NETWORK)
                                .build();
                    }

                } catch (Exception e) {
                    // 出错时按原请求继续
                }
            }

            Response response = chain.proceed(request);
            if (Network.isConnected(AppContext.getApplication())) {
                // This reads the cache policy of the call's original request, not the local
                // request variable. A FORCE_NETWORK set above therefore does not appear in the
                // value written to the response header.
                String cacheControl = chain.call().request().cacheControl().toString();
                return response.newBuilder()
                        .header(StringDecryptor.decrypt(""), cacheControl)
                        .removeHeader(StringDecryptor.decrypt(""))
                        .build();
            } else {
                //如果网络不可用，直接返回Cache的内容
                return response.newBuilder()
                        .header(StringDecryptor.decrypt(""),
                                StringDecryptor.decrypt(""))
                        .removeHeader(StringDecryptor.decrypt(""))
                        .build();
            }
        }
    };

    /**
     * Passes the application context and holds the class lock, which the synchronized overload it
     * calls takes again without blocking.
     */
    public static synchronized Retrofit getInstance() {
        return getInstance(AppContext.getApplication());
    }

    /**
     * Synchronized so that concurrent first calls build a single client. Later calls return the
     * stored Retrofit even if the URL fields have changed since.
     */
    public static synchronized Retrofit getInstance(Context context) {
        if (retrofit == null) {
            baseUrl = API_BASE_URL;

            Interceptor headerInterceptor2 = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    HttpUrl url = chain.request().url();
                    String getAccessToken = "";
                    if (url != null) {
                        String link = url.toString();
                        // Tokens are read on every request, so new tokens apply without rebuilding
                        // the client. With no tokens, all three parts stay empty and the header
                        // value is a single space.
                        Tokens tokens = User.getTokens();
                        String accessToken = "";
                        String refreshToken = "";
                        String typeToken = "";
                        if (tokens != null) {
                            accessToken = tokens.getAccess_token();
                            refreshToken = tokens.getRefresh_token();
                            typeToken = tokens.getToken_type();
                        }

                        // A URL containing the marker gets the refresh token instead of the access
                        // token. For example, type "Bearer" with access token "abc" gives "Bearer
                        // abc".
                        if (link.contains(StringDecryptor.decrypt(""))) {
                            getAccessToken = typeToken + " " + refreshToken;
                        } else {
                            getAccessToken = typeToken + " " + accessToken;
                        }
                    }
                    Request.Builder requestBuilder = Utility.getRequestBuilder(chain);

                    // addHeader appends, so a header with the same name already on the request is
                    // kept next to these.
                    requestBuilder
                            .addHeader(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""))
                            .addHeader(StringDecryptor.decrypt(""), getAccessToken);

                    Request requestbase = requestBuilder.build();
                    try {
                        Response response = chain.proceed(requestbase);
                        if (response.headers() != null) {
                            // Headers.getDate returns null when the header is missing or is not a
                            // valid HTTP date. That null is passed to updateDate unchanged.
                            Date date = response.headers().getDate(StringDecryptor.decrypt(""));
                            ValidityAlbumUtil.updateDate(date);
                        }
                        return response;
                    } catch (SecurityException e) {
                        throw new UnknownHostException(StringDecryptor.decrypt(""));
                    } catch (NoSuchElementException e) {
                        throw new UnknownHostException(StringDecryptor.decrypt(""));
                    }
                }
            };

            Cache cache = FileUtil.getOKHttpCache(StringDecryptor.decrypt(""));


            // Application interceptors run in the order they are added: token header,
            // ApiInterceptor, cache rewrite, then the logging interceptor added below. The cache
            // comes after all of them, and the network interceptor runs after the cache.
            OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder()
                    .addInterceptor(headerInterceptor2)
                    .addInterceptor(new ApiInterceptor())
                    .cache(cache)
                    .addInterceptor(REWRITE_CACHE_CONTROL_INTERCEPTOR)
                    .addNetworkInterceptor(REWRITE_CACHE_CONTROL_INTERCEPTOR);

            OkHttpClient client = okHttpClientBuilder
                    .connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                    .readTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                    .writeTimeout(UPLOAD_TIME_OUT, TimeUnit.MILLISECONDS)
                    .retryOnConnectionFailure(true)
                    .addInterceptor(Utility.getLoggingInterceptor())
                    .build();
            OkHttpClient realClient = null;
            // When Constants.falseValue is true, a derived client with LOG_INTERCEPTOR appended
            // last is used; newBuilder shares the original client's cache and connection pool.
            // Otherwise the client is used as built.
            if (Constants.falseValue) {
                realClient = client.newBuilder()
                        .addInterceptor(OKHttpInterceptorUtil.LOG_INTERCEPTOR)
                        .build();
            } else {
                realClient = client;
            }
            // Retrofit rejects a base URL that does not parse or whose path does not end in a
            // slash. The Gson converter maps request and response bodies to and from JSON.
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(realClient)
                    .build();
        }
        return retrofit;
    }


}
