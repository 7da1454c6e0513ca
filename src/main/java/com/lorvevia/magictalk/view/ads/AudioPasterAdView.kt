/*
 * Renders the disc image area of an audio paster ad. The layout is inflated into this
 * RelativeLayout during construction, and the child image views are looked up lazily on first use.
 * Because of that, they are only read after init has run. Callers set the disc picture through
 * updateImage and can store a callback that takes an image URL and a close flag.
 */
package com.lorvevia.magictalk.view.ads

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import com.lorvevia.magictalk.R
import com.lorvevia.magictalk.util.ImageDisplayer

class AudioPasterAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int) :RelativeLayout(context, attrs, defStyleAttr){

   private val mImageView:AppCompatImageView by lazy { findViewById(R.id.iv_audio_disc) }

    private val mPasterDetail:AppCompatImageView by lazy { findViewById(R.id.paster_detail) }

    private val mPasterClose:AppCompatImageView by lazy { findViewById(R.id.paster_close_btn) }

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_audio_paster, this)
    }

    var mAudioAdListener: ((imageUrl:String,isOnClose:Boolean) -> Unit)? = null

    fun bindImageListener(
        listener:(imageUrl:String,isOnClose:Boolean) -> Unit
    ){
        this.mAudioAdListener = listener
    }


    /**
     * A blank URL, including one that is only whitespace, falls back to the local shape_disc
     * drawable with no remote load. Any other URL is passed to ImageDisplayer.loadRoundImage with
     * 12f.
     */
    fun updateImage(imageUrl: String) {
        if (imageUrl.isBlank()){
            mImageView.setImageResource(R.drawable.shape_disc)
        }else{
            ImageDisplayer.loadRoundImage(
                imageUrl, mImageView, 12f
            )
        }

    }

}
