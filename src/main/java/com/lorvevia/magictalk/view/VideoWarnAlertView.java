/*
 * Overlay shown before a flagged video. Its three buttons report to OnAlertSelectListener: back
 * calls onBack, the allow button calls onAlert with release and the ban button calls onAlert with
 * ban. Visibility changes only through show and hide, which call the superclass method directly,
 * because the public setVisibility override throws. show also keeps the model it is given.
 */
package com.lorvevia.magictalk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.VideoWarnAlertType;
import com.lorvevia.magictalk.data.VideoWarnModel;

import app.StringDecryptor;

public class VideoWarnAlertView extends FrameLayout {

    private OnAlertSelectListener onAlertSelectListener;
    private Context mContext;
    /**
     * Last model passed to show; each call replaces it.
     */
    private VideoWarnModel mWarnModel;

    public VideoWarnAlertView(@NonNull Context context) {
        this(context, null);
    }

    public VideoWarnAlertView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoWarnAlertView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflates the layout into this frame and binds the click handlers against the inflated
        // view.
        ButterKnife.bind(this, FrameLayout.inflate(getContext(), R.layout.layout_warn_alert, this));
    }

    @OnClick(R.id.iv_back)
    public void onBackClicked() {
        // Clicks made before a listener is set are dropped.
        if (onAlertSelectListener != null) {
            onAlertSelectListener.onBack();
        }
    }

    @OnClick(R.id.tv_allow_watch)
    public void onAllowClicked() {
        if (onAlertSelectListener != null) {
            onAlertSelectListener.onAlert(VideoWarnAlertType.release);
        }
    }

    @OnClick(R.id.tv_join_ban)
    public void onBanClicked() {
        if (onAlertSelectListener != null) {
            onAlertSelectListener.onAlert(VideoWarnAlertType.ban);
        }
    }

    public void setOnAlertSelectListener(OnAlertSelectListener onAlertSelectListener) {
        this.onAlertSelectListener = onAlertSelectListener;
    }

    @Override
    public void setVisibility(int visibility) {
        // Callers must use show or hide; any direct call fails.
        throw new IllegalStateException(StringDecryptor.decrypt(""));
    }

    public void show(VideoWarnModel model) {
        mWarnModel = model;

        // Calls super to get past the throwing override.
        super.setVisibility(VISIBLE);
    }

    public void hide() {
        super.setVisibility(GONE);
    }

    public boolean isShow() {
        // True only for VISIBLE; INVISIBLE and GONE both count as hidden.
        return getVisibility() == VISIBLE;
    }

    /**
     * Callback for the three buttons; onAlert carries the choice made.
     */
    public interface OnAlertSelectListener {
        void onBack();

        void onAlert(VideoWarnAlertType type);
    }
}
