/*
 * Minimal JavaScript bridge whose one exposed method, exchangeSuccess, calls
 * ExchangeResult.onSuccess when a receiver is set. The constructor stores the context and replaces
 * the initial pageVersion, but the bridge method reads neither.
 */
package com.lorvevia.magictalk.ui.phone.protocol;

import android.content.Context;
import android.webkit.JavascriptInterface;

import app.StringDecryptor;

public class WebVipListener {
    private String pageVersion = StringDecryptor.decrypt("");
    private Context mContext;
    public ExchangeResult mResult;

    public WebVipListener(Context context, String pageVersion, ExchangeResult result) {
        mContext = context;
        this.pageVersion = pageVersion;
        mResult = result;
    }

    public interface ExchangeResult {
        void onSuccess();
    }

    @JavascriptInterface
    public void exchangeSuccess() {
        if (mResult != null) {
            mResult.onSuccess();
        }
    }
}
