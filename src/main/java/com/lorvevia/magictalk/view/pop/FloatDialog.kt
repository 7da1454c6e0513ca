/*
 * Shows one configured floating image for the position key in mPosition, either as an SVGA
 * animation or as a bitmap, and turns a tap on it into a custom ad click. The caller runs
 * requestConfig, which waits for FloatManager to load configs and then calls initConfig.
 * initConfig looks up the config, gives up if it is absent, closed today or filtered, and
 * otherwise loads the icon and shows the dialog. Each show() stores a close time in FloatManager,
 * so a later initConfig on the same calendar day returns before showing.
 */
package com.lorvevia.magictalk.view.pop

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.Toast
import app.AppContext
import app.AppPreferences
import app.StringDecryptor
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.lorvevia.magictalk.R
import com.lorvevia.magictalk.data.FloatConfig
import com.lorvevia.magictalk.data.ads.AdConstants
import com.lorvevia.magictalk.data.ads.UnionBean
import com.lorvevia.magictalk.ui.phone.activity.LoginDialogActivity
import com.lorvevia.magictalk.util.ImageDisplayer
import com.lorvevia.magictalk.util.ScreenUtils
import com.lorvevia.magictalk.util.ToastUtils
import com.lorvevia.magictalk.util.Utility
import com.lorvevia.magictalk.view.ads.AdClickManager
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.opensource.svgaplayer.SVGADrawable
import java.net.URL

class FloatDialog(val mContext: Context) : Dialog(mContext, R.style.ZZDialogDimEnabled) {
    /**
     * Position key fixed at construction; every FloatManager lookup and the click URL use it.
     */
    private var mPosition = StringDecryptor.decrypt("")
    /**
     * The lazy lookups first run in init after setContentView, so moving the listener setup above
     * it would give null views.
     */
    private val mFloatIv by lazy { findViewById<ImageView>(R.id.float_iv) }
    private val mFloatSVGIv by lazy { findViewById<SVGAImageView>(R.id.float_svg_iv) }
    private val mFloatClose by lazy { findViewById<ImageView>(R.id.float_close) }
    private var mFloatConfig: FloatConfig? = null
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.layout_float_dialog)
        // Outside touches do nothing; the close button, a content tap or back dismiss the dialog.
        setCanceledOnTouchOutside(false)
        mFloatIv.setOnClickListener {
            Utility.disableFor2Seconds(it)
            onClickContent()
        }
        mFloatSVGIv.setOnClickListener {
            Utility.disableFor2Seconds(it)
            onClickContent()
        }
        mFloatClose.setOnClickListener {
            dismiss()
        }
    }

    /**
     * 登录提示中2vip
     */
    private fun login2vip() {
        // Marks the prompt as shown only after LoginDialogActivity has been started, and only when
        // Utility allows it.
        if(Utility.mineLogin2VipShowDialog()){
            LoginDialogActivity.start(
                mContext,
                { _, _ -> ToastUtils.showCenter(context, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT) },
                null,
                null,
                null,
                StringDecryptor.decrypt(""),
                true
            )
            AppPreferences.getInstance(AppContext.getApplication()).markLogin2VipDialogShown()
        }
    }

    private fun onClickContent() {
        // mFloatConfig is set only after initConfig passes all its checks, so taps do nothing
        // before that.
        if (mFloatConfig == null) {
            return
        }
        val bean = UnionBean()
        // A null type falls back to target 1.
        bean.target = mFloatConfig?.type ?: 1
        bean.click_url = mFloatConfig!!.uri
        // The raw uri is stored first, then replaced by the value Utility builds from it and
        // mPosition.
        bean.click_url = Utility.getUriForActivity(bean.click_url, mPosition)
        bean.ads_category = AdConstants.AdsCategory.CUSTOME.adType
        AdClickManager.getInstance().dealClick(
            mContext, bean,
            StringDecryptor.decrypt("")
        )
        // Dismisses after handing the click to AdClickManager.
        dismiss()
    }

    fun initConfig() {
        val config = FloatManager.getConfig(mPosition)
        // With no config, for example after a failed request, the login-to-vip prompt is used
        // instead and the dialog stays hidden.
        if (null == config) {
            login2vip()
            return
        }
        // Returns before mFloatConfig is set, so the dialog is neither shown nor clickable.
        if (FloatManager.isTodayClose(mPosition)
            || FloatManager.isNeedAppFilter(mPosition)){
            return
        }
        mFloatConfig = config
        // The icon suffix chooses the SVGA path; a null icon counts as empty and takes the bitmap
        // path.
        if ((mFloatConfig!!.icon ?: "").endsWith(StringDecryptor.decrypt(""))) {
            try {
                // Decoding is asynchronous and show() is called only in onComplete, so a failed
                // decode or onError never shows the dialog.
                SVGAParser(AppContext.getApplication()).decodeFromURL(
                    URL(mFloatConfig!!.icon),
                    object : SVGAParser.ParseCompletion {
                        override fun onComplete(videoItem: SVGAVideoEntity) {
                            val drawable: Drawable
                            try {
                                drawable = SVGADrawable(videoItem).also {
                                    it.setScaleType(ImageView.ScaleType.CENTER_CROP)
                                }
                                val params = mFloatSVGIv.layoutParams
                                // Keeps the animation's aspect ratio at 300dp width: a 600×900
                                // video gets 1.5 times dp2px(300f) as height.
                                params.height =
                                    (ScreenUtils.dp2px(300f) * videoItem.videoSize.height / videoItem.videoSize.width).toInt()
                                mFloatSVGIv.layoutParams = params
                                mFloatSVGIv.setImageDrawable(drawable)
                                mFloatSVGIv.startAnimation()
                                mFloatSVGIv.visibility = View.VISIBLE
                                mFloatIv.visibility = View.GONE
                                show()
                            } catch (e: Exception) { }
                        }

                        override fun onError() {}
                    })
            } catch (e: Exception) { }
        } else {
            // Showing a dialog for a finished activity fails in Android, so nothing is shown then.
            if (ImageDisplayer.isActivityFinished(mContext)) {
                return
            }
            // The dialog appears before the bitmap arrives; onResourceReady resizes the view
            // later.
            show()
            ImageDisplayer.displayImage(mFloatConfig!!.icon, mFloatIv, object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                    try {
                        val params = mFloatIv.layoutParams
                        // Integer math: if dp2px(300f) gives 900 and the bitmap is 600×400, the
                        // height becomes 900*400/600 = 600.
                        params.height = ScreenUtils.dp2px(300f) * bitmap.height / bitmap.width
                        mFloatIv.layoutParams = params
                        mFloatIv.setImageBitmap(bitmap)
                    } catch (e: Exception) { }
                }
            })
            mFloatIv.visibility = View.VISIBLE
            mFloatSVGIv.visibility = View.GONE
        }
    }

    fun requestConfig() {
        // initConfig also runs after a failed request, then using whatever configs FloatManager
        // already holds.
        FloatManager.requestConfig {
            initConfig()
        }
    }

    override fun show() {
        super.show()
        // Recording the time here makes isTodayClose true for this position for the rest of the
        // day.
        FloatManager.setCloseTime(mPosition)
    }
}
