/*
 * Wires a more-actions row holder to its views: the constructor looks up the image, title and
 * button children of the row view by id, failing if any is absent, and stores them in the holder's
 * fields. unbind runs once after that and sets them to null again.
 */
package com.lorvevia.magictalk.ui.phone.adapter;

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

public class VideoMoreActionAdapter$ViewoMoreHolder_ViewBinding implements Unbinder {
  public VideoMoreActionAdapter.ViewoMoreHolder target;

  @UiThread
  public VideoMoreActionAdapter$ViewoMoreHolder_ViewBinding(VideoMoreActionAdapter.ViewoMoreHolder target,
      View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, StringDecryptor.decrypt(""), ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, StringDecryptor.decrypt(""), TextView.class);
    target.mItemBtn = Utils.findRequiredViewAsType(source, R.id.more_item_btn, StringDecryptor.decrypt(""), RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoMoreActionAdapter.ViewoMoreHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
    this.target = null;

    target.imageView = null;
    target.title = null;
    target.mItemBtn = null;
  }
}
