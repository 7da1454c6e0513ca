/*
 * Butter Knife binding for VideoWarnCopyrightView. It finds the back icon and the button and gives
 * each a debouncing click listener that calls the same onBackClicked handler. It keeps both views
 * so unbind can detach the listeners.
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

public class VideoWarnCopyrightView_ViewBinding implements Unbinder {
    private VideoWarnCopyrightView target;

    private View ivBackView;
    private View warnCopyrightButtonView;

    @UiThread
    public VideoWarnCopyrightView_ViewBinding(VideoWarnCopyrightView target) {
        // The view searches itself for its two controls.
        this(target, target);
    }

    @UiThread
    public VideoWarnCopyrightView_ViewBinding(final VideoWarnCopyrightView target, View source) {
        this.target = target;

        View view;
        // Throws if the id is not in the inflated layout.
        view = Utils.findRequiredView(source, R.id.iv_back, StringDecryptor.decrypt(""));
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.warn_copyright_btn, StringDecryptor.decrypt(""));
        warnCopyrightButtonView = view;
        // Each view gets its own listener instance, though both forward to the same handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
        target = null;

        // Clearing the listeners drops the target reference each anonymous listener captured.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        warnCopyrightButtonView.setOnClickListener(null);
        warnCopyrightButtonView = null;
    }
}
