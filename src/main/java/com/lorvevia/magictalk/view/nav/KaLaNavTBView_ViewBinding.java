/*
 * Binds and releases the two child views of KaLaNavTBView: the constructor assigns the tab strip
 * and indicator found by id to the target's fields, and unbind sets those fields back to null.
 */
package com.lorvevia.magictalk.view.nav;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.view.CustomSmartTabLayout;
import com.lorvevia.magictalk.view.CustomSmartTabStrip;

import app.StringDecryptor;

public class KaLaNavTBView_ViewBinding implements Unbinder {
  private KaLaNavTBView target;

  @UiThread
  public KaLaNavTBView_ViewBinding(KaLaNavTBView target) {
    // The target serves as its own search root, matching ButterKnife.bind(this).
    this(target, target);
  }

  @UiThread
  public KaLaNavTBView_ViewBinding(KaLaNavTBView target, View source) {
    this.target = target;

    // Fails with an exception when the id is missing or its view is not of the given class,
    // stopping construction of a layout without these views.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.kala_top_bar, StringDecryptor.decrypt(""), CustomSmartTabLayout.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.kala_indicator, StringDecryptor.decrypt(""), CustomSmartTabStrip.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KaLaNavTBView target = this.target;
    // Calling unbind twice throws here because the target was already cleared.
    if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
    this.target = null;

    target.mTabLayout = null;
    target.mIndicator = null;
  }
}
