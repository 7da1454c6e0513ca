/*
 * Builds placeholder views for network error, loading, empty data and a region limit into any
 * ViewGroup, entirely in code. Each function creates a container with an image, text or progress
 * bar, gives each a fixed R.id and adds it to the parent; since the functions return nothing,
 * those ids are the only way to reach the views afterwards. Nearly every piece starts GONE, so
 * adding them changes nothing on screen until a caller makes one visible. addAllNetErrorView adds
 * the groups in a fixed order, and in a RelativeLayout or FrameLayout parent later children draw
 * over earlier ones.
 */
package com.lorvevia.magictalk.view

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import app.StringDecryptor
import com.lorvevia.magictalk.R
import com.lorvevia.magictalk.util.Utility
import com.lorvevia.magictalk.util.ScreenUtils

/**
 * Stateless: nothing is kept between calls, and calling a function twice on one parent adds a
 * second set of views with the same ids.
 */
object NetErrorView {
    /**
     * add network, empty and areaclimit view
     * @param parent:the parent layout for add view
     */
    fun addAllNetErrorView(parent: ViewGroup) {
        // Order matters for stacking: the net error layer goes in first, the empty view over it,
        // and the area-limit view on top.
        addNetErrorLy(parent)
        addEmptyView(parent)
        addAreaLimitView(parent)
    }

    /**
     * add the area limit view
     * @param parent the parent layout for add view
     */
    fun addAreaLimitView(parent: ViewGroup) {

        // Full-size vertical container whose gravity centres the image and text inside it.
        val areaclimit_layout = LinearLayout(parent.context)
        areaclimit_layout.id = R.id.areac_limit_layout
        areaclimit_layout.orientation = LinearLayout.VERTICAL
        // Only width and height are set with no rules, so these params still work under a parent
        // that is not a RelativeLayout, which converts them when the view is added.
        val areaclimitlp = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        areaclimit_layout.layoutParams = areaclimitlp
        areaclimit_layout.gravity = Gravity.CENTER
        // Hidden at creation; a caller finds it by R.id.areac_limit_layout to reveal it.
        areaclimit_layout.visibility = View.GONE
        parent.addView(areaclimit_layout)

        //*img
        val areaclimitimg = ImageView(parent.context)
        areaclimitimg.id = R.id.areac_limit_img
        val areaclimitlp1 = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        areaclimitlp1.gravity = Gravity.CENTER_HORIZONTAL
        areaclimitimg.layoutParams = areaclimitlp1
        areaclimitimg.setImageResource(R.drawable.icon_areac_limit)
        areaclimit_layout.addView(areaclimitimg)

        //*tv
        val areaclimittv = TextView(parent.context)
        areaclimittv.id = R.id.areac_limit_tv
        val areaclimitlp2 = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        areaclimitlp2.gravity = Gravity.CENTER_HORIZONTAL
        // Places a 14dp gap between the image and the text.
        areaclimitlp2.setMargins(0, ScreenUtils.dp2px(14f), 0, 0)
        areaclimittv.layoutParams = areaclimitlp2
        // Text comes from StringDecryptor at build time instead of a string resource, unlike the
        // error text further down.
        areaclimittv.text = StringDecryptor.decrypt("")
        areaclimittv.setTextColor(parent.context.resources.getColor(R.color.color_text_66))
        // The float setter takes sp, so this is 10sp, and the text wraps to at most two centred
        // lines.
        areaclimittv.textSize = 10f
        areaclimittv.gravity = Gravity.CENTER
        areaclimittv.maxLines = 2
        areaclimit_layout.addView(areaclimittv)
    }

