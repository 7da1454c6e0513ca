/*
 * Binds the dialog's views by id into its public fields and routes clicks on the three buttons to
 * onViewClicked through debouncing listeners; unbind reverses all of it. Each required lookup
 * throws if its id is missing or has the wrong type, so binding fails at once rather than leaving
 * null fields.
 */
package com.lorvevia.magictalk.view;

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

public class ExitNewDialog_ViewBinding implements Unbinder {
  private ExitNewDialog target;

  private View colesView;

  private View hideView;

  private View continueView;

  @UiThread
  public ExitNewDialog_ViewBinding(ExitNewDialog target) {
    // Searches the dialog's decor view, which holds the content only after setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExitNewDialog_ViewBinding(final ExitNewDialog target, View source) {
    this.target = target;

    target.exitTitle = Utils.findRequiredViewAsType(source, R.id.exit_title, StringDecryptor.decrypt(""), TextView.class);
    target.exitContentLayout = Utils.findRequiredViewAsType(source, R.id.exit_content_layout, StringDecryptor.decrypt(""), RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.exit_coles, StringDecryptor.decrypt(""));
    target.exitColes = Utils.castView(view, R.id.exit_coles, StringDecryptor.decrypt(""), TextView.class);
    // The raw view is kept here so unbind can remove its listener after the dialog's field has
    // been set to null.
    colesView = view;
    // DebouncingOnClickListener ignores a rapid repeat tap, so a double tap does not run dismiss
    // and the callback in onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exit_hide, StringDecryptor.decrypt(""));
    target.exitHide = Utils.castView(view, R.id.exit_hide, StringDecryptor.decrypt(""), TextView.class);
    hideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exit_continue, StringDecryptor.decrypt(""));
    target.exitContinue = Utils.castView(view, R.id.exit_continue, StringDecryptor.decrypt(""), TextView.class);
    continueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    ExitNewDialog target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
    this.target = null;

    target.exitTitle = null;
    target.exitContentLayout = null;
    target.exitColes = null;
    target.exitHide = null;
    target.exitContinue = null;

    // Removing the listeners drops their reference to the dialog, so the dialog can be
    // garbage-collected once nothing else refers to it.
    colesView.setOnClickListener(null);
    colesView = null;
    hideView.setOnClickListener(null);
    hideView = null;
    continueView.setOnClickListener(null);
    continueView = null;
  }
}
