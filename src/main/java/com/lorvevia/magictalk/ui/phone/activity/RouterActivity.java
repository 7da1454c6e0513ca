/*
 * Receives a URI intent, passes it to the activity router and closes at once. If the URI has no
 * query, the string extras are appended as query parameters. A URI starting with rewritePrefix or
 * altRewritePrefix has that prefix replaced, is URL-encoded whole and appended to targetPrefix,
 * and up to five named parameters read from the merged URI are added after it. The result goes to
 * Routers.open with the application's callback, if there is one.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.github.mzule.activityrouter.router.RouterCallback;
import com.github.mzule.activityrouter.router.RouterCallbackProvider;
import com.github.mzule.activityrouter.router.Routers;

import app.StringDecryptor;

import java.net.URLEncoder;

public class RouterActivity extends Activity {
    public static String rewritePrefix = StringDecryptor.decrypt("");
    public static String altRewritePrefix = StringDecryptor.decrypt("");
    public static String targetPrefix = StringDecryptor.decrypt("");

    /**
     * Null when the Application does not implement RouterCallbackProvider, in which case
     * Routers.open gets a null callback.
     */
    public final RouterCallback getRouterCallback() {
        if (getApplication() instanceof RouterCallbackProvider) {
            return ((RouterCallbackProvider) getApplication()).provideRouterCallback();
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RouterCallback routerCallback = getRouterCallback();
        Uri data = getIntent().getData();
        if (data != null){
            Uri.Builder builder = data.buildUpon();
            // Extras are merged only when the URI has no query, so an existing query is never
            // mixed with extras.
            if (builder != null && TextUtils.isEmpty(data.getQuery())) {
                Bundle bundle = getIntent().getExtras();
                if (bundle != null) {
                    for (String key : bundle.keySet()) {
                        // Bundle.getString returns null for extras that are not strings.
                        builder.appendQueryParameter(key, bundle.getString(key));
                    }
                }
                data = builder.build();
            }

            String original = data.toString();
            // The prefixes are checked in order, so a URI matching both takes this first branch.
            if (original.startsWith(rewritePrefix)) {
                // String.replace swaps every occurrence of the prefix, not only the leading one.
                original = original.replace(rewritePrefix, StringDecryptor.decrypt(""));
                // Encoding turns the whole rewritten URI, including its own query, into one opaque
                // value after targetPrefix.
                StringBuilder sb = new StringBuilder(targetPrefix + URLEncoder.encode(original));
                // Each of the five parameters is appended only if it is non-empty. Because data
                // already holds the merged extras, extras can supply these values.
                if (!TextUtils.isEmpty(data.getQueryParameter(StringDecryptor.decrypt("")))) {
                    sb.append(StringDecryptor.decrypt("") + data.getQueryParameter(StringDecryptor.decrypt("")));
                }
                if (!TextUtils.isEmpty(data.getQueryParameter(StringDecryptor.decrypt("")))) {
                    sb.append(StringDecryptor.decrypt("") + data.getQueryParameter(StringDecryptor.decrypt("")));
                }
                if (!TextUtils.isEmpty(data.getQueryParameter(StringDecryptor.decrypt("")))) {
                    sb.append(StringDecryptor.decrypt("") + data.getQueryParameter(StringDecryptor.decrypt("")));
                }
                if (!TextUtils.isEmpty(data.getQueryParameter(StringDecryptor.decrypt("")))) {
                    sb.append(StringDecryptor.decrypt("") + data.getQueryParameter(StringDecryptor.decrypt("")));
                }
                if (!TextUtils.isEmpty(data.getQueryParameter(StringDecryptor.decrypt("")))) {
                    sb.append(StringDecryptor.decrypt("") + data.getQueryParameter(StringDecryptor.decrypt("")));
                }
                data = Uri.parse(sb.toString());
            } else if (original.startsWith(altRewritePrefix)) {
                original = original.replace(altRewritePrefix, StringDecryptor.decrypt(""));
                StringBuilder sb = new StringBuilder(targetPrefix + URLEncoder.encode(original));
                if (!TextUtils.isEmpty(data.getQueryParameter(StringDecryptor.decrypt("")))) {
                    sb.append(StringDecryptor.decrypt("") + data.getQueryParameter(StringDecryptor.decrypt("")));
                }
                if (!TextUtils.isEmpty(data.getQueryParameter(StringDecryptor.decrypt("")))) {
                    sb.append(StringDecryptor.decrypt("") + data.getQueryParameter(StringDecryptor.decrypt("")));
                }
                if (!TextUtils.isEmpty(data.getQueryParameter(StringDecryptor.decrypt("")))) {
                    sb.append(StringDecryptor.decrypt("") + data.getQueryParameter(StringDecryptor.decrypt("")));
                }
                if (!TextUtils.isEmpty(data.getQueryParameter(StringDecryptor.decrypt("")))) {
                    sb.append(StringDecryptor.decrypt("") + data.getQueryParameter(StringDecryptor.decrypt("")));
                }
                if (!TextUtils.isEmpty(data.getQueryParameter(StringDecryptor.decrypt("")))) {
                    sb.append(StringDecryptor.decrypt("") + data.getQueryParameter(StringDecryptor.decrypt("")));
                }
                data = Uri.parse(sb.toString());
            }
            // URIs matching neither prefix are opened unchanged.
            Routers.open(this, data, routerCallback);
        }
        // Runs even when there is no data, so this activity never stays on screen.
        finish();
    }
}
