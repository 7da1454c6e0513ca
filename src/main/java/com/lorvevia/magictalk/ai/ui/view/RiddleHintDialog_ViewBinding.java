/*
 * Fills RiddleHintDialog's btn_magic_dialog_talk from the view tree and sets it back to null on
 * unbind, dropping its own reference first so that a later call fails at once.
 */
package com.lorvevia.magictalk.ai.ui.view;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;

import app.StringDecryptor;

public class RiddleHintDialog_ViewBinding implements Unbinder {
  private RiddleHintDialog target;

  @UiThread
  public RiddleHintDialog_ViewBinding(RiddleHintDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RiddleHintDialog_ViewBinding(RiddleHintDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is missing or the view is not a Button, rather than
    // leaving the field null.
    target.btn_magic_dialog_talk = Utils.findRequiredViewAsType(source, R.id.btn_magic_dialog_talk, StringDecryptor.decrypt(""), Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RiddleHintDialog target = this.target;
    if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
    this.target = null;

    target.btn_magic_dialog_talk = null;
  }
}
