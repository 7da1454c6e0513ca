/*
 * Binds and releases the two child views of KaLaNavLRView: the constructor finds the tab strip and
 * indicator by id and stores them in the target's fields, and unbind clears those fields again.
 */
package com.lorvevia.magictalk.view.nav;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.view.CustomSmartTabLayout;
import com.lorvevia.magictalk.view.CustomSmartTabStripM;

import app.StringDecryptor;

public class KaLaNavLRView_ViewBinding implements Unbinder {
  private KaLaNavLRView target;

  @UiThread
  public KaLaNavLRView_ViewBinding(KaLaNavLRView target) {
    // Uses the view itself as the root to search, which is the form ButterKnife.bind(this) uses.
    this(target, target);
  }

  @UiThread
  public KaLaNavLRView_ViewBinding(KaLaNavLRView target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is of another type, so a layout lacking these views
    // fails at construction.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.kala_top_bar, StringDecryptor.decrypt(""), CustomSmartTabLayout.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.kala_indicator, StringDecryptor.decrypt(""), CustomSmartTabStripM.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KaLaNavLRView target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
    this.target = null;

    target.mTabLayout = null;
    target.mIndicator = null;
  }
}
