/*
 * Binds the views of NewFriendActivityV3 from a source view by resource id, wires three click
 * listeners, and undoes both in unbind. Each lookup goes through ButterKnife's Utils, which throws
 * if a required view is missing or has the wrong type, so a layout lacking any of these ids fails
 * during construction. The back image calls onBackClicked, and both the SVGA and the image
 * discover views call onDiscoverClicked. unbind may run only once; it clears every bound field on
 * the target and detaches the listeners.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;
import com.opensource.svgaplayer.SVGAImageView;

import app.StringDecryptor;

public class NewFriendActivityV3_ViewBinding implements Unbinder {
  public NewFriendActivityV3 target;

  /**
   * The clickable views are kept here, apart from the typed target fields, so unbind can remove
   * their listeners.
   */
  public View backClickView;
  public View discoverSvgaClickView;
  public View discoverImgClickView;

  @UiThread
  public NewFriendActivityV3_ViewBinding(NewFriendActivityV3 target, View source) {
    this.target = target;

    // The string argument only labels the view in the exception message when a lookup fails.
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.newfirendv3_container, StringDecryptor.decrypt(""), ConstraintLayout.class);
    target.statusBarView = Utils.findRequiredView(source, R.id.newfirendv3_status_bar_view, StringDecryptor.decrypt(""));
    target.topBarBgView = Utils.findRequiredView(source, R.id.newfirendv3_vTopBarBg, StringDecryptor.decrypt(""));
    View view;
    // The back view is looked up once as a plain View for the listener and then cast to ImageView
    // for the target field.
    view = Utils.findRequiredView(source, R.id.newfirendv3_ivBgBack, StringDecryptor.decrypt(""));
    target.backView = Utils.castView(view, R.id.newfirendv3_ivBgBack, StringDecryptor.decrypt(""), ImageView.class);
    backClickView = view;
    // DebouncingOnClickListener drops further clicks until it re-enables itself on a later
    // main-thread post, so a double tap calls onBackClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked();
      }
    });
    target.titleView = Utils.findRequiredViewAsType(source, R.id.newfirendv3_tvTitle, StringDecryptor.decrypt(""), TextView.class);
    target.titleImgView = Utils.findRequiredViewAsType(source, R.id.newfirendv3_title_img, StringDecryptor.decrypt(""), ImageView.class);

    target.netLay = Utils.findRequiredView(source, R.id.net_error_ly, StringDecryptor.decrypt(""));
    target.networkErrorImgView = Utils.findRequiredView(source, R.id.img_network_error_default, StringDecryptor.decrypt(""));
    target.networkErrorTxtView = Utils.findRequiredView(source, R.id.network_error_title, StringDecryptor.decrypt(""));
    target.loadingView = Utils.findRequiredView(source, R.id.loading_progress, StringDecryptor.decrypt(""));

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.newfirendv3_recyclerView, StringDecryptor.decrypt(""), RecyclerView.class);

    target.topItemLay = Utils.findRequiredView(source, R.id.newfirendv3_top_item_lay, StringDecryptor.decrypt(""));
    target.videoTitleImg = Utils.findRequiredViewAsType(source, R.id.newfriendv3_header_video_title_img, StringDecryptor.decrypt(""), ImageView.class);
    target.videoLay = Utils.findRequiredViewAsType(source, R.id.newfriendv3_video_lay, StringDecryptor.decrypt(""), RelativeLayout.class);
    target.videoLoadingView = Utils.findRequiredView(source, R.id.newfriendv3_video_loading, StringDecryptor.decrypt(""));

    target.svgaImageView = Utils.findRequiredViewAsType(source, R.id.newfriendv3_loading_animation, StringDecryptor.decrypt(""), SVGAImageView.class);
    target.videoCoverImg = Utils.findRequiredViewAsType(source, R.id.newfriendv3_header_video_cover, StringDecryptor.decrypt(""), ImageView.class);
    target.videoPlayView = Utils.findRequiredView(source, R.id.newfriendv3_video_play, StringDecryptor.decrypt(""));

    view = Utils.findRequiredView(source, R.id.newfirendv3_discover_svga, StringDecryptor.decrypt(""));
    target.discoverSvgaView = Utils.castView(view, R.id.newfirendv3_discover_svga, StringDecryptor.decrypt(""), SVGAImageView.class);
    discoverSvgaClickView= view;
    // Both discover views route to the same handler, so a tap on either one calls
    // onDiscoverClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDiscoverClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.newfirendv3_discover_img, StringDecryptor.decrypt(""));
    target.discoverImgView = Utils.castView(view, R.id.newfirendv3_discover_img, StringDecryptor.decrypt(""), ImageView.class);
    discoverImgClickView= view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDiscoverClicked();
      }
    });
  }

  /**
   * Subclasses that override unbind must call through to this method.
   */
  @Override
  @CallSuper
  public void unbind() {
    // target is cleared before the fields, so a second unbind finds null and throws
    // IllegalStateException.
    NewFriendActivityV3 target = this.target;
    if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
    this.target = null;

    target.mRootView = null;
    target.statusBarView = null;
    target.topBarBgView = null;
    target.backView = null;
    target.titleView = null;
    target.titleImgView = null;
    target.netLay = null;
    target.networkErrorImgView = null;
    target.networkErrorTxtView = null;
    target.loadingView = null;

    target.mRecyclerView = null;

    target.topItemLay = null;
    target.videoTitleImg = null;
    target.videoLay = null;
    target.videoLoadingView = null;
    target.svgaImageView = null;
    target.videoCoverImg = null;
    target.videoPlayView = null;

    target.discoverSvgaView = null;
    target.discoverImgView = null;

    // Listeners are removed through the saved views, because the target fields were nulled above.
    backClickView.setOnClickListener(null);
    backClickView = null;
    discoverSvgaClickView.setOnClickListener(null);
    discoverSvgaClickView = null;
    discoverImgClickView.setOnClickListener(null);
    discoverImgClickView = null;
  }
}
