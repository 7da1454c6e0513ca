/*
 * Binds the views of VideoAlbumActivity from a source view into the activity's fields, and
 * releases them again. The constructor looks up each view by resource id through ButterKnife's
 * Utils, which throws if a required id is absent or the view has the wrong type. unbind() then
 * clears the same six fields and the stored target. unbind() must follow the constructor and can
 * run successfully once only.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.view.purchase.VideoPurchaseView;

import app.StringDecryptor;

public class VideoAlbumActivity_ViewBinding implements Unbinder {
  public VideoAlbumActivity activity;

  @UiThread
  public VideoAlbumActivity_ViewBinding(VideoAlbumActivity target, View source) {
    this.activity = target;

    target.mLineView = Utils.findRequiredView(source, R.id.video_purchase_line, StringDecryptor.decrypt(""));
    target.purchaseView = Utils.findRequiredViewAsType(source, R.id.video_purchase_view, StringDecryptor.decrypt(""), VideoPurchaseView.class);
    target.mLoadProgressBar = Utils.findRequiredViewAsType(source, R.id.pbar_network_error_loading, StringDecryptor.decrypt(""), ProgressBar.class);
    target.netWorkError = Utils.findRequiredViewAsType(source, R.id.img_network_error_default, StringDecryptor.decrypt(""), ImageView.class);
    target.netWorkErrorTitle = Utils.findRequiredViewAsType(source, R.id.network_error_title, StringDecryptor.decrypt(""), TextView.class);
    target.netErrorLy = Utils.findRequiredViewAsType(source, R.id.net_error_ly, StringDecryptor.decrypt(""), RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoAlbumActivity target = activity;
    // A second unbind() finds activity already null and throws here instead of quietly clearing
    // nothing.
    if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
    activity = null;

    // Nulling each field lets the views be collected even while the activity object itself lives
    // on.
    target.mLineView = null;
    target.purchaseView = null;
    target.mLoadProgressBar = null;
    target.netWorkError = null;
    target.netWorkErrorTitle = null;
    target.netErrorLy = null;
  }
}
