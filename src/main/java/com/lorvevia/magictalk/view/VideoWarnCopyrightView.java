package com.lorvevia.magictalk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevia.magictalk.R;

import app.StringDecryptor;

public class VideoWarnCopyrightView extends FrameLayout {

    /**
     * Null until setOnCopyrigthClickListener is called; clicks before that are ignored.
     */
    private OnCopyrigthClickListener mOnCopyrigthClickListener;

    public VideoWarnCopyrightView(@NonNull Context context) {
        this(context, null);
    }

    public VideoWarnCopyrightView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoWarnCopyrightView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        ButterKnife.bind(this, FrameLayout.inflate(getContext(), R.layout.layout_warn_copyright, this));
    }

    /**
     * One handler serves both ids, so both controls behave the same.
     */
    @OnClick({R.id.iv_back, R.id.warn_copyright_btn})
    public void onBackClicked() {
        if (mOnCopyrigthClickListener != null) {
            mOnCopyrigthClickListener.onBack();
        }
    }

    public void setOnCopyrigthClickListener(OnCopyrigthClickListener onCopyrigthClickListener) {
        mOnCopyrigthClickListener = onCopyrigthClickListener;
    }

    @Override
    public void setVisibility(int visibility) {
        // Callers must use show or hide; any direct call fails.
        throw new IllegalStateException(StringDecryptor.decrypt(""));
    }

    public void show() {
        super.setVisibility(VISIBLE);
    }

    public void hide() {
        super.setVisibility(GONE);
    }

    public boolean isShow() {
        // True only for VISIBLE; INVISIBLE and GONE both count as not shown.
        return getVisibility() == VISIBLE;
    }

    public interface OnCopyrigthClickListener {
        void onBack();
    }
}
