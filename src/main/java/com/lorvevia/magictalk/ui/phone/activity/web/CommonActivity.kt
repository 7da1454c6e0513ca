/*
 * Hosts a web page and carries messages both ways between the page and native code. The page calls
 * native actions through the MainWebListener built in createWebListener, which MainWebJavaScript
 * wraps. Native code answers by serializing a WebCallbackBean with Gson and running it as script,
 * using loadUrl on API 18 and below and evaluateJavascript above that. Lifecycle and back events
 * send a bean with id -1 and no data. Share results come back through sendCallbackToWeb from
 * CommonSharePop. loadContacts fills appId and contactUrl in the background for the
 * customer-service action.
 */
package com.lorvevia.magictalk.ui.phone.activity.web

import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.view.View
import app.AppContext
import app.AppPreferences
import app.StringDecryptor
import app.report.ReportConfig
import app.web.bridge.MainWebJavaScript
import app.web.bridge.MainWebListener
import com.lorvevia.magictalk.R
import com.lorvevia.magictalk.api.ApiErrorMessage
import com.lorvevia.magictalk.api.BaseApiListener
import com.lorvevia.magictalk.api.RetrofitAdapter
import com.lorvevia.magictalk.api.UserAPI
import com.lorvevia.magictalk.data.ContactModel
import com.lorvevia.magictalk.data.Share
import com.lorvevia.magictalk.data.ads.AdConstants
import com.lorvevia.magictalk.data.ads.UnionBean
import com.lorvevia.magictalk.data.web.Options
import com.lorvevia.magictalk.data.web.ShareCallbackData
import com.lorvevia.magictalk.data.web.WebCallbackBean
import com.lorvevia.magictalk.util.JSONUtil
import com.lorvevia.magictalk.util.ToastUtils
import com.lorvevia.magictalk.util.share.WeChatClient
import com.lorvevia.magictalk.util.xlog.LogSalvageJsModel
import com.lorvevia.magictalk.view.ShareBottomPop
import com.lorvevia.magictalk.view.UnlockDialog
import com.lorvevia.magictalk.view.ads.AdClickManager
import com.lorvevia.magictalk.view.vlog.listener.BaseWebJavaScript
import com.lorvevia.magictalk.view.vlog.listener.BaseWebListener
import com.blankj.utilcode.util.GsonUtils
import com.gyf.immersionbar.ImmersionBar
import java.util.ArrayList

class CommonActivity : BaseWebActivity() {
    /**
     * Passed to every CommonSharePop this activity creates.
     */
    private val shareChannel = StringDecryptor.decrypt("")
    /**
     * These stay empty until loadContacts succeeds, and a successful response with no data sets
     * them to null.
     */
    private var appId: String? = ""
    private var contactUrl: String? = ""

