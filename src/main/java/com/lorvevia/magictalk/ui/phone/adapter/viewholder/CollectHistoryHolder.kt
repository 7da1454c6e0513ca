package com.lorvevia.magictalk.ui.phone.adapter.viewholder

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorvevia.magictalk.R
import com.lorvevia.magictalk.ui.phone.activity.VideoPocketMoreActivity
import com.lorvevia.magictalk.ui.phone.adapter.HomeHistoryAdapter
import com.lorvevia.magictalk.util.track.PageSourceConstants

import d.d.a.a.x
import app.common.base.StringDecoder

class CollectHistoryHolder(view: View, val adapter: HomeHistoryAdapter, resourceType: Int) :
    RecyclerView.ViewHolder(view) {
    private val ivMore by lazy { view.findViewById<ImageView>(R.id.ivMore) }
    private val recyclerView by lazy { view.findViewById<RecyclerView>(R.id.recyclerView) }
    var itemWidth = x.a(110.0f)
    var itemSpacing = x.a(14.0f)
    var totalItemWidth = itemWidth + itemSpacing
    var itemHeight = x.a(72.0f)

    init {
        val llm = LinearLayoutManager(view.context)
        llm.orientation = RecyclerView.HORIZONTAL
        recyclerView.layoutManager = llm
        recyclerView.adapter = adapter
        ivMore.setOnClickListener { openMore(it) }
    }

    private fun openMore(view: View) {
        PageSourceConstants.VIDEO_SOURCE = StringDecoder.decode("")
        VideoPocketMoreActivity.start(view.context, 33, false)
    }
}
