// Stand-in for ActivityRouter's com.github.mzule.activityrouter.router.RouterCallback (not served by any registry).
package com.github.mzule.activityrouter.router;

import android.content.Context;
import android.net.Uri;

public interface RouterCallback {
    void notFound(Context context, Uri uri);
}
