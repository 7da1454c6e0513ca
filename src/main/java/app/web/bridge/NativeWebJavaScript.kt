/*
 * Exposes a second set of page actions to WebView JavaScript and forwards each one to a
 * ShellWebListener. Payloads are turned into typed objects with the inherited parseJsonObjData,
 * and the possibly null results are passed on unchanged. Some methods take no argument at all.
 * None of these methods sends a reply back to the page.
 */
package app.web.bridge

import android.content.Context
import android.webkit.JavascriptInterface
import com.lorvevia.magictalk.data.ActivityInfo
import com.lorvevia.magictalk.data.web.EventShareData
import com.lorvevia.magictalk.data.web.MiniProgramData
import com.lorvevia.magictalk.data.web.TargetData
import com.lorvevia.magictalk.data.web.WarnData
import com.lorvevia.magictalk.view.vlog.listener.BaseWebJavaScript
import app.StringDecryptor

@Suppress("unused", "UNUSED_PARAMETER")
open class NativeWebJavaScript(private var context: Context, override val listener: ShellWebListener?): BaseWebJavaScript(context, listener) {

    private val source: String = StringDecryptor.decrypt("")

    /**
     * Returns the same listener the bridge was built with, so listener and getNativeListener()
     * reach the same object.
     */
    fun getNativeListener(): ShellWebListener? {
        return listener;
    }

    @JavascriptInterface
    open fun goBack() {
        listener?.onBack()
    }

    @JavascriptInterface
    open fun callPayment(json: String) {
        // This is the only method here guarded by try/catch. A failure in parsing or in
        // startPayment is printed and swallowed, so the JavaScript call still returns normally.
        try {
            listener?.let {
                val content = parseJsonObjData(json, ActivityInfo.PriceContent::class.java)
                // Payment starts only when a listener exists and the payload parsed to non-null
                // content, because startPayment accepts no null.
                content?.let {
                    getNativeListener()?.startPayment(content)
                }
            }
        } catch (err: Exception) {
            err.printStackTrace()
        }
    }

    @JavascriptInterface
    open fun reportEvent(json: String) {
        listener?.reportAnalyticsEvent(json)
    }

    @JavascriptInterface
    open fun goToPage(json: String) {
        // When the payload does not parse, navigateToPage is still called, with both arguments
        // null.
        val target = parseJsonObjData(json, TargetData::class.java)
        getNativeListener()?.navigateToPage(
            target?.target_type,
            target?.click_url
        )
    }

    @JavascriptInterface
    open fun confirmAppJump(json: String) {
        // As with goToPage, a payload that does not parse still leads to a call, with a null path
        // and a null prompt.
        val target = parseJsonObjData(json, WarnData::class.java)
        getNativeListener()?.confirmJumpToApp(
            target?.targetPath,
            target?.targetPrompt
        )
    }

    @JavascriptInterface
    open fun makePhoneCall(json: String) {
        // The whole JSON string is passed as the phone argument; the listener has to extract the
        // number.
        listener?.makePhoneCall(json);
    }

    @JavascriptInterface
    open fun initUserInfoAndHardware() {
        listener?.initUserAndHardware()
    }

    @JavascriptInterface
    open fun openMathPopup() {
        listener?.openMathPopup()
    }

    @JavascriptInterface
    open fun shareToWechat(json: String) {
        val data = parseJsonObjData(json, EventShareData::class.java)
        // data may be null, and shareToWechat accepts and receives that null.
        getNativeListener()?.shareToWechat(data)
    }

    @JavascriptInterface
    open fun openMiniProgram(json: String) {
        val data = parseJsonObjData(json, MiniProgramData::class.java)
        listener?.openMiniProgram(data?.original_id, data?.path)
    }
}
