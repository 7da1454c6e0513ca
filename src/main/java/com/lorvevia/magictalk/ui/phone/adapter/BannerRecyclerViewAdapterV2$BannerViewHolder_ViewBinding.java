/*
 * ButterKnife binding for BannerViewHolder. The constructor looks up the three required banner
 * ImageViews in source and stores the non-null ones as the holder's banners array. unbind clears
 * that array.
 */
package com.lorvevia.magictalk.ui.phone.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;

import app.StringDecryptor;

public class BannerRecyclerViewAdapterV2$BannerViewHolder_ViewBinding implements Unbinder {
  public BannerRecyclerViewAdapterV2.BannerViewHolder target;

  @UiThread
  public BannerRecyclerViewAdapterV2$BannerViewHolder_ViewBinding(BannerRecyclerViewAdapterV2.BannerViewHolder target,
      View source) {
    this.target = target;

    target.banners = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.banner1, StringDecryptor.decrypt(""), ImageView.class), Utils.findRequiredViewAsType(source, R.id.banner2, StringDecryptor.decrypt(""), ImageView.class), Utils.findRequiredViewAsType(source, R.id.banner3, StringDecryptor.decrypt(""), ImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    BannerRecyclerViewAdapterV2.BannerViewHolder target = this.target;
    // target is set to null after the first unbind, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
    this.target = null;

    target.banners = null;
  }
}
