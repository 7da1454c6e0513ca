/*
 * Wires a PayFailureDialog's layout to its handlers. The two-argument constructor finds the retry
 * and close views under the given root and routes their taps to target.retry() and target.close();
 * unbind() later detaches both listeners. The one-argument form uses the dialog window's decor
 * view as that root, so the dialog's content view must already be set when binding happens.
 */
package com.lorvevia.magictalk.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;

import app.StringDecryptor;

public class PayFailureDialog_ViewBinding implements Unbinder {
    private PayFailureDialog target;

    private View retryPayBtnView;
    private View closeView;

    @UiThread
    public PayFailureDialog_ViewBinding(PayFailureDialog dialog) {
        this(dialog, dialog.getWindow().getDecorView());
    }

    @UiThread
    public PayFailureDialog_ViewBinding(PayFailureDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout has no view with this id, so a missing view fails
        // at bind time instead of on the first tap.
        view = Utils.findRequiredView(source, R.id.retry_pay_btn, StringDecryptor.decrypt(""));
        retryPayBtnView = view;
        // A DebouncingOnClickListener keeps rapid repeated taps from each running the handler.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.retry();
            }
        });
        view = Utils.findRequiredView(source, R.id.close, StringDecryptor.decrypt(""));
        closeView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.close();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PayFailureDialog target = this.target;
        // A second unbind() finds target already null and throws. Clearing target first marks this
        // binder as used up.
        if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
        this.target = null;

        retryPayBtnView.setOnClickListener(null);
        retryPayBtnView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
