/*
 * Shows a song video's cover, with its corner radius set to 12, and its name in a BaseViewHolder.
 * A null model leaves the row unchanged.
 */
package com.lorvevia.magictalk.ui.phone.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorvevia.magictalk.R
import com.lorvevia.magictalk.data.video.VideoModel
import com.lorvevia.magictalk.util.ImageDisplayer
import com.makeramen.roundedimageview.RoundedImageView

/**
 * 儿歌列表的视频条目
 */
class SongVideoHolder(context: Context, layoutId: Int, parentView: ViewGroup?) :
    BaseViewHolder(context, layoutId, parentView) {
    /**
     * Nothing is set up here because the views below are looked up lazily from itemView the first
     * time bind reads them.
     */
    override fun initView(view: View?) {

    }

    private val coverIv: RoundedImageView by lazy { itemView.findViewById(R.id.song_video_iv) }
    private val nameTv: TextView by lazy { itemView.findViewById(R.id.song_video_tv) }

    fun bind(model: VideoModel?) {
        if (model == null) return
        coverIv.cornerRadius = 12f
        ImageDisplayer.displayImage(model.newImageUrl, coverIv, R.drawable.default_video_image)
        nameTv.text = model.name ?: ""
    }
}
