/*
 * Shows a floating icon for a named position, or hides it. initConfig looks up the position's
 * FloatConfig via FloatManager and hides the view when there is no position, no config, a close
 * recorded for today, or an app filter. Otherwise it shows either an SVGA animation decoded from
 * the icon URL or a static image. A tap on the icon turns the config's type and uri into a
 * UnionBean for AdClickManager; a tap on close hides the view and records the close time. The path
 * model and listener are read at click time, so they can be set before or after initConfig.
 */
package com.lorvevia.magictalk.view.pop

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import com.lorvevia.magictalk.R
import com.lorvevia.magictalk.data.AudioPathModel
import com.lorvevia.magictalk.data.FloatConfig
import com.lorvevia.magictalk.data.ads.AdConstants
import com.lorvevia.magictalk.data.ads.UnionBean
import com.lorvevia.magictalk.util.ImageDisplayer
import com.lorvevia.magictalk.util.Utility
import com.lorvevia.magictalk.util.track.PageSourceConstants
import com.lorvevia.magictalk.view.ads.AdClickManager
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import app.AppContext
import app.StringDecryptor
import com.opensource.svgaplayer.SVGADrawable
import java.net.URL

class FloatView : RelativeLayout {
    /**
     * These lazy lookups work only after inflate, which is why every constructor inflates the
     * layout before attaching listeners.
     */
    private val mFloatIv: ImageView by lazy { findViewById<ImageView>(R.id.float_iv) }
    private val mFloatSVGIv: SVGAImageView by lazy { findViewById<SVGAImageView>(R.id.float_svg_iv) }
    private val mFloatClose: ImageView by lazy { findViewById<ImageView>(R.id.float_close) }

    private var mPosition: String? = null

    private var mFloatConfig: FloatConfig? = null

    /**
     * Only an AudioPathModel changes the click URL; any other value, or null, leaves the config
     * uri as is.
     */
    private var mPathModel: Any? = null

