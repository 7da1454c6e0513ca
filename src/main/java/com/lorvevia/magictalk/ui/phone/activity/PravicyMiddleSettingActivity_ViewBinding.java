/*
 * Attaches debounced click listeners to the notification and privacy settings rows of
 * PravicyMiddleSettingActivity, forwarding taps to clickService and clickSetting. No views are
 * stored in the activity's fields. The two rows are kept here so unbind can detach their
 * listeners.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;

import app.StringDecryptor;

public class PravicyMiddleSettingActivity_ViewBinding implements Unbinder {
    public PravicyMiddleSettingActivity target;

    public View notificationView;
    public View settingView;

    @UiThread
    public PravicyMiddleSettingActivity_ViewBinding(final PravicyMiddleSettingActivity target, View source) {
        this.target = target;

        View view;
        // Required lookup: the constructor throws if notification_setting is missing from source,
        // before any listener is set.
        view = Utils.findRequiredView(source, R.id.notification_setting, StringDecryptor.decrypt(""));
        notificationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickService(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.privage_setting, StringDecryptor.decrypt(""));
        settingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSetting(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PravicyMiddleSettingActivity target = this.target;
        // A second unbind finds target already cleared and throws. The first call clears only
        // listeners, as there are no activity fields.
        if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
        this.target = null;


        notificationView.setOnClickListener(null);
        notificationView = null;
        settingView.setOnClickListener(null);
        settingView = null;
    }
}
