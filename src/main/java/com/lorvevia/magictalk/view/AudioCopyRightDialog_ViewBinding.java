/*
 * Finds the dialog's close and empty-area views and routes their clicks to the dialog's two
 * handlers, both of which dismiss it. When only the dialog is given, views are looked up in the
 * window's decor view, so the content view must already be set. Unbind removes both listeners and
 * drops the view references, and it may run only once.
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

public class AudioCopyRightDialog_ViewBinding implements Unbinder {
    private AudioCopyRightDialog target;

    private View copyrightCloseView;
    private View copyrightEmptyView;

    @UiThread
    public AudioCopyRightDialog_ViewBinding(AudioCopyRightDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AudioCopyRightDialog_ViewBinding(final AudioCopyRightDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.copyright_close, StringDecryptor.decrypt(""));
        copyrightCloseView = view;
        // The debouncing listener ignores a second click that arrives before the first has been
        // handled, so a burst of taps reaches the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.copyright_empty, StringDecryptor.decrypt(""));
        copyrightEmptyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEmptyClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AudioCopyRightDialog target = this.target;
        // Target is cleared on the first unbind, so a second unbind throws here.
        if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
        this.target = null;

        // Removing the listeners stops the views from calling back into a dialog that is no longer
        // bound.
        copyrightCloseView.setOnClickListener(null);
        copyrightCloseView = null;
        copyrightEmptyView.setOnClickListener(null);
        copyrightEmptyView = null;
    }
}
