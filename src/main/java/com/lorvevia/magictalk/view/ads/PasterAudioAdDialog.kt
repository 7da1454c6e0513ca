/*
 * Shows an image ad on the audio playback page as a full-screen, non-cancelable dialog fragment.
 * newInstance packs a UnionBean and a has-data flag into the arguments. onCreate unpacks them into
 * the image url, click target and clickability, and onCreateView styles the window and inflates
 * the layout. onViewCreated then wires the clicks, loads the image and applies visibility. While
 * the fragment is active it stays registered on EventBus, so DiscDataEvent can refresh the
 * has-data flag; ImmersionBar styles the system bars and is released in onDestroyView.
 */
package com.lorvevia.magictalk.view.ads

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.widget.AppCompatImageView
import app.StringDecryptor
import app.audio.model.DiscDataEvent
import app.audio.model.DiscEvent
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.lorvevia.magictalk.R
import com.lorvevia.magictalk.data.ads.AdConstants
import com.lorvevia.magictalk.data.ads.UnionBean
import com.lorvevia.magictalk.util.ImageDisplayer
import com.lorvevia.magictalk.util.Utility
import com.lorvevia.magictalk.view.dialog.BaseDialogFragment
import de.greenrobot.event.EventBus

/**
 * 音频播放页面 小广告
 */
class PasterAudioAdDialog : BaseDialogFragment() {

    /**
     * Read from the arguments in onCreate and replaced by each DiscDataEvent; adaptiveUI throws if
     * it is null.
     */
    private var isHasData : Boolean? = false

    private var ad: UnionBean? = null

    private var url: String? = null

    private var clickUrl: String? = null

    /**
     * True when the ad's target is anything other than the NOTHING jump type.
     */
    private var isCanClick = false

    private var stuffId: Int? = 0

    //广告展位
    private var mTopView: View? = null

    private var mImageView: AppCompatImageView? = null

    private var mPasterDetail: AppCompatImageView? = null

    private var mPasterClose: AppCompatImageView? = null

    private var mBottomView: View? = null

    companion object {
        @JvmStatic
        fun newInstance(bean: UnionBean, hasData: Boolean): PasterAudioAdDialog {
            // The arguments survive fragment recreation; onCreate reads them back, so instances
            // must come from here.
            val fragment = PasterAudioAdDialog()
            val args = Bundle()
            args.putSerializable(StringDecryptor.decrypt(""), bean)
            args.putBoolean(StringDecryptor.decrypt(""), hasData)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Runs after onCreate filled url and the flags and after onCreateView found the views, so the
     * listeners and visibility apply to real views.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindEvent()
        url?.let {
            updateImage(it)
        }
        adaptiveUI()
    }

    /**
     * Called from onCreateView, before the content is set, because a window feature must be
     * requested before that. The window is top-aligned, full-screen and dimmed to 0.3, and touches
     * outside do not dismiss it.
     */
    private fun setDialogStyle() {
        val window = dialog?.window
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        window?.setGravity(Gravity.TOP)
        window?.decorView?.setPadding(0, 0, 0, 0)
        val attributes = window?.attributes
        attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes?.height = ViewGroup.LayoutParams.MATCH_PARENT
        attributes?.dimAmount = 0.3f
        window?.attributes = attributes
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setDialogStyle()
        val root = LayoutInflater.from(activity).inflate(R.layout.layout_audio_disc_ad, container)
        mImageView = root.findViewById(R.id.iv_audio_disc)
        mPasterDetail = root.findViewById(R.id.paster_detail)
        mPasterClose = root.findViewById(R.id.paster_close_btn)
        mTopView = root.findViewById(R.id.ad_top_bar)
        mBottomView = root.findViewById(R.id.bottom_view)
        return root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing ad bean throws, so the dialog cannot be shown without one.
        ad = arguments?.getSerializable(StringDecryptor.decrypt("")) as UnionBean?
                ?: throw NullPointerException(StringDecryptor.decrypt(""))
        isHasData = arguments?.getBoolean(StringDecryptor.decrypt(""))
        ad?.let {
            this.url = it.screen_image
            stuffId = it.stuff_id?.toInt()
            clickUrl = it.click_url
            isCanClick = it.target != AdConstants.AdJumpType.NOTHING.type
        }
    }


    fun bindEvent() {
        // The detail button and the image both route through AdClickManager with the same ad, and
        // isFastClick drops rapid repeat taps.
        mPasterDetail?.setOnClickListener {
            if (Utility.isFastClick()) return@setOnClickListener
            AdClickManager.getInstance().dealClick(context, ad, StringDecryptor.decrypt(""))
        }

        mImageView?.setOnClickListener {
            if (Utility.isFastClick()) return@setOnClickListener
            AdClickManager.getInstance().dealClick(context, ad, StringDecryptor.decrypt(""))
        }

        mPasterClose?.setOnClickListener {
            if (Utility.isFastClick()) return@setOnClickListener
            dismissByType(false)
        }

    }

    /**
     * dismissAllowingStateLoss still works after the host has saved its state; any exception is
     * swallowed.
     */
    override fun dismiss() {
        try {
            dismissAllowingStateLoss()
        } catch (ignored: Exception) {
        }
    }

    fun dismissByType(byType: Boolean) {
        dismiss()
    }

    fun adaptiveUI() {
        mBottomView?.visibility = if (isHasData ?: throw NullPointerException(StringDecryptor.decrypt(""))) View.VISIBLE else View.GONE
        // Example: a blank clickUrl with a real target hides the detail button, yet the next line
        // leaves the image clickable, because the button needs both conditions and the image needs
        // either one.
        mPasterDetail?.visibility = if (clickUrl.isNullOrBlank() || !isCanClick) {
            View.GONE
        } else {
            View.VISIBLE
        }

        mImageView?.isClickable = !clickUrl.isNullOrBlank() || isCanClick

    }

    fun updateImage(url: String) {
        // A blank url shows the shape_disc placeholder; otherwise the image loads with a corner
        // radius of 12.
        if (url.isBlank()) {
            mImageView?.setImageResource(R.drawable.shape_disc)
        } else {
            ImageDisplayer.loadRoundImage(url, mImageView, 12f)
        }
    }

    override fun backEnable(): Boolean = false


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The guard keeps a second onActivityCreated from registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // titleBarMarginTop pushes mTopView below the transparent status bar, and the navigation
        // bar is hidden.
        ImmersionBar.with(this)
                .reset()
                .transparentStatusBar()
                .titleBarMarginTop(mTopView)
                .transparentNavigationBar()
                .statusBarDarkFont(false)
                .flymeOSStatusBarFontColor(R.color.white)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .init()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes the registration made in onActivityCreated; errors from ImmersionBar teardown are
        // ignored.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        try {
            ImmersionBar.destroy(this)
        } catch (e: Exception) {
        }
    }

    fun onEventMainThread(event: DiscEvent?) {
        if (event == null) {
            return
        }


    }

    /**
     * EventBus delivers onEventMainThread on the main thread, so adaptiveUI can change view
     * visibility directly.
     */
    fun onEventMainThread(event: DiscDataEvent?) {
        event?.let {
            this.isHasData = it.hasData()
            adaptiveUI()
        }
    }
}
