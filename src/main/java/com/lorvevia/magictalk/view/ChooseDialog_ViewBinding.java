/*
 * ButterKnife binding for ChooseDialog: it binds the message text view under the decor view and
 * attaches debouncing click listeners that send the market, feedback and no-more buttons to
 * gotoMarket, feedback and noMore with the clicked view. Each button is kept in a field so unbind
 * can remove its listener.
 */
package com.lorvevia.magictalk.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;

import app.StringDecryptor;

public class ChooseDialog_ViewBinding implements Unbinder {
  private ChooseDialog target;

  /**
   * These three fields hold the market, feedback and no-more buttons in that order, matching the
   * listener setup below.
   */
  private View view7f0801c6;

  private View view7f0801c3;

  private View view7f0801c7;

  @UiThread
  public ChooseDialog_ViewBinding(ChooseDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseDialog_ViewBinding(final ChooseDialog target, View source) {
    this.target = target;

    View view;
    target.message = Utils.findRequiredViewAsType(source, R.id.dialog_message, StringDecryptor.decrypt(""), TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_market, StringDecryptor.decrypt(""));
    view7f0801c6 = view;
    // The debouncing listener lets a quick double tap run the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.gotoMarket(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_feedback, StringDecryptor.decrypt(""));
    view7f0801c3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.feedback(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_nomore, StringDecryptor.decrypt(""));
    view7f0801c7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.noMore(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseDialog target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
    this.target = null;

    target.message = null;

    view7f0801c6.setOnClickListener(null);
    view7f0801c6 = null;
    view7f0801c3.setOnClickListener(null);
    view7f0801c3 = null;
    view7f0801c7.setOnClickListener(null);
    view7f0801c7 = null;
  }
}
