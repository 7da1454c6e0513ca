/*
 * Binds the PrivacyWebView's web view and progress bar fields to views found under a source view,
 * and clears both fields again on unbind.
 */
package com.lorvevia.magictalk.view.ads;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.view.MyWebView;

import app.StringDecryptor;

/**
 * 隐私条款
 */
public class PrivacyWebView_ViewBinding implements Unbinder {
  private PrivacyWebView target;

  @UiThread
  public PrivacyWebView_ViewBinding(PrivacyWebView target) {
    this(target, target);
  }

  @UiThread
  public PrivacyWebView_ViewBinding(PrivacyWebView target, View source) {
    this.target = target;

    target.mCustomWebview = Utils.findRequiredViewAsType(source, R.id.distribute_webview, StringDecryptor.decrypt(""), MyWebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pbar_network_error_loading, StringDecryptor.decrypt(""), ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyWebView target = this.target;
    // A second call to unbind throws, because the first call sets target to null before it clears
    // the view fields.
    if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
    this.target = null;

    target.mCustomWebview = null;
    target.progressBar = null;
  }
}
