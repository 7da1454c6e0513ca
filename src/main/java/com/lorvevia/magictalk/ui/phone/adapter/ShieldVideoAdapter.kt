/*
 * Shows a list of BlockBean items in one of three row layouts, chosen once by the string passed to
 * the constructor, and supports a multi-select edit mode. A long press on any row turns edit mode
 * on, which shows each row's checkbox and makes taps toggle that row's bean in selectedBeans.
 * Every selection change is posted on EventBus as a RangeInfo carrying the selected count and
 * whether every item is selected. deleteSelected then drops the selected beans from datas. Taps do
 * nothing until setEdit(true) or a long press has run.
 */
package com.lorvevia.magictalk.ui.phone.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.StringDecryptor
import app.audio.model.RangeInfo
import com.lorvevia.magictalk.R
import com.lorvevia.magictalk.data.shield.BlockBean
import com.lorvevia.magictalk.util.ImageDisplayer
import com.lorvevia.magictalk.util.ScreenUtils
import de.greenrobot.event.EventBus

class ShieldVideoAdapter(var context: Context, private val viewType: String): BaseAdapter<BlockBean, BaseViewHolder>(context) {
    /**
     * Controls both checkbox visibility and whether a tap changes the selection; rows pick it up
     * only when rebound, so setEdit refreshes the whole list.
     */
    private var editMode: Boolean = false
    /**
     * Holds beans from datas; contains and remove use BlockBean equality, so equal beans count as
     * one selection.
     */
    private val selectedBeans = arrayListOf<BlockBean>()

    fun setEdit(editMode: Boolean) {
        this.editMode = editMode
        notifyDataSetChanged()
    }

    /**
     * Removes every item in datas equal to a selected bean, so 5 items with 2 selected leaves 3;
     * edit mode stays on afterward.
     */
    fun deleteSelected() {
        datas.removeAll(selectedBeans)
        selectedBeans.clear()
        notifyDataSetChanged()
    }

    /**
     * Returns the live list itself, so later taps and clears change what the caller holds.
     */
    fun getSelectedBeans() = selectedBeans

    /**
     * Clearing before addAll keeps the list free of duplicates; with 4 items, selecting posts
     * count 4 and true, while deselecting posts 0 and a flag that is true only when datas is
     * empty.
     */
    fun selectAll(select: Boolean) {
        if (select) {
            selectedBeans.clear()
            selectedBeans.addAll(datas)
        } else {
            selectedBeans.clear()
        }
        EventBus.getDefault().post(RangeInfo(13, selectedBeans.size, selectedBeans.size == datas.size))
        notifyDataSetChanged()
    }

    /**
     * Every row gets the long-press handler; the rest of the binding depends on which of the three
     * holder types createHolder produced.
     */
    override fun bindHolder(bean: BlockBean, holder: BaseViewHolder, position: Int) {
        // Returning true consumes the long press, so the same gesture does not also fire the tap
        // handler.
        holder.itemView.setOnLongClickListener {
            setEdit(true)
            EventBus.getDefault().post(RangeInfo(14, 0))
            return@setOnLongClickListener true
        }

        if (holder is ShieldVideoViewHolder) {
            val holder2 = holder.binding
            holder2?.videoIv?.setCover(false)
            // The cover is loaded at a fixed 157 by 90 dp, converted to pixels for this screen.
            ImageDisplayer.displayImage(bean.cover, ScreenUtils.dp2px(157f), ScreenUtils.dp2px(90f), holder2?.videoIv)
            holder2?.setBean(bean)
            // The checkbox image is recomputed from selectedBeans on each bind, which is how
            // notifyItemChanged redraws it.
            val isSelectd = selectedBeans.contains(bean)
            holder2?.videoCbo?.visibility = if(editMode) View.VISIBLE else View.GONE
            holder2?.videoCbo?.setImageResource(if(!isSelectd) R.drawable.icon_checkbox_unseleted else R.drawable.icon_checkbox_selected)
            // In edit mode a tap flips this bean's membership, posts the new count and
            // all-selected flag, and redraws only this row.
            holder.itemView?.setOnClickListener {
                if(!editMode) {
                    return@setOnClickListener
                }
                val select = selectedBeans.contains(bean)
                if(select) {
                    selectedBeans.remove(bean)
                    EventBus.getDefault().post(RangeInfo(13, selectedBeans.size, selectedBeans.size == datas.size))
                } else {
                    selectedBeans.add(bean)
                    EventBus.getDefault().post(RangeInfo(13, selectedBeans.size, selectedBeans.size == datas.size))
                }
                notifyItemChanged(position)
            }
        } else if(holder is AudioViewHolder) {
            // Audio rows follow the same selection logic as video rows but load no cover image.
            val holder2 = holder.binding
            holder2?.setBean(bean)
            val isSelectd = selectedBeans.contains(bean)
            holder2?.audioCbo?.visibility = if(editMode) View.VISIBLE else View.GONE
            holder2?.audioCbo?.setImageResource(if(!isSelectd) R.drawable.icon_checkbox_unseleted else R.drawable.icon_checkbox_selected)
            holder.itemView?.setOnClickListener {
                if(!editMode) {
                    return@setOnClickListener
                }
                val select = selectedBeans.contains(bean)
                if(select) {
                    selectedBeans.remove(bean)
                    EventBus.getDefault().post(RangeInfo(13, selectedBeans.size, selectedBeans.size == datas.size))
                } else {
                    selectedBeans.add(bean)
                    EventBus.getDefault().post(RangeInfo(13, selectedBeans.size, selectedBeans.size == datas.size))
                }
                notifyItemChanged(position)
            }
        } else if(holder is AudioAlbumViewHolder) {
            // Album rows load their cover without a target size.
            val holder2 = holder.binding
            holder2?.setBean(bean)
            ImageDisplayer.displayImage(bean.cover, holder2?.coverIv)
            val isSelectd = selectedBeans.contains(bean)
            holder2?.albumCbo?.visibility = if(editMode) View.VISIBLE else View.GONE
            holder2?.albumCbo?.setImageResource(if(!isSelectd) R.drawable.icon_checkbox_unseleted else R.drawable.icon_checkbox_selected)
            holder.itemView?.setOnClickListener {
                if(!editMode) {
                    return@setOnClickListener
                }
                val select = selectedBeans.contains(bean)
                if(select) {
                    selectedBeans.remove(bean)
                    EventBus.getDefault().post(RangeInfo(13, selectedBeans.size, selectedBeans.size == datas.size))
                } else {
                    selectedBeans.add(bean)
                    EventBus.getDefault().post(RangeInfo(13, selectedBeans.size, selectedBeans.size == datas.size))
                }
                notifyItemChanged(position)
            }
        }
    }

    /**
     * The RecyclerView viewType argument is ignored; the constructor string is compared against
     * decrypted keys, so all rows share one layout, and any unmatched string falls back to the
     * video row.
     */
    override fun createHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when(this.viewType) {
            StringDecryptor.decrypt(""), StringDecryptor.decrypt("") -> {
                ShieldVideoViewHolder(parent)
            }
            StringDecryptor.decrypt("") -> {
                AudioAlbumViewHolder(parent)
            }
            StringDecryptor.decrypt("") -> {
                AudioViewHolder(parent)
            }
            else -> {
                ShieldVideoViewHolder(parent)
            }
        }
    }

    /**
     * Ids are plain positions, so an item's id changes when items before it are removed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
