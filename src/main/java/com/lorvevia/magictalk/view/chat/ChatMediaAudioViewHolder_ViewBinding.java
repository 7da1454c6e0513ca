/*
 * Binds the four ChatMediaAudioView slots of a ChatMediaAudioViewHolder into its mediaAudioViews
 * array in id order 1 to 4, and clears the array on unbind. There is no one-argument constructor,
 * so the caller must supply the row's root view as the search root.
 */
package com.lorvevia.magictalk.view.chat;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;

import app.StringDecryptor;

public class ChatMediaAudioViewHolder_ViewBinding implements Unbinder {
  private ChatMediaAudioViewHolder target;

  @UiThread
  public ChatMediaAudioViewHolder_ViewBinding(ChatMediaAudioViewHolder target, View source) {
    this.target = target;

    // Each slot lookup is required, so a missing or mistyped view fails here. arrayFilteringNull
    // then builds the array from the four results.
    target.mediaAudioViews = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.viewchatmediaaudio_1_view, StringDecryptor.decrypt(""), ChatMediaAudioView.class), 
        Utils.findRequiredViewAsType(source, R.id.viewchatmediaaudio_2_view, StringDecryptor.decrypt(""), ChatMediaAudioView.class), 
        Utils.findRequiredViewAsType(source, R.id.viewchatmediaaudio_3_view, StringDecryptor.decrypt(""), ChatMediaAudioView.class), 
        Utils.findRequiredViewAsType(source, R.id.viewchatmediaaudio_4_view, StringDecryptor.decrypt(""), ChatMediaAudioView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatMediaAudioViewHolder target = this.target;
    // The target is cleared after the first unbind, so unbinding twice throws.
    if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
    this.target = null;

    target.mediaAudioViews = null;
  }
}
