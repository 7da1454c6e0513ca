/*
 * Lazily builds a single Retrofit client for API_BASE_URL with Gson conversion and a disk cache.
 * Each request carries the signed-in user's token. The author interceptor adds the token header,
 * hands the response's date header to ValidityAlbumUtil, and maps two unchecked exceptions to
 * UnknownHostException; ApiInterceptor runs next, then the cache-control rewriter. The rewriter
 * lets two URL markers skip caching and forces cached reads when offline. When online, it consults
 * CacheBypassManager and a per-request header that can force a network fetch. Both getInstance
 * methods are synchronized, so the null check and the build happen under one lock.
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

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitWishAdapter {

    public static String API_BASE_URL = StringDecryptor.decrypt("");
    public static String API_BASE_TEST_URL = StringDecryptor.decrypt("");
    private static final String TAG = StringDecryptor.decrypt("");
    private static Retrofit retrofit;

    private static final int TIME_OUT = 30000;
    private static final int UPLOAD_TIME_OUT = 30000;
    /**
     * Copy of API_BASE_URL taken at build time and passed to CacheBypassManager by the rewriter;
     * it is null until getInstance first builds the client.
     */
    private static String baseUrl;

    /**
     * Runs both as an application interceptor before the cache and as a network interceptor after
     * it, so every step below applies on both sides.
     */
    private static final Interceptor REWRITE_CACHE_CONTROL_INTERCEPTOR = new Interceptor() {
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // URLs containing either decrypted marker pass straight through with no cache
            // handling.
            if (request.url().url().toString().contains(StringDecryptor.decrypt(""))
                    || request.url().url().toString().contains(StringDecryptor.decrypt(""))) {
                return chain.proceed(request).newBuilder().build();
            }
            if (!Network.isConnected(AppContext.getApplication())) {
                request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
            } else {
                // Online only: CacheBypassManager receives the base URL and the request. Then a
                // header read with Boolean.parseBoolean switches the request to FORCE_NETWORK when
                // it holds 'true' in any letter case; a missing header parses as false. Any
                // exception here is swallowed and the request goes out unchanged.
                try {
                    CacheBypassManager.getSharedInstance().forceNetworkIfCached(RetrofitWishAdapter.baseUrl, request);
                    boolean noCache = Boolean.parseBoolean(request.header(StringDecryptor.decrypt("")));
                    if (noCache) {
                        request = request.newBuilder().cacheControl(CacheControl.FORCE_NETWORK).build();
                    }
                }catch (Exception ignored) {
                }
            }
            okhttp3.Response response = chain.proceed(request);
            if (Network.isConnected(AppContext.getApplication())) {
                // Takes cache control from the call's original request, not the possibly
                // FORCE_NETWORK copy. This way the rewritten header keeps what the caller asked
                // for, such as 'public, max-age=28800'.
                String cacheControl = chain.call().request().cacheControl().toString();
                return response.newBuilder()
                        .header(StringDecryptor.decrypt(""), cacheControl)
                        .removeHeader(StringDecryptor.decrypt(""))
                        .build();
            } else {
                // Offline, the header gets a fixed decrypted value instead.
                return response.newBuilder()
                        .header(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""))
                        .removeHeader(StringDecryptor.decrypt(""))
                        .build();
            }
        }
    };


    public synchronized static Retrofit getInstance() {
        return getInstance(AppContext.getApplication());
    }


    /**
     * The lock covers the null check and the whole build, so concurrent first calls build the
     * client once.
     */
    public synchronized static Retrofit getInstance(Context context) {
        if (retrofit == null) {

            baseUrl = API_BASE_URL;


            // The token value is the token type, a space and the token, with the refresh token
            // used for URLs containing a decrypted marker. When no tokens are stored, the value is
            // a single space.
            okhttp3.Interceptor authorInterceptor = new okhttp3.Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws IOException {
                    HttpUrl url = chain.request().url();
                    String token = "";
                    String authToken = "";
                    String refreshToken = "";
                    if (url != null) {
                        String urlStr = url.toString();

                        Tokens tokens = User.getTokens();

                        if (tokens != null) {
                            authToken = tokens.getAccess_token();
                            token = tokens.getToken_type();
                            refreshToken = tokens.getRefresh_token();
                        }

                        if (urlStr.contains(StringDecryptor.decrypt(""))) {
                            token += " " + refreshToken;
                        } else {
                            token += " " + authToken;
                        }
                    }

                    Request.Builder builder = Utility.getRequestBuilder(chain);
                    builder.addHeader(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""))
                            .addHeader(StringDecryptor.decrypt(""), token);
                    Request request = builder.build();

                    try {
                        // After each exchange, the decrypted date header is parsed with
                        // Headers.getDate and passed to ValidityAlbumUtil.updateDate. getDate
                        // yields null when the header is absent or unparseable.
                        okhttp3.Response response = chain.proceed(request);

                        if (response.headers() != null) {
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
            // Application interceptors run in the order added: credentials, ApiInterceptor, cache
            // rewrite, then logging. The cache follows, and the network copy of the rewriter runs
            // only for requests sent to the server. Connect, read and write each time out after 30
            // seconds.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(authorInterceptor)
                    .addInterceptor(new ApiInterceptor())
                    .cache(cache)
                    .addInterceptor(REWRITE_CACHE_CONTROL_INTERCEPTOR)
                    .addNetworkInterceptor(REWRITE_CACHE_CONTROL_INTERCEPTOR)
                    .connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                    .readTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                    .writeTimeout(UPLOAD_TIME_OUT, TimeUnit.MILLISECONDS)
                    .retryOnConnectionFailure(true)
                    .addInterceptor(Utility.getLoggingInterceptor()).build();

            // Debug builds append the log interceptor after all the others.
            if (Constants.DEBUG) {
                okHttpClient = okHttpClient.newBuilder().addInterceptor(OKHttpInterceptorUtil.LOG_INTERCEPTOR).build();
            }

            retrofit = new Retrofit.Builder().baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okHttpClient).build();
        }

        return retrofit;
    }
}
