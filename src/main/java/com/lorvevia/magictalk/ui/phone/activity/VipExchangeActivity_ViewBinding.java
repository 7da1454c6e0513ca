/*
 * Looks up the views of VipExchangeActivity's layout, assigns them to its annotated fields, and
 * sends clicks on the clear and submit views to onViewClicked. The constructor also keeps the two
 * clickable views, so unbind can detach their listeners after the target's fields are nulled.
 * unbind can succeed only once: a second call finds target null and throws IllegalStateException.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;

import app.StringDecryptor;

public class VipExchangeActivity_ViewBinding implements Unbinder {
  public VipExchangeActivity target;

  /**
   * Held here rather than read from the target, because unbind nulls the target's fields before
   * removing this listener.
   */
  public View vipExchangeCleanView;

  public View vipExchangeTvView;

  @UiThread
  public VipExchangeActivity_ViewBinding(final VipExchangeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, so each of these ids must be
    // present.
    view = Utils.findRequiredView(source, R.id.vip_exchange_clean, StringDecryptor.decrypt(""));
    target.vipExchangeClean = Utils.castView(view, R.id.vip_exchange_clean, StringDecryptor.decrypt(""), LinearLayout.class);
    vipExchangeCleanView = view;
    // DebouncingOnClickListener drops a repeated click that arrives before the previous one has
    // been handled, which helps keep a fast double tap from submitting twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.vipExchangeEt = Utils.findRequiredViewAsType(source, R.id.vip_exchange_et, StringDecryptor.decrypt(""), EditText.class);
    view = Utils.findRequiredView(source, R.id.vip_exchange_tv, StringDecryptor.decrypt(""));
    target.vipExchangeTv = Utils.castView(view, R.id.vip_exchange_tv, StringDecryptor.decrypt(""), TextView.class);
    vipExchangeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.pbarNetworkErrorLoading = Utils.findRequiredViewAsType(source, R.id.pbar_network_error_loading, StringDecryptor.decrypt(""), ProgressBar.class);
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, StringDecryptor.decrypt(""), RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipExchangeActivity target = this.target;
    if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
    // The target is cleared first, so any later unbind call fails at the null check above.
    this.target = null;

    target.vipExchangeClean = null;
    target.vipExchangeEt = null;
    target.vipExchangeTv = null;
    target.pbarNetworkErrorLoading = null;
    target.progressLayout = null;

    vipExchangeCleanView.setOnClickListener(null);
    vipExchangeCleanView = null;
    vipExchangeTvView.setOnClickListener(null);
    vipExchangeTvView = null;
  }
}
