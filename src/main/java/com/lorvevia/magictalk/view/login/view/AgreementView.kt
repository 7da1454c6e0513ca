/*
 * Shows a consent panel: every constructor inflates the agreement layout as a child of this frame
 * and makes links in its text clickable. Callers then pass text through setText, can restyle it
 * with setPlayerUI, and call show. Each of the three buttons wired by show hides the panel and
 * reports the choice.
 */
package com.lorvevia.magictalk.view.login.view

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.RequiresApi

import com.lorvevia.magictalk.R

/**
 *  协议面板
 */
class AgreementView : FrameLayout {
    /**
     * 协议
     */
    private val tvAgreementInfo: TextView by lazy { findViewById<TextView>(R.id.tvAgreementInfo) }

    /**
     * 关闭按钮
     */
    private val ivAgreeClose: ImageView by lazy {  findViewById<ImageView>(R.id.close_agree_iv) }
    
    /**
     * 设置播放页样式：白色背景，隐藏关闭按钮
     */
    fun setPlayerUI(){
        findViewById<View>(R.id.clAgreement).setBackgroundColor(Color.WHITE)
        findViewById<View>(R.id.close_agree_iv).visibility = View.GONE


    }



    constructor(context: Context) : super(context) {
        // The layout is inflated without attaching and then added, so it becomes this frame's
        // child; the lazy view lookups only resolve after this step.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.view_agreement, this, false))
        // Lets clickable spans in the agreement text react to taps.
        tvAgreementInfo.movementMethod = LinkMovementMethod.getInstance()
    }

    constructor(context: Context,attrs: AttributeSet?):super(context,attrs){
        addView(LayoutInflater.from(getContext()).inflate(R.layout.view_agreement, this, false))
        tvAgreementInfo.movementMethod = LinkMovementMethod.getInstance()
    }

    constructor(context: Context,attrs: AttributeSet?,defStyleAttr:Int):super(context,attrs,defStyleAttr){
        addView(LayoutInflater.from(getContext()).inflate(R.layout.view_agreement, this, false))
        tvAgreementInfo.movementMethod = LinkMovementMethod.getInstance()
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context,attrs: AttributeSet?,defStyleAttr:Int,defStyleRes:Int):super(context,attrs,defStyleAttr,defStyleRes){
        addView(LayoutInflater.from(getContext()).inflate(R.layout.view_agreement, this, false))
        tvAgreementInfo.movementMethod = LinkMovementMethod.getInstance()
    }
    fun setText(str: SpannableStringBuilder){
        // Only the first newline is removed, so "A\nB\nC" shows as "AB\nC"; replace edits the
        // passed builder in place and keeps its spans.
        if (str.contains("\n")){
            tvAgreementInfo.text =  str.replace(str.indexOf("\n"), str.indexOf("\n") + "\n".length, "")

        }else{

            tvAgreementInfo.text = str
        }
    }

    /**
     * 展示协议
     *
     * @param onResult 同意或拒绝后的回调
     * @param onClose 点击关闭后的回调
     */
    fun show(onResult: ((isAgree:Boolean) -> Unit)?,onClose: () -> Unit) {
        // Calling show again replaces the earlier listeners, so only the latest callbacks fire.
        visibility = View.VISIBLE
        findViewById<View>(R.id.tvUnAgree).setOnClickListener {
            visibility = View.GONE
            // The panel still hides when onResult is null.
            onResult?.invoke(false)//拒绝
        }
        findViewById<View>(R.id.tvAgreeAndLogin).setOnClickListener {
            visibility = View.GONE
            onResult?.invoke(true)//同意
        }

        findViewById<View>(R.id.close_agree_iv).setOnClickListener {
            visibility = View.GONE
            // Closing reports only through onClose and never calls onResult.
            onClose()//关闭协议
        }
    }
}
