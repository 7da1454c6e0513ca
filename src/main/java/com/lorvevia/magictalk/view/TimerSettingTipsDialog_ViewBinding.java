/*
 * Wires the retry_pay_btn and close views of a TimerSettingTipsDialog to its purchase and close
 * methods. It keeps each view so that unbind can remove the listener; neither view is stored in
 * the dialog.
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

public class TimerSettingTipsDialog_ViewBinding implements Unbinder {
    private TimerSettingTipsDialog target;

    private View viewRetryPayBtn;

    private View viewClose;

    @UiThread
    public TimerSettingTipsDialog_ViewBinding(TimerSettingTipsDialog target) {
        // Uses the dialog window's decor view as the search root, so setContentView must already
        // have run or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TimerSettingTipsDialog_ViewBinding(final TimerSettingTipsDialog target, View source) {
        this.target = target;

        View view;
        // A missing id makes findRequiredView throw; the debounced listeners ignore rapid repeat
        // taps.
        view = Utils.findRequiredView(source, R.id.retry_pay_btn, StringDecryptor.decrypt(""));
        viewRetryPayBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.purchase();
            }
        });
        view = Utils.findRequiredView(source, R.id.close, StringDecryptor.decrypt(""));
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.close();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TimerSettingTipsDialog target = this.target;
        // unbind may run only once; a second call finds target null and throws.
        if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
        this.target = null;

        viewRetryPayBtn.setOnClickListener(null);
        viewRetryPayBtn = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
    }
}
