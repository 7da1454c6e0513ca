/*
 * Fills PurchaseView's annotated fields with the views found under a source view and wires
 * purchase_open to target.purchase through a debouncing listener. unbind clears the fields and
 * detaches that listener, and it may be called only once.
 */
package com.lorvevia.magictalk.view.purchase;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;

import app.StringDecryptor;

public class PurchaseView_ViewBinding implements Unbinder {
  private PurchaseView target;

  /**
   * Kept so unbind can detach the click listener after the target's field is cleared.
   */
  private View purchaseOpenView;

  @UiThread
  public PurchaseView_ViewBinding(PurchaseView target) {
    this(target, target);
  }

  /**
   * Each findRequired call throws when its id is missing under source, so a layout lacking any
   * bound view fails here rather than later with a null field.
   */
  @UiThread
  public PurchaseView_ViewBinding(final PurchaseView target, View source) {
    this.target = target;

    target.mPurchaseBtn = Utils.findRequiredViewAsType(source, R.id.purchase_btn, StringDecryptor.decrypt(""), TextView.class);
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.purchase_parent_layout, StringDecryptor.decrypt(""), RelativeLayout.class);
    target.payStyleLayout = Utils.findRequiredViewAsType(source, R.id.pay_style_layout, StringDecryptor.decrypt(""), LinearLayout.class);
    target.vipStyleLayout = Utils.findRequiredViewAsType(source, R.id.vip_style_layout, StringDecryptor.decrypt(""), LinearLayout.class);
    View view = Utils.findRequiredView(source, R.id.purchase_open, StringDecryptor.decrypt(""));
    target.purchaseOpenBtn = Utils.castView(view, R.id.purchase_open, StringDecryptor.decrypt(""), LinearLayout.class);
    purchaseOpenView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // starts only one payment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.purchase();
      }
    });
    target.adNoView = Utils.findRequiredView(source, R.id.purchase_ad_no_limit, StringDecryptor.decrypt(""));
    target.videoNoView = Utils.findRequiredView(source, R.id.purchase_video_no_limit, StringDecryptor.decrypt(""));
    target.mFlPurchaseBack = Utils.findRequiredView(source, R.id.fl_purchase_back, StringDecryptor.decrypt(""));
    target.mTvPurchaseText = Utils.findRequiredViewAsType(source, R.id.tv_purchase_text, StringDecryptor.decrypt(""), TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PurchaseView target = this.target;
    // The target is cleared on the first call, so a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
    this.target = null;

    target.mPurchaseBtn = null;
    target.parentLayout = null;
    target.payStyleLayout = null;
    target.vipStyleLayout = null;
    target.purchaseOpenBtn = null;
    target.adNoView = null;
    target.videoNoView = null;
    target.mFlPurchaseBack = null;
    target.mTvPurchaseText = null;

    purchaseOpenView.setOnClickListener(null);
    purchaseOpenView = null;
  }
}
