/*
 * Binds the views of an AiChatNewActivity layout into the activity's fields and attaches click
 * handlers, and unbind undoes both. The constructor finds each required id under source and casts
 * it to the field's type. For each clickable view it also keeps the View in a field of this
 * binding, so unbind can detach its listener later. Binding must run on the UI thread once the
 * layout is inflated. unbind may be called only once, and afterwards the activity's bound fields
 * are null.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.view.MyNoTouchView;
import com.lorvevia.magictalk.view.NoScrollViewPager;
import com.lorvevia.magictalk.view.RoundRectView;

import app.StringDecryptor;

/**
 * Implements Butter Knife's Unbinder, so the owner can release every view reference through a
 * single unbind call.
 */
public class AiChatNewActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it to tell whether the bindings are still
   * live.
   */
  public AiChatNewActivity target;

  /**
   * Kept only so that unbind can remove the click listener; the same view also goes into
   * target.ivBack.
   */
  public View ivBackView;

  public View ivVipView;

  public View selectCharacterCloseView;

  /**
   * The icon and the layout below both route to onCharacterMoreClick, and neither is stored on the
   * activity, so these fields are the only handles this binding has on them.
   */
  public View characterMoreIconView;

  public View characterMoreLayoutView;

  /**
   * A listener-only view: the activity receives its clicks through onNoTouchViewClick but gets no
   * field for it.
   */
  public View noTouchView;

  /**
   * Must be called after the layout has been set on target, because every lookup below is required
   * and fails at once if its id is absent.
   */
  @UiThread
  public AiChatNewActivity_ViewBinding(final AiChatNewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException if the id is missing under source, so a layout
    // without this view fails here rather than with a later NullPointerException.
    view = Utils.findRequiredView(source, R.id.iv_ainew_back, StringDecryptor.decrypt(""));
    // castView throws IllegalStateException when the view it found is not an ImageView.
    target.ivBack = Utils.castView(view, R.id.iv_ainew_back, StringDecryptor.decrypt(""), ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // rapid double tap calls onBackClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ainew_vip, StringDecryptor.decrypt(""));
    target.ivVip = Utils.castView(view, R.id.iv_ainew_vip, StringDecryptor.decrypt(""), ImageView.class);
    ivVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVipClick(v);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one step; these views get no
    // listener, so the binding keeps no copy of them.
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_ai_new_top, StringDecryptor.decrypt(""), RelativeLayout.class);
    target.rvCharacter = Utils.findRequiredViewAsType(source, R.id.rv_ai_new_character, StringDecryptor.decrypt(""), RecyclerView.class);
    target.vpAiChatNewLoop = Utils.findRequiredViewAsType(source, R.id.vp_ai_chat_new_loop, StringDecryptor.decrypt(""), NoScrollViewPager.class);
    target.roundRectView = Utils.findRequiredViewAsType(source, R.id.rrv_ainew_select_character_bg, StringDecryptor.decrypt(""), RoundRectView.class);
    target.rvSelectCharacter = Utils.findRequiredViewAsType(source, R.id.rv_ainew_select_character, StringDecryptor.decrypt(""), RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_ainew_select_character_close, StringDecryptor.decrypt(""));
    target.llselectCharacterClose = Utils.castView(view, R.id.ll_ainew_select_character_close, StringDecryptor.decrypt(""), LinearLayout.class);
    selectCharacterCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectCharacterCloseClick(v);
      }
    });
    target.llselectCharacter = Utils.findRequiredViewAsType(source, R.id.ll_ainew_select_character, StringDecryptor.decrypt(""), LinearLayout.class);
    // Stored as a plain View, so no type check is made.
    target.selectTopView = Utils.findRequiredView(source, R.id.view_select_top, StringDecryptor.decrypt(""));
    target.rlSelectCharacter = Utils.findRequiredViewAsType(source, R.id.rl_select_character, StringDecryptor.decrypt(""), RelativeLayout.class);
    target.sbvAiNewTop = Utils.findRequiredViewAsType(source, R.id.notouch_ainew_top, StringDecryptor.decrypt(""), MyNoTouchView.class);
    target.netLay = Utils.findRequiredView(source, R.id.net_error_ly, StringDecryptor.decrypt(""));
    target.networkErrorImgView = Utils.findRequiredViewAsType(source, R.id.img_network_error_default, StringDecryptor.decrypt(""), ImageView.class);
    target.networkErrorTxtView = Utils.findRequiredViewAsType(source, R.id.network_error_title, StringDecryptor.decrypt(""), TextView.class);
    target.loadingView = Utils.findRequiredView(source, R.id.loading_progress, StringDecryptor.decrypt(""));
    // Found but neither cast nor stored on the activity; only the click is wired.
    view = Utils.findRequiredView(source, R.id.iv_ai_new_character_more, StringDecryptor.decrypt(""));
    characterMoreIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCharacterMoreClick(v);
      }
    });
    // A second source for the same handler: a tap on the icon or on this surrounding layout
    // reaches onCharacterMoreClick, and v tells them apart.
    view = Utils.findRequiredView(source, R.id.rl_ai_new_character_more, StringDecryptor.decrypt(""));
    characterMoreLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCharacterMoreClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.no_touch_view, StringDecryptor.decrypt(""));
    noTouchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNoTouchViewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AiChatNewActivity target = this.target;
    // Because target is cleared right after this check, a second unbind sees null and throws here
    // instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
    this.target = null;

    // Nulling the activity's fields drops its references to the bound view tree.
    target.ivBack = null;
    target.ivVip = null;
    target.rlTop = null;
    target.rvCharacter = null;
    target.vpAiChatNewLoop = null;
    target.roundRectView = null;
    target.rvSelectCharacter = null;
    target.llselectCharacterClose = null;
    target.llselectCharacter = null;
    target.selectTopView = null;
    target.rlSelectCharacter = null;
    target.sbvAiNewTop = null;
    target.netLay = null;
    target.networkErrorImgView = null;
    target.networkErrorTxtView = null;
    target.loadingView = null;

    // The anonymous listeners capture target, so each one is removed before its view reference is
    // dropped; otherwise the views would keep referring to the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivVipView.setOnClickListener(null);
    ivVipView = null;
    selectCharacterCloseView.setOnClickListener(null);
    selectCharacterCloseView = null;
    characterMoreIconView.setOnClickListener(null);
    characterMoreIconView = null;
    characterMoreLayoutView.setOnClickListener(null);
    characterMoreLayoutView = null;
    noTouchView.setOnClickListener(null);
    noTouchView = null;
  }
}
