/*
 * ButterKnife binding for AlbumAudioListHeaderView. The constructor looks up each child by id in
 * the source view and assigns it to the matching public field, failing when a required view is
 * missing. unbind clears the same fields. The one-argument constructor uses the view itself as the
 * source. A second unbind throws because target is already null.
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

public class AlbumAudioListHeaderView_ViewBinding implements Unbinder {
  private AlbumAudioListHeaderView target;

  @UiThread
  public AlbumAudioListHeaderView_ViewBinding(AlbumAudioListHeaderView target) {
    this(target, target);
  }

  @UiThread
  public AlbumAudioListHeaderView_ViewBinding(AlbumAudioListHeaderView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class. The
    // third argument is the field description ButterKnife puts in that error.
    target.mHeaderImage = Utils.findRequiredViewAsType(source, R.id.item_list_image, StringDecryptor.decrypt(""), ImageView.class);
    target.mHeaderImageBlur = Utils.findRequiredViewAsType(source, R.id.item_list_bg_blur, StringDecryptor.decrypt(""), ImageView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.item_list_desc, StringDecryptor.decrypt(""), TextView.class);
    target.mRootView = Utils.findRequiredView(source, R.id.root_view, StringDecryptor.decrypt(""));
    target.mAudioListContainer = Utils.findRequiredViewAsType(source, R.id.rl_audio_list_container, StringDecryptor.decrypt(""), RelativeLayout.class);
    target.mLeftIv = Utils.findRequiredViewAsType(source, R.id.left_top_iv, StringDecryptor.decrypt(""), ImageView.class);
    target.mRightIvRight = Utils.findRequiredViewAsType(source, R.id.right_top_iv_right, StringDecryptor.decrypt(""), ImageView.class);
    target.mRightIvLeft = Utils.findRequiredViewAsType(source, R.id.right_top_iv_left, StringDecryptor.decrypt(""), ImageView.class);
    target.mLeftBottomIv = Utils.findRequiredViewAsType(source, R.id.left_bottom_iv, StringDecryptor.decrypt(""), ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumAudioListHeaderView target = this.target;
    // target is nulled on the first unbind, so any repeat call reaches this throw.
    if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));

    this.target = null;

    // Every bound view reference is dropped, so the header no longer holds its children through
    // these fields.
    target.mHeaderImage = null;
    target.mHeaderImageBlur = null;
    target.desc = null;
    target.mRootView = null;
    target.mAudioListContainer = null;
    target.mLeftIv = null;
    target.mRightIvRight = null;
    target.mRightIvLeft = null;
    target.mLeftBottomIv = null;
  }
}
