/*
 * ButterKnife binder used by ButterKnife.bind(QueryActivity) to fill the activity's two pickers
 * and two checkboxes from the layout, and to clear them again on unbind.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.view.numberpicker.NumberPickerView;

import app.StringDecryptor;

public class QueryActivity_ViewBinding implements Unbinder {
  public QueryActivity target;

  @UiThread
  public QueryActivity_ViewBinding(QueryActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or has another type, so a layout without these views
    // fails at bind time.
    target.year = Utils.findRequiredViewAsType(source, R.id.year, StringDecryptor.decrypt(""), NumberPickerView.class);
    target.month = Utils.findRequiredViewAsType(source, R.id.month, StringDecryptor.decrypt(""), NumberPickerView.class);
    target.textBoy = Utils.findRequiredViewAsType(source, R.id.text_boy, StringDecryptor.decrypt(""), CheckBox.class);
    target.textGirl = Utils.findRequiredViewAsType(source, R.id.text_girl, StringDecryptor.decrypt(""), CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QueryActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
    this.target = null;

    target.year = null;
    target.month = null;
    target.textBoy = null;
    target.textGirl = null;
  }
}
