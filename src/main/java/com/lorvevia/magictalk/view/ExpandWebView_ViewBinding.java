/*
 * Binds the WebView with id custom_webview inside an ExpandWebView to its mWebView field, and
 * unbind clears the field again.
 */
package com.lorvevia.magictalk.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;

import app.StringDecryptor;

public class ExpandWebView_ViewBinding implements Unbinder {
  private ExpandWebView target;

  @UiThread
  public ExpandWebView_ViewBinding(ExpandWebView target) {
    // The view is its own search root, so this must run after the layout is inflated into it, as
    // init does.
    this(target, target);
  }

  @UiThread
  public ExpandWebView_ViewBinding(ExpandWebView target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.custom_webview, StringDecryptor.decrypt(""), NestedScrollWebView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ExpandWebView target = this.target;
    // A repeated unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
    this.target = null;

    target.mWebView = null;
  }
}
