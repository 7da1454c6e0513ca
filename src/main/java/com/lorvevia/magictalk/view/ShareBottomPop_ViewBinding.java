/*
 * Binds ShareBottomPop's views through ButterKnife's internal helpers. The constructor finds six
 * required views under source and stores four of them in the target's fields. It also gives each
 * view a debounced click listener that forwards to one of the target's share, cancel or empty
 * handlers. unbind reverses this, and a binding can be unbound only once.
 */
package com.lorvevia.magictalk.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;

import app.StringDecryptor;

public class ShareBottomPop_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, which treats null as already unbound.
   */
  private ShareBottomPop target;

  /**
   * Kept here so unbind can remove listeners from all six views, including cancel and empty, which
   * have no field on the target.
   */
  private View douYinView;
  private View momentView;
  private View wechatView;
  private View linkView;
  private View cancelView;
  private View emptyView;

  @UiThread
  public ShareBottomPop_ViewBinding(ShareBottomPop target) {
    // Uses the target window's decor view as the search root, so the window's content must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareBottomPop_ViewBinding(final ShareBottomPop target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if no view with this id exists under source. The decrypted string is
    // the description passed along with the lookup.
    view = Utils.findRequiredView(source, R.id.share_douyin, StringDecryptor.decrypt(""));
    target.douYin = view;
    douYinView = view;
    // The debouncing listener drops repeat clicks that arrive before its debounce is reset, so one
    // tap does not trigger the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareToDouYin(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_moment, StringDecryptor.decrypt(""));
    target.moment = view;
    momentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareToMoment(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_wechat, StringDecryptor.decrypt(""));
    target.wechat = view;
    wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareToWechat(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_link, StringDecryptor.decrypt(""));
    target.link = view;
    linkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareToLink(p0);
      }
    });
    // The cancel view is kept only here; the target gets a click callback but no field.
    view = Utils.findRequiredView(source, R.id.btn_cancel, StringDecryptor.decrypt(""));
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
    // The empty view is handled the same way; a click calls target.empty().
    view = Utils.findRequiredView(source, R.id.empty, StringDecryptor.decrypt(""));
    emptyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.empty();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareBottomPop target = this.target;
    // A second call to unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
    this.target = null;

    // Clears only the four target fields that the constructor assigned.
    target.douYin = null;
    target.moment = null;
    target.wechat = null;
    target.link = null;

    // Removing the listeners drops the anonymous classes that capture target, so these views no
    // longer hold the popup.
    douYinView.setOnClickListener(null);
    douYinView = null;
    momentView.setOnClickListener(null);
    momentView = null;
    wechatView.setOnClickListener(null);
    wechatView = null;
    linkView.setOnClickListener(null);
    linkView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    emptyView.setOnClickListener(null);
    emptyView = null;
  }
}
