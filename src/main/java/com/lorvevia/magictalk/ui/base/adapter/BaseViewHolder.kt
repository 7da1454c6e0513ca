/*
 * Wraps one data-binding row. create inflates the layout and stores its binding, and that binding
 * must be set before bind or getBinding throws. bind stores the item, then sets item, extra and
 * the holder itself as binding variables, so layout expressions can reach onClick. onClick passes
 * the stored item and the adapter position to the listener, so it only works after a bind.
 */
package com.lorvevia.magictalk.ui.base.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.StringDecryptor
import app.ui.click2.ItemClickListener
import com.lorvevia.magictalk.BR

class BaseViewHolder<T, M>(view: View) : RecyclerView.ViewHolder(view) {
    private var binding: ViewDataBinding? = null
    private var itemValue: T? = null
    fun getItem(): T {
        // A null item counts as unset, so even a nullable T bound to null throws here.
        if (itemValue != null) {
            return itemValue!!
        }
        throw UninitializedPropertyAccessException(StringDecryptor.decrypt(""))
    }

    fun setItem(item: T) {
        itemValue = item
    }

    fun getBinding(): ViewDataBinding {
        if (binding != null) {
            return binding!!
        }
        throw UninitializedPropertyAccessException(StringDecryptor.decrypt(""))
    }

    fun setBinding(binding: ViewDataBinding) {
        this.binding = binding
    }

    private var itemClickListener: ItemClickListener<T>? = null
    fun setItemClickListener(itemClickListener: ItemClickListener<T>?) {
        this.itemClickListener = itemClickListener
    }

    fun bind(item: T, extra: M?) {
        setItem(item)
        getBinding().setVariable(BR.item, item)
        getBinding().setVariable(BR.extra, extra)
        getBinding().setVariable(BR.viewHolder, this)
        // The bindings are applied now rather than at the next frame, so the row is measured with
        // the new values.
        getBinding().executePendingBindings()
    }

    fun onClick(view: View) {
        if (null != this.itemClickListener) {
            // adapterPosition can be RecyclerView.NO_POSITION (-1) while the holder is being
            // removed.
            this.itemClickListener!!.onItemClick(view, getItem(), this.adapterPosition)
        }
    }

    companion object {
        fun <T, M> create(parent: ViewGroup, layoutId: Int): BaseViewHolder<T, M> {
            val binding = DataBindingUtil.inflate<ViewDataBinding>(
                LayoutInflater.from(parent.context), layoutId, parent, false
            )
            val viewHolder =
                BaseViewHolder<T, M>(binding.root)
            viewHolder.binding = binding
            return viewHolder
        }
    }
}
