/*
 * Refresh header for SmartRefreshLayout that shows an SVGA animation decoded from assets. initView
 * inflates the layout and starts an asynchronous decode that sets the drawable when done.
 * onStateChanged then starts the animation when a pull begins or the state resets, and onFinish
 * stops it. Most other header callbacks are left empty, and the header moves along with the
 * content.
 */
package com.lorvevia.magictalk.smartRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.util.Log;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import app.AppContext;
import app.StringDecryptor;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

/**
 * 刷新时 svga动画
 */
public class SmartRefreshHeader extends FrameLayout implements RefreshHeader {
    /**
     * Set from the inflated layout in initView; the state callbacks use it, so initView must run
     * first, which the constructors ensure.
     */
    public SVGAImageView animationView;
    public String logTag = StringDecryptor.decrypt("");
    public SmartRefreshHeader(@NonNull Context context) {
        this(context, null);
    }

    public SmartRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so initView runs once per instance.
     */
    public SmartRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        // Inflates with this view as root, so the layout's children are attached directly to the
        // header.
        SmartRefreshHeader.inflate(getContext(), R.layout.smart_refresh_header, SmartRefreshHeader.this);
        animationView = findViewById(R.id.iv_ptr_bg);

        try {
            SVGAParser parser = new SVGAParser(AppContext.getApplication());
            // Decoding completes in a callback, so the drawable can be set after the header is
            // already on screen.
            parser.decodeFromAssets(StringDecryptor.decrypt(""), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    // CENTER_CROP fills the view and trims any overflow while keeping the aspect
                    // ratio.
                    drawable.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    animationView.setImageDrawable(drawable);
                }

                @Override
                public void onError() {

                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        switch (newState) {
            // None and PullDownToRefresh share this branch, so the animation starts both on reset
            // and when a pull begins; the other states only log.
            case None:
            case PullDownToRefresh:
                animationView.startAnimation();
                Log.i(logTag, StringDecryptor.decrypt(""));
                break;
            case ReleaseToRefresh:
                Log.i(logTag, StringDecryptor.decrypt(""));
                break;
            case Refreshing:
                Log.i(logTag, StringDecryptor.decrypt(""));
                break;
        }
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int extendHeight, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int headerHeight, int extendHeight) {
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel layoutInternal, int height, int extendHeight) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        Log.i(logTag, StringDecryptor.decrypt(""));
        animationView.stopAnimation();
        // The return value is the delay in milliseconds before the layout closes the header; 0
        // means no extra wait.
        return 0;
    }

    @Override
    public void onHorizontalDrag(float v, int offset, int extendLayoutHeight) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @NonNull
    @Override
    public View getView() {
        // The layout places the header itself as its view.
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header move down with the content instead of staying fixed behind
        // it.
        return SpinnerStyle.Translate;
    }
}
