/*
 * Shows an empty-state row by putting a PocketTitleBean's title and its emptyImgRes drawable into
 * an inflated item_pocket_empty layout, with both views found lazily on first use.
 */
package com.lorvevia.magictalk.ui.phone.adapter.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lorvevia.magictalk.R
import com.lorvevia.magictalk.data.PocketTitleBean
import com.lorvevia.magictalk.ui.phone.adapter.BaseViewHolder

class PocketEmptyViewHolder(parent: ViewGroup) : BaseViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.item_pocket_empty, parent, false)
) {
    private val pocketEmptyTv: TextView by lazy {
        itemView.findViewById<TextView>(R.id.pocket_empty_tv)
    }
    private val pocketEmptyIv: ImageView by lazy {
        itemView.findViewById<ImageView>(R.id.pocket_empty_iv)
    }

    fun bind(bean: PocketTitleBean?) {
        // A null bean returns before touching the views, so they keep whatever the previous bind
        // set.
        bean ?: return
        pocketEmptyTv.text = bean.title
        pocketEmptyIv.setImageResource(bean.emptyImgRes)
    }

    override fun initView(itemView: View) {
    }

}
