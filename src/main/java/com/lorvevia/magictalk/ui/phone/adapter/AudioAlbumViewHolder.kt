/*
 * Holds one row inflated from item_shield_audio_album, and creates its data binding against
 * itemView in initView; binding stays null until initView runs.
 */
package com.lorvevia.magictalk.ui.phone.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import com.lorvevia.magictalk.R
import com.lorvevia.magictalk.databinding.ItemShieldAudioAlbumBinding

class AudioAlbumViewHolder(parent: ViewGroup)
    : BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_shield_audio_album, parent, false)) {

    var binding: ItemShieldAudioAlbumBinding? = null

    override fun initView(itemView: View?) {
        binding = DataBindingUtil.bind(this.itemView)
    }
}
