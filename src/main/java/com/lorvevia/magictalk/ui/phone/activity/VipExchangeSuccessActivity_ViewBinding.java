/*
 * Looks up the four views of VipExchangeSuccessActivity's layout and assigns them to its annotated
 * fields. No click listeners are attached, so unbind only nulls those fields. Each lookup throws
 * if its id is missing or the view has a different type. A second unbind call throws
 * IllegalStateException because target is already null.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;

import app.StringDecryptor;

public class VipExchangeSuccessActivity_ViewBinding implements Unbinder {
  public VipExchangeSuccessActivity target;

  @UiThread
  public VipExchangeSuccessActivity_ViewBinding(VipExchangeSuccessActivity target, View source) {
    this.target = target;

    target.vipExchangeSuccessWarn = Utils.findRequiredViewAsType(source, R.id.vip_exchange_success_warn, StringDecryptor.decrypt(""), TextView.class);
    target.vipTitle = Utils.findRequiredViewAsType(source, R.id.vip_title, StringDecryptor.decrypt(""), TextView.class);
    target.vipNumber = Utils.findRequiredViewAsType(source, R.id.vip_number, StringDecryptor.decrypt(""), TextView.class);
    target.vipLayout = Utils.findRequiredViewAsType(source, R.id.vip_layout, StringDecryptor.decrypt(""), RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipExchangeSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
    this.target = null;

    target.vipExchangeSuccessWarn = null;
    target.vipTitle = null;
    target.vipNumber = null;
    target.vipLayout = null;
  }
}
