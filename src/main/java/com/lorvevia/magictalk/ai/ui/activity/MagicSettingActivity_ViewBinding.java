/*
 * Binds the settings activity's six view fields. The constructor finds each required view by id in
 * the source view, casts it to the field's type and stores it on the activity. unbind nulls them
 * all, so the activity no longer holds the views. No click listeners are attached here, since the
 * activity sets those itself in initView.
 */
package com.lorvevia.magictalk.ai.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;

import app.StringDecryptor;

public class MagicSettingActivity_ViewBinding implements Unbinder {
  private MagicSettingActivity target;

  @UiThread
  public MagicSettingActivity_ViewBinding(MagicSettingActivity target) {
    // Looks up views in the window's decor view, so the activity's layout must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MagicSettingActivity_ViewBinding(MagicSettingActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has another type. A layout
    // change that drops or retypes one of these views therefore fails at bind time, not later at
    // use.
    target.iv_magic_setting_back = Utils.findRequiredViewAsType(source, R.id.iv_magic_setting_back, StringDecryptor.decrypt(""), ImageView.class);
    target.tv_magic_versionName = Utils.findRequiredViewAsType(source, R.id.tv_magic_versionName, StringDecryptor.decrypt(""), TextView.class);
    target.ll_magic_setting_kefu = Utils.findRequiredViewAsType(source, R.id.ll_magic_setting_kefu, StringDecryptor.decrypt(""), LinearLayout.class);
    target.ll_magic_setting_yinsi = Utils.findRequiredViewAsType(source, R.id.ll_magic_setting_yinsi, StringDecryptor.decrypt(""), LinearLayout.class);
    target.ll_magic_setting_fuwu = Utils.findRequiredViewAsType(source, R.id.ll_magic_setting_fuwu, StringDecryptor.decrypt(""), LinearLayout.class);
    target.ll_magic_setting_guanyu = Utils.findRequiredViewAsType(source, R.id.ll_magic_setting_guanyu, StringDecryptor.decrypt(""), LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MagicSettingActivity target = this.target;
    // Throws on a repeated unbind, because target was nulled the first time.
    if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
    this.target = null;

    target.iv_magic_setting_back = null;
    target.tv_magic_versionName = null;
    target.ll_magic_setting_kefu = null;
    target.ll_magic_setting_yinsi = null;
    target.ll_magic_setting_fuwu = null;
    target.ll_magic_setting_guanyu = null;
  }
}
