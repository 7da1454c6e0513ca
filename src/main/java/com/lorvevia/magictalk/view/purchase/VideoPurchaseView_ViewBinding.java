/*
 * Binds VideoPurchaseView's purchase_btn to mPurchaseBtn, using the view itself as the search root
 * by default, and clears the field on unbind.
 */
package com.lorvevia.magictalk.view.purchase;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;

import app.StringDecryptor;

public class VideoPurchaseView_ViewBinding implements Unbinder {
  private VideoPurchaseView target;

  @UiThread
  public VideoPurchaseView_ViewBinding(VideoPurchaseView target) {
    this(target, target);
  }

  @UiThread
  public VideoPurchaseView_ViewBinding(VideoPurchaseView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or is not a TextView.
    target.mPurchaseBtn = Utils.findRequiredViewAsType(source, R.id.purchase_btn, StringDecryptor.decrypt(""), TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPurchaseView target = this.target;
    // target is nulled below, so a second unbind throws here.
    if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
    this.target = null;

    target.mPurchaseBtn = null;
  }
}
