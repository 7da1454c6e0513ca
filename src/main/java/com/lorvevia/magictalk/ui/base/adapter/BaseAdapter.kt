/*
 * Feeds a RecyclerView from its own list of items and picks each row's layout in two steps:
 * viewTypeResolver turns an item and its position into a view type, and viewTypeLayouts maps that
 * type to a layout id. onCreateViewHolder inflates a BaseViewHolder for the type. onBindViewHolder
 * hands that holder the item, the shared extra and the current click listener.
 */
package com.lorvevia.magictalk.ui.base.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.StringDecryptor
import app.ui.click2.ItemClickListener
import java.util.ArrayList

/**
 * Every value viewTypeResolver returns must be a key in viewTypeLayouts with a non-null layout, or
 * creating its holder throws.
 */
open class BaseAdapter<T, M>(private val viewTypeLayouts: HashMap<Int, Int?>, private val viewTypeResolver: (T, Int) -> Int) :
    RecyclerView.Adapter<BaseViewHolder<T, M>>() {
    val items = ArrayList<T>()
    private var itemClickListener: ItemClickListener<T>? = null
    /**
     * One value shared by all rows and passed to every bind.
     */
    private var extra: M? = null
    fun getExtra(): M? {
        return extra
    }

    fun setItemClickListener(itemClickListener: ItemClickListener<T>?) {
        this.itemClickListener = itemClickListener
    }

    fun setExtra(extra: M?) {
        this.extra = extra
        // A full refresh is needed because every visible row shows extra.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BaseViewHolder<T, M>, position: Int) {
        val item = items[position]
        holder.bind(item, extra)
        // The listener is set again on each bind, so recycled holders pick up the current one, and
        // a null listener clears it.
        holder.setItemClickListener(itemClickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<T, M> {
        return if (viewTypeLayouts.get(viewType) != null) {
            BaseViewHolder.create(parent, viewTypeLayouts.get(viewType)!!)
        } else {
            throw RuntimeException("${StringDecryptor.decrypt("")}$viewType${StringDecryptor.decrypt("")}"
            )
        }
    }

    fun replaceItems(items: List<T>) {
        // Passing this adapter's own items list empties it, since clear runs before the copy.
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return viewTypeResolver(items[position], position)
    }
}
