/*
 * Click callback that gets the item position together with the clicked View.
 */
package app.ui.gallery.listener;

import android.view.View;

public interface ClickListener {
    void onClick(int position, View view);
}
