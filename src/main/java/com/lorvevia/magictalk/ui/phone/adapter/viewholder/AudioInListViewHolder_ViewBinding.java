/*
 * Connects an AudioInListViewHolder to its item view. The constructor looks up each of the
 * holder's eleven annotated views by id and assigns it, and unbind clears them again.
 * Utils.findRequiredViewAsType throws if a view is missing or has the wrong type, so the layout
 * ids and the field types must stay in step.
 */
package com.lorvevia.magictalk.ui.phone.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.view.BoldTextView;
import com.lorvevia.magictalk.view.lrc.AudioProgressBar;

import app.StringDecryptor;

public class AudioInListViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null as the sign that it has already
   * run.
   */
  public AudioInListViewHolder target;

  @UiThread
  public AudioInListViewHolder_ViewBinding(AudioInListViewHolder target, View source) {
    this.target = target;

    target.mAudioIndex = Utils.findRequiredViewAsType(source, R.id.audioinlist_index, StringDecryptor.decrypt(""), TextView.class);
    target.mAudioPlayerImg = Utils.findRequiredViewAsType(source, R.id.audioinlist_playing, StringDecryptor.decrypt(""), ImageView.class);
    target.mAudioNameText = Utils.findRequiredViewAsType(source, R.id.audioinlist_name, StringDecryptor.decrypt(""), BoldTextView.class);
    target.mAudioDuration = Utils.findRequiredViewAsType(source, R.id.audioinlist_duration, StringDecryptor.decrypt(""), TextView.class);
    target.mDownloadContainer = Utils.findRequiredViewAsType(source, R.id.audioinlist_download_lay, StringDecryptor.decrypt(""), RelativeLayout.class);
    target.mAudioDownloadImag = Utils.findRequiredViewAsType(source, R.id.audioinlist_download_img, StringDecryptor.decrypt(""), ImageView.class);
    target.mAudioDownloadProgress = Utils.findRequiredViewAsType(source, R.id.audioinlist_download_progressbar, StringDecryptor.decrypt(""), AudioProgressBar.class);
    target.mWaitBar = Utils.findRequiredViewAsType(source, R.id.audioinlist_download_wait, StringDecryptor.decrypt(""), ProgressBar.class);
    target.mStatusContainer = Utils.findRequiredViewAsType(source, R.id.audioinlist_status_lay, StringDecryptor.decrypt(""), LinearLayout.class);
    target.mStatusImg = Utils.findRequiredViewAsType(source, R.id.audioinlist_status_img, StringDecryptor.decrypt(""), ImageView.class);
    target.mStatusTv = Utils.findRequiredViewAsType(source, R.id.audioinlist_status_tv, StringDecryptor.decrypt(""), TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioInListViewHolder target = this.target;
    // A second unbind throws IllegalStateException because the first one cleared target.
    if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
    this.target = null;

    // Nulling each field drops the holder's references to its views.
    target.mAudioIndex = null;
    target.mAudioPlayerImg = null;
    target.mAudioNameText = null;
    target.mAudioDuration = null;
    target.mDownloadContainer = null;
    target.mAudioDownloadImag = null;
    target.mAudioDownloadProgress = null;
    target.mWaitBar = null;
    target.mStatusContainer = null;
    target.mStatusImg = null;
    target.mStatusTv = null;
  }
}
