/*
 * A ConstraintLayout tab item built in code from an icon, a hidden spot image and a label. It
 * switches between checked and unchecked icon and text color. The resource ids passed in are
 * stored first, and the child views are then created and added in init. After that, check and
 * unCheck swap only the icon and the color, and each is guarded so a repeated call does nothing.
 */
package com.lorvevia.magictalk.view

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.lorvevia.magictalk.R
import com.lorvevia.magictalk.util.Utility
import com.blankj.utilcode.util.SizeUtils

class MainItemView(
    context: Context,
    checkRes: Int,
    unCheckRes: Int,
    textRes: Int,
    var isDefaultCheck: Boolean
) : ConstraintLayout(context) {

    /**
     * These start at 0 from their initializers and take the constructor values in init, which runs
     * after them.
     */
    var checkRes = 0
    var unCheckRes = 0
    var textRes = 0
    var isChecked = false
    var viewAnim: LottieAnimationView? = null
    var imageView: ImageView? = null
    var viewSpot: ImageView? = null
    var tv: TextView? = null

    init {
        this.checkRes = checkRes
        this.unCheckRes = unCheckRes
        this.textRes = textRes

        this.setPadding(0, SizeUtils.dp2px(1.7f), 0, 0)

        this.imageView = ImageView(context).apply {
            layoutParams = LayoutParams(SizeUtils.dp2px(30f), SizeUtils.dp2px(30f)).apply {
                bottomToTop = R.id.bottom_title_tv
                startToStart = LayoutParams.PARENT_ID
                endToEnd = LayoutParams.PARENT_ID
                topToTop = LayoutParams.PARENT_ID
                verticalChainStyle = LayoutParams.CHAIN_PACKED
            }

            if (isDefaultCheck) {
                setImageResource(this@MainItemView.checkRes)
            } else {
                setImageResource(this@MainItemView.unCheckRes)
            }
        }
        this.addView(imageView)

        this.viewSpot = ImageView(context).apply {
            id = R.id.btn_spot_iv
            layoutParams = LayoutParams(Utility.dp2px(16), Utility.dp2px(20)).apply {
                topToTop = R.id.bottom_anim_view
                endToEnd = R.id.bottom_anim_view
                // The negative end margin pushes the spot 10dp past the end edge of the view it is
                // anchored to. It stays GONE until something changes its visibility.
                marginEnd = -Utility.dp2px(10)
            }

            setImageResource(R.drawable.btn_foot_default)

            visibility = View.GONE
        }
        this.addView(viewSpot)

        this.tv = TextView(context).apply {
            id = R.id.bottom_title_tv

            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                topToBottom = R.id.bottom_anim_view
                startToStart = LayoutParams.PARENT_ID
                endToEnd = LayoutParams.PARENT_ID
                bottomToBottom = LayoutParams.PARENT_ID
                topMargin = SizeUtils.dp2px(1.7f)
            }
            includeFontPadding = false
            // Converts 12sp to pixels once and sets that as a pixel size, so the text size is
            // fixed at construction.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeUtils.sp2px(12f).toFloat())
            gravity = Gravity.CENTER

            setText(this@MainItemView.textRes)
            setTextColor(resources.getColor(R.color.color_B8C3E1))
        }
        this.addView(tv)

        // The icon is already set above. check() adds the checked text color and sets isChecked,
        // which is still false at this point.
        if (isDefaultCheck) {
            check()
        }
    }

    fun showDotView() {
    }

    fun check() {
        if (isChecked) {
            return
        }

        tv?.setTextColor(resources.getColor(R.color.color_363F56))

        imageView?.setImageResource(this.checkRes)

        isChecked = true
    }

    /**
     * Mirrors check: the guard makes a call on an unchecked item a no-op; otherwise it restores
     * the unchecked color and icon.
     */
    fun unCheck() {
        if (!isChecked) {
            return
        }

        tv?.setTextColor(resources.getColor(R.color.color_B8C3E1))

        isChecked = false

        imageView?.setImageResource(this.unCheckRes)
    }
}
