/*
 * Holds one row inflated from item_favorite_audio, and creates its data binding against itemView
 * in initView; binding stays null until initView runs.
 */
package com.lorvevia.magictalk.ui.phone.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import com.lorvevia.magictalk.R
import com.lorvevia.magictalk.databinding.ItemFavoriteAudioBinding

class AudioViewHolder(parent: ViewGroup)
    : BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_favorite_audio, parent, false)) {

    var binding: ItemFavoriteAudioBinding? = null

    override fun initView(itemView: View?) {
        binding = DataBindingUtil.bind(this.itemView)
    }
}
