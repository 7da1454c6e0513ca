/*
 * Connects PravicyNotificationSettingActivity to its layout: ButterKnife.bind finds this class by
 * name and calls the constructor, which looks up both switches by id and stores them in the
 * activity's public fields. unbind clears those fields and the target, and a second unbind throws
 * IllegalStateException.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.view.switchbutton.SwitchButton;

import app.StringDecryptor;

public class PravicyNotificationSettingActivity_ViewBinding implements Unbinder {
  public PravicyNotificationSettingActivity target;

  @UiThread
  public PravicyNotificationSettingActivity_ViewBinding(PravicyNotificationSettingActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not a SwitchButton; the
    // description argument only feeds that error message.
    target.mPushBtn = Utils.findRequiredViewAsType(source, R.id.setting_push_enable, StringDecryptor.decrypt(""), SwitchButton.class);
    target.settingRecommendEnable = Utils.findRequiredViewAsType(source, R.id.setting_recommend_enable, StringDecryptor.decrypt(""), SwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PravicyNotificationSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
    this.target = null;

    target.mPushBtn = null;
    target.settingRecommendEnable = null;
  }
}
