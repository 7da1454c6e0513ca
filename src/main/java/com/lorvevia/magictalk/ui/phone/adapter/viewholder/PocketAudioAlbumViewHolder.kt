/*
 * Binds a purchased audio playlist into an inflated row, showing its title, description, item
 * count, cover image and corner tags. Views are looked up lazily on first access, and bindItem
 * touches them only after it confirms that the bean carries an AudioPlaylistModel.
 */
package com.lorvevia.magictalk.ui.phone.adapter.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.lorvevia.magictalk.R
import com.lorvevia.magictalk.data.PocketAudioBean
import com.lorvevia.magictalk.data.audio.AudioPlaylistModel
import com.lorvevia.magictalk.ui.phone.adapter.BaseViewHolder
import com.lorvevia.magictalk.util.ImageDisplayer
import com.lorvevia.magictalk.util.TagUtil

class PocketAudioAlbumViewHolder(parent: ViewGroup) :
    BaseViewHolder(
        LayoutInflater.from(parent.context)
        .inflate(R.layout.item_pocket_audio_album, parent, false)
    ) {

    val audioAlbumIv: ImageView by lazy {
        itemView.findViewById(R.id.buy_album_iv)
    }
    val titleTv: TextView by lazy {
        itemView.findViewById(R.id.album_title_tv)
    }
    val desTv: TextView by lazy {
        itemView.findViewById(R.id.album_des_tv)
    }
    val countTv: TextView by lazy {
        itemView.findViewById(R.id.album_count_tv)
    }
    val mLeftTopIv: ImageView by lazy {
        itemView.findViewById(R.id.left_top_iv)
    }

    val mRightIvRight: ImageView by lazy {
        itemView.findViewById(R.id.right_top_iv_right)
    }
    val mRightIvLeft: ImageView by lazy {
        itemView.findViewById(R.id.right_top_iv_left)
    }
    val mLeftBottomIv: ImageView by lazy {
        itemView.findViewById(R.id.left_bottom_iv)
    }

    override fun initView(view: View) {

    }

    fun bindItem(bean: PocketAudioBean?){
        // A null bean, null purchase info or data of any other type returns without updating the
        // row, so the row keeps its earlier content.
        val album = bean?.purchasedAlbumInfo?.data as? AudioPlaylistModel ?: return
        titleTv.text = album.name
        desTv.text = album.description
        // The count is shown in its plain string form, so 12 becomes "12".
        countTv.text = "${album.count}"
        ImageDisplayer.displayImage(album.newImageUrl,audioAlbumIv)
        // The corner tags come from the square image's corner field.
        TagUtil.setTag(mLeftTopIv, mRightIvRight, mRightIvLeft, mLeftBottomIv,album.square_image_url_corner)
    }
}
