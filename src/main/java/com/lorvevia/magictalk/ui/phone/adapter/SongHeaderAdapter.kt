/*
 * Binds SongHeadBean items into SongHeaderViewHolder rows, passing each row its position and the
 * adapter's headerStyle; every row uses the same holder, and bind skips any holder of another
 * type.
 */
package com.lorvevia.magictalk.ui.phone.adapter

import android.app.Activity
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorvevia.magictalk.data.video.SongHeadBean
import com.lorvevia.magictalk.ui.base.BaseRecyclerAdapter

/**
 * 主页专辑Header适配器
 */
class SongHeaderAdapter(var activity: Activity,var headerStyle:Int) : BaseRecyclerAdapter<SongHeadBean>(activity) {


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val headerHolder = holder as? SongHeaderViewHolder ?:return
        val headBean = dataList[position]
        headerHolder.bind(headBean,position,headerStyle)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SongHeaderViewHolder(activity,parent)
    }

}
