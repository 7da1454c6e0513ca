/*
 * Lays out the splash screen in code. A full-screen image shows the top artwork centered on white,
 * and a 100dp band at the bottom holds a centered logo. The empty click listener makes the view
 * clickable, so touches on it are consumed and do not reach views beneath it when it overlays the
 * main screen.
 */
package com.lorvevia.magictalk.view.x2c

import android.content.Context
import android.widget.ImageView
import android.widget.RelativeLayout

import com.lorvevia.magictalk.R

import com.blankj.utilcode.util.SizeUtils

class Activity_Splash(context: Context) : RelativeLayout(context) {
    init {
        addImg_phone_splash_bg()
        addSplash_adLogo_layout()
        // The handler does nothing, but setting it marks the view clickable, which is what blocks
        // touches from reaching the views underneath.
        setOnClickListener {  }
    }


    private fun addImg_phone_splash_bg(){
        var img_phone_splash_bg = ImageView(getContext())
        img_phone_splash_bg.id = R.id.img_phone_splash_bg
        val layout1= RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT)
        img_phone_splash_bg.layoutParams = layout1
        img_phone_splash_bg.setBackgroundColor(resources.getColor(R.color.white))
        // CENTER draws the drawable at its own size without scaling, with white filling any space
        // around it.
        img_phone_splash_bg.scaleType = ImageView.ScaleType.CENTER
        img_phone_splash_bg.setImageResource(R.drawable.splash_phone_top)

        this.addView(img_phone_splash_bg)
    }

    private fun addSplash_adLogo_layout(){
        var splash_adLogo_layout = RelativeLayout(getContext())
        splash_adLogo_layout.id = R.id.splash_adLogo_layout
        // A fixed 100dp band pinned to the bottom; it is added after the background image, so it
        // draws over it.
        val layout1= RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,SizeUtils.dp2px(100f))
        layout1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        splash_adLogo_layout.layoutParams = layout1
        this.addView(splash_adLogo_layout)

        var img_phone_splash_logo = ImageView(getContext())
        img_phone_splash_logo.id = R.id.img_phone_splash_logo
        val layoutParams1= LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT)
        layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT)
        img_phone_splash_logo.layoutParams = layoutParams1
        img_phone_splash_logo.scaleType = ImageView.ScaleType.FIT_CENTER
        img_phone_splash_logo.setImageResource(R.drawable.splash_phone_bottom)
        splash_adLogo_layout.addView(img_phone_splash_logo)
    }
}
