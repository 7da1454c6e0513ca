/*
 * Looks up all seven views that UpgradeDialog declares with @BindView in the given root and
 * assigns them, then clears every one on unbind. The dialog's click handler and download callbacks
 * dereference these fields, so unbind should come only after any download has ended. A missing or
 * wrongly typed view makes construction throw instead of leaving a field null.
 */
package com.lorvevia.magictalk.ai.ui.view;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;

import app.StringDecryptor;

public class UpgradeDialog_ViewBinding implements Unbinder {
  private UpgradeDialog target;

  @UiThread
  public UpgradeDialog_ViewBinding(UpgradeDialog target) {
    // Searches from getWindow().getDecorView(), so setContentView must run first, as
    // UpgradeDialog's constructor does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpgradeDialog_ViewBinding(UpgradeDialog target, View source) {
    this.target = target;

    target.iv_upgrade_close = Utils.findRequiredViewAsType(source, R.id.iv_upgrade_close, StringDecryptor.decrypt(""), ImageView.class);
    target.tv_upgrade_newVersion = Utils.findRequiredViewAsType(source, R.id.tv_upgrade_newVersion, StringDecryptor.decrypt(""), TextView.class);
    target.upgrade_recycler = Utils.findRequiredViewAsType(source, R.id.upgrade_recycler, StringDecryptor.decrypt(""), RecyclerView.class);
    target.btn_magic_upgrade = Utils.findRequiredViewAsType(source, R.id.btn_magic_upgrade, StringDecryptor.decrypt(""), Button.class);
    target.fl_magic_upgrade_progress = Utils.findRequiredViewAsType(source, R.id.fl_magic_upgrade_progress, StringDecryptor.decrypt(""), FrameLayout.class);
    target.download_progress = Utils.findRequiredViewAsType(source, R.id.download_progress, StringDecryptor.decrypt(""), ProgressBar.class);
    target.tv_upgrade_text = Utils.findRequiredViewAsType(source, R.id.tv_upgrade_text, StringDecryptor.decrypt(""), TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpgradeDialog target = this.target;
    // Guards against a double unbind: target is cleared right after this check, so a repeat call
    // throws.
    if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
    this.target = null;

    target.iv_upgrade_close = null;
    target.tv_upgrade_newVersion = null;
    target.upgrade_recycler = null;
    target.btn_magic_upgrade = null;
    target.fl_magic_upgrade_progress = null;
    target.download_progress = null;
    target.tv_upgrade_text = null;
  }
}
