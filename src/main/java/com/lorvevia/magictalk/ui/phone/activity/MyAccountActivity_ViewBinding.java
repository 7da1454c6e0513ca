/*
 * Binds MyAccountActivity's view fields to views looked up by resource id under a root view, and
 * wires click handling for eleven views: the head image goes to the activity's selectImage and the
 * other ten go to its shared onViewClicked. The constructor does all lookups and listener setup in
 * one pass. The binding keeps its own references to every clickable view so that unbind can detach
 * each listener, including for the back, order and coin views, which have no field in the
 * activity. unbind then undoes all of it and may run only once.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvevia.magictalk.R;

import app.StringDecryptor;

/**
 * Holds the activity and its eleven clickable views between construction and unbind; all of them
 * are null once unbind has run.
 */
public class MyAccountActivity_ViewBinding implements Unbinder {
  /**
   * Non-null exactly while bound; unbind uses a null here to detect a second call.
   */
  public MyAccountActivity target;

  /**
   * The only view whose click calls selectImage rather than onViewClicked.
   */
  public View headImgView;

  public View openView;

  public View addressLayoutView;

  public View logoutView;

  public View phoneLayoutView;

  public View videoLayoutView;

  public View bindWechatView;

  public View cancelView;

  /**
   * The back button is reached only through this field; the activity has no field for it, so
   * unbind needs it here to detach the listener.
   */
  public View backView;

  public View orderLayoutView;

  public View coinLayoutView;

