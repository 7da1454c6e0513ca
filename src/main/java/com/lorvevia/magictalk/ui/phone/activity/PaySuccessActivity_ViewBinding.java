/*
 * Binds PaySuccessActivity's five TextViews from the inflated layout by id and clears them again
 * on unbind. There are no click listeners, so unbind only nulls fields. Every lookup is required,
 * so a missing or differently typed view stops binding with an exception.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;

import app.StringDecryptor;

public class PaySuccessActivity_ViewBinding implements Unbinder {
    public PaySuccessActivity target;

    @UiThread
    public PaySuccessActivity_ViewBinding(PaySuccessActivity target, View source) {
        this.target = target;

        target.paySuccessUsername = Utils.findRequiredViewAsType(source, R.id.pay_success_username, StringDecryptor.decrypt(""), TextView.class);
        target.paySuccessMoney = Utils.findRequiredViewAsType(source, R.id.pay_success_money, StringDecryptor.decrypt(""), TextView.class);
        target.paySuccessProduct = Utils.findRequiredViewAsType(source, R.id.pay_success_product, StringDecryptor.decrypt(""), TextView.class);
        target.paySuccessTime = Utils.findRequiredViewAsType(source, R.id.pay_success_time, StringDecryptor.decrypt(""), TextView.class);
        target.paySuccessEndTime = Utils.findRequiredViewAsType(source, R.id.pay_success_end_time, StringDecryptor.decrypt(""), TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // unbind is single-use: target is cleared first, so a second call finds null and throws
        // IllegalStateException.
        PaySuccessActivity target = this.target;
        if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
        this.target = null;

        // After this the activity's text fields are null, so bindDetail must not run afterwards.
        target.paySuccessUsername = null;
        target.paySuccessMoney = null;
        target.paySuccessProduct = null;
        target.paySuccessTime = null;
        target.paySuccessEndTime = null;
    }
}
