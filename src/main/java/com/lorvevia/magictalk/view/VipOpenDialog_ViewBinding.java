/*
 * Butter Knife binding for VipOpenDialog. It finds the confirm button in the dialog's decor view,
 * stores it in btnConfirm and attaches a debouncing listener that calls onViewClicked. unbind
 * clears the field and removes the listener.
 */
package com.lorvevia.magictalk.view;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;

import app.StringDecryptor;

public class VipOpenDialog_ViewBinding implements Unbinder {
    private VipOpenDialog target;

    private View btnConfirmView;

    @UiThread
    public VipOpenDialog_ViewBinding(VipOpenDialog target) {
        // The window's decor view is the search root, so the content view must be set first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VipOpenDialog_ViewBinding(final VipOpenDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_confirm, StringDecryptor.decrypt(""));
        // The button is looked up once and then cast, so one view serves both the field and the
        // listener; the cast throws if the view is not a Button.
        target.btnConfirm = Utils.castView(view, R.id.btn_confirm, StringDecryptor.decrypt(""), Button.class);
        btnConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VipOpenDialog target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
        this.target = null;

        target.btnConfirm = null;

        btnConfirmView.setOnClickListener(null);
        btnConfirmView = null;
    }
}
