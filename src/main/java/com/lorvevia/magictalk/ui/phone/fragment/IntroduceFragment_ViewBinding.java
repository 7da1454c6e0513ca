/*
 * Butter Knife binding for IntroduceFragment. The constructor assigns the three views found by id
 * in source to the fragment's fields, and unbind clears them and drops the target.
 */
package com.lorvevia.magictalk.ui.phone.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.view.ExpandWebView;

import app.StringDecryptor;

public class IntroduceFragment_ViewBinding implements Unbinder {
  public IntroduceFragment target;

  @UiThread
  public IntroduceFragment_ViewBinding(IntroduceFragment target, View source) {
    this.target = target;

    target.mLayout = Utils.findRequiredViewAsType(source, R.id.stick_layout, StringDecryptor.decrypt(""), ViewGroup.class);
    target.mWebview = Utils.findRequiredViewAsType(source, R.id.my_expandwebview, StringDecryptor.decrypt(""), ExpandWebView.class);
    target.mErrorPage = Utils.findRequiredViewAsType(source, R.id.error_page, StringDecryptor.decrypt(""), RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntroduceFragment target = this.target;
    // unbind may run only once, because the target is nulled on the first call.
    if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
    this.target = null;

    target.mLayout = null;
    target.mWebview = null;
    target.mErrorPage = null;
  }
}
