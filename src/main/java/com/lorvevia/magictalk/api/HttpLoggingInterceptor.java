/*
 * OkHttp interceptor that logs each request and response at a chosen level. BASIC logs the method
 * and URL, then the status code, URL and elapsed milliseconds. HEADERS adds both sets of headers.
 * BODY also adds the request and response bodies, each cut to its own byte limit. The request and
 * response are passed on unchanged.
 */
package com.lorvevia.magictalk.api;

import com.lorvevia.magictalk.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * 网络日志：按级别打印请求和响应，请求体和响应体最多打印设定的长度。
 */
public class HttpLoggingInterceptor implements Interceptor {
    private static final String TAG = "HttpLog";

    public enum Level {
        NONE, BASIC, HEADERS, BODY
    }

    /**
     * With the default of NONE, requests go straight through and nothing is logged.
     */
    private Level level = Level.NONE;
    /**
     * A default of Long.MAX_VALUE means bodies are not cut short.
     */
    private long requestBodyLogMax = Long.MAX_VALUE;
    private long responseBodyLogMax = Long.MAX_VALUE;

    public void setLevel(Level level) {
        this.level = level;
    }

    public void setRequestBodyLogMax(long max) {
        this.requestBodyLogMax = max;
    }

    public void setResponseBodyLogMax(long max) {
        this.responseBodyLogMax = max;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        Log.d(TAG, "--> " + request.method() + " " + request.url());
        if (level != Level.BASIC) {
            Log.d(TAG, request.headers().toString());
        }
        if (level == Level.BODY && request.body() != null) {
            // Writes the request body into an in-memory buffer only for logging; the request
            // itself is then sent as it was.
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            // Reads at most the cap in bytes. For example, a 5000-byte body with a cap of 1024
            // logs only its first 1024 bytes.
            Log.d(TAG, buffer.readUtf8(Math.min(buffer.size(), requestBodyLogMax)));
        }
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        // Elapsed nanoseconds divided by 1,000,000 give whole milliseconds, so 2,750,000 ns logs
        // as 2ms.
        Log.d(TAG, "<-- " + response.code() + " " + request.url() + " (" + (System.nanoTime() - start) / 1000000L + "ms)");
        if (level != Level.BASIC) {
            Log.d(TAG, response.headers().toString());
        }
        if (level == Level.BODY) {
            // peekBody copies up to the cap without consuming the body, so the caller can still
            // read the full response.
            Log.d(TAG, response.peekBody(responseBodyLogMax).string());
        }
        return response;
    }
}
