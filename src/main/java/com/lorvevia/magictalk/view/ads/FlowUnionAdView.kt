/*
 * Shows a floating ad for a video and album inside this layout. loadFlowAd asks UnionAdLoader for
 * float ads and keeps the first result. From that ad's style it builds an image or SVGA child
 * view, attaches it, and starts a countdown that removes it after a display time read from the
 * ad's extra JSON. A failed request tears the ad down and posts a Handler message that reloads
 * with the same ids until retryCount reaches TOTAL_RETRY_COUNT; after that the show listener gets
 * false. destroyFlowAd is the shared teardown used by the timer, the close and click handlers, and
 * failures.
 */
package com.lorvevia.magictalk.view.ads

import android.content.Context
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.StringDecryptor
import ad.config.UnionAdLoader
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorvevia.magictalk.data.ad.AdExtraBean
import com.lorvevia.magictalk.data.ads.AdConstants
import com.lorvevia.magictalk.data.ads.FlowAdStyle
import com.lorvevia.magictalk.data.ads.UnionBean
import com.lorvevia.magictalk.data.video.VideoModel

class FlowUnionAdView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var mCurrentVideo: VideoModel? = null
    private lateinit var timer: CountDownTimer
    /**
     * Message.what code for a retry; arg1 carries the video id and arg2 the album id.
     */
    private val retry = 0x100
    private var retryCount = 0
    private val TOTAL_RETRY_COUNT = 3
    /**
     * Seconds, not milliseconds: startTimer multiplies by 1000. initAdShowTime falls back to 10
     * when the configured value is zero or negative.
     */
    private var adShowTime: Long = 10
    var isShowAd = false //阶段广告是否弹出

    var isStartLoad = false

    private var adClickListener: ((Boolean)->Unit)? = null //点击广告回调
    private var adShowListener: ((Boolean)->Unit)? = null //是否展示广告回调

    private var currentAdView: View? = null

    private var requestFinish: (() -> Unit)? = null

    private var unionBean: UnionBean? = null

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the view, so
     * retried loads start on that thread.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            try {
                if (msg.what == retry) {
                    //没有当前视频时这里抛出异常，由下面的 catch 跳过重新请求
                    if (msg.arg1 == mCurrentVideo!!.id) {
                    }
                }
                loadFlowAd(msg.arg1, msg.arg2)
            } catch (e: Exception) {
            }
        }
    }

    fun startTimer(stopShowTime: Long) {
        // A countdown of stopShowTime seconds with one-second ticks, for example 15 gives 15000
        // ms; only onFinish acts, by removing the ad.
        timer = object : CountDownTimer(stopShowTime * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                destroyFlowAd()
            }
        }
        timer.start()
        isShowAd = true
    }

    fun setmCurrentVideo(mCurrentVideo: VideoModel) {
        this.mCurrentVideo = mCurrentVideo
    }

    /**
     * Needs startTimer to have run first, because timer is lateinit.
     */
    fun stopTimer() {
        timer.cancel()
    }

    /**
     * 请求广告
     */
    fun loadFlowAd(vid: Int, albumId: Int) {
        isStartLoad = true
        StringDecryptor.decrypt("")
        // Asks for FLOAT_AD ads, passing the album id and the video id as strings.
        UnionAdLoader.getInstance().loadAdsDefault(AdConstants.AdType.FLOAT_AD, StringDecryptor.decrypt(""), "$albumId", "$vid", object : UnionAdLoader.UnionAdCallback {
            override fun onSuccess(data: List<UnionBean>) {
                // An empty result is a normal "no ad": views are cleared and no retry is queued.
                if (data.isEmpty()) {
                    this@FlowUnionAdView.removeAllViews()
                    requestFinish?.invoke()
                    adShowListener?.invoke(false)
                    return
                }
                unionBean = data.get(0)
                // A null first element counts as a failure, so it goes through the retry path.
                if (unionBean == null) {
                    requestFailed(vid, albumId)
                    requestFinish?.invoke()
                    return
                }

                // Only ads of the custom category are rendered here; any other category is cleared
                // and reported as not shown.
                if (unionBean!!.ads_category != AdConstants.AdsCategory.CUSTOME.adType) {
                    this@FlowUnionAdView.removeAllViews()
                    requestFinish?.invoke()
                    adShowListener?.invoke(false)
                    return
                }
                // The display time must be set before addAdView, which starts the timer with
                // adShowTime.
                initAdShowTime(unionBean)
                if (mCurrentVideo != null && mCurrentVideo!!.id == vid) {
                }

                // Builds the child into currentAdView; addAdView then swaps it in and starts the
                // countdown.
                initViewByType()
                addAdView()
                adShowListener?.invoke(true)
                requestFinish?.invoke()
            }
            override fun onFailure(code: Int, msg: String?) {
                requestFailed(vid, albumId)
                requestFinish?.invoke()
            }
        })
    }

    /**
     * Picks the child view by ads_style. A blank source_url builds nothing. A blank style is
     * written back to the bean as ORIGINAL, and unknown styles also fall back to the image view.
     */
    fun initViewByType() {
        unionBean?.run {
            if (source_url.isNullOrBlank()) {
                return
            }
            if (ads_style.isNullOrBlank()) {
                ads_style = FlowAdStyle.ORIGINAL.toString()
            }
            when (ads_style) {
                FlowAdStyle.ORIGINAL.toString() ->{
                    initOriginalView()
                }
                FlowAdStyle.SVGA.toString() ->{
                    initSvgaView()
                }
                else ->{
                    initOriginalView()
                }
            }
        }
    }

    //设置图片样式
    fun initOriginalView() {
        // With the image style, a click reports true to adClickListener and then removes the ad,
        // just as close does.
        val flowView = FlowAdView(context)
        flowView.updateData(unionBean)
        flowView.setFlowAdListener(object : FlowAdView.FlowAdClickListener {
            override fun flowAdClick() {
                adClickListener?.invoke(true)
                destroyFlowAd()
            }
            override fun onAdClose() {
                destroyFlowAd()
            }
        })
        currentAdView = flowView
    }

    /**
     * Unlike the image style, a click here only reports to adClickListener; the ad stays until its
     * close button or the timer removes it.
     */
    fun initSvgaView() {
        val flowView = FlowSvgaAdView(context)
        flowView.updateData(unionBean!!)
        flowView.bindAdClickListener {
            adClickListener?.invoke(true)
        }
        flowView.binAdCloseListener {
            destroyFlowAd()
        }
        currentAdView = flowView
    }

    fun addAdView() {
        // Replaces any existing children and restarts the countdown; nothing happens when no view
        // was built.
        currentAdView?.let {
            this@FlowUnionAdView.removeAllViews()
            addView(it)
            startTimer(adShowTime)
        }
    }

    /**
     * Example: the first failure finds retryCount 0, raises it to 1 and posts a retry message.
     * Once three retries have been used, the next failure reports false to adShowListener instead.
     */
    fun requestFailed(arg1: Int, arg2: Int) {
        if (mCurrentVideo == null || mCurrentVideo!!.id != arg1) {
        }
        destroyFlowAd()
        if (retryCount < TOTAL_RETRY_COUNT) {
            retryCount++
            val msg = mHandler.obtainMessage()
            msg.what = retry
            msg.arg1 = arg1
            msg.arg2 = arg2
            mHandler.sendMessage(msg)
        } else {
            adShowListener?.invoke(false)
        }
    }

    //绑定广告点击
    fun bindFlowAdClickListener(listener: ((Boolean)->Unit)? ) {
        adClickListener = listener
    }

    //绑定广告是否展示回调
    fun bindFlowAdShowClickListener(listener: ((Boolean)->Unit)? ) {
        adShowListener = listener
    }

    fun bindFlowRequestFinish(listener: (() -> Unit)?){
        requestFinish = listener
    }
    /**
     * 销毁广告
     */
    fun destroyFlowAd() {
        // Views are removed and the timer cancelled only once a child view exists; isShowAd is
        // cleared in every case.
        if (currentAdView != null ){
            removeAllViews()
            stopTimer()
        }
        isShowAd = false
    }

    /**
     * Parses extra_config with Gson into AdExtraBean and takes flow_ad_show_time_limit. A parse
     * error keeps the previous value, a limit of 0 becomes 10, and a null bean leaves adShowTime
     * untouched.
     */
    fun initAdShowTime(bean: UnionBean?) {
        if (null != bean) {
            try {
                if (!bean.extra_config.isNullOrBlank()) {
                    val gson = Gson()
                    val adExtraBeanTypeToken = object : TypeToken<AdExtraBean>() {}.type
                    val extraBean: AdExtraBean = gson.fromJson(bean.extra_config, adExtraBeanTypeToken)
                    adShowTime = extraBean.flow_ad_show_time_limit
                }
            } catch (e: Exception) {
            }
            if (adShowTime <= 0) {
                adShowTime = 10
            }
        }
    }

    /**
     * Both secondary constructors delegate to the primary one with defStyleAttr 0.
     */
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null, 0)
}
