/*
 * Hosts a horizontal strip of history items in a list row, backed by the HomeHistoryAdapter it is
 * given, with a more button that opens VideoPocketMoreActivity.
 */
package com.lorvevia.magictalk.ui.phone.adapter.viewholder

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorvevia.magictalk.R
import com.lorvevia.magictalk.ui.phone.activity.VideoPocketMoreActivity
import com.lorvevia.magictalk.ui.phone.adapter.HomeHistoryAdapter
import com.lorvevia.magictalk.util.track.PageSourceConstants

import com.blankj.utilcode.util.SizeUtils
import app.StringDecryptor

class CollectHistoryHolder(view: View, val adapter: HomeHistoryAdapter, resourceType: Int) :
    RecyclerView.ViewHolder(view) {
    private val ivMore by lazy { view.findViewById<ImageView>(R.id.ivMore) }
    private val recyclerView by lazy { view.findViewById<RecyclerView>(R.id.recyclerView) }
    var itemWidth = SizeUtils.dp2px(110.0f)
    var itemSpacing = SizeUtils.dp2px(14.0f)
    /**
     * Computed once from the initial values, so later changes to itemWidth or itemSpacing leave it
     * unchanged; at a density of 2 it is 220 + 28 = 248 px.
     */
    var totalItemWidth = itemWidth + itemSpacing
    var itemHeight = SizeUtils.dp2px(72.0f)

    init {
        val llm = LinearLayoutManager(view.context)
        llm.orientation = RecyclerView.HORIZONTAL
        recyclerView.layoutManager = llm
        recyclerView.adapter = adapter
        ivMore.setOnClickListener { openMore(it) }
    }

    private fun openMore(view: View) {
        // The shared page source value is set first, then the activity starts with the fixed
        // arguments shown.
        PageSourceConstants.VIDEO_SOURCE = StringDecryptor.decrypt("")
        VideoPocketMoreActivity.start(view.context, 33, false)
    }
}
