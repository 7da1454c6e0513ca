/*
 * A layout that hosts a MyWebView and a loading ProgressBar for showing a page. The constructors
 * inflate and bind the layout, then configure the WebView once; reloadView loads a URL into it.
 * The Chrome client hides the progress bar when loading reaches 100, and the WebView client
 * cancels any page with a certificate error.
 */
package com.lorvevia.magictalk.view.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.view.MyWebView;

import app.StringDecryptor;

import java.util.HashMap;
import java.util.Map;

public class PrivacyWebView extends RelativeLayout {

    @BindView(R.id.pbar_network_error_loading)
    public ProgressBar progressBar;
    @BindView(R.id.distribute_webview)
    public MyWebView mCustomWebview;
    private final Context mContext;
    private final String pv = StringDecryptor.decrypt("");

    public PrivacyWebView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public PrivacyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public PrivacyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.layout_permission_webview, this);
        ButterKnife.bind(this);
        initWebView();
    }

    private void initWebView(){
        // JavaScript and DOM storage are on; file access is off.
        mCustomWebview.getSettings().setJavaScriptEnabled(true);
        mCustomWebview.getSettings().setDomStorageEnabled(true);
        mCustomWebview.getSettings().setAllowFileAccess(false);
        mCustomWebview.getSettings().setUseWideViewPort(true);
        mCustomWebview.getSettings().setLoadWithOverviewMode(true);
        mCustomWebview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // setAllowUniversalAccessFromFileURLs exists from JELLY_BEAN on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mCustomWebview.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        // On API levels above LOLLIPOP, http sub-resources are never loaded into an https page.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            mCustomWebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        mCustomWebview.getSettings().setBlockNetworkImage(false);
        mCustomWebview.getSettings().setGeolocationEnabled(true);
        mCustomWebview.getSettings().setLoadWithOverviewMode( true );
        mCustomWebview.getSettings().setUseWideViewPort( true );
        // This later call overrides the SINGLE_COLUMN algorithm set above, so NARROW_COLUMNS is
        // the one in effect.
        mCustomWebview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mCustomWebview.requestFocus();

        mCustomWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returns the base result, so the WebView keeps loading navigations itself.
                return super.shouldOverrideUrlLoading(webView,url);
            }


            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView,s);
            }


            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView,s,bitmap);
            }


            @Override
            public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(webView,request,error);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (handler != null) {
                    // Cancelling stops the load on any certificate error instead of proceeding.
                    handler.cancel();
                }
            }
        });

        mCustomWebview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // Nothing in this class shows the bar again, so after the first complete load it
                // stays hidden on later reloads.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            // File choosing is not supported; the request is consumed without a result.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                return true;
            }
        });
    }

    /**
     * A null or empty URL is ignored. Otherwise the WebView is reset to fill this layout and the
     * URL is loaded with an empty header map.
     */
    public void reloadView(String HttpUrl){

        if (TextUtils.isEmpty(HttpUrl)){
            return;
        }
        LayoutParams layParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mCustomWebview.setLayoutParams(layParam);
        Map<String, String> headMap = new HashMap<>();
        mCustomWebview.loadUrl(HttpUrl, headMap);
    }
}
