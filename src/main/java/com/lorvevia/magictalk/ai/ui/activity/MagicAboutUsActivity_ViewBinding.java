/*
 * Fills MagicAboutUsActivity's two ImageView fields from a view tree and clears them on unbind.
 * The one-argument constructor searches the activity's decor view, and each required lookup by id
 * also casts the view to ImageView.
 */
package com.lorvevia.magictalk.ai.ui.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;

import app.StringDecryptor;

public class MagicAboutUsActivity_ViewBinding implements Unbinder {
  private MagicAboutUsActivity target;

  @UiThread
  public MagicAboutUsActivity_ViewBinding(MagicAboutUsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MagicAboutUsActivity_ViewBinding(MagicAboutUsActivity target, View source) {
    this.target = target;

    target.iv_magic_about_back = Utils.findRequiredViewAsType(source, R.id.iv_magic_about_back, StringDecryptor.decrypt(""), ImageView.class);
    target.iv_magic_logo = Utils.findRequiredViewAsType(source, R.id.iv_magic_logo, StringDecryptor.decrypt(""), ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MagicAboutUsActivity target = this.target;
    // Because target is nulled before the fields are cleared, a second unbind finds null here and
    // throws IllegalStateException.
    if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
    this.target = null;

    target.iv_magic_about_back = null;
    target.iv_magic_logo = null;
  }
}
