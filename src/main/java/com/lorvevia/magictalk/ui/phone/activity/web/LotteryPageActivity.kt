/*
 * Hosts a web page in a WebView and connects the page's JavaScript bridge calls to native actions:
 * sending user and token data, login, a payment flow, clipboard copy and toggling a message view.
 * Page calls arrive through the listener from createWebListener and usually end with
 * WebJsBridge.postCallJs returning a result to the named callback. Payment keeps the page's
 * callback in pendingCallback until onActivityResult sees request code 4096. Each pause sets
 * needReload, so the page reloads on the next resume.
 */
package com.lorvevia.magictalk.ui.phone.activity.web

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.TextView
import app.StringDecryptor
import app.text.pay.PayRequest
import app.web.bridge.NavWebListener
import app.web.bridge.WebJsBridge
import com.lorvevia.magictalk.R
import com.lorvevia.magictalk.data.User
import com.lorvevia.magictalk.ui.phone.activity.LoginDialogActivity
import com.lorvevia.magictalk.util.ToastUtils
import com.lorvevia.magictalk.util.Utility
import com.lorvevia.magictalk.view.UnlockDialog
import com.lorvevia.magictalk.view.vlog.listener.BaseWebJavaScript
import com.lorvevia.magictalk.view.vlog.listener.BaseWebListener
import com.lorvevia.magictalk.view.vlog.listener.LotteryWebJavaScript
import org.json.JSONObject

class LotteryPageActivity : BaseWebActivity() {
    private val lotteryMessage by lazy { findViewById<TextView>(R.id.lottery_message) }
    private val tag = StringDecryptor.decrypt("")
    /**
     * Set from url2 in readIntentExtras and sent to the page by sendUserInfo when not null.
     */
    private var queryParam: String? = null
    private var needReload = false
    /**
     * Callback saved by startPay and used or cleared in onActivityResult for request code 4096.
     */
    private var pendingCallback: String? = null

    companion object {
        @JvmStatic
        fun start(context: Context, url: String, url2: String, requestCode: Int) {
            val intent = Intent(context, LotteryPageActivity::class.java).apply {
                putExtra(StringDecryptor.decrypt(""), url)
                putExtra(StringDecryptor.decrypt(""), url2)
            }
            // A requestCode of -1 means no result is expected; any other value needs context to be
            // an Activity, or the cast throws.
            if (requestCode != -1) {
                (context as Activity).startActivityForResult(intent, requestCode)
            } else {
                context.startActivity(intent)
            }
        }
    }

    override fun readIntentExtras() {
        super.readIntentExtras()
        // Runs after the base reads extras; a url2 that fails to parse leaves queryParam null.
        url2?.let { u2 ->
            try {
                val uri = Uri.parse(u2)
                queryParam = uri?.getQueryParameter(StringDecryptor.decrypt(""))
            } catch (ignored: Exception) {
            }
        }
    }

    override fun goBack() {
        // Back navigation does not go back in the WebView; the page is only told through the
        // bridge.
        WebJsBridge.postRequestStatus(webView)
    }

    override fun initData() {
        super.initData()
    }

