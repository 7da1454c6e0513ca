/*
 * Appends an API version query parameter, taken from ApiVersionUtil.version, to outgoing requests.
 * A request passes through unchanged when a certain header parses as true, when its Cache-Control
 * max-age is not positive, when its method differs from one decrypted name, or when its host is in
 * exceptUrls.
 */
package com.lorvevia.magictalk.api

import app.StringDecryptor
import com.lorvevia.magictalk.util.ApiVersionUtil
import okhttp3.Interceptor
import okhttp3.Response

class ApiInterceptor : Interceptor {

    val exceptUrls = arrayOf(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""))

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url()
        val cacheControl = request.cacheControl()

        // OkHttp reports -1 from maxAgeSeconds when no max-age is set, so requests without one
        // also skip the parameter.
        if (
            java.lang.Boolean.parseBoolean(request.header(StringDecryptor.decrypt(""))) ||
            cacheControl.maxAgeSeconds() <= 0 ||
            StringDecryptor.decrypt("") != request.method() ||
            url.host() in exceptUrls
        ) {
            return chain.proceed(request)
        }

        // The original request is left as is and a rebuilt copy with the new URL is sent instead.
        val modifiedUrl = url.newBuilder()
            .addQueryParameter(StringDecryptor.decrypt(""), ApiVersionUtil.version.toString())
            .build()

        val modifiedRequest = request.newBuilder()
            .url(modifiedUrl)
            .build()

        return chain.proceed(modifiedRequest)
    }
}
