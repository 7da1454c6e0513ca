/*
 * Binds one audio playlist search result to a row that shows its cover, name, description and item
 * count, corner tags and a background colour picked by position. setData does all the binding and
 * installs a click listener. On click, that listener checks whether the playlist is shielded,
 * reports the click to search analytics, resets the source path and then opens the playlist
 * screen. Views are looked up lazily from itemView the first time each field is read.
 */
package com.lorvevia.magictalk.view.search.adapter.holder

import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.net.request.shield.ShieldManager
import com.lorvevia.magictalk.R
import com.lorvevia.magictalk.data.AudioPathModel
import com.lorvevia.magictalk.data.SearchDataBhv
import com.lorvevia.magictalk.data.video.SearchListAllInfo
import com.lorvevia.magictalk.ui.phone.activity.AudioPlayListActivity
import com.lorvevia.magictalk.ui.phone.adapter.BaseViewHolder
import com.lorvevia.magictalk.util.ImageDisplayer
import com.lorvevia.magictalk.util.ScreenUtils
import com.lorvevia.magictalk.util.SearchReportUtil
import com.lorvevia.magictalk.util.TagUtil
import com.lorvevia.magictalk.util.ToastUtils
import com.lorvevia.magictalk.util.log.api.source.SourceController

class SearchAudioAlbumMoreHolder : BaseViewHolder {

    /**
     * Each view field runs findViewById only on first access and caches the result, so repeated
     * binds of a recycled row reuse the lookup.
     */
    val audioAlbumTv: TextView by lazy {
        itemView.findViewById(R.id.search_audio_album_tv)
    }

    val audioAlbumIv: ImageView by lazy {
        itemView.findViewById(R.id.search_audio_album_iv)
    }

    val audioAlbumDesTv: TextView by lazy {
        itemView.findViewById(R.id.search_audio_album_des_tv)
    }

    val audioAlbumCountTv: TextView by lazy {
        itemView.findViewById(R.id.search_audio_album_count_tv)
    }

    val searchAudioAlbumBg: ImageView by lazy {
        itemView.findViewById(R.id.search_audio_album__bg)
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
    val mRightBottomIv: ImageView by lazy {
        itemView.findViewById(R.id.right_bottom_iv)
    }

    val mImageColorTagView: View by lazy {
        itemView.findViewById(R.id.image_color_tag_view)
    }

    constructor(itemView: View) : super(itemView)
    /**
     * Inflates with attachToRoot false so the parent list, not the inflater, attaches the row.
     */
    constructor(context: Context, viewGroup: ViewGroup) : this(
        LayoutInflater.from(context).inflate(
            R.layout.item_search_audio_album_more,
            viewGroup,
            false
        )
    )

    override fun initView(itemView: View) {

    }

    /**
     * audioPathModel is not read here and is only forwarded to the playlist launch, so it may be
     * null.
     */
    fun setData(baseData: SearchListAllInfo, audioPathModel: AudioPathModel?) {
        // When the playlist model is null the method returns without touching any view or click
        // listener.
        if (baseData.audioPlaylistModel != null) {
            ImageDisplayer.display(
                itemView.context,
                baseData.audioPlaylistModel!!.square_image_url,
                audioAlbumIv
            )
            audioAlbumTv.text = baseData.audioPlaylistModel!!.name
            audioAlbumDesTv.text = baseData.audioPlaylistModel!!.description
            audioAlbumCountTv.text = baseData.audioPlaylistModel!!.count.toString()
            itemView.setOnClickListener {
                // The shield check runs at click time with the playlist id, so a shielded playlist
                // shows a toast and neither reports nor opens anything.
                if (ShieldManager.getSharedInstance().isAudioAlbumShielded(baseData.audioPlaylistModel!!.id)) {
                    ToastUtils.showShort(R.string.shield_describe_audio_album)
                    return@setOnClickListener
                }
                // report the click to search analytics before opening the album
                val dataList: MutableList<SearchDataBhv> = mutableListOf()
                // The report carries a single entry built from the playlist id plus the search_id,
                // ops_request_misc and request_id returned with the result.
                dataList.add(
                    SearchDataBhv(
                        app.StringDecryptor.decrypt("") + baseData.audioPlaylistModel!!.id,
                        (System.currentTimeMillis() / 1000).toString(),
                        app.StringDecryptor.decrypt(""),
                        app.StringDecryptor.decrypt(""),
                        app.StringDecryptor.decrypt(""),
                        baseData.audioPlaylistModel!!.search_id,
                        baseData.audioPlaylistModel!!.ops_request_misc,
                        baseData.audioPlaylistModel!!.request_id
                    )
                )
                SearchReportUtil.reportData(itemView.context, dataList)
                // The playlist id goes into the intent as a string extra, not as a number.
                val intent = Intent(it.context, AudioPlayListActivity::class.java)
                intent.putExtra(
                    app.StringDecryptor.decrypt(""),
                    baseData.audioPlaylistModel!!.id.toString()
                )
                // Clears any earlier source path first, then appends three segments in this order
                // and sets the size to 4, before launch.
                SourceController.getInstance().clearSourcePath()
                    .addSourcePath(app.StringDecryptor.decrypt(""))
                    .addSourcePath(app.StringDecryptor.decrypt(""))
                    .addSourcePath(app.StringDecryptor.decrypt(""))
                    .setSourceSize(4)
                AudioPlayListActivity.launch(
                    it.context,
                    intent,
                    audioPathModel
                )
            }

            // TagUtil receives the five corner views together with the playlist's corner image
            // data to place the corner tags.
            TagUtil.setTag(
                mLeftTopIv,
                mRightIvRight,
                mRightIvLeft,
                mLeftBottomIv,
                mRightBottomIv,
                baseData.audioPlaylistModel?.square_image_url_corner
            )

            val bgList = listOf(
                R.color.color_90EDE1,
                R.color.color_FEE882,
                R.color.color_C7F582,
                R.color.color_FFC1A4,
                R.color.color_96EFFF
            )
            // The background cycles through the five colours by adapter position, so position 7
            // gives 7 % 5 = 2, which is color_C7F582.
            searchAudioAlbumBg.setImageResource(bgList[adapterPosition % bgList.size])
            val tag = GradientDrawable()
            tag.setColor(ContextCompat.getColor(itemView.context, bgList[position % bgList.size]))
            tag.shape = GradientDrawable.OVAL
            // An alpha of 76 out of 255 draws the 80 dp oval at roughly 30 percent opacity over
            // the tag view.
            tag.alpha = 76
            tag.setSize(ScreenUtils.dp2px(80f), ScreenUtils.dp2px(80f))
            mImageColorTagView.background = tag

        }
    }

}
