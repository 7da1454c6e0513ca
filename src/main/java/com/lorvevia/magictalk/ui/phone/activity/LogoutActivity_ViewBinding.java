/*
 * Binds and releases LogoutActivity's four views for ButterKnife. The constructor looks each view
 * up in source by id, as a required view of the given type, and assigns it to the activity's
 * field. unbind later nulls those fields so the activity no longer holds the views.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;

import app.StringDecryptor;

public class LogoutActivity_ViewBinding implements Unbinder {
  public LogoutActivity target;

  @UiThread
  public LogoutActivity_ViewBinding(LogoutActivity target, View source) {
    this.target = target;

    target.logoutStartButton = Utils.findRequiredViewAsType(source, R.id.logout_start_button, StringDecryptor.decrypt(""), TextView.class);
    target.logoutAgreement = Utils.findRequiredViewAsType(source, R.id.logout_agreement, StringDecryptor.decrypt(""), TextView.class);
    target.logoutCircle = Utils.findRequiredViewAsType(source, R.id.logout_circle, StringDecryptor.decrypt(""), ImageView.class);
    target.logoutDesTv = Utils.findRequiredViewAsType(source, R.id.logout_des, StringDecryptor.decrypt(""), TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogoutActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) {
      throw new IllegalStateException(StringDecryptor.decrypt(""));
    }
    // Cleared before the fields are nulled, so any later unbind hits the check above.
    this.target = null;

    target.logoutStartButton = null;
    target.logoutAgreement = null;
    target.logoutCircle = null;
    target.logoutDesTv = null;
  }
}
