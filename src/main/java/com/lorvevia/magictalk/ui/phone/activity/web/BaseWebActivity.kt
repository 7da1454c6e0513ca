/*
 * Hosts a WebView page that is loaded from an intent URL, a subclass default or inline HTML, with
 * a top bar, a progress bar and an error image. onCreate runs the steps in a fixed order: read
 * extras, inflate the layout, set up the bars and views, configure the WebView, then load the
 * content. The WebViewClient and WebChromeClient callbacks share the hasError, firstLoad and
 * lastUrl fields, and the page is only shown or hidden when a load finishes. Subclasses change
 * behaviour through open hooks such as createWebListener, getCacheMode, isTopPanelHidden and
 * isCloseAlwaysShown.
 */
package com.lorvevia.magictalk.ui.phone.activity.web

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.gyf.immersionbar.BarHide
import com.lorvevia.magictalk.R
import com.lorvevia.magictalk.ui.base.UIBaseActivity
import com.lorvevia.magictalk.util.Log
import com.lorvevia.magictalk.util.ToastUtils
import com.lorvevia.magictalk.util.Utility
import com.lorvevia.magictalk.util.WebViewCacheManager
import com.lorvevia.magictalk.view.vlog.listener.BaseWebJavaScript
import com.lorvevia.magictalk.view.vlog.listener.BaseWebListener

import com.gyf.immersionbar.ImmersionBar
import app.StringDecryptor
import app.report.ReportConfig
import app.web.bridge.WebJsBridge

import java.net.URL

