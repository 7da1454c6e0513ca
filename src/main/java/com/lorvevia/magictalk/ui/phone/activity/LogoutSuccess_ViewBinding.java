/*
 * Connects LogoutSuccess's single button field to its view, and clears it again in unbind. unbind
 * may be called only once.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;

import app.StringDecryptor;

public class LogoutSuccess_ViewBinding implements Unbinder {
  public LogoutSuccess target;

  @UiThread
  public LogoutSuccess_ViewBinding(LogoutSuccess target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view is not a TextView.
    target.logoutSuccessButton = Utils.findRequiredViewAsType(source, R.id.logout_success_button, StringDecryptor.decrypt(""), TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogoutSuccess target = this.target;
    // Throws on a second unbind, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
    this.target = null;

    target.logoutSuccessButton = null;
  }
}
