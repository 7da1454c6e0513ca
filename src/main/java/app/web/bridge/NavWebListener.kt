/*
 * Declares callbacks for title bar state, title text, custom right button, back button visibility,
 * prompts, closing and refreshing the page; parameters arrive as plain strings.
 */
package app.web.bridge

import com.lorvevia.magictalk.view.vlog.listener.BaseWebListener

interface NavWebListener : BaseWebListener {
    // 设置标题栏按钮状态
    fun setNavigationState(side: String, value: Boolean)

    // 设置标题栏文字
   fun updateTitle(param: String, data: String)

    // 设置标题栏右侧自定义按钮
    fun setRightButton(param: String, value: String);

    // 设置标题栏返回按钮显示
    fun setBackButtonVisible(json: String?)

    // 提示
    fun showPrompt(json: String, value: String)

    // 关闭页面
    fun closePage(json: String?)

    // 刷新h5页面
    fun refreshPage()
}
