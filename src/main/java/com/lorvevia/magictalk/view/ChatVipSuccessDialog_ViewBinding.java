/*
 * ButterKnife binding for ChatVipSuccessDialog: it finds the time view and the clickable layout
 * under the dialog's decor view, sends layout taps to onLayClicked through a debouncing listener,
 * and keeps that layout so unbind can remove its listener.
 */
package com.lorvevia.magictalk.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;

import app.StringDecryptor;

public class ChatVipSuccessDialog_ViewBinding implements Unbinder {
  private ChatVipSuccessDialog target;

  /**
   * Holds the clickable layout so unbind can clear its listener.
   */
  private View view7f08026b;

  @UiThread
  public ChatVipSuccessDialog_ViewBinding(ChatVipSuccessDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatVipSuccessDialog_ViewBinding(final ChatVipSuccessDialog target, View source) {
    this.target = target;

    View view;
    target.timeView = Utils.findRequiredViewAsType(source, R.id.dialogchatvip_time, StringDecryptor.decrypt(""), TextView.class);
    view = Utils.findRequiredView(source, R.id.dialogchatvip_lay, StringDecryptor.decrypt(""));
    view7f08026b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLayClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatVipSuccessDialog target = this.target;
    // Throws on a second unbind, since target is cleared on the first.
    if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
    this.target = null;

    target.timeView = null;

    // Removing the listener releases the anonymous class that refers to the dialog.
    view7f08026b.setOnClickListener(null);
    view7f08026b = null;
  }
}
