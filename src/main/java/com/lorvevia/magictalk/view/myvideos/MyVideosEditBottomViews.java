/*
 * Bottom bar for a selection mode, built in code and hidden at first. Clicking "select all" flips
 * the local flag and label and then reports the new value to the listener. Clicking delete reports
 * only while the count set through setDeleteNum is above zero. show and hide switch the bar and an
 * optional shade view together; hide also resets the selection and the count.
 */
package com.lorvevia.magictalk.view.myvideos;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorvevia.magictalk.R;

/**
 * Edit bar under "my videos" (shown in delete mode): select / deselect all, and delete the
 * chosen videos (their number is shown beside the button).
 */
public class MyVideosEditBottomViews extends LinearLayout {
    private final TextView checkAllView;
    private final TextView deleteNumView;
    private final ImageView deleteView;
    /**
     * Page that receives allCheck and delete from the two click handlers.
     */
    private MyVideoBottmMenuView listener;
    private View shadeView;
    /**
     * Drives the label: true shows "cancel all selected" and false shows "all selected".
     */
    private boolean allChecked;
    private int deleteNum;

    public MyVideosEditBottomViews(Context context) {
        this(context, null);
    }

    public MyVideosEditBottomViews(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 16 dp of side padding and 8 dp top and bottom, in pixels.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding / 2, padding, padding / 2);
        checkAllView = new TextView(context);
        checkAllView.setTextColor(ContextCompat.getColor(context, R.color.text_main));
        // Weight 1 makes the label take the spare width, pushing the count and the icon to the
        // end.
        addView(checkAllView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        deleteNumView = new TextView(context);
        deleteNumView.setTextColor(ContextCompat.getColor(context, R.color.text_main));
        addView(deleteNumView);
        deleteView = new ImageView(context);
        deleteView.setImageResource(R.drawable.icon_more_delete);
        addView(deleteView);
        checkAllView.setOnClickListener(v -> {
            // The state is flipped before the listener is called, so the listener gets the new
            // value.
            setCheckState(!allChecked, false);
            if (listener != null) {
                listener.allCheck(allChecked);
            }
        });
        deleteView.setOnClickListener(v -> {
            // Checked in code as well as by the disabled icon, so a delete is never reported with
            // nothing selected.
            if (deleteNum > 0 && listener != null) {
                listener.delete();
            }
        });
        // Starts unselected, with count 0, and hidden.
        setCheckState(false, false);
        setDeleteNum(0);
        setVisibility(GONE);
    }

    public void setListener(MyVideoBottmMenuView listener) {
        this.listener = listener;
    }

    public void setShadeView(View shadeView) {
        this.shadeView = shadeView;
        // The shade takes the bar's visibility at once, so both start out matching.
        shadeView.setVisibility(getVisibility());
    }

    public void setDeleteNum(int num) {
        deleteNum = num;
        // A count of 0 shows no number and a disabled, half-transparent delete icon.
        deleteNumView.setText(num > 0 ? String.valueOf(num) : "");
        deleteView.setEnabled(num > 0);
        deleteView.setAlpha(num > 0 ? 1f : 0.5f);
    }

    /**
     * Only the flag and label change; the listener is not called, so updates made by the page do
     * not echo back to it.
     */
    public void setCheckState(boolean checked, boolean fromList) {
        allChecked = checked;
        checkAllView.setText(checked ? R.string.cancel_all_selected : R.string.all_selected);
    }

    public void show() {
        setVisibility(VISIBLE);
        if (shadeView != null) {
            shadeView.setVisibility(VISIBLE);
        }
    }

    public void hide() {
        setVisibility(GONE);
        if (shadeView != null) {
            shadeView.setVisibility(GONE);
        }
        // Resetting on hide means the next show starts with nothing selected.
        setCheckState(false, false);
        setDeleteNum(0);
    }
}
