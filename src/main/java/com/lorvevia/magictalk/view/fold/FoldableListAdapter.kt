/*
 * Backs a list view with a holder pattern. getView asks the subclass's onCreateHolder for a holder
 * only when no recycled view is supplied, stores it on the new view under a tag key, and reads it
 * back on reuse. It then binds the item at that position. All data lives in one list that
 * setItemsList refills in place.
 */
package com.lorvevia.magictalk.view.fold

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

abstract class FoldableListAdapter<T> : BaseAdapter() {

    val TAG_HOLDER_ID = -10001

    var items = ArrayList<T>()

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): T? {
        // An out-of-range position yields null instead of throwing.
        return if (position < 0 || position >= items.size) null else items[position]
    }

    override fun getItemId(position: Int): Long {
        // Ids are positions, so an item's id changes when the list shifts.
        return position.toLong()
    }

    /**
     * 返回当前Item数据
     */
    fun getItemsList(): ArrayList<T> {
        return items
    }

    /**
     * 重新设置数据，会清空其他数据
     *
     * @param list 新的数据Item
     */
    fun setItemsList(list: ArrayList<T>) {
        // Skipping when the same list is passed matters because clearing it first would empty the
        // source before addAll copies from it.
        if (list !== items) {
            items.clear()
            items.addAll(list)
        }
        notifyDataSetChanged()
    }

    abstract fun onCreateHolder(parent: ViewGroup, viewType: Int): VH<T>

    abstract class VH<T>(val itemView: View) {

        /**
         * @param data     数据
         * @param position 数据位置
         */
        abstract fun bindData(data: T, position: Int)
    }

    /**
     * 代理绑定数据方法
     *
     * @param vh       VH
     * @param position 位置
     */
    private fun onBindHolder(vh: VH<T>, position: Int) {
        // Indexes the list directly, unlike getItem, so the position must be in range.
        vh.bindData(items[position], position)
    }

    @Suppress("UNCHECKED_CAST")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: VH<T>
        if (convertView == null) {
            holder = onCreateHolder(parent, getItemViewType(position))
            holder.itemView.setTag(TAG_HOLDER_ID, holder)
        } else {
            // The holder was stored on the recycled view when it was created
            holder = convertView.getTag(TAG_HOLDER_ID) as VH<T>
        }
        onBindHolder(holder, position)

        return holder.itemView
    }
}
