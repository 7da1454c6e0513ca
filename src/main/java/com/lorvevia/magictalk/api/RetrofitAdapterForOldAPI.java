/*
 * Holds a single Retrofit for a separate base URL, built lazily by init. An auth interceptor adds
 * a fixed header and a token header, choosing refresh or access token by URL marker. It reads the
 * URL through wrapRequest but sends the request from Utility's builder. wrapRequest rebuilds a
 * request with the original URL and one fixed header, re-encodes form fields and appends four
 * extra fields. The cache interceptor only forces the cache when offline and rewrites the response
 * cache headers.
 */
package com.lorvevia.magictalk.api;

import android.content.Context;

import com.lorvevia.magictalk.data.Tokens;
import com.lorvevia.magictalk.data.User;
import com.lorvevia.magictalk.util.ChannelUtil;
import com.lorvevia.magictalk.util.FileUtil;
import com.lorvevia.magictalk.util.Network;
import com.lorvevia.magictalk.util.OKHttpInterceptorUtil;
import com.lorvevia.magictalk.util.Utility;

import app.AppContext;
import app.Constants;
import app.StringDecryptor;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.util.NoSuchElementException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.http.HttpMethod;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitAdapterForOldAPI {
    private static final String TAG = StringDecryptor.decrypt("");
    private static final int TIME_OUT = 30 * 1000; //超时时间 30s
    private static final int UPLOAD_TIME_OUT = 30 * 1000; //超时时间 30s
    /**
     * Final here, unlike the other adapters, so the base URL cannot be reassigned at runtime.
     */
    public static final String API_BASE_URL = StringDecryptor.decrypt("");
    public static final String TEST_API_BASE_URL = StringDecryptor.decrypt("");

    private static Retrofit retrofit;
    private static String baseUrl;

    public static Retrofit getInstance() {
        return getInstance(AppContext.getApplication());
    }

    /**
     * Public and synchronized; each call rebuilds the client and replaces retrofit, and the
     * context argument is not read.
     */
    public static synchronized void init(Context context) {
        baseUrl = API_BASE_URL;
        Interceptor authInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                String authorization = "";
                Tokens tokens = null;
                // wrapRequest copies the original URL, so this is the same URL as chain.request();
                // the rebuilt body is discarded here.
                HttpUrl httpUrl = wrapRequest(chain.request()).url();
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
                    // Marker URLs use the refresh token; other URLs use the access token after the
                    // token type.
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
                    return chain.proceed(request);
                } catch (SecurityException e) {
                    throw new UnknownHostException(StringDecryptor.decrypt(""));
                } catch (NoSuchElementException e2) {
                    throw new UnknownHostException(StringDecryptor.decrypt(""));
                }
            }
        };
        String cachePath = StringDecryptor.decrypt("");

        // The cache directory comes from FileUtil with a configured path string.
        Cache okHttpCache = FileUtil.getOKHttpCache(cachePath);
        // No writeTimeout is set, so OkHttp's 10-second default applies to writes, unlike the 30
        // seconds in the other adapters.
        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder()
                .addInterceptor(authInterceptor)
                .addInterceptor(new ApiInterceptor())
                .cache(okHttpCache)
                .addInterceptor(REWRITE_CACHE_CONTROL_INTERCEPTOR)
                .addNetworkInterceptor(REWRITE_CACHE_CONTROL_INTERCEPTOR)
                .connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                .readTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(Utility.getLoggingInterceptor());

        if (Constants.falseValue) {
            httpBuilder = httpBuilder.build().newBuilder();
            httpBuilder.addInterceptor(OKHttpInterceptorUtil.LOG_INTERCEPTOR);
        }
        OkHttpClient httpClient = httpBuilder.build();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient)
                .build();
    }

    /**
     * Builds a new request rather than copying the original. Only the URL and method carry over,
     * and the original headers are dropped in favor of one fixed header.
     */
    public static Request wrapRequest(Request original) {
        Request.Builder builder = new Request.Builder()
                .header(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""))
                .url(original.url());
        RequestBody body = original.body();
        // For a form body, each encoded name and value is URL-decoded and re-added, so FormBody
        // encodes it once again. The four extra fields go after the original ones. For example,
        // a=1 becomes a=1 followed by the four fields.
        if (body instanceof FormBody) {
            FormBody params = (FormBody) body;
            FormBody.Builder newParams = new FormBody.Builder();
            for (int i = 0; i < params.size(); i++) {
                newParams.add(URLDecoder.decode(params.encodedName(i)),
                        URLDecoder.decode(params.encodedValue(i)));
            }
            newParams.add(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            // The literal "10000" is sent exactly as written.
            newParams.add(StringDecryptor.decrypt(""), "10000");
            newParams.add(StringDecryptor.decrypt(""), Utility.getUUID());
            newParams.add(StringDecryptor.decrypt(""), ChannelUtil.getChannel());
            builder.method(original.method(), newParams.build());
        } else {
            // A non-form body, such as JSON or multipart, is dropped entirely and replaced by the
            // four extra fields.
            FormBody.Builder newParams = new FormBody.Builder();
            newParams.add(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            newParams.add(StringDecryptor.decrypt(""), "10000");
            newParams.add(StringDecryptor.decrypt(""), Utility.getUUID());
            newParams.add(StringDecryptor.decrypt(""), ChannelUtil.getChannel());
            // HttpMethod.permitsRequestBody is false for GET and HEAD, which get no body. POST and
            // PUT must have one, so they get the extra-field form.
            builder.method(original.method(), HttpMethod.permitsRequestBody(original.method()) ? newParams.build() : null);
        }
        return builder.build();
    }

    /**
     * Builds lazily on the first call; later calls return the same instance until init is called
     * again.
     */
    public static Retrofit getInstance(Context context) {
        if (retrofit == null) {
            init(context);
        }
        return retrofit;
    }

    private static final Interceptor REWRITE_CACHE_CONTROL_INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Offline requests use FORCE_CACHE; a cache miss yields OkHttp's synthetic 504.
            if (!Network.isConnected(AppContext.getApplication())) {
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build();
            }

            Response originalResponse = chain.proceed(request);
            if (Network.isConnected(AppContext.getApplication())) {
                // 有网的时候读接口上的@Headers里的配置，你可以在这里进行统一的设置
                String cacheControl = request.cacheControl().toString();
                return originalResponse.newBuilder()
                        .header(StringDecryptor.decrypt(""), cacheControl)
                        .removeHeader(StringDecryptor.decrypt(""))
                        .build();
            } else {
                // Offline responses get a fixed header value from StringDecryptor, and a second
                // header is removed.
                return originalResponse.newBuilder()
                        .header(StringDecryptor.decrypt(""),
                                StringDecryptor.decrypt(""))
                        .removeHeader(StringDecryptor.decrypt(""))
                        .build();
            }
        }
    };


}
