/*
 * Shows one flow advertisement inside an inflated layout, using either an animated SVGA player or
 * a plain ImageView depending on the ad's source URL. updateData must run first: it stores the
 * UnionBean, builds the child view, sizes it from the bean's percentage width and height, adds it
 * to the container, starts the load and builds the report id. Loading goes through chooseDisplay
 * to an SVGA decode, an image load or a rounded load, and each path reveals the close button. Taps
 * on the child go through operateClick, which may first construct an UnlockDialog before onClick
 * reports the click and notifies the bound listener.
 */
package com.lorvevia.magictalk.view.ads

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.AppContext
import app.StringDecryptor
import app.report.ReportConfig
import com.lorvevia.magictalk.R
import com.lorvevia.magictalk.data.ads.UnionBean
import com.lorvevia.magictalk.util.ADUtil
import com.lorvevia.magictalk.util.DeviceUtils
import com.lorvevia.magictalk.util.ImageDisplayer
import com.lorvevia.magictalk.util.Log
import com.lorvevia.magictalk.util.Utility
import com.lorvevia.magictalk.view.UnlockDialog
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.opensource.svgaplayer.SVGADrawable
import java.net.URL

class FlowSvgaAdView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Holds the last bean passed to updateData; onClick hands it to AdClickManager.
     */
    private var unionBean: UnionBean? = null
    /**
     * Rebuilt on every updateData call. Its runtime type, SVGAImageView or ImageView, decides
     * whether displaySVGA's cast and the detach cleanup apply.
     */
    private var svgaImageView: ImageView? = null
    private var flowAdClickListener: (() -> Unit)? = null
    private var flowAdCloseClickListener: (() -> Unit)? = null
    private var svgaParser: SVGAParser? = SVGAParser(AppContext.application)
    private var reportId = ""
    private var screenWidth = 0
    private var screenHeight = 0

    private val containerView: RelativeLayout by lazy { findViewById(R.id.container_view) }
    private val adCloseBtn: ImageView by lazy { findViewById(R.id.ad_close_icon) }

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)
    constructor(context: Context) : this(context, null, 0)

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_svga_ad, this)
        // The close button is wired once here, but the listener is read at click time, so
        // binAdCloseListener can be called at any point afterwards.
        adCloseBtn.setOnClickListener {
            flowAdCloseClickListener?.invoke()
        }
        screenWidth = DeviceUtils.getScreenWidth(context)
        screenHeight = DeviceUtils.getScreenHeight(context)
    }

    /**
     * Converts a percentage string into pixels. For example, screenSize 1080 and "50" give 1080 *
     * 50 / 100 = 540. A null or blank string returns 0.
     */
    private fun calculateSize(screenSize: Int, randomSize: String?): Int {
        if (randomSize == null || randomSize.isBlank()) {
            return 0
        }
        var realSize = 0f
        try {
            // A non-numeric string leaves realSize at 0, so the method returns 0 instead of
            // throwing.
            realSize = randomSize.toFloat()
        } catch (_: Exception) {
        }
        return (screenSize * realSize / 100).toInt()
    }

    fun updateData(unionBean: UnionBean) {
        this.unionBean = unionBean
        val url = unionBean.source_url
        // A null source_url produces no child. Otherwise the URL prefix picks an SVGAImageView or
        // a plain ImageView, and both send taps to operateClick.
        svgaImageView =
            if (url == null) {
                null
            } else if (url.startsWith(StringDecryptor.decrypt(""))) {
                SVGAImageView(context).apply {
                    setOnClickListener {
                        operateClick()
                    }
                }
            } else {
                ImageView(context).apply {
                    setOnClickListener {
                        operateClick()
                    }
                }
            }
        // With no child view, every view in this layout is removed, including the container and
        // the close button, and nothing else is done.
        if (svgaImageView == null) {
            removeAllViews()
            return
        }
        val randomWidth = this.unionBean!!.width ?: StringDecryptor.decrypt("")
        val randomHeight = this.unionBean!!.height ?: StringDecryptor.decrypt("")

        // Sizing, attaching and loading happen only when both dimensions differ from the decrypted
        // comparison value; otherwise the child is built but never added.
        if (randomWidth != StringDecryptor.decrypt("") && randomHeight != StringDecryptor.decrypt("")) {
            svgaImageView?.apply {
                scaleType = ImageView.ScaleType.FIT_XY
                // Fit the ad into the available area while keeping the design aspect ratio
                val designWidth = 667 * randomWidth.toFloat() / 100
                val designHeight = 375 * randomHeight.toFloat() / 100
                // The aspect ratio comes from a 667 by 375 design base. For example, width "50"
                // and height "40" give 333.5 / 150, about 2.2233.
                val designScale = designWidth / designHeight
                // The real pixel sizes are percentages of ReportConfig.startIndex for the width
                // and ReportConfig.endIndex for the height.
                var scaleWidth = calculateSize(ReportConfig.startIndex, randomWidth)
                var scaleHeight = calculateSize(ReportConfig.endIndex, randomHeight)
                // An oversized height is recomputed as the same percentage of endIndex minus 75dp,
                // not simply clamped to that limit.
                if (scaleHeight > (ReportConfig.endIndex - Utility.dp2px(75))){
                    scaleHeight = calculateSize(ReportConfig.endIndex - Utility.dp2px(75), randomHeight)
                }
                Log.d(StringDecryptor.decrypt(""),
                    StringDecryptor.decrypt("") + designWidth + StringDecryptor.decrypt("") + designHeight +
                            StringDecryptor.decrypt("") + scaleWidth + StringDecryptor.decrypt("") + scaleHeight +
                            StringDecryptor.decrypt("") + designScale)

                // The smaller side is kept and the other is derived from the design ratio. With
                // scaleWidth 500, scaleHeight 320 and a ratio of 2.2233, the else branch sets
                // scaleWidth to 711, so the result can be wider than the percentage width.
                if (scaleWidth < scaleHeight) {
                    scaleHeight = (scaleWidth / designScale).toInt()
                } else {
                    scaleWidth = (scaleHeight * designScale).toInt()
                }
                Log.d(StringDecryptor.decrypt(""),
                    StringDecryptor.decrypt("") + screenWidth + StringDecryptor.decrypt("") + screenHeight +
                            StringDecryptor.decrypt("") + ReportConfig.startIndex + StringDecryptor.decrypt("") +
                            ReportConfig.endIndex + StringDecryptor.decrypt("") + scaleWidth +
                            StringDecryptor.decrypt("") + scaleHeight)

                // RelativeLayout parameters are used because the child is placed in containerView,
                // which is a RelativeLayout.
                layoutParams = RelativeLayout.LayoutParams(scaleWidth, scaleHeight)
            }

            containerView.addView(svgaImageView!!)

            // source_url cannot be null here, because a null URL already returned before a child
            // was built.
            chooseDisplay(this.unionBean!!.source_url!!)
            val id = this.unionBean!!.stuff_id
            val category = this.unionBean!!.ads_category
            reportId = "${StringDecryptor.decrypt("")}${id}_$category"
        }
    }

    /**
     * Blank URLs are ignored. The first prefix check is the same StringDecryptor call that
     * updateData used to create an SVGAImageView. A second prefix selects the GIF path, and any
     * other URL gets the rounded load.
     */
    fun chooseDisplay(url: String) {
        if (url.isBlank()) {
            return
        }
        if (url.startsWith(StringDecryptor.decrypt(""))) {
            displaySVGA(url)
        } else
            if (url.startsWith(StringDecryptor.decrypt(""))) {
                displayGif(url)
            } else {
                displayNative(url)
            }
    }

    /**
     * The image is center-cropped, with app_logo passed as the fallback drawable. The close button
     * is shown as soon as the load is requested, not when it finishes.
     */
    private fun displayGif(url: String) {
        ImageDisplayer.displayImage(
            url,
            svgaImageView,
            ImageView.ScaleType.CENTER_CROP,
            R.drawable.app_logo
        )
        adCloseBtn.visibility = View.VISIBLE
    }

    fun displayNative(url: String) {
        ImageDisplayer.loadRoundImage(
            url,
            svgaImageView,
            12f
        )
        adCloseBtn.visibility = View.VISIBLE
    }

    /**
     * Decoding runs through the parser's callback. The drawable is applied, the animation started
     * and the close button shown only in onComplete, so a failed decode leaves the close button's
     * visibility unchanged. A malformed URL throws from URL(), and the catch below absorbs it.
     */
    fun displaySVGA(url: String) {
        try {
            svgaParser?.decodeFromURL(URL(url), object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    val drawable = SVGADrawable(videoItem)
                    drawable.setScaleType(ImageView.ScaleType.CENTER_CROP)
                    (svgaImageView as SVGAImageView).setImageDrawable(drawable)
                    (svgaImageView as SVGAImageView).startAnimation()
                    adCloseBtn.visibility = View.VISIBLE
                }

                override fun onError() {

                }
            })
        } catch (_: Exception) {
        }
    }

    /**
     * Reports the click with the current bean through AdClickManager before the bound listener is
     * invoked.
     */
    fun onClick() {
        AdClickManager.getInstance().dealClick(context, unionBean, StringDecryptor.decrypt(""))
        flowAdClickListener?.invoke()
    }

    /**
     * When ADUtil.floatCalculateShow() is true, an UnlockDialog is constructed whose confirm
     * callback and skip callback both lead to onClick. Otherwise the click is handled directly.
     */
    fun operateClick() {
        if (ADUtil.floatCalculateShow()) {
            UnlockDialog(context, StringDecryptor.decrypt(""),
                AppContext.application.resources.getString(R.string.input_answer_tips),
                null,
                {
                    onClick()
                },
                object : UnlockDialog.OnSkipListener {
                    override fun onSkip() {
                        onClick()
                    }

                    override fun onDialogShow() {
                    }
                })
        } else {
            onClick()
        }
    }


    fun bindAdClickListener(adClickListener: (() -> Unit)?) {
        flowAdClickListener = adClickListener
    }

    fun binAdCloseListener(closeClickListener: (() -> Unit)?) {
        flowAdCloseClickListener = closeClickListener
    }

    /**
     * The extra clear call applies only when the child is an SVGAImageView.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (svgaImageView != null) {
            clearAnimation()
            if (svgaImageView is SVGAImageView) {
                (svgaImageView as SVGAImageView).clear()
            }
        }
    }
}
