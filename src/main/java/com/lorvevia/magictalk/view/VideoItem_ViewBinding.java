/*
 * Butter Knife binding for VideoItem: the constructor looks up four child views by id and stores
 * them in the item's fields, and unbind clears those fields again. Binding must come before any
 * use of the fields, and each binding can be unbound only once.
 */
package com.lorvevia.magictalk.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvevia.magictalk.R;

import app.StringDecryptor;

public class VideoItem_ViewBinding implements Unbinder {
  private VideoItem target;

  @UiThread
  public VideoItem_ViewBinding(VideoItem target) {
    // With no separate source view, the item searches itself for its children.
    this(target, target);
  }

  @UiThread
  public VideoItem_ViewBinding(VideoItem target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, so a
    // layout change shows up here.
    target.mVideoImg = Utils.findRequiredViewAsType(source, R.id.item_iv_play_list_image, StringDecryptor.decrypt(""), RoundedImageView.class);
    target.mVideoName = Utils.findRequiredViewAsType(source, R.id.item_tv_play_list_title, StringDecryptor.decrypt(""), TextView.class);
    target.bg = Utils.findRequiredView(source, R.id.bg, StringDecryptor.decrypt(""));
    target.mRecommend = Utils.findRequiredViewAsType(source, R.id.vide_recommend, StringDecryptor.decrypt(""), TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoItem target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
    this.target = null;

    target.mVideoImg = null;
    target.mVideoName = null;
    target.bg = null;
    target.mRecommend = null;
  }
}
