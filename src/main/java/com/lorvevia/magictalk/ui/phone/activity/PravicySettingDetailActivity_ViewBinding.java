/*
 * Binds the two required TextViews of PravicySettingDetailActivity, redirect and content, when
 * ButterKnife.bind runs, and unbind clears them. A missing id throws during binding, and a second
 * unbind throws IllegalStateException.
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

public class PravicySettingDetailActivity_ViewBinding implements Unbinder {
  public PravicySettingDetailActivity target;

  @UiThread
  public PravicySettingDetailActivity_ViewBinding(PravicySettingDetailActivity target,
      View source) {
    this.target = target;

    target.mRedirect = Utils.findRequiredViewAsType(source, R.id.redirect, StringDecryptor.decrypt(""), TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, StringDecryptor.decrypt(""), TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PravicySettingDetailActivity target = this.target;
    // A null target means this binding was already released.
    if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
    this.target = null;

    target.mRedirect = null;
    target.mContent = null;
  }
}
