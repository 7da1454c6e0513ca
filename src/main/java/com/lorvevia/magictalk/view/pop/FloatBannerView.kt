/*
 * Shows a floating banner for a named position, with its content and click target taken from the
 * FloatManager config for that position. initConfig hides the view when there is no config, the
 * banner was closed today or the app filter applies. Otherwise it loads the icon either as an SVGA
 * animation or as a bitmap, and sizes the visible image through its ConstraintLayout dimension
 * ratio. A click on either image builds a UnionBean and hands it to AdClickManager. mPosition,
 * mFloatConfig and mPathModel are shared state, so setPathModel must run before a click if its URL
 * should depend on the path model.
 */
package com.lorvevia.magictalk.view.pop

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.lorvevia.magictalk.R
import com.lorvevia.magictalk.data.AudioPathModel
import com.lorvevia.magictalk.data.FloatConfig
import com.lorvevia.magictalk.data.ads.AdConstants
import com.lorvevia.magictalk.data.ads.UnionBean
import com.lorvevia.magictalk.util.ImageDisplayer
import com.lorvevia.magictalk.util.Utility
import com.lorvevia.magictalk.view.ads.AdClickManager
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import app.AppContext
import app.StringDecryptor
import java.net.URL

class FloatBannerView : RelativeLayout {
    private val mFloatIv: ImageView by lazy { findViewById(R.id.float_iv) }
    private val mFloatSVGIv: SVGAImageView by lazy { findViewById(R.id.float_svg_iv) }

    private var mFloatConfig: FloatConfig? = null
    private var mPosition: String? = null
    /**
     * Only an AudioPathModel changes the click URL, through Utility.getUriForAudioPath. Null or
     * any other type falls back to the config uri.
     */
    private var mPathModel: Any? = null

    private var mOnOtherClickListener: OnOtherClickListener? = null

    /**
     * Starts false, so the first attach never reloads. Only a reattach after a detach triggers
     * initConfig again.
     */
    private var detachedFromWindow = false


    /**
     * All three constructors repeat the same setup: inflate the layout, wire both image clicks and
     * install the reattach listener.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.layout_float_banner, this)
        mFloatIv.setOnClickListener {
            Utility.disableFor2Seconds(it)
            onClickContent()
        }
        mFloatSVGIv.setOnClickListener {
            Utility.disableFor2Seconds(it)
            onClickContent()
        }

        addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                try {
                    // The reload needs a position set by an earlier initConfig and a previous
                    // detach.
                    if (!TextUtils.isEmpty(mPosition) && detachedFromWindow) {
                        val config = FloatManager.getConfig(mPosition)
                        // Visibility is checked as well, so a banner already set to GONE is not
                        // brought back on reattach.
                        if (visibility == VISIBLE && config != null && !FloatManager.isTodayClose(mPosition)) {
                            initConfig(mPosition)
                        }
                    }
                } catch (e: Exception) {
                }
                // Reset even when the reload throws, because the empty catch above swallows the
                // exception.
                detachedFromWindow = false
            }

            override fun onViewDetachedFromWindow(v: View) {
                detachedFromWindow = true
            }

        })
    }

    /**
     * Same setup as the single-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.layout_float_banner, this)
        mFloatIv.setOnClickListener {
            Utility.disableFor2Seconds(it)
            onClickContent()
        }
        mFloatSVGIv.setOnClickListener {
            Utility.disableFor2Seconds(it)
            onClickContent()
        }

        addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                try {
                    if (!TextUtils.isEmpty(mPosition) && detachedFromWindow) {
                        val config = FloatManager.getConfig(mPosition)
                        if (visibility == VISIBLE && config != null && !FloatManager.isTodayClose(mPosition)) {
                            initConfig(mPosition)
                        }
                    }
                } catch (e: Exception) {
                }
                detachedFromWindow = false
            }

            override fun onViewDetachedFromWindow(v: View) {
                detachedFromWindow = true
            }

        })
    }

    /**
     * Same setup again, with the default style attribute passed to the superclass.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        inflate(context, R.layout.layout_float_banner, this)
        mFloatIv.setOnClickListener {
            Utility.disableFor2Seconds(it)
            onClickContent()
        }
        mFloatSVGIv.setOnClickListener {
            Utility.disableFor2Seconds(it)
            onClickContent()
        }

        addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                try {
                    if (!TextUtils.isEmpty(mPosition) && detachedFromWindow) {
                        val config = FloatManager.getConfig(mPosition)
                        if (visibility == VISIBLE && config != null && !FloatManager.isTodayClose(
                                mPosition
                            )
                        ) {
                            initConfig(mPosition)
                        }
                    }
                } catch (e: Exception) {
                }
                detachedFromWindow = false
            }

            override fun onViewDetachedFromWindow(v: View) {
                detachedFromWindow = true
            }

        })
    }

    /**
     * Record the outcome of the last load. The error handlers set them true and the success
     * callbacks set them false.
     */
    private var iVError = false
    private var svgIvError = false

    /**
     * Called when the bitmap fails to load or fails to apply. It resets mFloatIv's ratio, and any
     * exception, such as a failed cast of the layout params, is ignored.
     */
    private fun handleImgError() {
        try {
            val clLp = mFloatIv.layoutParams as ConstraintLayout.LayoutParams
            clLp.dimensionRatio = StringDecryptor.decrypt("")
            mFloatIv.layoutParams = clLp
            iVError = true
        } catch (e: Exception) {
        }
    }

