/*
 * Builds one lazily created Retrofit for the plain server API, backed by its own disk cache under
 * the app cache directory. No code here adds a token or a fixed header. The only custom
 * interceptor forces cache use when the device is offline, logs a warning and rewrites response
 * cache headers; it is registered both before the cache and as a network interceptor. getInstance
 * builds everything under the class lock on its first call and returns the same instance
 * afterwards.
 */
package com.lorvevia.magictalk.api;

import android.content.Context;

import com.lorvevia.magictalk.util.Log;
import com.lorvevia.magictalk.util.Network;
import com.lorvevia.magictalk.util.Utility;

import app.AppContext;
import app.StringDecryptor;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 纯的服务端API接口适配（懒汉式）
 */
public class RetrofitPureAdapter {
    public static String ERGEDD_TEST_URL = StringDecryptor.decrypt("");//测试地址
    /**
     * Only ERGEDD_URL is read, on the first build; a later change has no effect on the existing
     * instance.
     */
    public static String ERGEDD_URL = StringDecryptor.decrypt("");//真实地址

    private static Retrofit retrofit;

    /**
     * 10 * 1000 = 10000 ms gives connect and read 10 s each, and writes keep OkHttp's 10 s
     * default.
     */
    private static final int TIME_OUT = 10 * 1000;//请求超时时间
    private static final String TAG = StringDecryptor.decrypt("");


    /**
     * The offline branch runs only on the application pass, because FORCE_CACHE keeps the call off
     * the network.
     */
    private static final Interceptor REWRITE_CACHE_CONTROL_INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            //只有网络不可用，才使用Cache
            boolean isConnected = Network.isConnected(AppContext.getApplication());
            if (!isConnected) {
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build();
                // Logs a warning for each request made while offline.
                Log.w(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            }

            Response response = chain.proceed(request);
            if (Network.isConnected(AppContext.getApplication())) {
                // This copies the cache policy of the local request, which is FORCE_CACHE if the
                // device was offline before the call.
                String cacheControl = request.cacheControl().toString();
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

    public static synchronized Retrofit getInstance() {
        return getInstance(AppContext.getApplication());
    }

    private static String getVersion() {

        // String.replace removes every literal occurrence of each of the two substrings, in order;
        // it does not treat them as regular expressions.
        return StringDecryptor.decrypt("").replace(StringDecryptor.decrypt(""), "").replace(StringDecryptor.decrypt(""), "");
    }

    /**
     * The Context argument is not read; the cache directory always comes from the application
     * context.
     */
    public static synchronized Retrofit getInstance(Context context) {
        if (retrofit == null) {
            String baseUrl = ERGEDD_URL;

            File friendlyCacheDir = new File(AppContext.getApplication().getCacheDir(), StringDecryptor.decrypt(""));
            // 20 * 1024 * 1024 = 20971520 bytes (20 MiB) is the cache limit. Beyond it, OkHttp
            // evicts the least recently used entries.
            int cacheSize = 20 * 1024 * 1024;
            Cache cache = new Cache(friendlyCacheDir, cacheSize);

            // Application order is cache rewrite, then the logging interceptor added below; after
            // them come the cache and then the network pass of the cache rewrite.
            OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder()
                    .cache(cache)
                    .addInterceptor(REWRITE_CACHE_CONTROL_INTERCEPTOR)
                    .addNetworkInterceptor(REWRITE_CACHE_CONTROL_INTERCEPTOR);

            OkHttpClient client = okHttpClientBuilder
                    .connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                    .readTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                    .retryOnConnectionFailure(true)
                    .addInterceptor(Utility.getLoggingInterceptor())
                    .build();

            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build();
        }
        return retrofit;
    }


}
