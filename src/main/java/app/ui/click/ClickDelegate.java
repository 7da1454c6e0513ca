/*
 * Binds a fixed list position to a click callback. Each click forwards the stored position and the
 * clicked view to ClickCallback.onItemClick.
 */
package app.ui.click;

import android.view.View;

public final class ClickDelegate implements View.OnClickListener {

    public final ClickCallback callback;
    public final int position;

    public ClickDelegate(ClickCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        callback.onItemClick(position, v);
    }

    public interface ClickCallback {
        void onItemClick(int position, View view);
    }
}
