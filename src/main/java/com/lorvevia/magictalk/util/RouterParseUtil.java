/*
 * Opens an in-app route for a URL through the ActivityRouter library, rewriting the URL first when
 * it contains a marker.
 */
package com.lorvevia.magictalk.util;

import android.text.TextUtils;

import com.github.mzule.activityrouter.router.Routers;

import app.AppContext;
import app.StringDecryptor;

public class RouterParseUtil {

    public static void parseCostomRouter(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // The rewrite keeps the text before the first separator and appends the tail that starts
        // at the marker, with every occurrence of a token removed from that tail.
        if (url.contains(StringDecryptor.decrypt(""))) {
            String temp = url.substring(url.indexOf(StringDecryptor.decrypt("")));
            if (temp.contains(StringDecryptor.decrypt(""))) {
                temp = temp.replace(StringDecryptor.decrypt(""), "");
            }
            String[] parts = url.split(StringDecryptor.decrypt(""));
            url = (parts != null && parts.length > 1 ? parts[0] : null) + temp;
        }

        Routers.open(AppContext.getApplication(), url);
    }
}
