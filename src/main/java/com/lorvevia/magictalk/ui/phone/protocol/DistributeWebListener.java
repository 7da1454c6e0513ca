/*
 * JavaScript bridge for a WebView. Its one annotated method passes the page's JSON string
 * unchanged to the Callback given at construction, and does nothing when that callback is null.
 */
package com.lorvevia.magictalk.ui.phone.protocol;

import android.content.Context;
import android.webkit.JavascriptInterface;

import app.StringDecryptor;

public class DistributeWebListener {
    private String pageVersion=StringDecryptor.decrypt("");

    public Callback callback;

    public DistributeWebListener(Context context, String pageVersion, Callback callback) {
        // The pageVersion argument replaces the field's initial value, and the context argument is
        // not stored.
        this.pageVersion = pageVersion;
        this.callback = callback;
    }

    public interface Callback {
        void adJumpWithType(String json);
    }

    @JavascriptInterface
    public void adJumpWithType(String paramJson) {
        if (callback != null) {
            callback.adJumpWithType(paramJson);
        }
    }

}
