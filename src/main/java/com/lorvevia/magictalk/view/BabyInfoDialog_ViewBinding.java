/*
 * Binds the dialog's cancel and confirm text views by id into its public fields, and sends clicks
 * on both to onViewClicked through debouncing listeners. unbind clears those fields and listeners,
 * and may run only once.
 */
package com.lorvevia.magictalk.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;

import app.StringDecryptor;

public class BabyInfoDialog_ViewBinding implements Unbinder {
    private BabyInfoDialog target;
    private View viewCancelBtn;
    private View viewConfirmBtn;

    @UiThread
    public BabyInfoDialog_ViewBinding(BabyInfoDialog target) {
        // Uses the window's decor view as the search root, so the content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BabyInfoDialog_ViewBinding(final BabyInfoDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout.
        view = Utils.findRequiredView(source, R.id.babyinfo_cancel_btn, StringDecryptor.decrypt(""));
        target.babyinfoCancelBtn = Utils.castView(view, R.id.babyinfo_cancel_btn, StringDecryptor.decrypt(""), TextView.class);
        viewCancelBtn = view;
        // The debouncing listener ignores a second click that arrives before the first one has
        // been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.babyinfo_confirm_btn, StringDecryptor.decrypt(""));
        target.babyinfoConfirmBtn = Utils.castView(view, R.id.babyinfo_confirm_btn, StringDecryptor.decrypt(""), TextView.class);
        viewConfirmBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BabyInfoDialog target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
        this.target = null;

        target.babyinfoCancelBtn = null;
        target.babyinfoConfirmBtn = null;

        viewCancelBtn.setOnClickListener(null);
        viewCancelBtn = null;
        viewConfirmBtn.setOnClickListener(null);
        viewConfirmBtn = null;
    }
}
