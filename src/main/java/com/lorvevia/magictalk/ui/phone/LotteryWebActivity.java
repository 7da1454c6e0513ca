/*
 * Shows a web page in a WebView, loaded from a URL or from inline HTML given in the intent, and
 * exposes an H5Bridge object to the page's JavaScript. Loads whose URL passes checkURL (https on
 * the configured domain or one of its subdomains) get extra headers carrying the API key and
 * device id. The bridge returns user and token details only while the current page passes the same
 * check. A WebViewClient records the current URL and any load error, and goBack uses the result to
 * decide whether to leave at once. File chooser results come back through onActivityResult with
 * request code 1, and the page reloads on every resume after a pause.
 */
package com.lorvevia.magictalk.ui.phone;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.H5ParamsInfo;
import com.lorvevia.magictalk.data.Tokens;
import com.lorvevia.magictalk.data.User;
import com.lorvevia.magictalk.ui.base.UIBaseActivity;
import com.lorvevia.magictalk.util.ChannelUtil;
import com.lorvevia.magictalk.util.DeviceUtils;
import com.lorvevia.magictalk.util.JSONUtil;
import com.lorvevia.magictalk.util.ToastUtils;
import com.lorvevia.magictalk.util.Utility;

import app.AppContext;
import app.StringDecryptor;
import app.report.ReportConfig;

import java.net.URL;
import java.util.HashMap;

public class LotteryWebActivity extends UIBaseActivity {
    /**
     * Intent extra keys that onCreate reads for the URL, title, source, inline HTML and
     * close-on-load flag.
     */
    public static final String EXTRA_URL = StringDecryptor.decrypt("");
    public static final String EXTRA_TITLE = StringDecryptor.decrypt("");
    public static final String EXTRA_SOURCE = StringDecryptor.decrypt("");
    public static final String EXTRA_DATA = StringDecryptor.decrypt("");
    public static final String EXTRA_CLOSE_ON_LOAD = StringDecryptor.decrypt("");

    public WebView webView;
    public ProgressBar progressBar;
    public TextView messageView;
    public ImageView closeButton;
    /**
     * onActivityResult delivers to this single-Uri callback for request code 1 when it is
     * non-null, then clears it.
     */
    public ValueCallback<Uri> uploadMessage;
    /**
     * Set by onShowFileChooser and answered and cleared in onActivityResult.
     */
    public ValueCallback<Uri[]> filePathCallback;
    public TextView titleView;
    public ImageView backButton;
    public Context context;

    /**
     * Filled in onCreate and sent only with loads whose URL passes checkURL. Other loads get an
     * empty map.
     */
    public HashMap<String, String> extraHeaders = new HashMap<>();
    public String placeholderText = StringDecryptor.decrypt("");

    /**
     * Whether the view still needs an update once the page finishes loading.
     */
    public boolean pendingViewUpdate = false;
    /**
     * Whether or not progress bar has finish at least once.
     */
    public boolean progressFinished = false;
    /**
     * Whether or not the page has been displayed successfully.
     */
    public boolean pageLoadedOk;
    /**
     * Whether or not the page is loaded with an error.
     */
    public boolean pageLoadError;
    /**
     * Flag from the intent, checked when the page finishes loading.
     */
    public boolean closeOnLoad = false;

    public String url;
    public String htmlData;
    /**
     * Set on pause and cleared nowhere in this class, so after the first pause every resume
     * reloads the page.
     */
    public boolean wasPaused = false;

    public String extraSource = "";

    /**
     * URL of the page currently shown in the WebView, read by the JS bridge.
     */
    private volatile String currentPageUrl;

    @SuppressLint("JavascriptInterface")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        // Both headers go out only with loads that pass checkURL.
        extraHeaders.put(StringDecryptor.decrypt(""), ChannelUtil.getAPIKEY());
        extraHeaders.put(StringDecryptor.decrypt(""), DeviceUtils.getDeviceId(this));

        // Both values are read. The load at the end of onCreate prefers the URL when both are
        // non-empty.
        this.htmlData = getIntent().getStringExtra(EXTRA_DATA);
        this.url = getIntent().getStringExtra(EXTRA_URL);


