/*
 * Lets layouts bind an item list and an item click listener to a RecyclerView by forwarding both
 * to its BaseAdapter. Each binding does nothing until the view has an adapter, so the adapter must
 * be set first.
 */
package app.binding

import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.click2.ItemClickListener
import com.lorvevia.magictalk.ui.base.adapter.BaseAdapter

object RecyclerBindingAdapters {

    @JvmStatic
    @BindingAdapter("items")
    fun <T> setItems(view: RecyclerView, items: List<T>) {
        val adapter = view.adapter
        // The adapter must be a BaseAdapter or the cast throws ClassCastException; the element
        // type T is not checked at runtime.
        if (adapter != null) {
            (adapter as BaseAdapter<T, *>).replaceItems(items)
        }
    }

    @JvmStatic
    @BindingAdapter("itemClick")
    fun <T> setItemClickListener(view: RecyclerView, listener: ItemClickListener<T>) {
        val adapter = view.adapter
        if (adapter != null) {
            (adapter as BaseAdapter<T, *>).setItemClickListener(listener)
        }
    }
}
