/*
 * Extends the share sheet for CommonActivity so that a WeChat or Moments share is reported to the
 * page as a success. Each override first runs the base share and then checks that WeChat is
 * installed and the network is up. Only when both checks pass does it call sendCallbackToWeb with
 * (true, false, false). Cancellation is reported by the activity's own listeners.
 */
package com.lorvevia.magictalk.ui.phone.activity.web

import android.app.Activity
import android.view.View
import com.lorvevia.magictalk.data.Share
import com.lorvevia.magictalk.util.Utility
import com.lorvevia.magictalk.util.share.WeChatClient
import com.lorvevia.magictalk.view.ShareBottomPop

class CommonSharePop(
    private val share: Share,
    private val targets: MutableList<ShareBottomPop.Target>,
    private val commonActivity: CommonActivity,
    private val id: Int?,
    private val hostActivity: Activity,
    shareChannel: String,
    listener: ShareBottomPop.IShareClickListener
) : ShareBottomPop(false, hostActivity, share, targets, shareChannel, listener) {

    override fun shareToMoment(v: View) {
        // The success callback is sent right after super returns, without waiting for any result
        // from WeChat.
        super.shareToMoment(v)
        if (!WeChatClient.getInstance(hostActivity).isWXAppInstalled) return
        if (Utility.isNetWorkError(hostActivity)) {
            return
        }
        commonActivity.sendCallbackToWeb(id, true, false, false)
    }

    override fun shareToWechat(v: View) {
        // If WeChat is missing or the network check fails, the page gets no callback at all for
        // this tap.
        super.shareToWechat(v)
        if (!WeChatClient.getInstance(hostActivity).isWXAppInstalled) return
        if (Utility.isNetWorkError(hostActivity)) {
            return
        }
        commonActivity.sendCallbackToWeb(id, true, false, false)
    }
}
