/*
 * Binds the activity's layout views into its public fields and sends clicks on the clear, send and
 * confirm views to onViewClicked. The constructor looks up each required id, casts the view to its
 * expected type and stores it on the target. It keeps the three clickable views so unbind can
 * detach their listeners later. unbind nulls every bound field and listener and may run only once.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;

import app.StringDecryptor;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which uses null to detect a second call.
   */
  public BindPhoneActivity target;

  public View phoneNumberCleanView;

  public View verificationCodeSendLayoutView;

  public View bindPhoneConfirmView;

  @UiThread
  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    View view;
    // The ButterKnife lookup throws when the id is missing from the layout; the string argument is
    // the description used in that error.
    view = Utils.findRequiredView(source, R.id.phone_number_clean, StringDecryptor.decrypt(""));
    target.phoneNumberClean = Utils.castView(view, R.id.phone_number_clean, StringDecryptor.decrypt(""), LinearLayout.class);
    phoneNumberCleanView = view;
    // The debouncing listener drops repeat clicks until its debounce resets, then forwards the
    // clicked view to the activity's switch on view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views without click handlers are only assigned, so the binding keeps no extra reference to
    // them.
    target.phoneNumberEt = Utils.findRequiredViewAsType(source, R.id.phone_number_et, StringDecryptor.decrypt(""), EditText.class);
    view = Utils.findRequiredView(source, R.id.verification_code_send_layout, StringDecryptor.decrypt(""));
    target.verificationCodeSendLayout = Utils.castView(view, R.id.verification_code_send_layout, StringDecryptor.decrypt(""), LinearLayout.class);
    verificationCodeSendLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.verificationCodeEt = Utils.findRequiredViewAsType(source, R.id.verification_code_et, StringDecryptor.decrypt(""), EditText.class);
    view = Utils.findRequiredView(source, R.id.bind_phone_confirm, StringDecryptor.decrypt(""));
    target.bindPhoneConfirm = Utils.castView(view, R.id.bind_phone_confirm, StringDecryptor.decrypt(""), TextView.class);
    bindPhoneConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.pbarNetworkErrorLoading = Utils.findRequiredViewAsType(source, R.id.pbar_network_error_loading, StringDecryptor.decrypt(""), ProgressBar.class);
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, StringDecryptor.decrypt(""), RelativeLayout.class);
    target.verificationCodeSend = Utils.findRequiredViewAsType(source, R.id.verification_code_send, StringDecryptor.decrypt(""), TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneActivity target = this.target;
    // A second call throws, because the first call nulled the target.
    if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
    this.target = null;

    target.phoneNumberClean = null;
    target.phoneNumberEt = null;
    target.verificationCodeSendLayout = null;
    target.verificationCodeEt = null;
    target.bindPhoneConfirm = null;
    target.pbarNetworkErrorLoading = null;
    target.progressLayout = null;
    target.verificationCodeSend = null;

    // Removing the listeners leaves the views with no reference back to the activity after
    // unbinding.
    phoneNumberCleanView.setOnClickListener(null);
    phoneNumberCleanView = null;
    verificationCodeSendLayoutView.setOnClickListener(null);
    verificationCodeSendLayoutView = null;
    bindPhoneConfirmView.setOnClickListener(null);
    bindPhoneConfirmView = null;
  }
}
