/*
 * Fills VipRecordActivity's five bound view fields from the inflated layout, and clears them again
 * on unbind. Each lookup uses findRequiredViewAsType, which needs the view id to be present with
 * the stated type.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;

import app.StringDecryptor;

public class VipRecordActivity_ViewBinding implements Unbinder {
  public VipRecordActivity target;

  @UiThread
  public VipRecordActivity_ViewBinding(VipRecordActivity target, View source) {
    this.target = target;

    target.vipRecordRecyclerview = Utils.findRequiredViewAsType(source, R.id.vip_record_recyclerview, StringDecryptor.decrypt(""), RecyclerView.class);
    target.vipRecordNoContent = Utils.findRequiredViewAsType(source, R.id.vip_record_noContent, StringDecryptor.decrypt(""), LinearLayout.class);
    target.imgNetworkErrorDefault = Utils.findRequiredViewAsType(source, R.id.img_network_error_default, StringDecryptor.decrypt(""), ImageView.class);
    target.pbarNetworkErrorLoading = Utils.findRequiredViewAsType(source, R.id.pbar_network_error_loading, StringDecryptor.decrypt(""), ProgressBar.class);
    target.vipRecordContent = Utils.findRequiredViewAsType(source, R.id.vip_record_content, StringDecryptor.decrypt(""), RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipRecordActivity target = this.target;
    // A second unbind call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
    // target is cleared before the view fields are nulled, so any later unbind fails at the check
    // above.
    this.target = null;

    target.vipRecordRecyclerview = null;
    target.vipRecordNoContent = null;
    target.imgNetworkErrorDefault = null;
    target.pbarNetworkErrorLoading = null;
    target.vipRecordContent = null;
  }
}