        setContentView(R.layout.activity_lottery_web);

        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        closeButton = (ImageView) findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backResult();
            }
        });


        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.pbar_network_error_loading);
        messageView = (TextView) findViewById(R.id.lottery_message);
        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On API 18 and below the script runs through loadUrl. Newer versions use
                // evaluateJavascript and ignore the returned value.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    webView.loadUrl(StringDecryptor.decrypt(""));
                } else {
                    webView.evaluateJavascript(StringDecryptor.decrypt(""), new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                }
            }
        });


        titleView = (TextView) findViewById(R.id.title);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (!TextUtils.isEmpty(title))
            titleView.setText(title);
        closeOnLoad = getIntent().getBooleanExtra(EXTRA_CLOSE_ON_LOAD, false);
        extraSource = getIntent().getStringExtra(EXTRA_SOURCE);


        // JavaScript and DOM storage are on and file access is off. Universal access from file
        // URLs is off from API 16. Mixed content is never allowed above Lollipop.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.getSettings().setBlockNetworkImage(false);
        /**
         * 为 webview 拓展功能
         * js 调用了 android 的方法
         *
         */
        webView.addJavascriptInterface(new H5Bridge(), StringDecryptor.decrypt(""));

        webView.setWebViewClient(new WebViewClient() {
            // Holds the URL of the latest onPageStarted, which shouldOverrideUrlLoading compares
            // against.
            public String pendingUrl;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pendingUrl = url;
                currentPageUrl = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // pageLoadedOk is true only when no error has been recorded. goBack reads it.
                if (pageLoadError) {
                    pageLoadedOk = false;
                } else {
                    pageLoadedOk = true;
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // from API 23 on, errors are handled by the WebResourceRequest overload
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) return;

                pageLoadError = true;
            }

            @Override
            @TargetApi(Build.VERSION_CODES.M)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                pageLoadError = true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A navigation to the URL that just started is reloaded here, with headers chosen
                // by checkURL, and reported as handled. Any other navigation falls through to the
                // default loading, which adds no extra headers.
                if (pendingUrl != null && pendingUrl.equals(url)) {
                    view.loadUrl(url, checkURL(url) ? extraHeaders : new HashMap<String, String>());
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // the default implementation cancels the load
                super.onReceivedSslError(view, handler, error);
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // A download whose URL ends with the configured suffix and passes checkURL is
                // downloaded and installed through Utility. Any other download is sent to another
                // app in an intent that carries the URL as data.
                if (url.endsWith(StringDecryptor.decrypt("")) && checkURL(url)) {
                    Utility.downloadAndInstallApk(LotteryWebActivity.this, url, null);
                    ToastUtils.showShort(StringDecryptor.decrypt(""));
                } else {
                    Intent intent = new Intent(StringDecryptor.decrypt(""));
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!TextUtils.isEmpty(title))
                    titleView.setText(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Only the 100% event acts. It sets progressFinished once when closeOnLoad is
                // true, applies any pending view update and hides the bar.
                if (newProgress == 100) {
                    if (closeOnLoad && !progressFinished) {
                        progressFinished = true;
                    }
                    if (pendingViewUpdate) {
                        pendingViewUpdate = false;
                        updateView(pendingViewUpdate);
                    }
                    // hide progress bar while page progress is finished
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Stores the callback so onActivityResult with request code 1 can deliver the
                // chosen file. Returning true tells the WebView that the chooser is being handled.
                LotteryWebActivity.this.filePathCallback = filePathCallback;
                Intent i = new Intent(StringDecryptor.decrypt(""));
                i.addCategory(StringDecryptor.decrypt(""));
                i.setType(StringDecryptor.decrypt(""));
                startActivityForResult(Intent.createChooser(i, StringDecryptor.decrypt("")), 1);
                return true;
            }
        });

        // A non-empty URL wins over inline HTML. With neither, nothing is loaded.
        if (!TextUtils.isEmpty(this.url)) {
            webView.loadUrl(this.url, checkURL(this.url) ? extraHeaders : new HashMap<String, String>());
        } else if (!TextUtils.isEmpty(this.htmlData)) {
            webView.loadData(this.htmlData, StringDecryptor.decrypt(""), null);
        }
    }

    public final void backResult() {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * Builds H5ParamsInfo as JSON. The sid is the token type, a space, then the access token, so a
     * type of "Bearer" and a token of "abc" give "Bearer abc". With no tokens the sid is a single
     * space. Any exception returns an empty string.
     */
    public final String formatJson() {
        String json = "";
        try {
            Tokens tokens = User.getTokens();
            String sid = "", token_type = "";

            if (tokens != null) {
                sid = tokens.getAccess_token();
                token_type = tokens.getToken_type();
            }
            sid = token_type + " " + sid;
            String uid = "";
            User user = User.getCurrent();
            if (user != null) {
                uid = user.getUid();
            }
            H5ParamsInfo params = new H5ParamsInfo();
            params.setSid(sid);
            params.setUid(uid);
            params.setOs(StringDecryptor.decrypt(""));
            params.setVersion(ChannelUtil.getVersion());
            params.setUser_agent(ReportConfig.USER_AGENT);
            params.setDevice_key(DeviceUtils.getDeviceId(AppContext.getApplication()));
            String API_KEY = ChannelUtil.getAPIKEY();
            params.setAuthorization(API_KEY + StringDecryptor.decrypt(""));
            params.setChannel(ChannelUtil.getChannel());
            json = JSONUtil.toJSON(params);
        } catch (Exception e) {
        }
        return json;
    }


    /**
     * Accepts only https URLs whose host equals the domain or ends with a dot followed by it. For
     * a domain d, "d" and "a.d" pass but "xd" fails, because a dot is put in front of both the
     * host and the domain. A malformed or null URL throws inside, and the method returns false.
     */
    public final boolean checkURL(final String url) {
        try {
            URL target = new URL(url);
            final String host = target.getHost();
            final String domain = StringDecryptor.decrypt("");
            return "https".equals(target.getProtocol())
                    && ("." + host).endsWith(domain.startsWith(".") ? domain : "." + domain);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Code 1 answers the file chooser. A cancelled pick or a missing intent delivers null,
        // wrapped in a one-element array for the array callback. Both callbacks are then cleared
        // so the next chooser starts fresh.
        if (requestCode == 1) {
            Uri result;
            if (intent != null && resultCode == RESULT_OK)
                result = intent.getData();
            else result = null;
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
            }
            if (filePathCallback != null) {
                Uri[] uris = new Uri[1];
                uris[0] = result;
                filePathCallback.onReceiveValue(uris);
            }
            uploadMessage = null;
            filePathCallback = null;
        } else if (requestCode == 2) {
            if (this.webView != null) {
                this.webView.reload();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads the page on any resume after a pause, which also refreshes its data after
        // returning from the file chooser.
        if (this.wasPaused) {
            webView.reload();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.wasPaused = true;
    }


    /**
     * Page JavaScript calls these methods on a WebView background thread, so view changes are
     * posted to the UI thread.
     */
    public class H5Bridge {

        /**
         * 结束页面并返回结果
         */
        @JavascriptInterface
        public void onResult() {
            backResult();
        }

        /**
         * 获取传给H5的用户与设备信息
         */
        @JavascriptInterface
        public String clientToH5() {
            // Returns an empty string unless the page now shown passes checkURL, so pages from
            // other hosts get no token or device data.
            if (!checkURL(currentPageUrl)) {
                return "";
            }
            return LotteryWebActivity.this.formatJson();
        }

        /**
         * 设置标题
         */
        @JavascriptInterface
        public void setTitleH5(final String title) {
            // Posted because bridge calls arrive off the UI thread.
            titleView.post(new Runnable() {
                @Override
                public void run() {
                    titleView.setText(title);
                }
            });
        }

        @JavascriptInterface

        public void dmDataH5(String type, String message) {
            if (type.equals(StringDecryptor.decrypt(""))) {
                if (message.equals(StringDecryptor.decrypt(""))) {
                }
            }
        }

        /**
         * 设置消息按钮是否显示
         */
        @JavascriptInterface
        public void showButtonH5(String type, final boolean bool) {
            // Only the type matching the configured string toggles the message button. True shows
            // it and false hides it.
            if (type.equals(StringDecryptor.decrypt(""))) {
                messageView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bool) {
                            messageView.setVisibility(View.VISIBLE);
                        } else {
                            messageView.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }

        /**
         * 复制至剪切板
         */
        @JavascriptInterface
        public void toCopy(String supply_no) {
            // Puts the given text on the clipboard as plain text, then shows a long toast.
            ClipboardManager cm = (ClipboardManager) LotteryWebActivity.this
                    .getSystemService(StringDecryptor.decrypt(""));
            ClipData mClipData = ClipData.newPlainText(StringDecryptor.decrypt(""), supply_no);
            cm.setPrimaryClip(mClipData);
            ToastUtils.showLong(StringDecryptor.decrypt(""));
        }

        @JavascriptInterface
        public void reportWarehouseAll(String id, String type) {
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * If the page did not finish loading without an error, the activity finishes with RESULT_OK.
     * There is no return, so the script below still runs in either case.
     */
    public final void goBack() {
        if (!pageLoadedOk) {
            backResult();
        }
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            webView.loadUrl(StringDecryptor.decrypt(""));
        } else {
            webView.evaluateJavascript(StringDecryptor.decrypt(""), new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to goBack and the method returns false instead of using the default
        // back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 更新返回按钮图标
     *
     * @param displayClaim 为true时显示完成图标，否则显示返回图标
     */
    public final void updateView(boolean displayClaim) {
        final boolean claim = displayClaim;

        // Runs on the UI thread so that WebView and bridge callbacks can call it.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (claim) {
                    backButton.setImageResource(R.drawable.integral_exchange_success_finish);
                } else {
                    backButton.setImageResource(R.drawable.icon_common_back);
                }
            }
        });

    }

}
