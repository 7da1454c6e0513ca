/*
 * Fills ChatStarActivity's six view fields from the layout by id, treating each view as required.
 * unbind nulls those fields again, and a second call to unbind throws.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;

import app.StringDecryptor;

public class ChatStarActivity_ViewBinding implements Unbinder {
  public ChatStarActivity target;

  @UiThread
  public ChatStarActivity_ViewBinding(ChatStarActivity target, View source) {
    this.target = target;

    // Each lookup fails if its id is missing from the source view, so the layout has to contain
    // all six views.
    target.bgImgView = Utils.findRequiredView(source, R.id.chatstart_bg_img, StringDecryptor.decrypt(""));
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, StringDecryptor.decrypt(""), RecyclerView.class);
    target.netLay = Utils.findRequiredView(source, R.id.net_error_ly, StringDecryptor.decrypt(""));
    target.networkErrorImgView = Utils.findRequiredViewAsType(source, R.id.img_network_error_default, StringDecryptor.decrypt(""), ImageView.class);
    target.networkErrorTxtView = Utils.findRequiredViewAsType(source, R.id.network_error_title, StringDecryptor.decrypt(""), TextView.class);
    target.loadingView = Utils.findRequiredView(source, R.id.loading_progress, StringDecryptor.decrypt(""));
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatStarActivity target = this.target;
    // target is nulled after the first unbind, so calling unbind again fails here.
    if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
    this.target = null;

    target.bgImgView = null;
    target.mRecyclerView = null;
    target.netLay = null;
    target.networkErrorImgView = null;
    target.networkErrorTxtView = null;
    target.loadingView = null;
  }
}
