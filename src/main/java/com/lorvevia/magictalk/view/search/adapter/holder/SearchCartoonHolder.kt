/*
 * Shows one search result row as a five-column grid of cartoon entries, where each cell shows a
 * square image and a name and, when tapped, sends a click report and opens the entry's URL.
 * SearchCartoonHolder inflates the row, and initView builds the grid and its inner
 * SearchCartoonAdapter. setData then passes the cartoon list from SearchListAllInfo to that
 * adapter. The adapter creates a CartoonChildHolder for each cell and binds it to the model at
 * that position. setData depends on initView having run first, because searchRv and
 * searchCartoonAdapter are lateinit and are assigned only there.
 */
package com.lorvevia.magictalk.view.search.adapter.holder

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.StringDecryptor
import com.lorvevia.magictalk.R
import com.lorvevia.magictalk.data.SearchCartoonModel
import com.lorvevia.magictalk.data.SearchDataBhv
import com.lorvevia.magictalk.data.video.SearchListAllInfo
import com.lorvevia.magictalk.ui.phone.adapter.BaseAdapter
import com.lorvevia.magictalk.ui.phone.adapter.BaseViewHolder
import com.lorvevia.magictalk.util.ImageDisplayer
import com.lorvevia.magictalk.util.SearchReportUtil
import com.lorvevia.magictalk.util.Utility

class SearchCartoonHolder(context: Context, group: ViewGroup) :
        BaseViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_search_cartoon_star, group, false)) {
    lateinit var searchRv: RecyclerView
    lateinit var searchCartoonAdapter: SearchCartoonAdapter
    override fun initView(view: View?) {
        searchRv = view!!.findViewById(R.id.search_cartoon_rv)
        searchCartoonAdapter = SearchCartoonAdapter(view.context)
        // Five columns per row, so for example 12 cartoons fill three rows holding 5, 5 and 2
        // cells.
        searchRv.layoutManager = GridLayoutManager(view.context, 5)
        searchRv.adapter = searchCartoonAdapter
    }

    fun setData(info: SearchListAllInfo) {
        searchCartoonAdapter.replaceAll(info.searchCartoonModels)
    }

    class SearchCartoonAdapter(context: Context?) : BaseAdapter<SearchCartoonModel,CartoonChildHolder>(context) {
        override fun createHolder(parent: ViewGroup, viewType: Int): CartoonChildHolder {
            return CartoonChildHolder(mContext, parent)
        }

        override fun bindHolder(model: SearchCartoonModel, holder: CartoonChildHolder, position: Int) {
            // Reads the item through getItemForPosition instead of using the model parameter, and
            // casts it to SearchCartoonModel, so a non-matching item would throw
            // ClassCastException.
            val itemForPosition: Any = getItemForPosition(position)
            holder.setData(itemForPosition as SearchCartoonModel)
        }
    }

    class CartoonChildHolder(context: Context, group: ViewGroup) :
            BaseViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_search_cartoon, group, false)) {
        lateinit var nameTv: TextView
        lateinit var iconIv: ImageView
        override fun initView(view: View?) {
            nameTv = view!!.findViewById(R.id.search_audio_album_tv)
            iconIv = view.findViewById(R.id.search_audio_album_iv)
        }

        fun setData(model: SearchCartoonModel) {
            ImageDisplayer.display(context, model.squ_image, iconIv)
            nameTv.text = model.name
            // The listener is set again on every bind, so a recycled cell reports and opens the
            // model it currently shows.
            itemView.setOnClickListener {
                val searchDataList: MutableList<SearchDataBhv> = ArrayList()
                // Builds a one-entry report: the model id appended to a StringDecryptor string,
                // the current time in whole seconds (for example 5123 ms becomes "5"), and the
                // model's search_id, ops_request_misc and request_id.
                searchDataList.add(SearchDataBhv(StringDecryptor.decrypt("") + model.id,
                        (System.currentTimeMillis() / 1000).toString(), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
                        StringDecryptor.decrypt(""), model.search_id,model.ops_request_misc,model.request_id))
                SearchReportUtil.reportData(itemView.context, searchDataList)
                // The holder's context is cast to Activity, so the grid must be inflated from an
                // Activity context or this cast throws.
                Utility.parseTargetUrl(context as Activity, model.url)
            }
        }
    }
}
