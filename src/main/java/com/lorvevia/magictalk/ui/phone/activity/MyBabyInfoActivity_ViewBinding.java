/*
 * Binds MyBabyInfoActivity's view fields to views found by resource id under a root view. Five
 * views get click listeners, and all five forward to the activity's onViewClicked. The binding
 * keeps those five views itself so unbind can detach the listeners, including the back button,
 * which has no activity field. unbind nulls the activity's fields and these references and throws
 * if called again.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;

import app.StringDecryptor;

/**
 * Holds the activity and the five clickable views until unbind, which sets them all to null.
 */
public class MyBabyInfoActivity_ViewBinding implements Unbinder {
  public MyBabyInfoActivity target;

  public View nicknameLayoutView;

  public View birthdayLayoutView;

  public View genderLayoutView;

  public View headView;

  public View backView;

  /**
   * Must run on the main thread. Every id must exist under source with the expected view class, or
   * findRequiredView, findRequiredViewAsType or castView throws during construction.
   */
  @UiThread
  public MyBabyInfoActivity_ViewBinding(final MyBabyInfoActivity target, View source) {
    this.target = target;

    View view;
    // The nickname text field gets no listener; only its enclosing layout, bound next, responds to
    // clicks.
    target.babyinfoNicknameEt = Utils.findRequiredViewAsType(source, R.id.babyinfo_nickname_et, StringDecryptor.decrypt(""), EditText.class);
    view = Utils.findRequiredView(source, R.id.babyinfo_nickname_layout, StringDecryptor.decrypt(""));
    target.babyinfoNicknameLayout = Utils.castView(view, R.id.babyinfo_nickname_layout, StringDecryptor.decrypt(""), RelativeLayout.class);
    nicknameLayoutView = view;
    // The debouncing listener ignores a click that arrives while an earlier debounced click is
    // still pending.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five listeners call this one method, which must dispatch on the clicked view, for
        // example by v.getId().
        target.onViewClicked(v);
      }
    });
    target.babyinfoBirthdayText = Utils.findRequiredViewAsType(source, R.id.babyinfo_birthday_text, StringDecryptor.decrypt(""), TextView.class);
    view = Utils.findRequiredView(source, R.id.babyinfo_birthday_layout, StringDecryptor.decrypt(""));
    target.babyinfoBirthdayLayout = Utils.castView(view, R.id.babyinfo_birthday_layout, StringDecryptor.decrypt(""), RelativeLayout.class);
    birthdayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.babyinfoGenderText = Utils.findRequiredViewAsType(source, R.id.babyinfo_gender_text, StringDecryptor.decrypt(""), TextView.class);
    view = Utils.findRequiredView(source, R.id.babyinfo_gander_layout, StringDecryptor.decrypt(""));
    target.babyinfoGanderLayout = Utils.castView(view, R.id.babyinfo_gander_layout, StringDecryptor.decrypt(""), RelativeLayout.class);
    genderLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.pbarNetworkErrorLoading = Utils.findRequiredViewAsType(source, R.id.pbar_network_error_loading, StringDecryptor.decrypt(""), ProgressBar.class);
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, StringDecryptor.decrypt(""), RelativeLayout.class);
    // Found once and then cast, so the activity's babyHeadIv and headView hold the same view
    // object.
    view = Utils.findRequiredView(source, R.id.baby_head_iv, StringDecryptor.decrypt(""));
    target.babyHeadIv = Utils.castView(view, R.id.baby_head_iv, StringDecryptor.decrypt(""), ImageView.class);
    headView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Looked up only to attach a listener; the activity keeps no field for the back button.
    view = Utils.findRequiredView(source, R.id.topbar_left_action_image, StringDecryptor.decrypt(""));
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyBabyInfoActivity target = this.target;
    // This throws on a repeated unbind, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
    this.target = null;

    target.babyinfoNicknameEt = null;
    target.babyinfoNicknameLayout = null;
    target.babyinfoBirthdayText = null;
    target.babyinfoBirthdayLayout = null;
    target.babyinfoGenderText = null;
    target.babyinfoGanderLayout = null;
    target.pbarNetworkErrorLoading = null;
    target.progressLayout = null;
    target.babyHeadIv = null;

    // Removing each listener drops the view's reference to the listener, which captured the
    // activity, before the binding lets go of the view.
    nicknameLayoutView.setOnClickListener(null);
    nicknameLayoutView = null;
    birthdayLayoutView.setOnClickListener(null);
    birthdayLayoutView = null;
    genderLayoutView.setOnClickListener(null);
    genderLayoutView = null;
    headView.setOnClickListener(null);
    headView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
