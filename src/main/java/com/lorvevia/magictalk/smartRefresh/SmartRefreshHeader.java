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
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import app.AppContext;
import app.StringDecryptor;
import d.s.a.a.a.d.d_2;
import d.s.a.a.a.d.f_2;
import d.s.a.a.a.e.b_2;

/**
 * 刷新时 svga动画
 */
public class SmartRefreshHeader extends FrameLayout implements d_2 {
    public SVGAImageView animationView;
    public String logTag = StringDecryptor.decrypt("");
    public SmartRefreshHeader(@NonNull Context context) {
        this(context, null);
    }

    public SmartRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        SmartRefreshHeader.inflate(getContext(), R.layout.smart_refresh_header, SmartRefreshHeader.this);
        animationView = findViewById(R.id.iv_ptr_bg);

        try {
            SVGAParser parser = new SVGAParser(AppContext.getApplication());
            parser.n(StringDecryptor.decrypt(""), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    d.q.a.d_2 drawable = new d.q.a.d_2(videoItem);
                    drawable.g(ImageView.ScaleType.CENTER_CROP);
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
    public void p(@NonNull f_2 refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        switch (newState) {
            case None:
            case PullDownToRefresh:
                animationView.t();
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
    public void q(@NonNull f_2 refreshLayout, int extendHeight, int maxDragHeight) {

    }

    @Override
    public void a(@NonNull f_2 refreshLayout, int headerHeight, int extendHeight) {
    }

    @Override
    public void n(boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {

    }

    @Override
    public void o(@NonNull d.s.a.a.a.d.e_2 layoutInternal, int height, int extendHeight) {

    }

    @Override
    public int m(@NonNull f_2 refreshLayout, boolean success) {
        Log.i(logTag, StringDecryptor.decrypt(""));
        animationView.x();
        return 0;
    }

    @Override
    public void d(float v, int offset, int extendLayoutHeight) {

    }

    @Override
    public boolean f() {
        return false;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public b_2 getSpinnerStyle() {
        return b_2.a;
    }
}