    override fun initView() {
        super.initView()
        closeButton?.let {
            it.setOnClickListener { v: View? ->
                this@LotteryPageActivity.backResult()
            }
        }
        lotteryMessage?.let {
            it.setOnClickListener { v: View? ->
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    webView.loadUrl(StringDecryptor.decrypt(""))
                } else {
                    webView.evaluateJavascript(StringDecryptor.decrypt("")) { value -> }
                }

            }
        }
    }

    fun requestLogin(callback: String) {
        // Posted to the UI thread so it can be called from other threads; the login callback
        // ignores status and user and always answers the page.
        runOnUiThread {
            LoginDialogActivity.start(this@LotteryPageActivity, { status, user -> sendUserInfo(callback) }, null, {}, null, null, true)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // pendingCallback is cleared on an OK result that carries data, and the page is called
        // only when the boolean extra is true; other results leave pendingCallback unchanged.
        if (requestCode == 4096 && resultCode == Activity.RESULT_OK) {
            data ?: return
            if (data.getBooleanExtra(StringDecryptor.decrypt(""), false)) {
                pendingCallback?.let { WebJsBridge.postCallJs(webView, it) }
            }
            pendingCallback = null
        }
    }

    override fun onPause() {
        super.onPause()
        // Any pause, including leaving for login or payment, causes a reload when the activity
        // comes back.
        needReload = true
    }

    override fun onResume() {
        super.onResume()
        // The first resume after creation does not reload, because needReload starts false.
        if (needReload) {
            webView?.reload()
        }
        needReload = false
    }

    fun sendUserInfo(callback: String) {
        // The callback always gets an object; with no current user only the query value, if any,
        // is sent.
        val jsParam = JSONObject()
        queryParam?.let {
            jsParam.put(StringDecryptor.decrypt(""), it)
        }
        User.getCurrent()?.let { currentUser: User ->
            val tokens = User.getTokens()
            if (tokens != null) {
                // Joined with one space, so token_type "T" and access_token "x" give "T x".
                jsParam.put(StringDecryptor.decrypt(""), "${tokens.token_type} ${tokens.access_token}")
            }
            jsParam.put(StringDecryptor.decrypt(""), currentUser.uid)
        }
        WebJsBridge.postCallJs(webView, callback, jsParam)
    }

    override fun createWebListener(): BaseWebListener {
        return object : NavWebListener {

            override fun onBack() {
                this@LotteryPageActivity.goBack()
            }

            override fun closePage(argJson: String?) {
                // Writes the page's argument into the title view, posted to that view's thread.
                titleView.post {
                    titleView.text = argJson
                }
            }

            override fun setBackButtonVisible(argJson: String?) {
                runOnUiThread() {
                    // A missing system service throws instead of failing silently; the text is
                    // copied to the clipboard, then a long toast is shown.
                    val manager = getSystemService(StringDecryptor.decrypt(""))
                            ?: throw NullPointerException(StringDecryptor.decrypt(""))
                    (manager as ClipboardManager).setPrimaryClip(ClipData.newPlainText(StringDecryptor.decrypt(""), argJson))
                    ToastUtils.showLong(StringDecryptor.decrypt(""))
                }
            }

            override fun setNavigationState(navigation: String, state: Boolean) {
                // Only one navigation key affects anything; it shows or hides lotteryMessage by
                // state.
                if(navigation == StringDecryptor.decrypt("")){
                    lotteryMessage.post {
                        lotteryMessage.visibility = if (state) View.VISIBLE else View.GONE
                    }
                }
            }

            override fun setRightButton(argJson: String, t: String) {
                // Starts the payment flow on the WebView's thread with the page's argument as the
                // callback.
                webView.post {
                    startPay(argJson)
                }
            }

            override fun updateTitle(argJson: String, t: String) {
                if (argJson == StringDecryptor.decrypt("")) {
                    if (t == StringDecryptor.decrypt("")) {

                    }
                }
            }

            override fun refreshPage() {
                this@LotteryPageActivity.backResult()
            }

            override fun initialize(callJson: String, t: String) {
                super.initialize(callJson, t)
                // Right after base initialization the page gets user data on the callback it
                // passed.
                sendUserInfo(callJson)
            }

            override fun login() {
                super.login()
            }

            override fun login(callback: String) {
                super.login(callback)
                // The JSON's string field becomes first and is used as the callback; a missing
                // field gives an empty string.
                JSONObject(callback).run {
                    optString(StringDecryptor.decrypt("")) to optJSONObject(StringDecryptor.decrypt(""))
                }.apply {
                    // When Utility.getUserStatus() is true, no login is started and the page gets
                    // no reply here.
                    if (Utility.getUserStatus()) {
                        return
                    }
                    requestLogin(first)
                }
            }

            override fun showPrompt(callJson: String, argJson: String) {
                startPayFlow(callJson)
            }

            // 立即支付功能
            private fun startPay(callback: String) {
                pendingCallback = callback
                // Request code 4096 must match the check in onActivityResult so the saved callback
                // is delivered.
                Utility.goToPay(this@LotteryPageActivity, PayRequest(), StringDecryptor.decrypt(""), 0, "", 4096, "", 0, false, false, false, false)
            }

        }
    }

    fun startPayFlow(callback: String) {
        runOnUiThread {
            // Confirming and skipping both call the page callback with no arguments, so the page
            // is answered either way.
            UnlockDialog(this@LotteryPageActivity, StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), null, {
                WebJsBridge.postCallJs(webView, callback)
            }, object : UnlockDialog.OnSkipListener {
                override fun onSkip() {
                    WebJsBridge.postCallJs(webView, callback)
                }

                override fun onDialogShow() {

                }
            })
        }
    }

    override fun createJavaScript(context: Context, webListener: BaseWebListener): BaseWebJavaScript {
        return LotteryWebJavaScript(context, webListener)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_lottery_web
    }
}
