/*
 * Shows a horizontal progress bar built from an inflated layout. A rounded cover image's width is
 * the filled part, and an icon slides along the container by its left margin. initView caches the
 * child views and their FrameLayout params. updatePercent then changes those cached params in
 * place and reapplies them.
 */
package com.lorvevia.magictalk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvevia.magictalk.R;

public class SeekBarProgress extends FrameLayout {
    private RoundImageView mProgressIv;
    /**
     * Last value passed to updatePercent; it is never checked against a range.
     */
    public int mPercent = 0;
    private ImageView seekBarIcon;
    private Context context;

    public SeekBarProgress(@NonNull Context context) {
        this(context, null);
    }

    public SeekBarProgress(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekBarProgress(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private View pbContainer;

    private void initView() {
        View view = inflate(context, R.layout.seek_bar_progress_layout, this);
        mProgressIv = view.findViewById(R.id.p_cover_iv);
        seekBarIcon = view.findViewById(R.id.seek_bar_icon);
        pbContainer = view.findViewById(R.id.fl_pb_container);
        // The casts require these children to sit directly in a FrameLayout. Keeping the params
        // objects lets updatePercent change them without reading them again.
        lp = (LayoutParams) mProgressIv.getLayoutParams();
        seekBarLayoutParams = (LayoutParams) seekBarIcon.getLayoutParams();
        mProgressIv.setBorderRadius(8);
    }

    private FrameLayout.LayoutParams lp;


    private LayoutParams seekBarLayoutParams;

    public void updatePercent(int percent) {
        mPercent = percent;
        // Expects a percentage, so 0 to 100 maps to a fraction from 0 to 1.
        float tp = percent / 100F;
        // Read at call time; before the container's first layout the width is 0, so both the fill
        // width and the margin come out 0.
        int widget = pbContainer.getWidth();
        // With a width of 400 and 25 percent: 400 * 0.75 = 300, so the fill width is 100.
        lp.width = widget - (int) (widget * (1 - tp));
        // Uses the same fraction, so in the example above the icon's left margin is also 100,
        // placing it at the end of the fill.
        seekBarLayoutParams.leftMargin = (int) ((widget)* tp);
        seekBarIcon.setLayoutParams(seekBarLayoutParams);
        seekBarIcon.postInvalidate();
        mProgressIv.setLayoutParams(lp);
        mProgressIv.postInvalidate();
    }

}
