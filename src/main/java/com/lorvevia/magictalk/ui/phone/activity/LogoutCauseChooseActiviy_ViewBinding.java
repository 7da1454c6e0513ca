/*
 * Connects LogoutCauseChooseActiviy's four annotated fields to their views. The constructor finds
 * each required view in the source and stores it in the activity. unbind clears those fields and
 * drops the target. It may run only once per binding.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;

import app.StringDecryptor;

public class LogoutCauseChooseActiviy_ViewBinding implements Unbinder {
  public LogoutCauseChooseActiviy target;

  @UiThread
  public LogoutCauseChooseActiviy_ViewBinding(LogoutCauseChooseActiviy target, View source) {
    this.target = target;

    // The lookup throws if the id is missing or the view has another type. The decrypted text
    // names the field in that error.
    target.causeChooseContinue = Utils.findRequiredViewAsType(source, R.id.cause_choose_continue, StringDecryptor.decrypt(""), TextView.class);
    target.logoutCauseChooseWechat = Utils.findRequiredViewAsType(source, R.id.logout_cause_choose_wechat, StringDecryptor.decrypt(""), RadioButton.class);
    target.logoutCauseChooseExcess = Utils.findRequiredViewAsType(source, R.id.logout_cause_choose_excess, StringDecryptor.decrypt(""), RadioButton.class);
    target.logoutCauseChooseOther = Utils.findRequiredViewAsType(source, R.id.logout_cause_choose_other, StringDecryptor.decrypt(""), RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogoutCauseChooseActiviy target = this.target;
    // A second unbind finds the target already cleared and throws. Clearing this.target before the
    // fields is what makes the call one-shot.
    if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
    this.target = null;

    target.causeChooseContinue = null;
    target.logoutCauseChooseWechat = null;
    target.logoutCauseChooseExcess = null;
    target.logoutCauseChooseOther = null;
  }
}
