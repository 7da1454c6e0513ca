/*
 * Inflates the song head layout and shows its nested list as a five-column grid driven by a
 * SongHeaderAdapter, and setData passes beans straight to that adapter. The context must be an
 * Activity, because it is cast to one to build the adapter.
 */
package com.lorvevia.magictalk.ui.phone.adapter.viewholder

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvevia.magictalk.R
import com.lorvevia.magictalk.data.video.SongHeadBean
import com.lorvevia.magictalk.ui.phone.adapter.SongHeaderAdapter

class SongHeadViewHolder(context: Context, parent: ViewGroup, headerStyle: Int) :
    RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_song_head, parent, false)) {

    private val songHeaderList: RecyclerView? by lazy {
        itemView.findViewById(R.id.song_header_list)
    }
    lateinit var adapter: SongHeaderAdapter

    init {
        // adapter is assigned only inside this check, so if the inflated list already had an
        // adapter, a later setData would throw on the uninitialized lateinit.
        if (songHeaderList?.adapter == null) {
            adapter = SongHeaderAdapter((context as Activity), headerStyle)
            songHeaderList?.layoutManager = GridLayoutManager(context, 5)
            songHeaderList?.adapter = adapter
        }
    }


    fun setData(models: List<SongHeadBean>) {
        adapter.setDataList(models)
    }

}
