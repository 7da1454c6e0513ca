/*
 * Wires PravicyActivity to its layout. It stores the two protocol labels and the top bar's left
 * frame in the activity's fields. It also attaches debounced listeners that forward taps on the
 * privacy, service and settings rows to clickPravocy, clickService and clickSetting. The three
 * clickable rows are held here only so unbind can detach their listeners. unbind works once,
 * clearing the activity's fields and every listener.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;

import app.StringDecryptor;

public class PravicyActivity_ViewBinding implements Unbinder {
    public PravicyActivity target;

    public View pravicyView;
    public View serviceView;
    public View settingView;

    @UiThread
    public PravicyActivity_ViewBinding(final PravicyActivity target, View source) {
        this.target = target;

        // view is reused for each clickable row in turn; each row is saved to its own field before
        // the next lookup replaces it.
        View view;
        target.mPravicyTxt = Utils.findRequiredViewAsType(source, R.id.pravicy_txt, StringDecryptor.decrypt(""), TextView.class);
        target.mServiceTxt = Utils.findRequiredViewAsType(source, R.id.service_txt, StringDecryptor.decrypt(""), TextView.class);
        target.topbarLeftActionFrame = Utils.findRequiredViewAsType(source, R.id.topbar_left_action_frame, StringDecryptor.decrypt(""), RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.phone_setting_pravicy, StringDecryptor.decrypt(""));
        pravicyView = view;
        // Debouncing ignores extra taps while one is being handled, so a double tap opens one web
        // page, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickPravocy(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.phone_setting_service, StringDecryptor.decrypt(""));
        serviceView = view;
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
        PravicyActivity target = this.target;
        // Clearing target before the cleanup makes a second unbind call throw instead of nulling
        // the fields twice.
        if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
        this.target = null;

        target.mPravicyTxt = null;
        target.mServiceTxt = null;
        target.topbarLeftActionFrame = null;

        // Listeners are detached so the rows no longer hold the anonymous classes that capture the
        // activity.
        pravicyView.setOnClickListener(null);
        pravicyView = null;
        serviceView.setOnClickListener(null);
        serviceView = null;
        settingView.setOnClickListener(null);
        settingView = null;
    }
}
