/*
 * Builds a title bar in code as a RelativeLayout, with no XML inflation: every constructor adds a
 * logo image centred in the bar and a 30dp search icon pinned to the right edge. A search click
 * passes the view to Utility.disableFor1Second and then goes to onSearchClickListener, which the
 * host can set at any time after construction. addCoinView reads a CoinConfig from AppPreferences
 * and, when its entrance_point_ctl equals a decrypted string, adds or refreshes a coin icon on the
 * left that opens entrance_point_scheme through RouterParseUtil. The four constructors repeat the
 * same body, so a layout change has to be made in each of them.
 */
package com.lorvevia.magictalk.view

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.annotation.RequiresApi
import app.AppPreferences
import app.StringDecryptor
import com.lorvevia.magictalk.R
import com.lorvevia.magictalk.data.CoinConfig
import com.lorvevia.magictalk.util.ImageDisplayer
import com.lorvevia.magictalk.util.RouterParseUtil
import com.lorvevia.magictalk.util.ScreenUtils
import com.lorvevia.magictalk.util.Utility

class MainTitleBar : RelativeLayout {
    var onSearchClickListener: View.OnClickListener? = null
    var ivCoin: ImageView? = null
    /**
     * Holds the config read by the latest addCoinView call; the coin click lambda reads this field
     * when tapped, not when the listener is set.
     */
    var coinConfig: CoinConfig? = null

    /**
     * Safe to call more than once: the coin view is created and added only on the first matching
     * call, while the icon and click handler are reapplied each time from freshly read config.
     * When the control value does not match, nothing is removed, so an icon added by an earlier
     * call stays in place.
     */
    private fun addCoinView() {
        coinConfig = AppPreferences.getInstance(context).getCoinConfig()
        // If no config is stored, the safe call makes the right side null, so the branch is
        // skipped unless decrypt also yields null.
        if (StringDecryptor.decrypt("") == coinConfig?.entrance_point_ctl) {
            // Guard against adding a second coin child with the same id on repeated calls.
            if (ivCoin == null) {
                ivCoin = ImageView(context)
                ivCoin?.id = R.id.iv_coin
                val params = RelativeLayout.LayoutParams(
                    ScreenUtils.dp2px(50F),
                    ScreenUtils.dp2px(32F)
                )
                // A 50 by 32dp box on the left with a 16dp start margin, mirroring the 16dp end
                // margin of the search icon on the right.
                params.addRule(ALIGN_PARENT_LEFT)
                params.addRule(CENTER_VERTICAL)
                params.marginStart = ScreenUtils.dp2px(16F)
                ivCoin?.layoutParams = params
                addView(ivCoin)
            }
            ImageDisplayer.displayImage(coinConfig?.entrance_point_icon, ivCoin)
            // Replaces any listener set by an earlier call rather than stacking a second one.
            ivCoin?.setOnClickListener {
                Utility.disableFor1Second(it)
                RouterParseUtil.parseCostomRouter(coinConfig?.entrance_point_scheme)
            }
        }
    }

    /**
     * Constructor for creating the bar from code; the three below build the identical logo and
     * search views.
     */
    constructor(context: Context) : super(context) {
        ivFragmentLogo = ImageView(context)
        ivFragmentLogo?.id = R.id.iv_fragment_logo
        val paramsCenter = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        paramsCenter.addRule(CENTER_IN_PARENT)
        ivFragmentLogo?.layoutParams = paramsCenter
        ivFragmentLogo?.setImageResource(R.drawable.phone_app_logo_video)
        addView(ivFragmentLogo)

        // Search icon is a fixed 30 by 30dp box, vertically centred against the right edge.
        search = ImageView(context)
        search?.id = R.id.search
        val paramsRight = LayoutParams(
            ScreenUtils.dp2px(30F),
            ScreenUtils.dp2px(30F)
        )
        paramsRight.addRule(ALIGN_PARENT_RIGHT)
        paramsRight.addRule(CENTER_VERTICAL)
        paramsRight.marginEnd = ScreenUtils.dp2px(16F)
        search?.layoutParams = paramsRight
        search?.setImageResource(R.drawable.icon_home_search)
        // The host listener is looked up on each click, so one set after construction still works;
        // with none set, the click does nothing further.
        search?.setOnClickListener { v ->
            Utility.disableFor1Second(v)
            onSearchClickListener?.onClick(v)
        }
        addView(search)
    }

