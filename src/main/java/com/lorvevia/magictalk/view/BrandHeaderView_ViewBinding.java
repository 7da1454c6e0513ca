/*
 * ButterKnife binding for BrandHeaderView: the constructor looks up the five required child views
 * in the source view and assigns them to the target's public fields, failing when one is missing,
 * and unbind clears those fields. The one-argument constructor uses the view itself as the source.
 */
package com.lorvevia.magictalk.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;

import app.StringDecryptor;

public class BrandHeaderView_ViewBinding implements Unbinder {
  private BrandHeaderView target;

  @UiThread
  public BrandHeaderView_ViewBinding(BrandHeaderView target) {
    this(target, target);
  }

  @UiThread
  public BrandHeaderView_ViewBinding(BrandHeaderView target, View source) {
    this.target = target;

    target.headerImage = Utils.findRequiredViewAsType(source, R.id.header_image, StringDecryptor.decrypt(""), ImageView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.zone_desc, StringDecryptor.decrypt(""), TextView.class);
    target.badge = Utils.findRequiredViewAsType(source, R.id.zone_icon, StringDecryptor.decrypt(""), ImageView.class);
    target.headerContainer = Utils.findRequiredViewAsType(source, R.id.zone_header, StringDecryptor.decrypt(""), RelativeLayout.class);
    target.btnPlay = Utils.findRequiredView(source, R.id.btn_play, StringDecryptor.decrypt(""));
  }

  @Override
  @CallSuper
  public void unbind() {
    BrandHeaderView target = this.target;
    // unbind works once; a second call finds target already cleared and throws.
    if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
    this.target = null;

    target.headerImage = null;
    target.desc = null;
    target.badge = null;
    target.headerContainer = null;
    target.btnPlay = null;
  }
}
