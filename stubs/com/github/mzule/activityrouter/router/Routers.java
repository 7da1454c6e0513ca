// Stand-in for ActivityRouter's com.github.mzule.activityrouter.router.Routers (not served by any registry). The
// route table is generated from @Router annotations, and the app declares none, so no url resolves: resolve
// gives null and open reports notFound.
package com.github.mzule.activityrouter.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class Routers {
    private static final Map<String, Class<?>> routes = new HashMap<>();

    public static Intent resolve(Context context, String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        Class<?> target = routes.get(uri.getScheme() + "://" + uri.getHost() + uri.getPath());
        return target == null ? null : new Intent(context, target).setData(uri);
    }

    public static boolean open(Context context, String url) {
        return open(context, url == null ? null : Uri.parse(url), null);
    }

    public static boolean open(Context context, Uri uri, RouterCallback callback) {
        Intent intent = uri == null ? null : resolve(context, uri.toString());
        if (intent == null) {
            if (callback != null) {
                callback.notFound(context, uri);
            }
            return false;
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}