    /**
     * Declared below the first constructor, but Kotlin runs every property initializer before any
     * secondary constructor body, so these start as null and are then filled by whichever
     * constructor runs.
     */
    var ivFragmentLogo: ImageView? = null
    var search: ImageView? = null
    /**
     * Set once per instance from StringDecryptor; nothing in this class reassigns it.
     */
    var type: String = StringDecryptor.decrypt("")

    /**
     * Used for XML inflation; attrs go only to the superclass and no custom attributes are read.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        ivFragmentLogo = ImageView(context)
        ivFragmentLogo?.id = R.id.iv_fragment_logo
        val paramsCenter = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        paramsCenter.addRule(CENTER_IN_PARENT)
        ivFragmentLogo?.layoutParams = paramsCenter
        ivFragmentLogo?.setImageResource(R.drawable.phone_app_logo_video)
        addView(ivFragmentLogo)

        search = ImageView(context)
        search?.id = R.id.search
        val paramsRight = LayoutParams(
            ScreenUtils.dp2px(30F),
            ScreenUtils.dp2px(30F)
        )
        paramsRight.addRule(ALIGN_PARENT_RIGHT)
        paramsRight.addRule(CENTER_VERTICAL)
        paramsRight.marginEnd = ScreenUtils.dp2px(16F)
        search?.layoutParams = paramsRight
        search?.setImageResource(R.drawable.icon_home_search)
        search?.setOnClickListener { v ->
            Utility.disableFor1Second(v)
            onSearchClickListener?.onClick(v)
        }
        addView(search)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        ivFragmentLogo = ImageView(context)
        ivFragmentLogo?.id = R.id.iv_fragment_logo
        val paramsCenter = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        paramsCenter.addRule(CENTER_IN_PARENT)
        ivFragmentLogo?.layoutParams = paramsCenter
        ivFragmentLogo?.setImageResource(R.drawable.phone_app_logo_video)
        addView(ivFragmentLogo)

        search = ImageView(context)
        search?.id = R.id.search
        val paramsRight = LayoutParams(
            ScreenUtils.dp2px(30F),
            ScreenUtils.dp2px(30F)
        )
        paramsRight.addRule(ALIGN_PARENT_RIGHT)
        paramsRight.addRule(CENTER_VERTICAL)
        paramsRight.marginEnd = ScreenUtils.dp2px(16F)
        search?.layoutParams = paramsRight
        search?.setImageResource(R.drawable.icon_home_search)
        search?.setOnClickListener { v ->
            Utility.disableFor1Second(v)
            onSearchClickListener?.onClick(v)
        }
        addView(search)
    }

    /**
     * The four-argument superclass constructor exists only from API 21, hence the annotation.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        ivFragmentLogo = ImageView(context)
        ivFragmentLogo?.id = R.id.iv_fragment_logo
        val paramsCenter = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        paramsCenter.addRule(CENTER_IN_PARENT)
        ivFragmentLogo?.layoutParams = paramsCenter
        ivFragmentLogo?.setImageResource(R.drawable.phone_app_logo_video)
        addView(ivFragmentLogo)

        search = ImageView(context)
        search?.id = R.id.search
        val paramsRight = LayoutParams(
            ScreenUtils.dp2px(30F),
            ScreenUtils.dp2px(30F)
        )
        paramsRight.addRule(ALIGN_PARENT_RIGHT)
        paramsRight.addRule(CENTER_VERTICAL)
        paramsRight.marginEnd = ScreenUtils.dp2px(16F)
        search?.layoutParams = paramsRight
        search?.setImageResource(R.drawable.icon_home_search)
        search?.setOnClickListener { v ->
            Utility.disableFor1Second(v)
            onSearchClickListener?.onClick(v)
        }
        addView(search)
    }

}
