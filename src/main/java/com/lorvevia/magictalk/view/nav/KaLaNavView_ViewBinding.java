/*
 * Binds and releases the two child views of KaLaNavView: the constructor stores the tab strip and
 * indicator found by id in the target's fields, and unbind clears both.
 */
package com.lorvevia.magictalk.view.nav;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.view.CustomSmartTabLayout;
import com.lorvevia.magictalk.view.CustomSmartTabStripL;

import app.StringDecryptor;

public class KaLaNavView_ViewBinding implements Unbinder {
  private KaLaNavView target;

  @UiThread
  public KaLaNavView_ViewBinding(KaLaNavView target) {
    // Searches the target itself for the views, as ButterKnife.bind(this) does.
    this(target, target);
  }

  @UiThread
  public KaLaNavView_ViewBinding(KaLaNavView target, View source) {
    this.target = target;

    // Throws when either id is missing or has a view of another class, so construction fails with
    // the wrong layout.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.kala_top_bar, StringDecryptor.decrypt(""), CustomSmartTabLayout.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.kala_indicator, StringDecryptor.decrypt(""), CustomSmartTabStripL.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KaLaNavView target = this.target;
    // A repeated unbind throws, since the first call already dropped the target.
    if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
    this.target = null;

    target.mTabLayout = null;
    target.mIndicator = null;
  }
}
