/*
 * Fills a song album header row with a rounded cover image, the 1-based position of the given
 * model within a list, and a continue-playing label with the model's name. The views are looked up
 * lazily the first time bind uses them, so initView has nothing to do.
 */
package com.lorvevia.magictalk.ui.phone.adapter.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorvevia.magictalk.R
import com.lorvevia.magictalk.data.video.VideoModel
import com.lorvevia.magictalk.ui.phone.adapter.BaseViewHolder
import com.lorvevia.magictalk.util.ImageDisplayer
import com.lorvevia.magictalk.view.CoverImageView

class SongAlbumHeaderHolder(context: Context, viewType: Int, parentView: ViewGroup?) :
    BaseViewHolder(context, viewType, parentView) {
    override fun initView(view: View?) {

    }

    private val songHistoryIv: CoverImageView by lazy { itemView.findViewById(R.id.song_history_iv) }
    private val lastPlayIndexTv: TextView by lazy { itemView.findViewById(R.id.last_index_tv) }
    private val continueTv: TextView by lazy { itemView.findViewById(R.id.continue_video_tv) }

    fun bind(model: VideoModel?, listData: List<VideoModel?>) {
        songHistoryIv.cover = true
        songHistoryIv.corner = 12f
        ImageDisplayer.displayImage(model?.image, songHistoryIv, R.drawable.default_video_image)
        // indexOf compares by equality and returns -1 when the model is absent, so the label then
        // reads 0; a model at index 2 shows 3.
        lastPlayIndexTv.text =
            context.getString(R.string.last_play_index, (listData.indexOf(model) + 1).toString())

        continueTv.text = context.getString(R.string.continue_play, model?.name)
    }

}
