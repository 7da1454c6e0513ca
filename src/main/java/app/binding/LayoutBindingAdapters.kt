/*
 * Binds a layout_marginBottom attribute to a view's bottom margin, changing it only when the view
 * already has margin-capable layout params.
 */
package app.binding

import android.view.View
import android.view.ViewGroup
import androidx.databinding.BindingAdapter

object LayoutBindingAdapters {

    @JvmStatic
    @BindingAdapter("layout_marginBottom")
    fun setLayoutMarginBottom(view: View, bottomMargin: Int) {
        val layoutParams = view.layoutParams
        if (layoutParams == null) {
            return
        }
        // Other param types have no margins, so the value is ignored; reassigning layoutParams
        // makes the view request a new layout.
        if (view.layoutParams is ViewGroup.MarginLayoutParams) {
            val params = view.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = bottomMargin
            view.layoutParams = params
        }
    }
}
