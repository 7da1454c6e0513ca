/*
 * Binds vipRecordBtn of VipFreePaySuccessActivity and forwards debounced clicks on it to the
 * no-argument onViewClicked. The clicked view is also kept in vipRecordBtnView, so unbind can
 * remove its listener after clearing the target's field. Calling unbind a second time throws
 * IllegalStateException.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;

import app.StringDecryptor;

public class VipFreePaySuccessActivity_ViewBinding implements Unbinder {
  public VipFreePaySuccessActivity target;

  public View vipRecordBtnView;

  @UiThread
  public VipFreePaySuccessActivity_ViewBinding(final VipFreePaySuccessActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.vip_record_btn, StringDecryptor.decrypt(""));
    // castView throws if the view with this id is not a TextView.
    target.vipRecordBtn = Utils.castView(view, R.id.vip_record_btn, StringDecryptor.decrypt(""), TextView.class);
    vipRecordBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VipFreePaySuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
    this.target = null;

    target.vipRecordBtn = null;

    vipRecordBtnView.setOnClickListener(null);
    vipRecordBtnView = null;
  }
}
