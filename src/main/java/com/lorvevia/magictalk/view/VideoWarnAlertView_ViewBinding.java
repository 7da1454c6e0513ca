/*
 * Butter Knife binding for VideoWarnAlertView. It finds three buttons and attaches debouncing
 * click listeners that forward to the view's handlers. It keeps the found views so unbind can
 * detach the listeners and release them.
 */
package com.lorvevia.magictalk.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;

import app.StringDecryptor;

public class VideoWarnAlertView_ViewBinding implements Unbinder {
    private VideoWarnAlertView target;

    /**
     * Kept only so that unbind can remove their listeners.
     */
    private View ivBackView;
    private View tvAllowWatchView;
    private View tvJoinBanView;

    @UiThread
    public VideoWarnAlertView_ViewBinding(VideoWarnAlertView target) {
        this(target, target);
    }

    @UiThread
    public VideoWarnAlertView_ViewBinding(final VideoWarnAlertView target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing from the inflated layout.
        view = Utils.findRequiredView(source, R.id.iv_back, StringDecryptor.decrypt(""));
        ivBackView = view;
        // DebouncingOnClickListener ignores repeat clicks until clicks are re-enabled on the main
        // thread, so rapid taps run the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_allow_watch, StringDecryptor.decrypt(""));
        tvAllowWatchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAllowClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_join_ban, StringDecryptor.decrypt(""));
        tvJoinBanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBanClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws because target is already cleared; no local copy is needed, since
        // no target fields are reset here.
        if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
        target = null;

        // Removing the listeners drops the anonymous classes' captured references to target.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tvAllowWatchView.setOnClickListener(null);
        tvAllowWatchView = null;
        tvJoinBanView.setOnClickListener(null);
        tvJoinBanView = null;
    }
}
