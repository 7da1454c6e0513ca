/*
 * Fills in LockActivity's view fields from a root view and clears them again on unbind. The
 * constructor looks up each view by id and casts it to the field's type, and ButterKnife's
 * findRequiredViewAsType throws if a view is missing or has the wrong type. unbind then nulls
 * every field.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.view.lock.SlidingFinishLayout;

import app.StringDecryptor;

public class LockActivity_ViewBinding implements Unbinder {
  public LockActivity target;

  /**
   * Keeps target so that unbind can later clear the same activity's fields.
   */
  @UiThread
  public LockActivity_ViewBinding(LockActivity target, View source) {
    this.target = target;

    target.tvLockTime = Utils.findRequiredViewAsType(source, R.id.lock_time, StringDecryptor.decrypt(""), TextView.class);
    target.tvLockDate = Utils.findRequiredViewAsType(source, R.id.lock_date, StringDecryptor.decrypt(""), TextView.class);
    target.vLockRoot = Utils.findRequiredViewAsType(source, R.id.lock_root, StringDecryptor.decrypt(""), SlidingFinishLayout.class);
    target.mAudioPlayerModeImage = Utils.findRequiredViewAsType(source, R.id.audio_player_mode, StringDecryptor.decrypt(""), ImageView.class);
    target.mAudioPlayerNext = Utils.findRequiredViewAsType(source, R.id.audio_player_next, StringDecryptor.decrypt(""), ImageView.class);
    target.mAudioPlayerPrev = Utils.findRequiredViewAsType(source, R.id.audio_player_prev, StringDecryptor.decrypt(""), ImageView.class);
    target.mAudioPlayerStop = Utils.findRequiredViewAsType(source, R.id.audio_player_play, StringDecryptor.decrypt(""), ImageView.class);
    target.mAudioImg = Utils.findRequiredViewAsType(source, R.id.iv_audio, StringDecryptor.decrypt(""), RoundedImageView.class);
    target.mAudioPlayerName = Utils.findRequiredViewAsType(source, R.id.tv_audio_name, StringDecryptor.decrypt(""), TextView.class);
    target.mBlurBg = Utils.findRequiredViewAsType(source, R.id.blur, StringDecryptor.decrypt(""), ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LockActivity target = this.target;
    // Setting target to null makes a second unbind throw IllegalStateException instead of running
    // again.
    if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
    this.target = null;

    // After this, LockActivity code that reads these fields sees null, which onPlayModeChanged
    // checks for.
    target.tvLockTime = null;
    target.tvLockDate = null;
    target.vLockRoot = null;
    target.mAudioPlayerModeImage = null;
    target.mAudioPlayerNext = null;
    target.mAudioPlayerPrev = null;
    target.mAudioPlayerStop = null;
    target.mAudioImg = null;
    target.mAudioPlayerName = null;
    target.mBlurBg = null;
  }
}
