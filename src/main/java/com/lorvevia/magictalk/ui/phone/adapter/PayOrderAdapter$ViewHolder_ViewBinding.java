/*
 * Implements Butter Knife's Unbinder for the pay-order holder. The constructor looks up the
 * item_pay_order_dur TextView in the source view through Utils.findRequiredViewAsType, which
 * requires the view to be present and of the requested class. unbind throws IllegalStateException
 * when target is null.
 */
package com.lorvevia.magictalk.ui.phone.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;

import app.StringDecryptor;

public class PayOrderAdapter$ViewHolder_ViewBinding implements Unbinder {
  public PayOrderAdapter$ViewHolder target;

  @UiThread
  public PayOrderAdapter$ViewHolder_ViewBinding(PayOrderAdapter$ViewHolder target, View source) {


    TextView payOrderDur = Utils.findRequiredViewAsType(source, R.id.item_pay_order_dur, StringDecryptor.decrypt(""), TextView.class);
    throw null;
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));


    throw null;
  }
}