    /**
     * Falls back from the animation to the static view showing the default drawable, so the banner
     * stays visible with a placeholder.
     */
    private fun handleSvgaError() {
        try {
            val clLp = mFloatIv.layoutParams as ConstraintLayout.LayoutParams
            clLp.dimensionRatio = StringDecryptor.decrypt("")
            mFloatIv.layoutParams = clLp
            mFloatIv.setImageResource(R.drawable.icon_float_banner_default)
            mFloatSVGIv.visibility = GONE
            mFloatIv.visibility = VISIBLE
            svgIvError = true
        } catch (e: Exception) {
        }
    }


    /**
     * Does nothing until initConfig has stored a config and a non-empty position. The other-click
     * listener is notified before the click is dispatched.
     */
    private fun onClickContent() {
        if (mFloatConfig != null && !TextUtils.isEmpty(mPosition)) {
            mOnOtherClickListener?.onClicked()
            val union = UnionBean()
            // A null config type defaults the target to 1.
            union.target = mFloatConfig?.type ?: 1
            mPathModel?.let {
                if (mPathModel is AudioPathModel) {
                    union.click_url =
                        Utility.getUriForAudioPath(mFloatConfig!!.uri, mPathModel as AudioPathModel)
                } else {
                    union.click_url = mFloatConfig!!.uri
                }
            } ?: let {
                union.click_url = mFloatConfig!!.uri
            }

            // The URL chosen above is then wrapped with the position. For example, config uri U
            // and an audio path model P give getUriForActivity(getUriForAudioPath(U, P),
            // mPosition).
            union.click_url = Utility.getUriForActivity(union.click_url, mPosition)
            union.ads_category = AdConstants.AdsCategory.CUSTOME.getAdType()
            AdClickManager.getInstance().dealClick(context, union, StringDecryptor.decrypt(""))
        }
    }

    /**
     * Stores the position before validating it, so the reattach listener and click handler see the
     * same value.
     */
    fun initConfig(position: String?) {
        mPosition = position
        if (TextUtils.isEmpty(position)) {
            visibility = GONE
            return
        }

        val config = FloatManager.getConfig(position)
        // mPosition is used here, which equals position because it was assigned above.
        if (config == null || FloatManager.isTodayClose(mPosition) || FloatManager.isNeedAppFilter(mPosition)) {
            visibility = GONE
        } else {
            mFloatConfig = config
            // A null icon is treated as an empty string. The prefix test chooses the SVGA path,
            // and every other icon goes to the bitmap branch.
            if ((config.icon ?: "").startsWith(StringDecryptor.decrypt(""))) {
                try {
                    visibility = VISIBLE
                    // decodeFromURL reports back through the callbacks below. Until onComplete
                    // runs, neither image view has been switched.
                    val svgaParser = SVGAParser(AppContext.application)
                    // A malformed icon URL throws here and is caught below, which shows the
                    // default drawable.
                    svgaParser.decodeFromURL(URL(config.icon),
                        object : SVGAParser.ParseCompletion {
                            override fun onComplete(videoItem: SVGAVideoEntity) {
                                try {
                                    val drawable = SVGADrawable(videoItem)
                                    drawable.scaleType = ImageView.ScaleType.CENTER_CROP

                                    val height = videoItem.videoSize.height
                                    val width = videoItem.videoSize.width

                                    val clLp = mFloatSVGIv.layoutParams as ConstraintLayout.LayoutParams
                                    // The ratio comes from the animation's own size. For example,
                                    // a 750 by 200 animation ends with "750:200", so the view
                                    // keeps that shape at any width.
                                    clLp.dimensionRatio = StringDecryptor.decrypt("") + width + ":" + height
                                    mFloatSVGIv.layoutParams = clLp

                                    mFloatSVGIv.setImageDrawable(drawable)
                                    mFloatSVGIv.startAnimation()
                                    //显示svga
                                    mFloatSVGIv.visibility = VISIBLE
                                    // The static image is hidden only once the animation is ready
                                    // to play.
                                    mFloatIv.visibility = GONE

                                    svgIvError = false
                                } catch (e: Exception) {
                                    handleSvgaError()
                                }
                            }

                            override fun onError() {
                                handleSvgaError()
                            }
                        })
                } catch (e: Exception) {
                    handleSvgaError()
                }

            } else {
                visibility = VISIBLE
                // ImageDisplayer delivers the bitmap through this target's callbacks rather than
                // setting it directly.
                ImageDisplayer.displayImage(config.icon, mFloatIv, object : SimpleTarget<Bitmap>() {
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        handleImgError()
                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        try {
                            val height = resource.height
                            val width = resource.width
                            val clLp = mFloatIv.layoutParams as ConstraintLayout.LayoutParams
                            // Same ratio rule as the animation, taken from the bitmap's pixel
                            // size. For example, 1080 by 300 ends with "1080:300".
                            clLp.dimensionRatio = StringDecryptor.decrypt("") + width + ":" + height
                            mFloatIv.layoutParams = clLp

                            mFloatIv.setImageBitmap(resource)
                            iVError = false
                        } catch (e: Exception) {
                            handleImgError()
                        }
                    }
                })
                // Set right away, before the load finishes, so the static view shows while the
                // bitmap loads.
                mFloatIv.visibility = VISIBLE
                mFloatSVGIv.visibility = GONE
            }
        }
    }

    /**
     * Lets FloatManager refresh its configs first, then applies the config for the position once
     * its callback runs.
     */
    fun requestConfig(position: String?) {
        FloatManager.requestConfig {
            initConfig(position)
        }
    }

    interface OnOtherClickListener {
        fun onClicked()
    }

    /**
     * The listener is invoked at the start of each accepted click, before AdClickManager handles
     * it. Passing null stops the notification.
     */
    fun setOnOtherClickListener(listener: OnOtherClickListener?) {
        this.mOnOtherClickListener = listener
    }

    fun setPathModel(pathModel: Any?) {
        this.mPathModel = pathModel
    }
}
