/*
 * Fills the six view fields of a FlowAdView from a source view by id and clears them again in
 * unbind. The one-argument constructor uses the view itself as the source. findRequiredViewAsType
 * fails with an exception when an id is missing or its view has another type.
 */
package com.lorvevia.magictalk.view.ads;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.view.RoundCornerNetworkImageView;

import app.StringDecryptor;

public class FlowAdView_ViewBinding implements Unbinder {
  private FlowAdView target;

  @UiThread
  public FlowAdView_ViewBinding(FlowAdView target) {
    this(target, target);
  }

  @UiThread
  public FlowAdView_ViewBinding(FlowAdView target, View source) {
    this.target = target;

    target.mEnterBtn = Utils.findRequiredViewAsType(source, R.id.ad_enter_btn, StringDecryptor.decrypt(""), LinearLayout.class);
    target.mAdCloseBtn = Utils.findRequiredViewAsType(source, R.id.ad_close_icon, StringDecryptor.decrypt(""), ImageView.class);
    target.mAdIcon = Utils.findRequiredViewAsType(source, R.id.ad_icon, StringDecryptor.decrypt(""), RoundCornerNetworkImageView.class);
    target.mAdTitle = Utils.findRequiredViewAsType(source, R.id.ad_title, StringDecryptor.decrypt(""), TextView.class);
    target.mAdActionTv = Utils.findRequiredViewAsType(source, R.id.ad_action_tv, StringDecryptor.decrypt(""), TextView.class);
    target.flwoAdLayout = Utils.findRequiredViewAsType(source, R.id.flwo_ad_layout, StringDecryptor.decrypt(""), RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlowAdView target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
    // The binding's own reference is cleared first, then each view field on the view.
    this.target = null;

    target.mEnterBtn = null;
    target.mAdCloseBtn = null;
    target.mAdIcon = null;
    target.mAdTitle = null;
    target.mAdActionTv = null;
    target.flwoAdLayout = null;
  }
}
