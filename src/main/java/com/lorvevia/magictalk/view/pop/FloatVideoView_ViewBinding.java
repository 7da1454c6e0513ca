/*
 * Connects FloatVideoView's three public view fields to views found in a source view and routes
 * their clicks to the matching handlers. The clicked views are kept in fields so unbind can detach
 * their listeners and null the target's fields.
 */
package com.lorvevia.magictalk.view.pop;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;
import com.opensource.svgaplayer.SVGAImageView;

import app.StringDecryptor;

public class FloatVideoView_ViewBinding implements Unbinder {
  private FloatVideoView target;

  private View ivClickView;
  private View svgIvClickView;
  private View closeClickView;

  @UiThread
  public FloatVideoView_ViewBinding(FloatVideoView target) {
    // Uses the FloatVideoView itself as the view tree to search.
    this(target, target);
  }

  @UiThread
  public FloatVideoView_ViewBinding(final FloatVideoView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source, and castView throws when the view
    // is not an ImageView. A failed bind therefore stops construction rather than leaving a null
    // field.
    view = Utils.findRequiredView(source, R.id.float_video_iv, StringDecryptor.decrypt(""));
    target.mFloatIv = Utils.castView(view, R.id.float_video_iv, StringDecryptor.decrypt(""), ImageView.class);
    ivClickView = view;
    // The listener is a DebouncingOnClickListener, which filters repeated taps before calling the
    // target's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFloatIvClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.float_video_svg_iv, StringDecryptor.decrypt(""));
    target.mFloatSVGIv = Utils.castView(view, R.id.float_video_svg_iv, StringDecryptor.decrypt(""), SVGAImageView.class);
    svgIvClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFloatVideoSVGIvClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.float_video_close, StringDecryptor.decrypt(""));
    target.mFloatClose = Utils.castView(view, R.id.float_video_close, StringDecryptor.decrypt(""), ImageView.class);
    closeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFloatCloseClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FloatVideoView target = this.target;
    // The target is nulled just below, so a second unbind throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
    this.target = null;

    target.mFloatIv = null;
    target.mFloatSVGIv = null;
    target.mFloatClose = null;

    // Removing the listeners drops their references to the target along with the view fields.
    ivClickView.setOnClickListener(null);
    ivClickView = null;
    svgIvClickView.setOnClickListener(null);
    svgIvClickView = null;
    closeClickView.setOnClickListener(null);
    closeClickView = null;
  }
}
