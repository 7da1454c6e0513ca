/*
 * Binds the views of a downloading-video list item onto a VideoDownloadingHolder. The constructor
 * looks up each required child of the source view and stores it in the matching field of the
 * target, and unbind clears those same fields. The binding keeps a reference to the holder until
 * unbind runs, so unbind is meant to be called once when the holder is finished with; a second
 * call throws.
 */
package com.lorvevia.magictalk.ui.phone.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvevia.magictalk.R;

import app.StringDecryptor;

public class VideoDownloadingHolder_ViewBinding implements Unbinder {
  public VideoDownloadingHolder target;

  @UiThread
  public VideoDownloadingHolder_ViewBinding(VideoDownloadingHolder target, View source) {
    this.target = target;

    // Each lookup uses Butter Knife's findRequiredViewAsType, which finds the id under source and
    // casts it to the given class, throwing if the view is absent, so every listed id must exist
    // in the item layout.
    target.mListCounts = Utils.findRequiredViewAsType(source, R.id.tv_item_category_list_counts, StringDecryptor.decrypt(""), TextView.class);
    target.mListName = Utils.findRequiredViewAsType(source, R.id.tv_item_category_list_name, StringDecryptor.decrypt(""), TextView.class);
    target.mListDesc = Utils.findRequiredViewAsType(source, R.id.tv_item_category_list_desc, StringDecryptor.decrypt(""), TextView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.rcniv_item_category_list_image, StringDecryptor.decrypt(""), RoundedImageView.class);
    target.mLeftTopIv = Utils.findRequiredViewAsType(source, R.id.left_top_iv, StringDecryptor.decrypt(""), ImageView.class);
    target.mRightIvRight = Utils.findRequiredViewAsType(source, R.id.right_top_iv_right, StringDecryptor.decrypt(""), ImageView.class);
    target.mRightIvLeft = Utils.findRequiredViewAsType(source, R.id.right_top_iv_left, StringDecryptor.decrypt(""), ImageView.class);
    target.mLeftBottomIv = Utils.findRequiredViewAsType(source, R.id.left_bottom_iv, StringDecryptor.decrypt(""), ImageView.class);
    target.mChooseImage = Utils.findRequiredViewAsType(source, R.id.item_tablet_video_choose, StringDecryptor.decrypt(""), ImageView.class);
    target.mTotalSize = Utils.findRequiredViewAsType(source, R.id.file_size, StringDecryptor.decrypt(""), TextView.class);
    target.mWaitbar = Utils.findRequiredViewAsType(source, R.id.pbar_item_video_download, StringDecryptor.decrypt(""), ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoDownloadingHolder target = this.target;
    if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
    // Clearing the stored target before nulling the fields means a repeated unbind finds null and
    // throws instead of running again.
    this.target = null;

    target.mListCounts = null;
    target.mListName = null;
    target.mListDesc = null;
    target.mImageView = null;
    target.mLeftTopIv = null;
    target.mRightIvRight = null;
    target.mRightIvLeft = null;
    target.mLeftBottomIv = null;
    target.mChooseImage = null;
    target.mTotalSize = null;
    target.mWaitbar = null;
  }
}
