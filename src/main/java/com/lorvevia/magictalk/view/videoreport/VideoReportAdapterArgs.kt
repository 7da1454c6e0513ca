/*
 * Holds the selected report position and the text typed for a custom reason.
 */
package com.lorvevia.magictalk.view.videoreport

/**视频举报适配器相关参数
 */
class VideoReportAdapterArgs {

    var selectPosition = 0

    /**其它举报输入框*/
    var customText = ""


}
