/*
 * Binds ArgeementDialog's text view and wires its confirm and close buttons to onAgreementClicked
 * and onCloseClicked. The wiring uses ButterKnife's debouncing listener, which drops rapid repeat
 * clicks. The one-argument form looks the views up in the dialog's decor view. unbind clears the
 * field, removes both listeners and nulls the held buttons; a second call throws.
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

public class ArgeementDialog_ViewBinding implements Unbinder {
    private ArgeementDialog target;

    private View confirmView;
    private View closeView;

    @UiThread
    public ArgeementDialog_ViewBinding(ArgeementDialog target) {
        // A Dialog is not itself a View, so the window's decor view serves as the lookup source.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ArgeementDialog_ViewBinding(final ArgeementDialog target, View source) {
        this.target = target;

        target.argeementView = Utils.findRequiredViewAsType(source, R.id.dialogconfirm_argeement, StringDecryptor.decrypt(""), TextView.class);
        View view = Utils.findRequiredView(source, R.id.dialogconfirm_argeement_confirm, StringDecryptor.decrypt(""));
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onAgreementClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.dialogconfirm_close, StringDecryptor.decrypt(""));
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onCloseClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ArgeementDialog target = this.target;
        // target is nulled on the first unbind, so repeating it throws here.
        if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
        this.target = null;

        target.argeementView = null;

        // Removing the listeners stops the buttons from calling into the dialog after unbinding.
        confirmView.setOnClickListener(null);
        confirmView = null;

        closeView.setOnClickListener(null);
        closeView = null;

    }
}