    /**
     * Two nested layers are both GONE, so a caller must make the outer and the inner layout
     * visible before the empty image and title appear.
     */
    fun addEmptyView(parent: ViewGroup) {
        val empty_parentlayout = RelativeLayout(parent.context)
        empty_parentlayout.id = R.id.data_container_empty_layout
        val lp = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        empty_parentlayout.layoutParams = lp
        empty_parentlayout.visibility = View.GONE
        parent.addView(empty_parentlayout)
        //*emptyc内容部分
        val empty_layout = LinearLayout(parent.context)
        empty_layout.id = R.id.data_empty_layout
        empty_layout.orientation = LinearLayout.VERTICAL
        // Built with LinearLayout size constants, which have the same WRAP_CONTENT value;
        // CENTER_IN_PARENT centres the wrapped content box within the full-size outer layer.
        val rllp = RelativeLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        rllp.addRule(RelativeLayout.CENTER_IN_PARENT)
        empty_layout.layoutParams = rllp
        empty_layout.gravity = Gravity.CENTER_HORIZONTAL
        empty_layout.visibility = View.GONE
        empty_parentlayout.addView(empty_layout)
        //*再添加图片和文字
        val emptyNetWorkImg = ImageView(parent.context)
        emptyNetWorkImg.id = R.id.network_empty_img
        val imglp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        imglp.gravity = Gravity.CENTER_HORIZONTAL
        emptyNetWorkImg.layoutParams = imglp
        emptyNetWorkImg.setImageResource(R.drawable.icon_empty_network)
        empty_layout.addView(emptyNetWorkImg)
        //*再添加文字
        val empty_txt = TextView(parent.context)
        empty_txt.id = R.id.network_empty_title
        val empty_lp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        empty_lp.gravity = Gravity.CENTER_HORIZONTAL
        // 20dp gap between the empty image and its 20sp title.
        empty_lp.setMargins(0, ScreenUtils.dp2px(20f), 0, 0)
        empty_txt.layoutParams = empty_lp
        empty_txt.text = StringDecryptor.decrypt("")
        empty_txt.setTextColor(parent.context.resources.getColor(R.color.color_363F56))
        empty_txt.textSize = 20f
        empty_layout.addView(empty_txt)
    }

    /**
     * The outer net_error_ly is full size and visible from the start, while its image, text and
     * progress bar are GONE; the loading container and its background box are not hidden, only the
     * progress bar inside them.
     */
    fun addNetErrorLy(parent: ViewGroup) {
        val net_error_ly = RelativeLayout(parent.context)
        net_error_ly.id = R.id.net_error_ly
        val textMPLp = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        net_error_ly.layoutParams = textMPLp
        parent.addView(net_error_ly)
        val img_network_error = ImageView(parent.context)
        img_network_error.id = R.id.img_network_error_default
        val imgErrorLp = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        imgErrorLp.addRule(RelativeLayout.CENTER_IN_PARENT)
        img_network_error.layoutParams = imgErrorLp
        img_network_error.setImageResource(R.drawable.error_network)
        img_network_error.visibility = View.GONE
        net_error_ly.addView(img_network_error)
        val net_work_error_tv = TextView(parent.context)
        net_work_error_tv.id = R.id.network_error_title
        val textErrorLp = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Anchored to the id set on the error image above, so both ids must stay in step or the
        // text loses its position below the image.
        textErrorLp.addRule(RelativeLayout.BELOW, R.id.img_network_error_default)
        textErrorLp.addRule(RelativeLayout.CENTER_HORIZONTAL)
        // setMargins takes raw pixels, so this top gap is 6 pixels, not dp.
        textErrorLp.setMargins(0, 6, 0, 0)
        net_work_error_tv.layoutParams = textErrorLp
        net_work_error_tv.visibility = View.GONE
        net_work_error_tv.setText(R.string.net_work_error_desc)
        net_work_error_tv.textSize = 12f
        net_work_error_tv.setTextColor(parent.context.resources.getColor(R.color.color_text_99))
        net_error_ly.addView(net_work_error_tv)

        //*加载页
        val loadingProgress = RelativeLayout(parent.context)
        loadingProgress.id = R.id.loading_progress
        val loadingProgressLp = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        loadingProgress.layoutParams = loadingProgressLp
        net_error_ly.addView(loadingProgress)

        //*加载页
        val loadl = RelativeLayout(parent.context)
        loadl.setBackgroundResource(R.drawable.shape_loading_bg)
        val loadlLP = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        loadlLP.addRule(RelativeLayout.CENTER_IN_PARENT)
        loadl.layoutParams = loadlLP
        val pbar = ProgressBar(parent.context)
        pbar.id = R.id.pbar_network_error_loading
        // A 30dp bar with 15dp margins on each side, so the wrapping background box measures 15 +
        // 30 + 15 = 60 in each direction when the bar is shown.
        val loadParent1LP = RelativeLayout.LayoutParams(ScreenUtils.dp2px(30f), ScreenUtils.dp2px(30f))
        loadParent1LP.addRule(RelativeLayout.CENTER_IN_PARENT)
        loadParent1LP.setMargins(
            Utility.dp2px(15), Utility.dp2px(15),
            Utility.dp2px(15), Utility.dp2px(15)
        )
        pbar.layoutParams = loadParent1LP
        // Swaps the default indeterminate spinner look for this drawable.
        pbar.indeterminateDrawable = parent.context.resources.getDrawable(
            R.drawable.green_circle_progressbar
        )
        // Only the bar is hidden; callers show it by R.id.pbar_network_error_loading while data
        // loads.
        pbar.visibility = View.GONE
        loadl.addView(pbar)
        loadingProgress.addView(loadl)
    }
}
