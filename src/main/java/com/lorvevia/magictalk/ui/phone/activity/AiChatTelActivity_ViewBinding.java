/*
 * Binds the views of AiChatTelActivity's layout into the activity's fields and wires click
 * handlers for the stop and back views, then releases them on unbind. The constructor looks up
 * each view by id with ButterKnife's required lookups, so a missing id or a view of the wrong
 * class fails at bind time, not on first use. The stop and back views are also kept in this object
 * so that unbind can detach their listeners. unbind must run at most once per binding.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;
import com.opensource.svgaplayer.SVGAImageView;

import app.StringDecryptor;

import de.hdodenhof.circleimageview.CircleImageView;

public class AiChatTelActivity_ViewBinding implements Unbinder {
  /**
   * Bound activity; nulled in unbind, which is how a second unbind is detected.
   */
  public AiChatTelActivity target;

  /**
   * Held here as well as on the activity so unbind can still reach it after the activity's own
   * field is cleared.
   */
  public View stopLayView;

  /**
   * The activity has no field for this view, so this is the only reference unbind has for removing
   * its listener.
   */
  public View backView;

  @UiThread
  public AiChatTelActivity_ViewBinding(final AiChatTelActivity target, View source) {
    this.target = target;

    View view;
    target.topBarView = Utils.findRequiredView(source, R.id.aichattel_topbar_lay, StringDecryptor.decrypt(""));
    target.topbarImgView = Utils.findRequiredViewAsType(source, R.id.aichattel_topbar_img, StringDecryptor.decrypt(""), CircleImageView.class);
    target.topbarTitleView = Utils.findRequiredViewAsType(source, R.id.aichattel_topbar_title, StringDecryptor.decrypt(""), TextView.class);
    target.tipTxtView = Utils.findRequiredViewAsType(source, R.id.aichattel_tips_txt, StringDecryptor.decrypt(""), TextView.class);
    target.centerImgView = Utils.findRequiredViewAsType(source, R.id.aichattel_center_img, StringDecryptor.decrypt(""), CircleImageView.class);
    target.callingTxtView = Utils.findRequiredViewAsType(source, R.id.aichattel_center_calling_txt, StringDecryptor.decrypt(""), TextView.class);
    target.callingSpeakSvgaView = Utils.findRequiredViewAsType(source, R.id.aichattel_center_calling_speak, StringDecryptor.decrypt(""), SVGAImageView.class);
    target.callingPlaySvgaView = Utils.findRequiredViewAsType(source, R.id.aichattel_center_calling_play, StringDecryptor.decrypt(""), SVGAImageView.class);
    target.callingTimeView = Utils.findRequiredViewAsType(source, R.id.aichattel_center_calling_time, StringDecryptor.decrypt(""), TextView.class);
    view = Utils.findRequiredView(source, R.id.aichattel_stop_lay, StringDecryptor.decrypt(""));
    target.mStopLayView = view;
    stopLayView = view;
    // ButterKnife's debouncing listener drops a click that arrives before the previous one has
    // been handled, so a fast double tap calls onTelStopClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTelStopClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.aichattel_ivBgBack, StringDecryptor.decrypt(""));
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AiChatTelActivity target = this.target;
    // Thrown on a repeated unbind, since the first call already cleared target.
    if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
    this.target = null;

    target.topBarView = null;
    target.topbarImgView = null;
    target.topbarTitleView = null;
    target.tipTxtView = null;
    target.centerImgView = null;
    target.callingTxtView = null;
    target.callingSpeakSvgaView = null;
    target.callingPlaySvgaView = null;
    target.callingTimeView = null;
    target.mStopLayView = null;

    // Clearing the listeners drops the anonymous classes, which hold the activity through the
    // captured target parameter.
    stopLayView.setOnClickListener(null);
    stopLayView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
