/*
 * Callback for a list item click, given the clicked view, its item and its position.
 */
package app.ui.click2

import android.view.View

interface ItemClickListener<T> {
    fun onItemClick(view: View, item: T, position: Int)
}
