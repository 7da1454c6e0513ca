/*
 * Hosts a WebView that loads a page built from a base URL plus a numeric id and tracks whether
 * that load failed. On failure it hides itself, and it reports the outcome to an optional
 * listener. Each page start clears the error flag, the error callbacks during the load set it, and
 * onPageFinished reads it to choose visibility and call onPageError. setmUrl picks the base before
 * loadIntroduceUrl, which also stores the id that reload reuses.
 */
package com.lorvevia.magictalk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.util.Log;

import app.StringDecryptor;
import app.report.ReportConfig;

public class ExpandWebView extends RelativeLayout {
    @BindView(R.id.custom_webview)
    public NestedScrollWebView mWebView;
    /**
     * Base URL that the id is appended to; it starts with the same value that setmUrl(1) selects.
     */
    public String mUrl = ReportConfig.deviceModel;
    public int id;
    private boolean isError;
    public IWebViewListener listener;

    public boolean isError() {
        return isError;
    }


    public ExpandWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Any type other than 1 or 2 leaves the base unchanged. Call this before loadIntroduceUrl,
     * because the base is read only when a load starts.
     */
    public void setmUrl(int type) {
        if (type == 1) {
            this.mUrl = ReportConfig.deviceModel;
        } else if (type == 2) {
            this.mUrl = ReportConfig.buildNumber;
        }
    }

    public ExpandWebView(Context context, AttributeSet attrs, int defStyleID) {
        super(context, attrs, defStyleID);
        init(context, attrs);
    }

    /**
     * Both constructors end here, so the layout is inflated and mWebView is bound before
     * initWebview configures it.
     */
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_expand_webview, this);
        ButterKnife.bind(this);
        initWebview();
    }

    private void initWebview() {
        // JavaScript and DOM storage are enabled for the page's scripts, while file access,
        // universal access from file URLs and mixed content are turned off.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        mWebView.getSettings().setBlockNetworkImage(false);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // isError holds every error reported since onPageStarted. On API 23 and up this
                // includes failed subresources, because the request-based onReceivedError below
                // fires for any request.
                if (!isError) {
                    Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    setVisibility(VISIBLE);
                } else {
                    Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    setVisibility(GONE);
                }
                if (listener != null) {
                    listener.onPageError(isError);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Clearing the flag here lets a reload after a failure show the view again if the
                // new load succeeds.
                isError = false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On API 23 and up the request-based overload below handles errors, so this older
                // callback only marks failure on earlier versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0以上忽略 此接口。使用onReceiveError(WebView view, WebResourceRequest request, WebResourceError error)
                    return;
                }
                isError = true;//失败
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                int statusCode = errorResponse.getStatusCode();
                try {
                    // Only responses whose URL contains the base count, and only with status 404
                    // or 500. For example, a 403 on the page, or a 404 on an unrelated image,
                    // leaves isError unchanged.
                    if (request.getUrl().toString().contains(mUrl)) {
                        if (404 == statusCode || 500 == statusCode) {
                            isError = true;
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A non-empty URL with no hit-test result is loaded in this same WebView, and
                // returning true marks it handled. All other cases get the default decision.
                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                if ((!TextUtils.isEmpty(url) && hitTestResult == null)) {
                    view.loadUrl(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                isError = true;
            }
        });


        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Below API 23, a title containing any of the listed markers marks the load as
                // failed; on newer versions only the error callbacks set the flag.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && (title.contains(StringDecryptor.decrypt("")) ||
                    title.contains(StringDecryptor.decrypt("")) || title.contains(StringDecryptor.decrypt("")) || title.contains(StringDecryptor.decrypt("")) || title.contains(StringDecryptor.decrypt("")))) {
                    isError = true;//失败
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                return true;
            }
        });
    }

    public void loadIntroduceUrl(int id) {
        this.id = id;
        Log.d(StringDecryptor.decrypt(""), mUrl + id);
        // The id is appended as text, so a base followed by id 12 ends in "12". The id is stored
        // so reload can rebuild the same URL.
        mWebView.loadUrl(mUrl + id);//加载标签对应的介绍页
    }

    public void reload() {
        // Reload rebuilds the URL from the stored id, which stays 0 until loadIntroduceUrl has
        // run.
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(mUrl + id);
        }
    }

    public void setListener(IWebViewListener listener) {
        this.listener = listener;
    }

    /**
     * Called once per finished page with the final error state; true means the view has just been
     * set to GONE.
     */
    public interface IWebViewListener {
        void onPageError(boolean iserror);
    }
}
