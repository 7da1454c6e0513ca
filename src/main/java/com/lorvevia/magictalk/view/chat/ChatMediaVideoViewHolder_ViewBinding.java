/*
 * Binds a ChatMediaVideoViewHolder's two row containers and its four ChatMediaVideoView slots from
 * a given source view, and clears all three fields on unbind. No constructor uses the target as
 * its own source, so the caller must pass the row's root view.
 */
package com.lorvevia.magictalk.view.chat;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;

import app.StringDecryptor;

public class ChatMediaVideoViewHolder_ViewBinding implements Unbinder {
  private ChatMediaVideoViewHolder target;

  @UiThread
  public ChatMediaVideoViewHolder_ViewBinding(ChatMediaVideoViewHolder target, View source) {
    this.target = target;

    target.oneLay = Utils.findRequiredViewAsType(source, R.id.viewchatmediaalbum_one_lay, StringDecryptor.decrypt(""), LinearLayout.class);
    target.twoLay = Utils.findRequiredViewAsType(source, R.id.viewchatmediaalbum_two_lay, StringDecryptor.decrypt(""), LinearLayout.class);
    // The array follows ids 1 to 4, which is the index order the holder's render fills. Each
    // required lookup fails if its view is missing or of another type.
    target.mediaAlbumViews = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.viewchatmediaalbum_1_view, StringDecryptor.decrypt(""), ChatMediaVideoView.class), 
        Utils.findRequiredViewAsType(source, R.id.viewchatmediaalbum_2_view, StringDecryptor.decrypt(""), ChatMediaVideoView.class), 
        Utils.findRequiredViewAsType(source, R.id.viewchatmediaalbum_3_view, StringDecryptor.decrypt(""), ChatMediaVideoView.class), 
        Utils.findRequiredViewAsType(source, R.id.viewchatmediaalbum_4_view, StringDecryptor.decrypt(""), ChatMediaVideoView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatMediaVideoViewHolder target = this.target;
    // The target is nulled after the first unbind, so a repeated call throws.
    if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
    this.target = null;

    target.oneLay = null;
    target.twoLay = null;
    target.mediaAlbumViews = null;
  }
}
