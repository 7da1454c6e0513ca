/*
 * Lets JavaScript in a WebView call native code: each @JavascriptInterface method receives the
 * page's JSON string and acts on the nullable MainWebListener, so nothing happens when the
 * listener is null. Requests with a payload are parsed with Gson into WebCallbackBean, and only
 * the data each action needs is passed on. Replies are serialized back to JSON and returned
 * through sendCallbackJson. Replies carry a messageID so the page can match them to its request.
 * Android calls these methods on a WebView thread rather than the main thread, so listener
 * implementations must move any UI work onto the main thread themselves.
 */
package app.web.bridge

import android.app.Activity
import android.content.Context
import android.webkit.JavascriptInterface
import app.AppContext
import app.AppPreferences
import app.StringDecryptor
import com.google.gson.reflect.TypeToken
import com.lorvevia.magictalk.data.Tokens
import com.lorvevia.magictalk.data.User
import com.lorvevia.magictalk.data.web.InitializeCallbackBean
import com.lorvevia.magictalk.data.web.OpenData
import com.lorvevia.magictalk.data.web.SafeAreaInsets
import com.lorvevia.magictalk.data.web.ShareData
import com.lorvevia.magictalk.data.web.ToastBean
import com.lorvevia.magictalk.data.web.UserData
import com.lorvevia.magictalk.data.web.WebCallbackBean
import com.lorvevia.magictalk.util.ChannelUtil
import com.lorvevia.magictalk.util.DeviceUtils
import com.lorvevia.magictalk.util.Utility
import com.lorvevia.magictalk.view.vlog.listener.BaseWebJavaScript
import com.blankj.utilcode.util.GsonUtils
import com.gyf.immersionbar.ImmersionBar
import org.json.JSONException
import org.json.JSONObject

@Suppress("unused", "UNUSED_PARAMETER")
open class MainWebJavaScript (private var context: Context, override val listener: MainWebListener?): BaseWebJavaScript(context, listener) {

    /**
     * Sent as the first field of the initialize reply so the page can tell which bridge API level
     * it is talking to.
     */
    private val apiVersion = 300
    /**
     * Decrypted once when the bridge is constructed and reused as the extraInfo field of every
     * initialize reply.
     */
    private val extraInfo: String = StringDecryptor.decrypt("")

    companion object

    /** 退出 */
    @JavascriptInterface
    fun exit(json: String) {
        listener?.exit()
    }

    /**
     * 获取用户信息
     *
     * 请求参数
     *      messageID        number  收发
     * 响应
     *      messageID        number  收发
     *      data             object  收发
     *          userID           string  用户id
     *          autoToken        string  用户token
     *          isLogin          bool    是否登录
     */
    @JavascriptInterface
    fun getUserData(json: String) {
        // Only messageID is read from the request, so the payload type is left as a star
        // projection and never inspected.
        val bean: WebCallbackBean<*> = GsonUtils.fromJson(json, WebCallbackBean::class.java)

        // Both branches reply with the request's messageID, so the page always gets an answer; a
        // request with messageID 5 gets a reply with messageID 5 holding either uid, access token
        // and true, or null, null and false.
        if (Utility.getUserStatus()) {
            val userInfo = User.getCurrent()
            val tokens: Tokens = User.getTokens()
            val callbackBean = WebCallbackBean(bean.messageID, UserData(userInfo.uid, tokens.access_token, true))
            val callback = GsonUtils.toJson(callbackBean)
            listener?.sendCallbackJson(callback)
        } else {
            val callbackBean = WebCallbackBean(bean.messageID, UserData(null, null, false))
            val callback = GsonUtils.toJson(callbackBean)
            listener?.sendCallbackJson(callback)
        }
    }

   /**
     * 打开
     *
     * 请求参数
     *      messageID        number  收发
     *      data             object  收发
     *          type             number  目标类型
     *          url              string  要打开的目标url
     */
    @JavascriptInterface
    fun open(json: String) {
        // The anonymous TypeToken keeps the generic argument at runtime; without it Gson would
        // build a map for data and reading it as OpenData would fail with a cast error.
        val type = object: TypeToken<WebCallbackBean<OpenData?>?>(){}.type
        val bean: WebCallbackBean<OpenData?> = GsonUtils.fromJson(json, type)
        val data = bean.data
        // Missing data or missing fields arrive as nulls, and the listener decides what to do with
        // them.
        listener?.openTarget(data?.type, data?.url)
    }

