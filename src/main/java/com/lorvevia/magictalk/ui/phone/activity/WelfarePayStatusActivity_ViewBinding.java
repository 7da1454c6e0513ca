/*
 * Connects a payment status screen to its layout: the constructor looks up each required view in
 * the source view, stores it in the activity's fields, and attaches debounced click listeners to
 * the two clickable text views, and both listeners forward to target.onViewClicked. unbind undoes
 * all of this and must come after the constructor. A second unbind call throws, because the first
 * one clears target.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;

import app.StringDecryptor;

public class WelfarePayStatusActivity_ViewBinding implements Unbinder {
  public WelfarePayStatusActivity target;

  /**
   * Holds the clickable view itself, not just the typed field on the activity, so that unbind can
   * still remove its listener after the activity field is nulled.
   */
  public View myVipView;

  public View serverCallView;

  @UiThread
  public WelfarePayStatusActivity_ViewBinding(final WelfarePayStatusActivity target, View source) {
    this.target = target;

    target.welfarePayStatusIcon = Utils.findRequiredViewAsType(source, R.id.welfare_pay_status_icon, StringDecryptor.decrypt(""), ImageView.class);
    target.welfarePayStatusText = Utils.findRequiredViewAsType(source, R.id.welfare_pay_status_text, StringDecryptor.decrypt(""), TextView.class);
    View view;
    // Looks up the view and casts it in two separate steps, because the untyped View is needed
    // both for the field cast and for attaching the listener.
    view = Utils.findRequiredView(source, R.id.welfare_pay_my_vip, StringDecryptor.decrypt(""));
    target.welfarePayMyVip = Utils.castView(view, R.id.welfare_pay_my_vip, StringDecryptor.decrypt(""), TextView.class);
    myVipView = view;
    // Because DebouncingOnClickListener is used, rapid repeated taps reach onViewClicked only once
    // per debounce window.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.welfare_server_call, StringDecryptor.decrypt(""));
    target.welfareServerCall = Utils.castView(view, R.id.welfare_server_call, StringDecryptor.decrypt(""), TextView.class);
    serverCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.welfareServerLayout = Utils.findRequiredViewAsType(source, R.id.welfare_server_layout, StringDecryptor.decrypt(""), LinearLayout.class);
    target.pbarNetworkErrorLoading = Utils.findRequiredViewAsType(source, R.id.pbar_network_error_loading, StringDecryptor.decrypt(""), ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelfarePayStatusActivity target = this.target;
    // Guards against a double unbind. Each binding object can release its target only once.
    if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
    // Clears the target reference first, so that a repeated call fails at the check above.
    this.target = null;

    target.welfarePayStatusIcon = null;
    target.welfarePayStatusText = null;
    target.welfarePayMyVip = null;
    target.welfareServerCall = null;
    target.welfareServerLayout = null;
    target.pbarNetworkErrorLoading = null;

    // Removes the listeners, whose anonymous classes capture target, so the views no longer keep
    // the activity reachable through them.
    myVipView.setOnClickListener(null);
    myVipView = null;
    serverCallView.setOnClickListener(null);
    serverCallView = null;
  }
}