    override fun initView() {
        super.initView()
        closeButton.setOnClickListener(View.OnClickListener { view -> onBackClick(view) })
        // If the extra is missing or empty, the top panel keeps the visibility from its layout.
        // Otherwise it is shown only when the type equals one fixed value.
        val type = intent.getStringExtra(StringDecryptor.decrypt(""))
        if (!TextUtils.isEmpty(type)) {
            topPanel.visibility =
                if (StringDecryptor.decrypt("") == type) View.VISIBLE else View.GONE
        }
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).autoDarkModeEnable(true).flymeOSStatusBarFontColor(R.color.black).init()
        // This is asynchronous, so a customer-service request that arrives before the response
        // uses the empty defaults.
        loadContacts()
    }

    /**
     * The page is told about back navigation only after the base class has handled it.
     */
    override fun backResult() {
        super.backResult()
        sendBackCallback()
    }

    /**
     * Public because CommonSharePop calls it. A cancelled share sends (false, true, false) and a
     * successful one sends (true, false, false), and these flags go inside ShareCallbackData with
     * Options(true).
     */
    fun sendCallbackToWeb(id: Int?, ret: Boolean, cancel: Boolean, error: Boolean) {
        val tauCallBackBean = WebCallbackBean(
            id,
            ShareCallbackData(ret, cancel, error),
            Options(true)
        )
        val s = GsonUtils.toJson(tauCallBackBean)
        evaluateJsOnUiThread(s)
    }

    /**
     * Carries no id or data, so the page can tell lifecycle events apart only by the script each
     * one runs.
     */
    private fun sendPauseCallback() {
        val webCallbackBean =
            WebCallbackBean(
                -1,
                null,
                Options(false)
            )
        val s = GsonUtils.toJson(webCallbackBean)
        // evaluateJavascript does not exist on API 18 and below, so the script is loaded as a URL
        // there and no result comes back.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            webView.loadUrl(StringDecryptor.decrypt("") + s + ")")
        } else {
            // No runOnUiThread wrapper is needed because onPause is called on the main thread.
            webView.evaluateJavascript(StringDecryptor.decrypt("") + s + ")") { value -> onPauseCallbackResult(value) }
        }
    }

    private fun onPauseCallbackResult(value: String) {}

    private fun sendResumeCallback() {
        val webCallbackBean =
            WebCallbackBean(
                -1,
                null,
                Options(false)
            )
        val s = GsonUtils.toJson(webCallbackBean)
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            webView.loadUrl(StringDecryptor.decrypt("") + s + ")")
        } else {
            webView.evaluateJavascript(StringDecryptor.decrypt("") + s + ")") { value -> onResumeCallbackResult(value) }
        }
    }

    override fun onPause() {
        super.onPause()
        // Runs after super.onPause, so the page hears about the pause after the activity has
        // paused.
        sendPauseCallback()
    }

    override fun onResume() {
        super.onResume()
        // Runs after super.onResume, so the page is told only once the activity is back in the
        // foreground.
        sendResumeCallback()
    }

    private fun onResumeCallbackResult(value: String) {}

    /**
     * Same message shape as the pause and resume callbacks, and it is sent only from backResult.
     */
    private fun sendBackCallback() {
        val webCallbackBean =
            WebCallbackBean(
                -1,
                null,
                Options(false)
            )
        val s = GsonUtils.toJson(webCallbackBean)
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            webView.loadUrl(StringDecryptor.decrypt("") + s + ")")
        } else {
            webView.evaluateJavascript(StringDecryptor.decrypt("") + s + ")") { value -> onBackCallbackResult(value) }
        }
    }

    private fun onBackCallbackResult(value: String) {}

    private fun loadContacts() {
        val userAPI = RetrofitAdapter.getInstance().create(UserAPI::class.java)
        // A failed request is ignored and leaves the fields as they were.
        userAPI.contacts().enqueue(object : BaseApiListener<ContactModel>() {
            override fun onApiSuccess(data: ContactModel?) {
                appId = data?.app_id
                contactUrl = data?.contact_url
            }

            override fun onApiFailure(e: ApiErrorMessage?) {}
        })
    }

    /**
     * Several of these methods wrap their work in runOnUiThread before touching views or the
     * WebView.
     */
    override fun createWebListener(): BaseWebListener {
        return object : MainWebListener {

            override fun openCustomerService() {
                runOnUiThread {
                    // Shows a toast and stops here when WeChat is not installed.
                    if (!WeChatClient.getInstance(mActivity).isWXAppInstalled) {
                        ToastUtils.showShort(R.string.weixin_flowad_not_installed)
                        return@runOnUiThread
                    }
                    WeChatClient.jumpWeChat(
                        mActivity,
                        this@CommonActivity.appId,
                        this@CommonActivity.contactUrl
                    )
                }
            }

            override fun openTarget(target: Int?, url: String?) {
                val unionAd = UnionBean()
                // A null target throws here before the UI-thread block is queued.
                unionAd.target = target!!
                unionAd.click_url = url
                unionAd.ads_category = AdConstants.AdsCategory.CUSTOME.adType
                runOnUiThread {
                    // An empty or null click URL is dropped without any feedback.
                    if (TextUtils.isEmpty(unionAd.click_url)) {
                        return@runOnUiThread
                    }
                    // URLs that contain a fixed marker go through the unlock dialog first, and all
                    // others go straight to AdClickManager.
                    if (unionAd.click_url.contains(
                            StringDecryptor.decrypt(
                                ""
                            )
                        )
                    ) {
                        showUnlockDialog(unionAd)
                    } else {
                        AdClickManager.getInstance().dealClick(
                            mActivity, unionAd,
                            StringDecryptor.decrypt("")
                        )
                    }
                }
            }

            override fun openFeedbackPage() {
                // Opens a new CommonActivity on top of this one, with the region name as the page
                // type.
                runOnUiThread { CommonActivity.start(mActivity, ReportConfig.getRegionName()) }
            }

            override fun showShareDialog(
                id: Int?,
                shareTitle: String?,
                shareDescription: String?,
                shareIconUrl: String?,
                shareUrl: String?
            ) {
                runOnUiThread {
                    // The private overload takes its arguments in a different order (url, icon,
                    // title, description), so keep this mapping when changing either signature.
                    this@CommonActivity.showShareDialog(
                        id, shareUrl,
                        shareIconUrl, shareTitle, shareDescription
                    )
                }
            }

            override fun repairPlay() {
                // Calls runOnUiThread only for the toast, and clears the cache on whatever thread
                // this method is called from.
                clearCacheAndNotify()
            }

            override fun showHelp() {
                // Unlike openFeedbackPage, this passes the region rather than the region name and
                // is not wrapped in runOnUiThread.
                CommonActivity.start(mActivity, ReportConfig.getRegion())
            }

            override fun onBack() {
                // Follows the same path as the close button, so the page also gets the back
                // callback.
                backResult()
            }

            override fun exit() {
                runOnUiThread { finish() }
            }

            override fun sendCallbackJson(json: String) {
                // Passes the page's own JSON through unchanged as the argument of the callback
                // script.
                evaluateJsOnUiThread(json)
            }

            override fun showToast(s: String) {
                runOnUiThread {
                    ToastUtils.showShort(
                        s
                    )
                }
            }

            override fun showSalvageLogNotice(json: String?) {
                // Any parse error is swallowed, so malformed JSON from the page has no effect.
                try {
                    val salvageLogJsModel = JSONUtil.toObject(
                        json,
                        LogSalvageJsModel::class.java
                    )
                    if (salvageLogJsModel?.data != null) {
                        TextUtils.isEmpty(salvageLogJsModel.data.suggestId)
                    }
                } catch (e: Exception) {

                }
            }
        }
    }

    /**
     * Callers may run off the main thread, and WebView calls must run on it, so the whole dispatch
     * is posted with runOnUiThread.
     */
    private fun evaluateJsOnUiThread(s: String) {
        runOnUiThread {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                webView.loadUrl(StringDecryptor.decrypt("") + s + ")")
            } else {
                webView.evaluateJavascript(StringDecryptor.decrypt("") + s + ")") { value ->
                    onEvaluateResult(
                        value
                    )
                }
            }
        }
    }

    private fun onEvaluateResult(value: String) {}

    override fun createJavaScript(context: Context, listener: BaseWebListener): BaseWebJavaScript {
        // If the listener is not a MainWebListener, the safe cast passes null to the bridge.
        return MainWebJavaScript(this, listener as? MainWebListener)
    }

    /**
     * 清除缓存并提示
     */
    private fun clearCacheAndNotify() {
        // Clears the app-wide preferences cache, not just data for this page.
        AppPreferences.getInstance(AppContext.getApplication()).clearCache()
        runOnUiThread { showToast() }
    }

    /**
     * 展示分享弹窗
     */
    private fun showShareDialog(
        id: Int?,
        shareUrl: String?,
        shareIconUrl: String?,
        shareTitle: String?,
        shareDescription: String?
    ) {
        val share = Share()

        share.title = shareTitle
        share.content = shareDescription
        share.imageUrl = shareIconUrl
        share.url = shareUrl

        val targets: MutableList<ShareBottomPop.Target> = ArrayList()

        // The order these are added in is the order the dialog receives them: WeChat first, then
        // Moments.
        targets.add(ShareBottomPop.Target.WECHAT)
        targets.add(ShareBottomPop.Target.MOMNET)

        // This activity is passed in so the dialog can report a successful share to the page
        // through sendCallbackToWeb.
        val commonSharePop = CommonSharePop(
            share,
            targets,
            this@CommonActivity,
            id,
            mActivity,
            shareChannel,
            ShareBottomPop.IShareClickListener { onShareResult() })
        // Dismissing the dialog by cancel or by tapping outside reports the same cancelled result
        // to the page.
        commonSharePop.setOnCancelListener(ShareBottomPop.OnCancelListener { onShareCancel(id) })
        commonSharePop.setOnOutSideListener { onShareOutside(id) }
        commonSharePop.show()
    }

    // 解锁弹窗
    private fun showUnlockDialog(unionAd: UnionBean) {
        // The unlock click and the skip action both send the ad to AdClickManager, but each passes
        // a different tag.
        UnlockDialog(
            mActivity,
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            "",
            { view: View -> onUnlockClick(view, unionAd) },
            object : UnlockDialog.OnSkipListener {
                override fun onSkip() {
                    AdClickManager.getInstance().dealClick(mActivity, unionAd,
                        StringDecryptor.decrypt(""))
                }

                override fun onDialogShow() {}
            })
    }

    private fun onUnlockClick(view: View, unionAd: UnionBean) {
        AdClickManager.getInstance()
            .dealClick(mActivity, unionAd, StringDecryptor.decrypt(""))
    }

    /**
     * Reports (false, true, false), the same result as onShareCancel, so the page cannot tell the
     * two dismissals apart.
     */
    private fun onShareOutside(id: Int?) {
        sendCallbackToWeb(id, false, true, false)
    }

    private fun onShareCancel(id: Int?) {
        sendCallbackToWeb(id, false, true, false)
    }

    /**
     * Left empty because success is reported from CommonSharePop's share overrides instead.
     */
    private fun onShareResult() {}

    fun onBackClick(view: View) {
        backResult()
    }

    companion object {
        /**
         * Opens a new instance each time, with pageType as the only extra, and the page type
         * decides whether the top panel is shown.
         */
        fun start(context: Context, pageType: String?) {
            val intent = Intent(context, CommonActivity::class.java)
            intent.putExtra(StringDecryptor.decrypt(""), pageType)
            context.startActivity(intent)
        }

        /**
         * Lives in the companion object so clearCacheAndNotify can call it without an instance,
         * and it always shows the same fixed message.
         */
        fun showToast() {
            ToastUtils.showShort(StringDecryptor.decrypt(""))
        }
    }
}
