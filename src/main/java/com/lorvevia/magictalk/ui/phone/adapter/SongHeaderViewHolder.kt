/*
 * Shows an album's title and cover and handles taps on it. Both views are found lazily on the
 * first bind. A tap records headerStyle in ReportConfig.syncTag and then passes a UnionBean to
 * AdClickManager. That bean is built as an inner jump to the album's scheme, with the custom ad
 * category.
 */
package com.lorvevia.magictalk.ui.phone.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.StringDecryptor
import app.report.ReportConfig
import com.lorvevia.magictalk.R
import com.lorvevia.magictalk.data.ads.AdConstants
import com.lorvevia.magictalk.data.ads.UnionBean
import com.lorvevia.magictalk.data.video.SongHeadBean
import com.lorvevia.magictalk.util.ImageDisplayer
import com.lorvevia.magictalk.view.ads.AdClickManager

/**
 * 儿歌首页专辑holder
 */
class SongHeaderViewHolder(val context: Context,val parent: ViewGroup):BaseViewHolder(context,R.layout.item_song_head,parent) {
    private val headImage by lazy { itemView?.findViewById<ImageView>(R.id.song_head_iv) }
    private val titleText by lazy { itemView?.findViewById<TextView>(R.id.song_head_tv) }
    override fun initView(itemView: View?) {

    }
    fun bind(bean:SongHeadBean,position:Int,headerStyle:Int){
        titleText?.text = bean.title
        ImageDisplayer.displayImage(bean.cover, headImage)
        itemView?.setOnClickListener {
            // headerStyle is stored as its decimal string, so style 2 sets syncTag to "2" before
            // the click is dispatched.
            ReportConfig.syncTag = headerStyle.toString() + ""
            val unionBean= UnionBean()
            unionBean.target = AdConstants.AdJumpType.INNER.type
            unionBean.click_url = bean.scheme
            unionBean.ads_category = AdConstants.AdsCategory.CUSTOME.adType
            AdClickManager.getInstance().dealClick(context,unionBean, StringDecryptor.decrypt(""))

        }
    }
}
