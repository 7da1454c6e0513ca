/*
 * Connects LrcActivity's player views to their layout. The constructor assigns each required view
 * to a field on the activity. It also wires the back and shield views to the activity's
 * backClicked and shieldBtnClick methods through debouncing listeners. Those two views are kept in
 * this binding's own fields so that unbind can detach their listeners. unbind must run once: it
 * clears every assigned field, removes both listeners and then drops the views.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.view.AudioRecommendView;
import com.lorvevia.magictalk.view.audio.IndicatorSeekBar;
import com.lorvevia.magictalk.view.lrc.AudioProgressBar;

import app.StringDecryptor;

public class LrcActivity_ViewBinding implements Unbinder {
  public LrcActivity target;

  /**
   * Kept only so unbind can remove the click listener. The activity has no field for this view.
   */
  public View backView;

  /**
   * Like backView, held only to detach the shield listener in unbind.
   */
  public View shieldView;

  @UiThread
  public LrcActivity_ViewBinding(final LrcActivity target, View source) {
    this.target = target;

    // Reused for the two click-only views, which are wired to listeners rather than stored on the
    // activity.
    View view;
    target.bg = Utils.findRequiredViewAsType(source, R.id.lrc_bg, StringDecryptor.decrypt(""), ImageView.class);
    // Kept as a plain View, with no type check, unlike the typed lookups around it.
    target.lrcAcView = Utils.findRequiredView(source, R.id.lrc_activity_view, StringDecryptor.decrypt(""));
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.audio_player_progress, StringDecryptor.decrypt(""), SeekBar.class);
    target.currentTextView = Utils.findRequiredViewAsType(source, R.id.progress_current, StringDecryptor.decrypt(""), TextView.class);
    target.totalTextView = Utils.findRequiredViewAsType(source, R.id.progress_total, StringDecryptor.decrypt(""), TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, StringDecryptor.decrypt(""), TextView.class);
    // The loading indicator is bound as a plain View, so any view type with this id is accepted.
    target.loading = Utils.findRequiredView(source, R.id.loading_view, StringDecryptor.decrypt(""));
    target.mAudioPlayerNext = Utils.findRequiredViewAsType(source, R.id.audio_player_next, StringDecryptor.decrypt(""), ImageView.class);
    target.mAudioPlayerPrev = Utils.findRequiredViewAsType(source, R.id.audio_player_prev, StringDecryptor.decrypt(""), ImageView.class);
    target.mAudioPlayerStop = Utils.findRequiredViewAsType(source, R.id.audio_player_play, StringDecryptor.decrypt(""), ImageView.class);
    target.mAudioPlayerModeImage = Utils.findRequiredViewAsType(source, R.id.audio_player_mode, StringDecryptor.decrypt(""), ImageView.class);
    target.mAudioPlayerTimeControlImage = Utils.findRequiredViewAsType(source, R.id.audio_player_limit, StringDecryptor.decrypt(""), ImageView.class);
    target.mTimeControlLayout = Utils.findRequiredViewAsType(source, R.id.rlayout_audio_time_controll, StringDecryptor.decrypt(""), RelativeLayout.class);
    target.mRecommenView = Utils.findRequiredViewAsType(source, R.id.recommend_container, StringDecryptor.decrypt(""), AudioRecommendView.class);
    target.mPlayList = Utils.findRequiredViewAsType(source, R.id.audio_play_list, StringDecryptor.decrypt(""), ImageView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, StringDecryptor.decrypt(""), ImageView.class);
    target.mTopView = Utils.findRequiredViewAsType(source, R.id.topbar, StringDecryptor.decrypt(""), RelativeLayout.class);
    target.alarmSeekBar = Utils.findRequiredViewAsType(source, R.id.alarm_seek_bar, StringDecryptor.decrypt(""), IndicatorSeekBar.class);
    target.audioConfirmBtn = Utils.findRequiredViewAsType(source, R.id.audio_btn_confirm, StringDecryptor.decrypt(""), TextView.class);
    target.mFavoriteIv = Utils.findRequiredViewAsType(source, R.id.add_favorite_iv, StringDecryptor.decrypt(""), ImageView.class);
    target.ivDownload = Utils.findRequiredViewAsType(source, R.id.ivDownload, StringDecryptor.decrypt(""), ImageView.class);
    target.progressDownload = Utils.findRequiredViewAsType(source, R.id.progressDownload, StringDecryptor.decrypt(""), AudioProgressBar.class);
    target.pbDownload = Utils.findRequiredViewAsType(source, R.id.pbDownload, StringDecryptor.decrypt(""), ProgressBar.class);
    // Missing this id throws during binding, just as for the typed fields above.
    view = Utils.findRequiredView(source, R.id.back, StringDecryptor.decrypt(""));
    backView = view;
    // The debouncing listener drops rapid repeat taps, so backClicked is not called twice for one
    // quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.audio_player_shield, StringDecryptor.decrypt(""));
    shieldView = view;
    // Shield taps are debounced in the same way and forwarded to shieldBtnClick on the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shieldBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LrcActivity target = this.target;
    // A second unbind throws, because the target is already cleared.
    if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
    this.target = null;

    // Clearing these fields stops the activity holding views after unbinding. Any later use of
    // them by the activity gets null.
    target.bg = null;
    target.lrcAcView = null;
    target.seekBar = null;
    target.currentTextView = null;
    target.totalTextView = null;
    target.title = null;
    target.loading = null;
    target.mAudioPlayerNext = null;
    target.mAudioPlayerPrev = null;
    target.mAudioPlayerStop = null;
    target.mAudioPlayerModeImage = null;
    target.mAudioPlayerTimeControlImage = null;
    target.mTimeControlLayout = null;
    target.mRecommenView = null;
    target.mPlayList = null;
    target.share = null;
    target.mTopView = null;
    target.alarmSeekBar = null;
    target.audioConfirmBtn = null;
    target.mFavoriteIv = null;
    target.ivDownload = null;
    target.progressDownload = null;
    target.pbDownload = null;

    // Removing the listener first releases the captured activity reference. The field is nulled
    // only afterwards, because the listener is reached through it.
    backView.setOnClickListener(null);
    backView = null;
    // Same order for the shield view: detach the listener, then drop the reference.
    shieldView.setOnClickListener(null);
    shieldView = null;
  }
}
