/*
 * Binds the title and duration TextViews inside a ChatMediaAudioView to its titleView and
 * durationView fields, and sets both to null on unbind. The one-argument constructor searches from
 * the view itself.
 */
package com.lorvevia.magictalk.view.chat;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;

import app.StringDecryptor;

public class ChatMediaAudioView_ViewBinding implements Unbinder {
  private ChatMediaAudioView target;

  @UiThread
  public ChatMediaAudioView_ViewBinding(ChatMediaAudioView target) {
    this(target, target);
  }

  @UiThread
  public ChatMediaAudioView_ViewBinding(ChatMediaAudioView target, View source) {
    this.target = target;

    // Both lookups are required and fail if the inflated layout lacks either id or the view found
    // is not a TextView.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.viewchatmediaaudio_item_1_title, StringDecryptor.decrypt(""), TextView.class);
    target.durationView = Utils.findRequiredViewAsType(source, R.id.viewchatmediaaudio_item_1_duration_title, StringDecryptor.decrypt(""), TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatMediaAudioView target = this.target;
    // The first unbind clears target, so any later call throws here.
    if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
    this.target = null;

    target.titleView = null;
    target.durationView = null;
  }
}