    /** 打开意见反馈 */
    @JavascriptInterface
    fun openFeedback(json: String) {
        listener?.openFeedbackPage()
    }

    /** 打开帮助页面 */
    @JavascriptInterface
    open fun openHelp(json: String) {
        listener?.showHelp()
    }

    /** 打开微信客服 */
    @JavascriptInterface
    fun openWXCustomerService(json: String) {
        listener?.openCustomerService()
    }

    /** 回传初始化信息 */
    @JavascriptInterface
    fun orpheusInitialize(json: String) {
        // The request JSON is not read, so every initialize reply carries messageID 0 instead of
        // the caller's own ID.
        var messageID: Int? = 0
        // The top safe-area inset is the status bar height only when the context is an Activity
        // and is 0 otherwise; the other three insets are always 0. The OS field is a decrypted
        // prefix followed by the Android release string, and the key field is the channel API key
        // followed by a decrypted suffix.
        val bean = InitializeCallbackBean(apiVersion, AppPreferences.getInstance(AppContext.getApplication()).getUuid(), DeviceUtils.getDeviceId(context), DeviceUtils.getDeviceModel(), extraInfo, StringDecryptor.decrypt(if (DeviceUtils.isTablet(context)) "" else ""), StringDecryptor.decrypt("") + android.os.Build.VERSION.RELEASE, ChannelUtil.getAPIKEY() + StringDecryptor.decrypt(""), ChannelUtil.getChannel(), ChannelUtil.getVersion(), SafeAreaInsets(if (context is Activity) ImmersionBar.getStatusBarHeight(context as Activity) else 0, 0, 0, 0))
        val callbackBean = WebCallbackBean(messageID, bean)
        val callback = GsonUtils.toJson(callbackBean)
        listener?.sendCallbackJson(callback)
    }

    /** 修复播放问题 */
    @JavascriptInterface
    open fun repairPlay(json: String) {
        listener?.repairPlay()
    }

    @JavascriptInterface
    @Throws(JSONException::class)
    override fun report(json: String) {
        // A malformed string makes JSONObject throw JSONException. A missing nested key makes
        // getJSONObject throw too, which is why the method declares @Throws.
        val jsonObject = JSONObject(json)
        val reportJsonObject = jsonObject.getJSONObject(StringDecryptor.decrypt(""))
    }

    @JavascriptInterface
    fun salvageLogNotice(json: String) {
        // The JSON is forwarded unparsed, so the listener must read it itself.
        listener?.showSalvageLogNotice(json)
    }


    /**
     * 分享
     *
     * 请求参数        说明
     *      messageID           number  收发
     *      data                object  收发    分享
     *          title               string  收发    标题
     *          content             string  收发    副标题
     *          imageURL            string  收发    缩略图地址
     *          linkURL             string  收发    分享链接
     */
    @JavascriptInterface
    fun share(json: String) {
        // messageID is forwarded with the share fields so that the listener can reply to this
        // specific request.
        val type = object: TypeToken<WebCallbackBean<ShareData?>?>(){}.type
        val bean: WebCallbackBean<ShareData?> = GsonUtils.fromJson(json, type)
        val data = bean.data
        listener?.showShareDialog(bean.messageID, data?.title, data?.content, data?.imageURL, data?.linkURL)
    }

    /**
     * 显示Toast
     *
     * 请求参数
     *      messageID        number  收发
     *      data             object  收发   toast
     *          text             string  收发    文本信息
     */
    @JavascriptInterface
    fun toast(json: String) {
        val type = object: TypeToken<WebCallbackBean<ToastBean?>?>(){}.type
        val bean: WebCallbackBean<ToastBean?> = GsonUtils.fromJson(json, type)
        // A missing data object or text becomes an empty string, so showToast never receives null.
        listener?.showToast(bean.data?.text ?: "")
    }
}
