/*
 * Declares the actions NativeWebJavaScript forwards from the page. Nullable parameters carry
 * fields the page left out of its JSON.
 */
package app.web.bridge

import com.lorvevia.magictalk.data.ActivityInfo
import com.lorvevia.magictalk.data.web.EventShareData
import com.lorvevia.magictalk.view.vlog.listener.BaseWebListener

interface ShellWebListener : BaseWebListener {
    // 支付
    fun startPayment(content: ActivityInfo.PriceContent)

    // 数据埋点
    fun reportAnalyticsEvent(json: String)

    // 页面跳转
    fun navigateToPage(target_type: Int?, click_url: String?)

    // 跳转到app确认弹框
    fun confirmJumpToApp(targetPath: String?, targetPrompt: String?)

    // 拨打电话
    fun makePhoneCall(phone: String)

    // App初始化用户数据和硬件初始化
    fun initUserAndHardware()

    // 打开数学题弹窗
    fun openMathPopup()

    // 分享
    fun shareToWechat(data: EventShareData?)

    // 打开微信小程序
    fun openMiniProgram(original_id: String?, path: String?)
}
