/*
 * Declares the actions MainWebJavaScript forwards from the page; an implementation does the work
 * and sends any reply JSON back through sendCallbackJson.
 */
package app.web.bridge

import com.lorvevia.magictalk.view.vlog.listener.BaseWebListener

interface MainWebListener : BaseWebListener {
    /** 弹出分享弹窗 */
    fun showShareDialog(messageId: Int?, title: String?, content: String?, imageUrl: String?, linkUrl: String?)

    /** 显示帮助窗口 */
    fun showHelp()

    /** 退出 */
    fun exit()

    /** 打开意见反馈 */
    fun openFeedbackPage()

    /** 显示 Toast */
    fun showToast(text: String)

    /** 回调 */
    fun sendCallbackJson(callbackJson: String)

    /**
     * Receives the page's raw JSON as-is; the bridge does no parsing first.
     */
    fun showSalvageLogNotice(json: String?)

    /**
     * 微信添加客服
     */
    fun openCustomerService();
    /**
     * 修复播放问题
     */
    fun repairPlay();

    /**
     * @param type 跳转类型
     */
    fun openTarget(type: Int? ,url: String?)
}
