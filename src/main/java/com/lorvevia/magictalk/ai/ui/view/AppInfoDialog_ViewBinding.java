/*
 * Assigns AppInfoDialog's et_app_info from the dialog's view tree when the dialog is bound and
 * clears it again on unbind. Unbind can succeed only once for each instance.
 */
package com.lorvevia.magictalk.ai.ui.view;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;

import app.StringDecryptor;

public class AppInfoDialog_ViewBinding implements Unbinder {
  private AppInfoDialog target;

  @UiThread
  public AppInfoDialog_ViewBinding(AppInfoDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppInfoDialog_ViewBinding(AppInfoDialog target, View source) {
    this.target = target;

    target.et_app_info = Utils.findRequiredViewAsType(source, R.id.et_app_info, StringDecryptor.decrypt(""), EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppInfoDialog target = this.target;
    // A second unbind call finds target already null and throws IllegalStateException instead of
    // passing silently.
    if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
    this.target = null;

    target.et_app_info = null;
  }
}
