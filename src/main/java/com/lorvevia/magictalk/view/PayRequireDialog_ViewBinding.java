/*
 * Wires a PayRequireDialog's layout to its handlers. The two-argument constructor finds the open
 * and close views under the given root and routes their taps to target.purchase() and
 * target.close(); unbind() later detaches both listeners. The one-argument form uses the dialog
 * window's decor view as the root, so the content view must already be set.
 */
package com.lorvevia.magictalk.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;

import app.StringDecryptor;

public class PayRequireDialog_ViewBinding implements Unbinder {
    private PayRequireDialog target;

    private View payRequireOpenView;
    private View closeView;

    @UiThread
    public PayRequireDialog_ViewBinding(PayRequireDialog dialog) {
        this(dialog, dialog.getWindow().getDecorView());
    }

    @UiThread
    public PayRequireDialog_ViewBinding(PayRequireDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from the layout, so a layout change
        // surfaces at bind time.
        view = Utils.findRequiredView(source, R.id.pay_require_open, StringDecryptor.decrypt(""));
        payRequireOpenView = view;
        // A DebouncingOnClickListener keeps a rapid double tap from starting the purchase flow
        // twice.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.purchase();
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
        PayRequireDialog target = this.target;
        // A second unbind() sees target already null and throws. Nulling target first marks the
        // binder as used up before the views are released.
        if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
        this.target = null;

        payRequireOpenView.setOnClickListener(null);
        payRequireOpenView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
