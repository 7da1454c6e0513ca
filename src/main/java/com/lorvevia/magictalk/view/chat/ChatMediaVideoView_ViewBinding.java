/*
 * Binds the rounded thumbnail, name text and corner icon inside a ChatMediaVideoView to its
 * imageView, textView and mRightIvRight fields, and nulls them on unbind. When only the target is
 * given, the search starts from the view itself.
 */
package com.lorvevia.magictalk.view.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvevia.magictalk.R;

import app.StringDecryptor;

public class ChatMediaVideoView_ViewBinding implements Unbinder {
  private ChatMediaVideoView target;

  @UiThread
  public ChatMediaVideoView_ViewBinding(ChatMediaVideoView target) {
    this(target, target);
  }

  @UiThread
  public ChatMediaVideoView_ViewBinding(ChatMediaVideoView target, View source) {
    this.target = target;

    // These lookups are required, so a missing id or a view of another class fails here rather
    // than later at render time.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.viewchatmediaalbum_1_img, StringDecryptor.decrypt(""), RoundedImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.viewchatmediaalbum_1_txt, StringDecryptor.decrypt(""), TextView.class);
    target.mRightIvRight = Utils.findRequiredViewAsType(source, R.id.right_top_iv_right, StringDecryptor.decrypt(""), ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatMediaVideoView target = this.target;
    // The first unbind clears this field, so calling unbind again throws.
    if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
    this.target = null;

    target.imageView = null;
    target.textView = null;
    target.mRightIvRight = null;
  }
}
