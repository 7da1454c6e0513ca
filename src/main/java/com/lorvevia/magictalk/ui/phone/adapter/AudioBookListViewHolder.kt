/*
 * Wraps one list row view for RecyclerView, adding no state or binding.
 */
package com.lorvevia.magictalk.ui.phone.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class AudioBookListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
}
