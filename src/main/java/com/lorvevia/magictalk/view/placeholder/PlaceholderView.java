/*
 * Shows one of three status indicators from an inflated layout (loading progress, error image, or
 * empty panel with a title), or hides all three and reveals views the caller registered. Every
 * constructor chains into the three-argument one, which gets the UiUtils instance before initView
 * runs. show(state) then switches visibility among the indicators and the registered views.
 */
package com.lorvevia.magictalk.view.placeholder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class PlaceholderView extends RelativeLayout {
    /**
     * State codes for show; any other value falls to the default branch and leaves every view as
     * it is.
     */
    public static final int LOADING = 1;
    public static final int ERROR = 2;
    public static final int EMPTY = 3;
    public static final int NONE = 4; // 直接展示其它View


    private View errorImg;
    private RelativeLayout empty;
    private TextView emptyTitle;
    private View progress;
    private UiUtils resolution;
    /**
     * Views added through setOtherView. They become VISIBLE only for NONE and INVISIBLE for the
     * other states, so they keep their layout space while hidden.
     */
    private List<View> otherViews = new ArrayList<>();

    public PlaceholderView(Context context) {
        this(context, null);
    }

    public PlaceholderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaceholderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must be set before initView, which uses it to size the empty title text.
        resolution = UiUtils.getInstance(getContext());
        initView();
    }

    /**
     * 设置空视图标题
     */
    public void setEmptyTitle(String title) {
        emptyTitle.setText(title);
    }

    public void setEmptyTitle(int resId) {
        emptyTitle.setText(getResources().getString(resId));
    }

    /**
     * 其它View：show(NONE) 时显示，其余状态时隐藏
     */
    public void setOtherView(View view) {
        // Registering the same view a second time is ignored, so it sits in the list once.
        if (otherViews.contains(view)) return;
        otherViews.add(view);
    }


    private void initView() {
        // Inflating with attachToRoot false returns the layout root itself, which makes the cast
        // valid. The following addView then attaches it exactly once.
        RelativeLayout dataRealContainer = (RelativeLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.network_place_holder_default, this, false);
        addView(dataRealContainer);
        errorImg = dataRealContainer.findViewById(R.id.img_network_error_default);
        progress = dataRealContainer.findViewById(R.id.pbar_network_error_loading);
        empty = dataRealContainer.findViewById(R.id.data_container_empty_layout);
        ImageView emptyImg = dataRealContainer.findViewById(R.id.network_empty_img);

        emptyTitle = dataRealContainer.findViewById(R.id.network_empty_title);
        // The text size comes from UiUtils scaling the value 35, not from a fixed sp value.
        emptyTitle.setTextSize(resolution.convertVerSpValue(35));
        emptyTitle.setText(getContext().getString(R.string.empty_container));
    }

    /**
     * Two-argument private helper that sets a child's visibility only when it differs from the
     * current value. View.setVisibility(int) on this view itself is unaffected.
     */
    private void setVisibility(View view, int visibility) {
        if (view.getVisibility() != visibility)
            view.setVisibility(visibility);
    }

    private void showOrHideOtherViews(boolean show) {
        if (otherViews.size() == 0) return;
        for (View view : otherViews) {
            if (show) view.setVisibility(View.VISIBLE);
            else view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * In each known state the two other indicators are set GONE and the chosen one VISIBLE. NONE
     * sets all three GONE and shows the registered views instead.
     */
    public void show(int state) {
        switch (state) {
            case LOADING:
                setVisibility(errorImg, View.GONE);
                setVisibility(empty, View.GONE);
                setVisibility(progress, View.VISIBLE);
                showOrHideOtherViews(false);
                break;
            case ERROR:
                setVisibility(empty, View.GONE);
                setVisibility(progress, View.GONE);
                setVisibility(errorImg, View.VISIBLE);
                showOrHideOtherViews(false);
                break;
            case EMPTY:
                setVisibility(progress, View.GONE);
                setVisibility(errorImg, View.GONE);
                setVisibility(empty, View.VISIBLE);
                showOrHideOtherViews(false);
                break;
            case NONE:
                setVisibility(progress, View.GONE);
                setVisibility(errorImg, View.GONE);
                setVisibility(empty, View.GONE);
                showOrHideOtherViews(true);
                break;
            default:
                break;
        }
    }
}
