/*
 * Builds and lazily holds two Retrofit clients for the ERGEDD_URL base. Both share one
 * OkHttpClient, Gson conversion and a disk cache. Each request first passes an interceptor that
 * adds a fixed header and maps two unchecked exceptions to UnknownHostException. It then passes a
 * per-request timeout interceptor and a cache-control rewriter, and the rewriter also runs as a
 * network interceptor. The two Retrofit instances differ only in where callbacks run. One init
 * call fills both static fields, so whichever getter runs first also prepares the other.
 */
package com.lorvevia.magictalk.api;

import android.content.Context;

import com.lorvevia.magictalk.util.FileUtil;
import com.lorvevia.magictalk.util.Network;
import com.lorvevia.magictalk.util.OKHttpInterceptorUtil;
import com.lorvevia.magictalk.util.StringUtils;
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
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitTestAdapter {

    public static final String REQUEST_TIMEOUT_KEY = StringDecryptor.decrypt("");
    /**
     * Read only when init runs, so changing it later does not move instances already built.
     * Retrofit rejects a base URL whose path does not end with '/'.
     */
    public static String ERGEDD_URL = StringDecryptor.decrypt("");
    public static String ERGEDD_TEST_URL = StringDecryptor.decrypt("");
    private static final String TAG = StringDecryptor.decrypt("");
    private static Retrofit retrofit;
    private static Retrofit threadRtrofit;
    /**
     * Connect and read timeout in milliseconds (30 seconds); the client's write timeout stays at
     * OkHttp's default.
     */
    private static final int TIME_OUT = 30000;

    /**
     * Registered as both an application and a network interceptor. Before the cache, it marks
     * offline requests FORCE_CACHE, so they are answered from disk, or with OkHttp's 504 when
     * nothing is stored. As a network interceptor, it rewrites headers on responses from the
     * server before the cache stores them.
     */
    private static final Interceptor REWRITE_CACHE_CONTROL_INTERCEPTOR = new Interceptor() {
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Requests whose URL contains the decrypted marker skip all cache handling and return
            // the response unchanged.
            if (request.url().url().toString().contains(StringDecryptor.decrypt(""))) {
                return chain.proceed(request).newBuilder().build();
            }
            if (!Network.isConnected(AppContext.getApplication())) {
                request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
            }
            okhttp3.Response response = chain.proceed(request);
            // Connectivity is checked again after proceeding, so the branch reflects the state
            // when the response came back.
            if (Network.isConnected(AppContext.getApplication())) {
                // Online, one response header gets the request's own cache-control string and
                // another header is removed. For example, a request carrying 'public,
                // max-age=28800' passes that exact text on.
                String cacheControl = request.cacheControl().toString();
                return response.newBuilder()
                        .header(StringDecryptor.decrypt(""), cacheControl)
                        .removeHeader(StringDecryptor.decrypt(""))
                        .build();
            } else {
                // Offline, the same header is set to a fixed decrypted value instead of the
                // request's cache control.
                return response.newBuilder()
                        .header(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""))
                        .removeHeader(StringDecryptor.decrypt(""))
                        .build();
            }
        }
    };

    /**
     * Lets a single request override the client's timeouts. A header value parsed by str2int, when
     * positive, becomes the connect, read and write limit in milliseconds for that call only; 5000
     * gives five-second limits. Zero or less keeps the 30-second client settings.
     */
    private static final Interceptor REQUEST_TIMEOUT_INTERCEPTOR = new Interceptor() {
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String timeout = request.header(StringDecryptor.decrypt(""));
            int time = StringUtils.str2int(timeout);
            if (time > 0) {
                return chain.withConnectTimeout(time, TimeUnit.MILLISECONDS).withReadTimeout(time, TimeUnit.MILLISECONDS).withWriteTimeout(time, TimeUnit.MILLISECONDS).proceed(request);
            } else {
                return chain.proceed(request);
            }
        }
    };


    public static Retrofit getInstance() {
        return getInstance(AppContext.getApplication());
    }

    /**
     * Appends a decrypted path to ERGEDD_URL as it is at call time, so the result follows later
     * changes to that field even after init.
     */
    public static String getRetryLogBaseUrl(){
        return ERGEDD_URL+StringDecryptor.decrypt("");
    }

    public static Retrofit getThreadInstance() {
        return getThreadInstance(AppContext.getApplication());
    }

    /**
     * Builds one OkHttpClient and both Retrofit instances from it, replacing both fields on every
     * run. Being synchronized, two threads cannot build at once.
     */
    private static synchronized void init(Context context) {
        String baseURL = ERGEDD_URL;
        okhttp3.Interceptor authorInterceptor = new okhttp3.Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                // Starts from Utility's builder for the current request and adds one fixed header
                // before proceeding.
                Request.Builder builder = Utility.getRequestBuilder(chain);
                builder.addHeader(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                Request request = builder.build();
                // SecurityException and NoSuchElementException are unchecked and would not reach
                // Retrofit's failure path as an IOException. Rethrowing them as
                // UnknownHostException makes the call fail like any network error.
                try {
                    return chain.proceed(request);
                } catch (SecurityException e) {
                    throw new UnknownHostException(StringDecryptor.decrypt(""));
                } catch (NoSuchElementException e) {
                    throw new UnknownHostException(StringDecryptor.decrypt(""));
                }
            }
        };

        // The disk cache comes from FileUtil under a decrypted name; both Retrofit instances use
        // it through the one client.
        Cache cache = FileUtil.getOKHttpCache(StringDecryptor.decrypt(""));
        // Application interceptors run in the order added: fixed header, timeout override, cache
        // rewrite, then logging. The cache follows them, and the network copy of the rewriter runs
        // only for requests that actually reach the server.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(authorInterceptor)
                .cache(cache)
                .addInterceptor(REQUEST_TIMEOUT_INTERCEPTOR)
                .addInterceptor(REWRITE_CACHE_CONTROL_INTERCEPTOR)
                .addNetworkInterceptor(REWRITE_CACHE_CONTROL_INTERCEPTOR)
                .connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                .readTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(Utility.getLoggingInterceptor()).build();
        // Raises the per-host limit for queued asynchronous calls from OkHttp's default of 5 to
        // 10. The debug rebuild below keeps this dispatcher, because newBuilder shares it.
        okHttpClient.dispatcher().setMaxRequestsPerHost(10);

        // Debug builds append the extra log interceptor after every other application interceptor.
        if (Constants.DEBUG) {
            okHttpClient = okHttpClient.newBuilder().addInterceptor(OKHttpInterceptorUtil.LOG_INTERCEPTOR).build();
        }

        retrofit = new Retrofit.Builder().baseUrl(baseURL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient).build();

        // Same client and base URL as retrofit, but callbacks are delivered on
        // RetrofitAdapterExecutor's executor instead of Retrofit's default Android main-thread
        // executor.
        threadRtrofit = new Retrofit.Builder().baseUrl(baseURL)
                .callbackExecutor(RetrofitAdapterExecutor.INSTANCE.getExecutor())
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient).build();
    }

    /**
     * Checks for null before taking init's lock; once init has run, both getters return the stored
     * instances.
     */
    public static Retrofit getInstance(Context context) {
        if (retrofit == null) {
            init(context);
        }
        return retrofit;
    }

    public static Retrofit getThreadInstance(Context context) {
        if (threadRtrofit == null) {
            init(context);
        }
        return threadRtrofit;
    }
}
