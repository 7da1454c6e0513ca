/*
 * Header row with a video count and an edit icon that switches delete mode. setFileUpCount and
 * setDelete both recompute the icon's visibility from the count and the mode, so the icon shows
 * when there are videos or while the mode is on. A click flips the mode and reports the new value
 * to the listener.
 */
package com.lorvevia.magictalk.view.myvideos;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorvevia.magictalk.R;

/**
 * Head of the "my videos" list: how many videos were uploaded and the edit (delete) switch.
 */
public class MyVideosTopView extends LinearLayout {

    public interface TopMenuListener {
        void deleteOrCancleType(boolean type);
    }

    private final TextView countView;
    private final ImageView editView;
    private TopMenuListener listener;
    /**
     * True while delete mode is on; it keeps the icon visible even when the count drops to 0.
     */
    private boolean deleteMode;
    private int fileUpCount;

    public MyVideosTopView(Context context) {
        this(context, null);
    }

    public MyVideosTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding / 2, padding, padding / 2);
        countView = new TextView(context);
        countView.setTextColor(ContextCompat.getColor(context, R.color.text_main));
        addView(countView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        editView = new ImageView(context);
        editView.setImageResource(R.drawable.icon_more_delete);
        addView(editView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        editView.setOnClickListener(v -> {
            // With no videos a click cannot enter delete mode, but it can still leave it.
            if (fileUpCount == 0 && !deleteMode) {
                return;
            }
            // The mode is flipped first, so the listener receives the new value.
            setDelete(!deleteMode);
            if (listener != null) {
                listener.deleteOrCancleType(deleteMode);
            }
        });
        setFileUpCount(0);
    }

    public void setTopListener(TopMenuListener listener) {
        this.listener = listener;
    }

    public void setFileUpCount(int count) {
        fileUpCount = count;
        // The count is passed as a string into the video_count format resource.
        countView.setText(getResources().getString(R.string.video_count, String.valueOf(count)));
        editView.setVisibility(count > 0 || deleteMode ? VISIBLE : GONE);
    }

    public void setDelete(boolean delete) {
        deleteMode = delete;
        // The icon's selected state follows the mode.
        editView.setSelected(delete);
        editView.setVisibility(fileUpCount > 0 || deleteMode ? VISIBLE : GONE);
    }
}
