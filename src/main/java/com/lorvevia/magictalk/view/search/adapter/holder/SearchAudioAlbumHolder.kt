/*
 * Shows one audio playlist from a search result as a list row, with its cover image, corner tag
 * badges and name, and attaches a click handler. On click, the handler first checks whether the
 * playlist is shielded and only shows a toast if it is. Otherwise it sends a search behavior
 * report, rebuilds the source path and opens the playlist screen. The keyword and keyword type
 * reach that screen only if they were set through the setters before the click, because the
 * listener reads the fields when it runs.
 */
package com.lorvevia.magictalk.view.search.adapter.holder

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.StringDecryptor
import app.net.request.shield.ShieldManager
import com.lorvevia.magictalk.R
import com.lorvevia.magictalk.data.AudioPathModel
import com.lorvevia.magictalk.data.SearchDataBhv
import com.lorvevia.magictalk.data.video.SearchListAllInfo
import com.lorvevia.magictalk.ui.phone.activity.AudioPlayListActivity
import com.lorvevia.magictalk.ui.phone.adapter.BaseViewHolder
import com.lorvevia.magictalk.util.ImageDisplayer
import com.lorvevia.magictalk.util.SearchReportUtil
import com.lorvevia.magictalk.util.TagUtil
import com.lorvevia.magictalk.util.ToastUtils
import com.lorvevia.magictalk.util.log.api.source.SourceController

class SearchAudioAlbumHolder(view: View) : BaseViewHolder(view) {

    /**
     * Each view is found once, on first access, and the lazy delegate caches it for later binds.
     */
    val audioAlbumTv: TextView by lazy {
        itemView.findViewById(R.id.search_audio_album_tv)
    }

    val audioAlbumIv: ImageView by lazy {
        itemView.findViewById(R.id.search_audio_album_iv)
    }
    /**
     * These five corner views are passed together to TagUtil.setTag with the playlist's corner
     * data.
     */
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


    /**
     * Only the click listener reads these fields, so they may be set after setData as long as it
     * happens before the tap.
     */
    private var mKeyWord: String? = null
    private var mKeyWordType: String? = null
    /**
     * Inflates with attach set to false so that the parent list, not the inflater, adds the row.
     */
    constructor(context: Context, group: ViewGroup) : this(
            LayoutInflater.from(context).inflate(R.layout.item_search_audio_album, group, false)
    )

    fun setKeyWord(mKeyWord: String?) {
        this.mKeyWord = mKeyWord
    }

    fun setKeyWordType(mKeyWordType: String?) {
        this.mKeyWordType = mKeyWordType
    }

    /**
     * No work is done here because the lazy properties resolve the views.
     */
    override fun initView(view: View?) {}

    fun setData(info:SearchListAllInfo){
        // Rows without a playlist are skipped, so the non-null assertions below hold at bind time.
        if (null == info.audioPlaylistModel) return
        ImageDisplayer.display(itemView.context, info.audioPlaylistModel!!.square_image_url, audioAlbumIv)

        TagUtil.setTag(mLeftTopIv,mRightIvRight,mRightIvLeft,mLeftBottomIv,mRightBottomIv,info.audioPlaylistModel?.square_image_url_corner)
        audioAlbumTv.text = info.audioPlaylistModel!!.name

        itemView.setOnClickListener {
           // A shielded playlist stops here, before any report or navigation.
           if(ShieldManager.getSharedInstance().isAudioAlbumShielded(info.audioPlaylistModel!!.id)){
               ToastUtils.showShort(R.string.shield_describe_audio_album)
               return@setOnClickListener
           }
           var dataList = ArrayList<SearchDataBhv>()
           // The timestamp is in seconds, so 12345678 ms becomes "12345".
           dataList.add(SearchDataBhv(StringDecryptor.decrypt("")+info.audioPlaylistModel!!.id, (System.currentTimeMillis() / 1000).toString(), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),info.audioPlaylistModel!!.search_id,info.audioPlaylistModel!!.ops_request_misc,info.audioPlaylistModel!!.request_id))
           SearchReportUtil.reportData(itemView.context,  dataList)
           // Clearing first keeps earlier navigation segments out of the path built by this chain.
           SourceController.getInstance()
               .clearSourcePath()
               .addSourcePath(StringDecryptor.decrypt(""))
               .addSourcePath(StringDecryptor.decrypt(""))
               .addSourcePath(StringDecryptor.decrypt(""))
               .setSourceSize(4)
            val intent = Intent(it.context, AudioPlayListActivity::class.java)
            intent.putExtra(StringDecryptor.decrypt(""), info.audioPlaylistModel!!.id.toString())
            // The keyword type and keyword go into l2 and tn and are passed along when the screen
            // is launched.
            var path = AudioPathModel()
            path.l2 = mKeyWordType
            path.tn = mKeyWord
            AudioPlayListActivity.launch(it.context, intent, path)


        }



    }
}