    private var mOnOtherClickListener: OnOtherClickListener? = null

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.layout_float_view, this)
        mFloatIv.setOnClickListener {
            // The tapped view is passed to Utility.disableFor2Seconds before the click is handled.
            Utility.disableFor2Seconds(it)
            onClickContent()
        }
        mFloatSVGIv.setOnClickListener {
            Utility.disableFor2Seconds(it)
            onClickContent()
        }
        mFloatClose.setOnClickListener {
            // Without a position there is no key to record the close under, so the tap is ignored
            // and the view stays shown.
            if (TextUtils.isEmpty(mPosition)) return@setOnClickListener
            visibility = GONE
            FloatManager.setCloseTime(mPosition)
            // Clearing stops the running SVGA animation so a hidden view does not keep playing it.
            mFloatSVGIv.clear()
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.layout_float_view, this)
        mFloatIv.setOnClickListener {
            Utility.disableFor2Seconds(it)
            onClickContent()
        }
        mFloatSVGIv.setOnClickListener {
            Utility.disableFor2Seconds(it)
            onClickContent()
        }
        mFloatClose.setOnClickListener {
            if (TextUtils.isEmpty(mPosition)) return@setOnClickListener
            visibility = GONE
            FloatManager.setCloseTime(mPosition)
            mFloatSVGIv.clear()
        }
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.layout_float_view, this)
        mFloatIv.setOnClickListener {
            Utility.disableFor2Seconds(it)
            onClickContent()
        }
        mFloatSVGIv.setOnClickListener {
            Utility.disableFor2Seconds(it)
            onClickContent()
        }
        mFloatClose.setOnClickListener {
            if (TextUtils.isEmpty(mPosition)) return@setOnClickListener
            visibility = GONE
            FloatManager.setCloseTime(mPosition)
            mFloatSVGIv.clear()
        }
    }

    private fun onClickContent() {
        // Taps before initConfig has stored a config for a non-empty position do nothing, not even
        // the listener callback.
        if (mFloatConfig == null || TextUtils.isEmpty(mPosition)) return
        mOnOtherClickListener?.onClicked()
        // When the uri contains the decrypted marker, the position is saved as the unlock source
        // for page tracking.
        if (mFloatConfig?.uri?.contains(StringDecryptor.decrypt("")) == true) {
            PageSourceConstants.ACTIVITY_UNLOCK_SOURCE = mPosition
        }
        val unionBean = UnionBean()
        // A config without a type falls back to target 1.
        unionBean.target = mFloatConfig?.type ?: 1
        if (mPathModel is AudioPathModel) {
            unionBean.click_url = Utility.getUriForAudioPath(
                mFloatConfig!!.uri,
                mPathModel as AudioPathModel
            )
        } else {
            unionBean.click_url = mFloatConfig!!.uri
        }
        // This runs after the audio rewrite, so the position is added to either form of the URL.
        unionBean.click_url = Utility.getUriForActivity(unionBean.click_url, mPosition)
        unionBean.ads_category = AdConstants.AdsCategory.CUSTOME.adType
        AdClickManager.getInstance().dealClick(context, unionBean, StringDecryptor.decrypt(""))
    }

    /**
     * 初始化数据
     */
    fun initConfig(position: String?) {
        mPosition = position
        if (TextUtils.isEmpty(mPosition)) {
            visibility = GONE
            return
        }
        val floatConfig = FloatManager.getConfig(mPosition)
        // Any one of these checks hides the view, and mFloatConfig then keeps whatever value an
        // earlier call stored.
        if (floatConfig == null || FloatManager.isTodayClose(mPosition) || FloatManager.isNeedAppFilter(
                mPosition
            )
        ) {
            visibility = GONE
            return
        }
        mFloatConfig = floatConfig
        // A null icon becomes an empty string here.
        if (mFloatConfig?.icon.orEmpty().startsWith(StringDecryptor.decrypt(""))) {
            // svga
            try {
                val parser = SVGAParser(AppContext.application)
                // Decoding finishes later in a callback; until onComplete runs, the view keeps its
                // earlier visibility, and a decode error or an exception (such as a malformed URL)
                // leaves it unchanged.
                parser.decodeFromURL(
                    URL(mFloatConfig!!.icon.orEmpty()),
                    object : SVGAParser.ParseCompletion {
                        override fun onComplete(videoItem: SVGAVideoEntity) {
                            val drawable = SVGADrawable(videoItem)
                            drawable.setScaleType(ImageView.ScaleType.CENTER_CROP)
                            mFloatSVGIv.setImageDrawable(drawable)
                            mFloatSVGIv.startAnimation()
                            mFloatSVGIv.visibility = VISIBLE
                            mFloatIv.visibility = GONE
                            // The root view is shown only once the animation is ready, so a failed
                            // download never shows an empty frame.
                            visibility = VISIBLE
                        }

                        override fun onError() {
                            // do nothing
                        }
                    })
            } catch (e: Exception) {
                // do nothing
            }
        } else {
            // Static images are shown at once, while ImageDisplayer loads the icon into mFloatIv.
            visibility = VISIBLE
            ImageDisplayer.display(context, mFloatConfig!!.icon, mFloatIv)
            mFloatIv.visibility = VISIBLE
            mFloatSVGIv.visibility = GONE
        }
    }

    /**
     * 请求配置
     */
    fun requestConfig(position: String?) {
        // initConfig runs only in FloatManager's callback, so the visibility is decided after the
        // request finishes.
        FloatManager.requestConfig {
            initConfig(position)
        }
    }

    interface OnOtherClickListener {
        fun onClicked()
    }

    fun setOnOtherClickListener(listener: OnOtherClickListener?) {
        mOnOtherClickListener = listener
    }

    fun setPathModel(pathModel: Any?) {
        mPathModel = pathModel
    }
}
