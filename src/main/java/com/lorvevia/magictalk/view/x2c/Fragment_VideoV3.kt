/*
 * Builds the video page's view tree in code and blocks focus from reaching its children. A header
 * image is sized from the screen width in a posted task. A title bar sits below the status bar, a
 * nav bar below it and a pager fills the rest. NetErrorView.addNetErrorLy runs last, after every
 * child is in place. The context must be an Activity, because the status bar height is read
 * through a cast.
 */
package com.lorvevia.magictalk.view.x2c

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import android.widget.RelativeLayout

import com.lorvevia.magictalk.R
import com.lorvevia.magictalk.util.ScreenUtils
import com.lorvevia.magictalk.util.Utility
import com.lorvevia.magictalk.view.MainTitleBar
import com.lorvevia.magictalk.view.NetErrorView
import com.lorvevia.magictalk.view.SupportViewPagerFixed
import com.lorvevia.magictalk.view.nav.CommonNavView

import com.blankj.utilcode.util.SizeUtils
import com.gyf.immersionbar.ImmersionBar

class Fragment_VideoV3(context: Context) : RelativeLayout(context) {
    init {
        // With focus blocked, no child view can take focus, even if it is focusable.
        descendantFocusability = FOCUS_BLOCK_DESCENDANTS
        val videoTopbarIcon = ImageView(context)
        videoTopbarIcon.scaleType = ImageView.ScaleType.CENTER_CROP
        // Until this posted task runs, the image keeps the default layout params from addView and
        // has no background.
        videoTopbarIcon.post {
            val width = ScreenUtils.getScreenWidth()
            // The height follows a 360:158 aspect ratio, so a width of 1080px gives a height of
            // 474px.
            val height = (width * 158.0 / 360.0).toInt()
            videoTopbarIcon.layoutParams = LayoutParams(width, height)
            videoTopbarIcon.setBackgroundResource(R.drawable.icon_ergedd_title_bg)
        }
        addView(videoTopbarIcon)

        val mainTitleBar = MainTitleBar(context)
        mainTitleBar.id = R.id.main_top_bar
        val layoutMatchWrap = LayoutParams(LayoutParams.MATCH_PARENT, SizeUtils.dp2px(44f))
        // The cast throws ClassCastException if the context is not an Activity. The top margin
        // pushes the 44dp bar below the status bar.
        layoutMatchWrap.topMargin = ImmersionBar.getStatusBarHeight(context as Activity)
        mainTitleBar.layoutParams = layoutMatchWrap
        addView(mainTitleBar)

        val commonNavView = CommonNavView<Any>(context)
        commonNavView.id = R.id.smart_top_bar_layout
        // The bar is stacked BELOW the title bar through its id, which must be set before the rule
        // uses it.
        val layoutMatchWrap2 = LayoutParams(LayoutParams.MATCH_PARENT, Utility.dp2px(44))
        layoutMatchWrap2.addRule(BELOW, mainTitleBar.id)
        commonNavView.layoutParams = layoutMatchWrap2
        addView(commonNavView)

        val pagerFragmentVideoContainer = SupportViewPagerFixed(context)
        pagerFragmentVideoContainer.id = R.id.pager_fragment_video_container
        val layoutMatchWrap1 = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // MATCH_PARENT height combined with BELOW means the pager takes all space under the nav
        // bar.
        layoutMatchWrap1.addRule(BELOW, commonNavView.id)
        pagerFragmentVideoContainer.layoutParams = layoutMatchWrap1
        addView(pagerFragmentVideoContainer)

        NetErrorView.addNetErrorLy(this)
    }
}
