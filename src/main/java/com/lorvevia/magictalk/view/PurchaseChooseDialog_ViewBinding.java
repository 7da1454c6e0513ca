/*
 * Connects PurchaseChooseDialog's @BindView fields to views in the inflated layout and routes
 * clicks on the close view to close(). ButterKnife.bind creates this binding and unbind reverses
 * it. Each lookup throws if its id is missing or the view has another type, so the layout must
 * contain all twelve ids.
 */
package com.lorvevia.magictalk.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;

import app.StringDecryptor;

public class PurchaseChooseDialog_ViewBinding implements Unbinder {
  private PurchaseChooseDialog target;

  /**
   * Kept so that unbind can remove the click listener installed here.
   */
  private View closeView;

  @UiThread
  public PurchaseChooseDialog_ViewBinding(PurchaseChooseDialog target, View source) {
    this.target = target;

    // The decrypted string is the description ButterKnife puts into its error message when a view
    // is missing or has the wrong type.
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.purchase_tab, StringDecryptor.decrypt(""), RadioGroup.class);
    target.mCheapPrice = Utils.findRequiredViewAsType(source, R.id.cheap_price, StringDecryptor.decrypt(""), TextView.class);
    target.mOriginal = Utils.findRequiredViewAsType(source, R.id.original_price, StringDecryptor.decrypt(""), TextView.class);
    target.mNormal = Utils.findRequiredViewAsType(source, R.id.normal_price, StringDecryptor.decrypt(""), TextView.class);
    target.mNormalTitle = Utils.findRequiredViewAsType(source, R.id.normal_title, StringDecryptor.decrypt(""), TextView.class);
    target.mPayBtn = Utils.findRequiredViewAsType(source, R.id.go_pay_btn, StringDecryptor.decrypt(""), Button.class);
    // close is looked up as a plain View first, so the same reference serves as the field, the
    // listener host and closeView.
    View view = Utils.findRequiredView(source, R.id.close, StringDecryptor.decrypt(""));
    target.mCloseBtn = Utils.castView(view, R.id.close, StringDecryptor.decrypt(""), ImageView.class);
    closeView = view;
    // DebouncingOnClickListener drops a rapid repeat click, so a double tap calls close() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
    target.mVipFreeTxt = Utils.findRequiredViewAsType(source, R.id.vip_free_txt, StringDecryptor.decrypt(""), RelativeLayout.class);
    target.mVipCheapTxt = Utils.findRequiredViewAsType(source, R.id.vip_cheap_txt, StringDecryptor.decrypt(""), RelativeLayout.class);
    target.mVipFreeRadio = Utils.findRequiredViewAsType(source, R.id.vip_free_layout, StringDecryptor.decrypt(""), RadioButton.class);
    target.mVipRadio = Utils.findRequiredViewAsType(source, R.id.vip_layout, StringDecryptor.decrypt(""), RadioButton.class);
    target.tvFreeText = Utils.findRequiredViewAsType(source, R.id.tvFreeText, StringDecryptor.decrypt(""), TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PurchaseChooseDialog target = this.target;
    // A second unbind throws, because target is cleared by the first.
    if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
    this.target = null;

    // Clearing the fields drops the dialog's references to views that are going away.
    target.mTabs = null;
    target.mCheapPrice = null;
    target.mOriginal = null;
    target.mNormal = null;
    target.mNormalTitle = null;
    target.mPayBtn = null;
    target.mCloseBtn = null;
    target.mVipFreeTxt = null;
    target.mVipCheapTxt = null;
    target.mVipFreeRadio = null;
    target.mVipRadio = null;
    target.tvFreeText = null;

    // Detaches the listener so the view no longer holds this binding and its dialog.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
