/*
 * Builds and holds one shared Retrofit instance for one backend. It is configured with body-level
 * logging, the header-adding MyInterceptor, the SSL setup from SSLContextUtil, a 10-second connect
 * timeout, RxJava2 call adapters and the stock Gson converter. getInstance lazily creates the
 * instance, and the constructor builds the client from okHttpBuilder. That builder is kept as a
 * field so addToken can append another interceptor and rebuild Retrofit. getService creates API
 * interfaces from whichever Retrofit is current at the moment of the call.
 */
package com.lorvevia.magictalk.ai.api;

import com.lorvevia.magictalk.api.HttpLoggingInterceptor;

import app.StringDecryptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class MagicGPRetrofitManager {

    /**
     * Singleton slot; getInstance reads it without a lock on the fast path.
     */
    private static MagicGPRetrofitManager retrofitManager;
    public static final String TEST_BASE_URL = StringDecryptor.decrypt("");
    /**
     * Read once by the constructor, so changing it after the instance exists does not change the
     * URL of the built Retrofit.
     */
    public static String BASE_URL = StringDecryptor.decrypt("");
    /**
     * Static, though the constructor assigns it through this; it holds the URL that Retrofit was
     * built with.
     */
    public static String baseUrl;
    /**
     * Kept so addToken can add interceptors and rebuild; each build() takes the interceptors
     * present at that moment.
     */
    public OkHttpClient.Builder okHttpBuilder;
    private Retrofit mRetrofit;

    public String TOKEN;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static MagicGPRetrofitManager getInstance() {
        if (retrofitManager == null) {
            synchronized (MagicGPRetrofitManager.class) {
                if (retrofitManager == null) {
                    retrofitManager = new MagicGPRetrofitManager();
                }
            }
        }
        return retrofitManager;
    }

    private MagicGPRetrofitManager() {
        this.baseUrl = BASE_URL;
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY); //打印所有信息
        this.okHttpBuilder = new OkHttpClient.Builder();
        // OkHttp runs application interceptors in the order they were added, so this one is handed
        // the request before MyInterceptor adds its headers.
        okHttpBuilder.interceptors().add(loggingInterceptor);
        //添加请求头拦截器
        okHttpBuilder.addInterceptor(new MyInterceptor());
        SSLContext sslContext = SSLContextUtil.getDefaultSLLContext();
        // If SSLContextUtil gives no context, OkHttp's default socket factory stays in place.
        if (null != sslContext) {
            SSLSocketFactory factory = sslContext.getSocketFactory();
            this.okHttpBuilder.sslSocketFactory(factory);
        }
        this.okHttpBuilder.hostnameVerifier(SSLContextUtil.HOSTNAME_VERIFIER);
        // Only the connect timeout is set; read and write timeouts keep OkHttp's defaults.
        okHttpBuilder.connectTimeout(10, TimeUnit.SECONDS);
        this.mRetrofit = new Retrofit.Builder()
                .client(this.okHttpBuilder.build())
                .baseUrl(this.baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * Adds an interceptor that sets one header to a fixed prefix followed by the token. Because
     * header() replaces any earlier value, the token from the latest call is the one sent when
     * this is called more than once.
     */
    public void addToken(String token) {
        if (this.okHttpBuilder != null) {
            okHttpBuilder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request build = chain.request().newBuilder()
                            .header(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + token)
                            .build();
                    return chain.proceed(build);
                }
            });
            // Service proxies obtained from getService before this line keep the old client; only
            // later getService calls see the token.
            mRetrofit = mRetrofit.newBuilder().client(okHttpBuilder.build()).build();
        }
    }

    /**
     * Each call creates a new proxy from the current Retrofit.
     */
    public <T> T getService(Class<T> service) {
        return mRetrofit.create(service);
    }
}
