/*
 * Inflates the favorite-video row layout without attaching it to parent; binding stays null until
 * initView binds it, so callers reach it through safe calls.
 */
package com.lorvevia.magictalk.ui.phone.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.lorvevia.magictalk.R
import com.lorvevia.magictalk.databinding.ItemFavoriteVideoBinding

class ShieldVideoViewHolder(parent: ViewGroup): BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_favorite_video, parent, false)) {
    var binding: ItemFavoriteVideoBinding? = null

    override fun initView(view: View?) {
        binding = DataBindingUtil.bind(itemView)
    }
}