open class BaseWebActivity : UIBaseActivity(), View.OnClickListener,
    ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Written only through setUrl and read through url2, so a subclass that overrides either one
     * changes what loadContent loads.
     */
    private var url: String? = null
    private var htmlData: String? = null
    /**
     * Set by either onReceivedError overload, or on older APIs by the title check. onPageFinished
     * reads it to show the error view and then clears it.
     */
    private var hasError = false
    val webView by lazy { findViewById<WebView>(R.id.webview) }
    val backButton by lazy { findViewById<ImageView>(R.id.back) }
    open val closeButton by lazy { findViewById<ImageView>(R.id.web_close) }
    open val titleView by lazy { findViewById<TextView>(R.id.title) }
    private val rightTextView by lazy { findViewById<TextView>(R.id.right_tv) }
    val topPanel by lazy { findViewById<RelativeLayout>(R.id.topPanel) }
    /**
     * Holds the URL of the first page that started loading. goBack closes the activity when the
     * WebView is back on this URL instead of stepping back further.
     */
    private var lastUrl: String? = null
    private var firstLoad = true

    /**
     * Nullable, so layouts without this view still work, and showErrorView then only toggles the
     * WebView.
     */
    val errorImage: View? by lazy { findViewById<View>(R.id.img_network_error_default) }
    val progressBar by lazy { findViewById<ProgressBar>(R.id.pbar_network_error_loading) }
    var pageTitle: String? = ""

    open val url2: String?
        get() = url

    /**
     * Used by loadContent only when url2 is empty after the intent extras have been read.
     */
    open val defaultUrl: String?
        get() = url2

    open val jsInterfaceName: String
        get() = StringDecryptor.decrypt("")

    open fun createJavaScript(
        context: Context,
        listener: BaseWebListener
    ): BaseWebJavaScript {
        return BaseWebJavaScript(context, listener)
    }

    /**
     * Every view here is a lazy findViewById, so this must run after setContentView, as onCreate
     * ensures.
     */
    @SuppressLint("JavascriptInterface", "SetJavaScriptEnabled")
    fun setupWebView() {

        webView.apply {
            // Makes onGlobalLayout report size changes, for example when the keyboard opens, to
            // the page.
            viewTreeObserver.addOnGlobalLayoutListener(this@BaseWebActivity)

            settings.apply {
                javaScriptEnabled = true
                cacheMode = this@BaseWebActivity.getCacheMode()
                // 调整渲染优先级
                setRenderPriority(WebSettings.RenderPriority.HIGH)
                WebViewCacheManager.getCacheFileBaseDir()
                domStorageEnabled = true
                allowFileAccess = true
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // 限制 从文件URL加载的内容 访问其他源资源或本地URL内容
                    allowUniversalAccessFromFileURLs = false
                }
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
                }

                // Images are held back during the first load: blockNetworkImage is true, and
                // before KitKat automatic image loading is off. onPageFinished turns both back on.
                loadsImagesAutomatically = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    mediaPlaybackRequiresUserGesture = false
                }
                blockNetworkImage = true
                setGeolocationEnabled(true)
                setLoadWithOverviewMode(true)
                setUseWideViewPort(true)
                setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS)
                if (shouldUseCustomUserAgent()) {
                    userAgentString = ReportConfig.USER_AGENT
                }
            }
            requestFocus()
            // The JavaScript interface is added only when createWebListener returns non-null. The
            // base version returns null, so only subclasses expose one.
            createWebListener()?.let {
                createJavaScript(this@BaseWebActivity, it)
            }?.let {
                addJavascriptInterface(
                    it, jsInterfaceName
                )
            }
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    hideProgress()
                    // Images were held back in setupWebView; they are enabled here so they load
                    // after the page layout is done.
                    if (!webView.settings.loadsImagesAutomatically) {
                        webView.settings.loadsImagesAutomatically = true
                    }
                    webView.settings.blockNetworkImage = false
                    // The error view reflects errors from this load only, because the flag is
                    // reset right after.
                    showErrorView(hasError)
                    hasError = false
                }

                override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    // Only the very first onPageStarted records lastUrl. Later navigations and
                    // redirects leave it unchanged.
                    if (firstLoad) {
                        lastUrl = url
                        firstLoad = false
                    }
                    // Checked on every page start, so the close button follows the current URL
                    // against noCloseKeywords.
                    if (showClose(url)) {
                        closeButton.visibility = View.VISIBLE
                    } else {
                        closeButton.visibility = View.GONE
                    }
                    showProgress()
                }

                @TargetApi(Build.VERSION_CODES.M)
                override fun onReceivedError(
                    view: WebView,
                    request: WebResourceRequest,
                    error: WebResourceError
                ) {
                    super.onReceivedError(view, request, error)
                    hasError = true
                }

                @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                override fun onReceivedSslError(
                    view: WebView,
                    handler: SslErrorHandler,
                    error: SslError
                ) {
                    // Any SSL error cancels the request, so the page does not load over a bad
                    // certificate.
                    handler.cancel()
                }

                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    // URLs with this prefix are handed to another app through an intent. If
                    // starting it throws, the method falls through and the WebView loads the URL
                    // itself.
                    if (url.startsWith(StringDecryptor.decrypt(""))) {
                        try {
                            val intent = Intent(StringDecryptor.decrypt(""), Uri.parse(url))
                            startActivity(intent)
                            // 返回true表示"Uri请求"已经被处理，WebView将不会再处理它;返回false表示"Uri请求"没有被处理，WebView内核将会加载该"Uri请求"对应的URL对应的网页
                            return true
                        } catch (e: Exception) {
                        }
                    }

                    return false
                }

                @Deprecated("Deprecated in Java")
                override fun onReceivedError(
                    view: WebView,
                    errorCode: Int,
                    description: String,
                    failingUrl: String
                ) {
                    super.onReceivedError(view, errorCode, description, failingUrl)
                    // From M on, the WebResourceRequest overload sets the flag, so this one
                    // returns early to avoid handling the error twice.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        return
                    }
                    hasError = true
                }
            }

            webChromeClient = object : WebChromeClient() {

                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    // Hides the progress bar when progress reaches 100 even if onPageFinished is
                    // late. Both paths call hideProgress, which is harmless if it runs twice.
                    if (newProgress == 100) {
                        hideProgress()
                    }
                }

                override fun onReceivedTitle(view: WebView, title: String) {
                    super.onReceivedTitle(view, title)
                    Log.d(StringDecryptor.decrypt(""), title)
                    if (title.isEmpty()) {
                        return
                    }
                    val pageUrl = view.url
                    // A title contained in the page URL, such as the URL itself, is not shown, so
                    // the bar keeps its previous text.
                    if (pageUrl != null && !pageUrl.contains(title)) {
                        titleView.text = title
                    }
                    // Below M, onReceivedError for the main page is not reliable, so a title
                    // containing any of these phrases counts as a load error.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        hasError =
                            title.contains(StringDecryptor.decrypt("")) ||
                                    title.contains(
                                        StringDecryptor.decrypt(
                                            ""
                                        )
                                    ) ||
                                    title.contains(StringDecryptor.decrypt("")) ||
                                    title.contains(
                                        StringDecryptor.decrypt(
                                            ""
                                        )
                                    ) ||
                                    title.contains(StringDecryptor.decrypt(""))
                    }
                }
            }
            setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
                if (url.endsWith(StringDecryptor.decrypt("")) && checkURL(url)) {
                    Utility.downloadAndInstallApk(this@BaseWebActivity, url, null)
                    ToastUtils.showShort(StringDecryptor.decrypt(""))
                } else {
                    val intent = Intent(StringDecryptor.decrypt(""))
                    intent.data = Uri.parse(url)
                    startActivity(intent)
                }
            }
        }
    }

    // 布局变化时把 WebView 高度和可见区域高度传给页面
    private var lastWebViewHeight = 0
    private var lastVisibleHeight = 0
    /**
     * Runs on every layout pass; the cached heights stop it from sending the same values to the
     * page again.
     */
    override fun onGlobalLayout() {
        val visibleRect = Rect()
        val webViewRect = Rect()

        webView.getWindowVisibleDisplayFrame(visibleRect)
        webView.getHitRect(webViewRect)
        // getHitRect gives the WebView bounds in its parent and the visible frame gives the window
        // area left, for example above a keyboard.
        val webViewHeight = webViewRect.bottom - webViewRect.top
        val visibleHeight = visibleRect.bottom - visibleRect.top

        if (webViewHeight == lastWebViewHeight && lastVisibleHeight == visibleHeight) {
            return
        }

        lastWebViewHeight = webViewHeight
        lastVisibleHeight = visibleHeight

        // The format string takes the two heights as integers. The result is loaded as a URL so
        // the page receives them.
        val js = String.format(
            StringDecryptor.decrypt(""),
            webViewHeight, visibleHeight
        )

        webView.loadUrl(js)
    }

    open fun createWebListener(): BaseWebListener? = null

    open fun getCacheMode() = WebSettings.LOAD_DEFAULT

    open fun getLayoutId() = R.layout.activity_base_web

    // 是否使用自定义 userAgent
    open fun shouldUseCustomUserAgent() = true

    /**
     * 配置沉浸式状态栏
     */
    open fun configImmersionBar() {
        ImmersionBar.with(this)
            .reset()
            .transparentStatusBar()
            .titleBarMarginTop(topPanel)
            .transparentNavigationBar()
            .statusBarDarkFont(true)
            .flymeOSStatusBarFontColor(R.color.black)
            .navigationBarColor(R.color.white)
            .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            .init()
    }

    open fun onSetupBars() {

    }


    /**
     * Returns false so the parent class does not configure the bars; this class sets them in
     * configImmersionBar.
     */
    override fun isImmersionBarEnabled(): Boolean {
        return false
    }

    /**
     * readIntentExtras must come before loadContent, and setContentView before any lazy view is
     * used.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        readIntentExtras()

        setContentView(getLayoutId())

        configImmersionBar()

        setupBars()

        initView()
        setupWebView()
        initData()
        loadContent()

    }

    fun setupBars() {
        onSetupBars()
    }

    /**
     * 通过intent.
     */
    open fun readIntentExtras() {
        // If the main URL extra is missing or empty, the fallback extra is used. If both are
        // empty, loadContent tries defaultUrl and then htmlData.
        setUrl(intent.getStringExtra(EXTRA_URL))
        pageTitle = intent.getStringExtra(EXTRA_PAGE_TITLE)
        htmlData = intent.getStringExtra(EXTRA_DATA)
        if (TextUtils.isEmpty(url2)) {
            setUrl(intent.getStringExtra(EXTRA_FALLBACK_URL))
        }
    }

    open fun initData() {
    }

    open fun initView() {
        topPanel.visibility = if (isTopPanelHidden()) View.GONE else View.VISIBLE
        backButton.setOnClickListener(this)
    }

    open fun isTopPanelHidden() = false

    /**
     * Priority order: url2, then defaultUrl, then htmlData. When all are empty, nothing is loaded.
     */
    fun loadContent() {
        if (TextUtils.isEmpty(url2)) {
            setUrl(defaultUrl)
        }

        if (!TextUtils.isEmpty(url2)) {
            url2?.let {
                // extraHeaders are sent only to URLs that pass checkURL. Other URLs get an empty
                // header map.
                webView.loadUrl(it, if (checkURL(url2)) extraHeaders else HashMap())
            }
        } else if (!TextUtils.isEmpty(htmlData)) {
            htmlData?.let {
                // Used only when no URL is available. The decrypted string is passed as the MIME
                // type, and the encoding is null.
                webView.loadData(it, StringDecryptor.decrypt(""), null)
            }
        }
    }

    open fun refresh() {
        // Posted to the WebView so the bridge call runs on the UI thread after any pending work.
        webView.post {
            WebJsBridge.postRequestState(webView)
        }
    }

    open fun setUrl(str: String?) {
        this.url = str
    }

    /**
     * Also stores the flag, so calling it from outside a page load changes what the next
     * onPageFinished sees only until that load resets it.
     */
    fun showErrorView(b: Boolean) {
        webView.visibility = if (b) View.GONE else View.VISIBLE
        errorImage?.visibility = if (b) View.VISIBLE else View.GONE
        hasError = b
    }

    /**
     * Empty unless a subclass fills it before loadContent runs.
     */
    val extraHeaders = HashMap<String, String>()

    /**
     * Accepts only https URLs whose host is the decrypted domain or one of its subdomains. With
     * domain example.com, host a.example.com gives ".a.example.com", which ends with
     * ".example.com", so it passes. Host badexample.com gives ".badexample.com", which does not
     * match. Null or malformed input throws and returns false.
     */
    fun checkURL(str: String?): Boolean {
        try {
            val uri = URL(str)
            val domain = StringDecryptor.decrypt("")
            return uri.protocol == "https" && ".${uri.host}".endsWith(if (domain.startsWith(".")) domain else ".$domain")
        } catch (e: Exception) {
        }
        return false
    }

    /**
     * Hides the close button when the URL contains any keyword, unless isCloseAlwaysShown
     * overrides this.
     */
    fun showClose(url: String): Boolean {
        if (isCloseAlwaysShown()) {
            return true
        }
        noCloseKeywords.forEach {
            if (url.contains(it)) {
                return false
            }
        }
        return true
    }

    open fun isCloseAlwaysShown() = false

    /**
     * Always finishes with RESULT_OK and an empty result intent.
     */
    open fun backResult() {
        val resultData = Intent()
        setResult(RESULT_OK, resultData)
        finish()
    }

    /**
     * Runs on the UI thread so it can be called from any thread. When the history can go back but
     * the current URL is the first loaded one, the activity closes instead.
     */
    open fun goBack() {
        runOnUiThread {
            if (webView.canGoBack()) {
                if (lastUrl == webView.url) {
                    backResult()
                } else {
                    webView.goBack()
                }
            } else {
                backResult()
            }
        }
    }


    override fun onClick(view: View) {
        when (view) {
            backButton -> {
                goBack()
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        goBack()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key goes through goBack, so WebView history is used before the activity closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    open fun showProgress() {
        progressBar.visibility = View.VISIBLE
    }

    open fun hideProgress() {
        progressBar.visibility = View.GONE
    }


    /**
     * Intent extra keys are read by readIntentExtras. EXTRA_TITLE, EXTRA_SOURCE and EXTRA_FLAG are
     * not read in this class.
     */
    companion object {
        @JvmField
        val EXTRA_URL = StringDecryptor.decrypt("")
        @JvmField
        val EXTRA_FALLBACK_URL =
            StringDecryptor.decrypt("")
        @JvmField
        val EXTRA_TITLE = StringDecryptor.decrypt("")
        @JvmField
        val EXTRA_SOURCE = StringDecryptor.decrypt("")
        @JvmField
        val EXTRA_FLAG = StringDecryptor.decrypt("")
        @JvmField
        val EXTRA_PAGE_TITLE =
            StringDecryptor.decrypt("")
        @JvmField
        val EXTRA_DATA = StringDecryptor.decrypt("")

        /**
         * URL fragments that hide the close button in showClose; it checks all three.
         */
        @JvmField
        val noCloseKeywords = arrayOf(
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt("")
        )
    }
}
