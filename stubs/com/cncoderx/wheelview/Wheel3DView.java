// Stand-in for the wheel view library's com.cncoderx.wheelview.Wheel3DView (not served by any registry): a plain
// View that draws nothing special, keeps its entries and current index and reports index changes.
package com.cncoderx.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class Wheel3DView extends View {
    private CharSequence[] entries = new CharSequence[0];
    private int currentIndex;
    private OnWheelChangedListener listener;

    public Wheel3DView(Context context) {
        super(context);
    }

    public Wheel3DView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Wheel3DView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEntries(CharSequence... entries) {
        this.entries = entries == null ? new CharSequence[0] : entries;
        if (currentIndex >= this.entries.length) {
            setCurrentIndex(Math.max(this.entries.length - 1, 0));
        }
        invalidate();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int index) {
        setCurrentIndex(index, false);
    }

    /**
     * The animated flag is ignored, so the index changes at once, whereas the library's wheel
     * scrolls to the new entry when animated is true.
     */
    public void setCurrentIndex(int index, boolean animated) {
        int newIndex = Math.max(0, Math.min(index, entries.length - 1));
        int oldIndex = currentIndex;
        currentIndex = Math.max(newIndex, 0);
        if (oldIndex != currentIndex && listener != null) {
            listener.onChanged(this, oldIndex, currentIndex);
        }
        invalidate();
    }

    public void setOnWheelChangedListener(OnWheelChangedListener listener) {
        this.listener = listener;
    }
}
