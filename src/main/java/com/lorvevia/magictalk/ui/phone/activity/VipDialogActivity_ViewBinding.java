/*
 * Binds VipDialogActivity's views and click handlers, and undoes both in unbind(). The constructor
 * fills the activity's view fields by resource id. It also wraps the pay-success layout, confirm
 * button and close button in DebouncingOnClickListener instances that forward to onLayClicked,
 * onConfirmClicked and onCloseClicked. Those three views are kept here as well, so that unbind()
 * can remove their listeners after clearing the activity's fields.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;

import app.StringDecryptor;

public class VipDialogActivity_ViewBinding implements Unbinder {
  public VipDialogActivity target;

  /**
   * Held only so unbind() can clear this view's click listener; viewConfirm and viewClose serve
   * the same purpose.
   */
  public View viewPaySuccessLay;

  public View viewConfirm;

  public View viewClose;

  @UiThread
  public VipDialogActivity_ViewBinding(final VipDialogActivity target, View source) {
    this.target = target;

    View view;
    target.mainLay = Utils.findRequiredViewAsType(source, R.id.vipdialog_main_lay, StringDecryptor.decrypt(""), ConstraintLayout.class);
    // The success layout is first found as a plain View, so one reference serves both the typed
    // field and the listener; castView throws if it is not a ConstraintLayout.
    view = Utils.findRequiredView(source, R.id.vip_dialog_pay_success_lay, StringDecryptor.decrypt(""));
    target.paySuccessLay = Utils.castView(view, R.id.vip_dialog_pay_success_lay, StringDecryptor.decrypt(""), ConstraintLayout.class);
    viewPaySuccessLay = view;
    // DebouncingOnClickListener drops further clicks until the main thread runs its next posted
    // task, so a fast double tap calls onLayClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayClicked();
      }
    });
    target.radiogroupView = Utils.findRequiredViewAsType(source, R.id.vipdialog_radiogroup, StringDecryptor.decrypt(""), RadioGroup.class);
    target.wxRadioButton = Utils.findRequiredViewAsType(source, R.id.vipdialog_radiogroup_weixin, StringDecryptor.decrypt(""), RadioButton.class);
    target.zfbRadioButton = Utils.findRequiredViewAsType(source, R.id.vipdialog_radiogroup_zhifubao, StringDecryptor.decrypt(""), RadioButton.class);
    // confirmView is declared as a plain View, so this view needs no cast.
    view = Utils.findRequiredView(source, R.id.vipdialog_confirm, StringDecryptor.decrypt(""));
    target.confirmView = view;
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClicked();
      }
    });
    target.priceView = Utils.findRequiredViewAsType(source, R.id.vipdialog_price_txt, StringDecryptor.decrypt(""), TextView.class);
    target.agreementCheckBoxView = Utils.findRequiredViewAsType(source, R.id.vipdialog_GeneralAgreementCheck, StringDecryptor.decrypt(""), CheckBox.class);
    target.agreementDetailView = Utils.findRequiredViewAsType(source, R.id.vipdialog_GeneralAgreementDetail, StringDecryptor.decrypt(""), TextView.class);
    target.blurView = Utils.findRequiredView(source, R.id.vipdialog_blurview, StringDecryptor.decrypt(""));
    target.timeView = Utils.findRequiredViewAsType(source, R.id.dialogchatvip_time, StringDecryptor.decrypt(""), TextView.class);
    target.netLay = Utils.findRequiredView(source, R.id.net_error_ly, StringDecryptor.decrypt(""));
    target.loadingView = Utils.findRequiredView(source, R.id.loading_progress, StringDecryptor.decrypt(""));
    // The close button has no field on the activity; only its click listener is bound.
    view = Utils.findRequiredView(source, R.id.vipdialog_close, StringDecryptor.decrypt(""));
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VipDialogActivity target = this.target;
    // unbind() can succeed once only; a second call throws here because the first call nulled
    // target.
    if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
    this.target = null;

    target.mainLay = null;
    target.paySuccessLay = null;
    target.radiogroupView = null;
    target.wxRadioButton = null;
    target.zfbRadioButton = null;
    target.confirmView = null;
    target.priceView = null;
    target.agreementCheckBoxView = null;
    target.agreementDetailView = null;
    target.blurView = null;
    target.timeView = null;
    target.netLay = null;
    target.loadingView = null;

    // Removing the listeners drops their references to the activity, whose fields have already
    // been nulled above.
    viewPaySuccessLay.setOnClickListener(null);
    viewPaySuccessLay = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