  /**
   * Must run on the main thread, because it reads views and sets listeners. If source has no view
   * with one of the ids, findRequiredView throws. If a view has the wrong class, castView or
   * findRequiredViewAsType throws. So the layout inflated into source must contain every id used
   * below.
   */
  @UiThread
  public MyAccountActivity_ViewBinding(final MyAccountActivity target, View source) {
    this.target = target;

    View view;
    // Stored as a plain View with no cast, so any view type with this id is accepted.
    target.snaclbarLay = Utils.findRequiredView(source, R.id.snacl_bar_lay, StringDecryptor.decrypt(""));
    view = Utils.findRequiredView(source, R.id.account_head_img, StringDecryptor.decrypt(""));
    // The single looked-up view is both cast into the activity's typed field and kept in
    // headImgView. The field and the listener therefore refer to the same object.
    target.accountHeadImg = Utils.castView(view, R.id.account_head_img, StringDecryptor.decrypt(""), RoundedImageView.class);
    headImgView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives while an earlier
    // debounced click is still pending. This keeps a fast double tap from opening the image picker
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The listener captures the constructor's target parameter, not this.target. Clearing the
        // field in unbind does not stop it; only removing the listener does.
        target.selectImage(v);
      }
    });
    target.accountUsername = Utils.findRequiredViewAsType(source, R.id.account_username, StringDecryptor.decrypt(""), EditText.class);
    target.accountVipLimit = Utils.findRequiredViewAsType(source, R.id.account_vip_limit, StringDecryptor.decrypt(""), TextView.class);
    view = Utils.findRequiredView(source, R.id.account_open, StringDecryptor.decrypt(""));
    target.accountOpen = Utils.castView(view, R.id.account_open, StringDecryptor.decrypt(""), TextView.class);
    openView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Ten views share this handler, so onViewClicked has to tell them apart, for example by
        // v.getId().
        target.onViewClicked(v);
      }
    });
    target.acountAddressText = Utils.findRequiredViewAsType(source, R.id.acount_address_text, StringDecryptor.decrypt(""), TextView.class);
    view = Utils.findRequiredView(source, R.id.account_address_layout, StringDecryptor.decrypt(""));
    target.accountAddressLayout = Utils.castView(view, R.id.account_address_layout, StringDecryptor.decrypt(""), RelativeLayout.class);
    addressLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.pbarNetworkErrorLoading = Utils.findRequiredViewAsType(source, R.id.pbar_network_error_loading, StringDecryptor.decrypt(""), ProgressBar.class);
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, StringDecryptor.decrypt(""), RelativeLayout.class);
    target.acountUid = Utils.findRequiredViewAsType(source, R.id.acount_uid, StringDecryptor.decrypt(""), TextView.class);
    target.ivCopyUID = Utils.findRequiredViewAsType(source, R.id.ivCopyUID, StringDecryptor.decrypt(""), ImageView.class);
    view = Utils.findRequiredView(source, R.id.account_logout, StringDecryptor.decrypt(""));
    target.accountLogout = Utils.castView(view, R.id.account_logout, StringDecryptor.decrypt(""), TextView.class);
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.loginedLayout = Utils.findRequiredViewAsType(source, R.id.account_logined_layout, StringDecryptor.decrypt(""), RelativeLayout.class);
    target.accountSvipIcon = Utils.findRequiredViewAsType(source, R.id.account_svip_icon, StringDecryptor.decrypt(""), ImageView.class);
    target.accountBindPhone = Utils.findRequiredViewAsType(source, R.id.account_bind_phone, StringDecryptor.decrypt(""), TextView.class);
    target.accountPhoneNumber = Utils.findRequiredViewAsType(source, R.id.account_phone_number, StringDecryptor.decrypt(""), TextView.class);
    view = Utils.findRequiredView(source, R.id.account_phone_layout, StringDecryptor.decrypt(""));
    target.accountPhoneLayout = Utils.castView(view, R.id.account_phone_layout, StringDecryptor.decrypt(""), RelativeLayout.class);
    phoneLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.account_video_layout, StringDecryptor.decrypt(""));
    target.accountVideoLayout = Utils.castView(view, R.id.account_video_layout, StringDecryptor.decrypt(""), RelativeLayout.class);
    videoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.account_bind_wechat, StringDecryptor.decrypt(""));
    target.accountBindWechat = Utils.castView(view, R.id.account_bind_wechat, StringDecryptor.decrypt(""), TextView.class);
    bindWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.accountWechatNumber = Utils.findRequiredViewAsType(source, R.id.account_wechat_number, StringDecryptor.decrypt(""), TextView.class);
    // topbar is bound as a plain View. The back button inside it is looked up again by its own id
    // below.
    target.topbar = Utils.findRequiredView(source, R.id.topbar, StringDecryptor.decrypt(""));
    target.phoneArrow = Utils.findRequiredViewAsType(source, R.id.phone_arrow, StringDecryptor.decrypt(""), ImageView.class);
    target.wechatArrow = Utils.findRequiredViewAsType(source, R.id.wechat_arrow, StringDecryptor.decrypt(""), ImageView.class);
    target.coinNumTv = Utils.findRequiredViewAsType(source, R.id.account_coin_num_tv, StringDecryptor.decrypt(""), TextView.class);
    target.accountView = Utils.findRequiredView(source, R.id.account_view, StringDecryptor.decrypt(""));
    target.editTagIv = Utils.findRequiredViewAsType(source, R.id.edit_tag_iv, StringDecryptor.decrypt(""), ImageView.class);
    view = Utils.findRequiredView(source, R.id.account_cancel, StringDecryptor.decrypt(""));
    target.mRlAccountCancel = Utils.castView(view, R.id.account_cancel, StringDecryptor.decrypt(""), RelativeLayout.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Found only to attach a listener; no activity field receives it.
    view = Utils.findRequiredView(source, R.id.topbar_left_action_image, StringDecryptor.decrypt(""));
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The order and coin layouts are likewise bound only for clicks, unlike the coin count text,
    // which gets a field without a listener.
    view = Utils.findRequiredView(source, R.id.account_order_layout, StringDecryptor.decrypt(""));
    orderLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.account_coin_layout, StringDecryptor.decrypt(""));
    coinLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAccountActivity target = this.target;
    // A second unbind, or an unbind after a failed construction that never assigned target, ends
    // here with an IllegalStateException.
    if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
    // Cleared before the views are released, so a repeated call trips the guard above.
    this.target = null;

    // Nulling the activity's fields drops its references to the views bound above.
    target.snaclbarLay = null;
    target.accountHeadImg = null;
    target.accountUsername = null;
    target.accountVipLimit = null;
    target.accountOpen = null;
    target.acountAddressText = null;
    target.accountAddressLayout = null;
    target.pbarNetworkErrorLoading = null;
    target.progressLayout = null;
    target.acountUid = null;
    target.ivCopyUID = null;
    target.accountLogout = null;
    target.loginedLayout = null;
    target.accountSvipIcon = null;
    target.accountBindPhone = null;
    target.accountPhoneNumber = null;
    target.accountPhoneLayout = null;
    target.accountVideoLayout = null;
    target.accountBindWechat = null;
    target.accountWechatNumber = null;
    target.topbar = null;
    target.phoneArrow = null;
    target.wechatArrow = null;
    target.coinNumTv = null;
    target.accountView = null;
    target.editTagIv = null;
    target.mRlAccountCancel = null;

    // The listener is removed before the field is nulled. Without this, the view would keep the
    // listener and, through it, the activity.
    headImgView.setOnClickListener(null);
    headImgView = null;
    openView.setOnClickListener(null);
    openView = null;
    addressLayoutView.setOnClickListener(null);
    addressLayoutView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    phoneLayoutView.setOnClickListener(null);
    phoneLayoutView = null;
    videoLayoutView.setOnClickListener(null);
    videoLayoutView = null;
    bindWechatView.setOnClickListener(null);
    bindWechatView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    backView.setOnClickListener(null);
    backView = null;
    orderLayoutView.setOnClickListener(null);
    orderLayoutView = null;
    coinLayoutView.setOnClickListener(null);
    coinLayoutView = null;
  }
}
