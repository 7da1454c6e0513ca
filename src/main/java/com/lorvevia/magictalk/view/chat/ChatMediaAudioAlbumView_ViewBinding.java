/*
 * Binds three child views, found under a given source view, onto the imageView, textView and
 * mRightIvRight fields of a ChatMediaAudioView, and clears them again on unbind. Both constructors
 * must run on the UI thread. The one-argument form uses the target itself as the search root.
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

public class ChatMediaAudioAlbumView_ViewBinding implements Unbinder {
  /**
   * Set at construction and nulled by unbind, which is how a second unbind is detected.
   */
  private ChatMediaAudioAlbumView target;

  @UiThread
  public ChatMediaAudioAlbumView_ViewBinding(ChatMediaAudioAlbumView target) {
    this(target, target);
  }

  @UiThread
  public ChatMediaAudioAlbumView_ViewBinding(ChatMediaAudioAlbumView target, View source) {
    this.target = target;

    // Each lookup is required: findRequiredViewAsType fails if the id is absent under source or
    // the view found is not of the given class.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.viewchatmediaaudio_1_img, StringDecryptor.decrypt(""), RoundedImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.viewchatmediaaudio_1_txt, StringDecryptor.decrypt(""), TextView.class);
    target.mRightIvRight = Utils.findRequiredViewAsType(source, R.id.right_top_iv_right, StringDecryptor.decrypt(""), ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatMediaAudioAlbumView target = this.target;
    // The first unbind already set this field to null, so any later call throws here.
    if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
    this.target = null;

    target.imageView = null;
    target.textView = null;
    target.mRightIvRight = null;
  }
}
