/*
 * OkHttp helpers for describing requests as text. LOG_INTERCEPTOR forwards each request unchanged.
 * logForRequest builds a multi-line dump of method, URL, headers and body, printing the body only
 * when isText accepts its media type and listing the fields of a FormBody under one method.
 * bodyToString serializes the body into an okio Buffer to read it as UTF-8.
 */
package com.lorvevia.magictalk.util;

import app.StringDecryptor;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class OKHttpInterceptorUtil {

    /**
     * It neither alters nor records anything, so adding it to a client leaves traffic as it was.
     */
    public static final Interceptor LOG_INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            return chain.proceed(chain.request());
        }
    };

    private static String bodyToString(final Request request) {
        try {
            // The copy shares the original's body object. writeTo serializes it into the in-memory
            // Buffer, which is decoded as UTF-8. An IOException gives the fallback text.
            final Request copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (final IOException e) {
            return StringDecryptor.decrypt("");
        }
    }

    /**
     * A media type counts as text when its main type equals one StringDecryptor value or its
     * subtype equals one of four others. Every comparison is a case-sensitive equals.
     */
    private static boolean isText(MediaType mediaType) {
        if (mediaType.type() != null && mediaType.type().equals(StringDecryptor.decrypt(""))) {
            return true;
        }
        if (mediaType.subtype() != null) {
            if (mediaType.subtype().equals(StringDecryptor.decrypt("")) ||
                    mediaType.subtype().equals(StringDecryptor.decrypt("")) ||
                    mediaType.subtype().equals(StringDecryptor.decrypt("")) ||
                    mediaType.subtype().equals(StringDecryptor.decrypt("")))
                return true;
        }
        return false;
    }

    public static String logForRequest(Request request) {
        try {
            String url = request.url().toString();
            Headers headers = request.headers();
            StringBuffer content = new StringBuffer();
            content.append(StringDecryptor.decrypt(""));
            content.append("\n");
            content.append(StringDecryptor.decrypt("") + request.method());
            content.append("\n");
            content.append(StringDecryptor.decrypt("") + url);
            content.append("\n");
            // The header block is written only when at least one header exists.
            if (headers != null && headers.size() > 0) {
                content.append(StringDecryptor.decrypt("") + headers.toString());
            }
            RequestBody requestBody = request.body();
            // With no body, the dump goes straight to the closing text. With a body but a null
            // content type, the type and body lines are skipped but the form section can still
            // follow.
            if (requestBody != null) {
                MediaType mediaType = requestBody.contentType();
                if (mediaType != null) {
                    content.append("\n");
                    content.append(StringDecryptor.decrypt("") + mediaType.toString());
                    if (isText(mediaType)) {
                        content.append("\n");
                        content.append(StringDecryptor.decrypt("") + bodyToString(request));
                    } else {
                        content.append("\n");
                        content.append(StringDecryptor.decrypt(""));
                    }
                }
                content.append("\n");
                // Fields are listed with their encoded names and values, one per line. This
                // happens only when the method equals a StringDecryptor value and the body is a
                // FormBody.
                if (StringDecryptor.decrypt("").equals(request.method()) && requestBody instanceof FormBody) {
                    FormBody formBody = (FormBody) requestBody;
                    content.append(StringDecryptor.decrypt(""));
                    for (int i = 0; i < formBody.size(); i++) {
                        content.append(formBody.encodedName(i) + StringDecryptor.decrypt("") + formBody.encodedValue(i));
                        content.append("\n");
                    }
                }
            }
            content.append("\n");
            content.append(StringDecryptor.decrypt(""));
            // Any exception while building the text makes the method return null rather than a
            // partial dump.
            return content.toString();
        } catch (Exception e) {
        }
        return null;
    }


}
