/*
 * Binds views of an inflated layout onto fields of DownloadVideoActivity and wires two debounced
 * click handlers, then releases everything in unbind. The constructor looks up each required view
 * by id, casting it where a specific widget type is needed. The delete and select-all views are
 * also kept in this binding's own fields so that unbind can detach their listeners. unbind nulls
 * the activity reference, so it can run only once after construction; a second call throws
 * IllegalStateException.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;

import app.StringDecryptor;

public class DownloadVideoActivity_ViewBinding implements Unbinder {
  /**
   * Target of the binding; unbind sets it to null, and that null is what makes a second unbind
   * throw.
   */
  public DownloadVideoActivity activity;

  /**
   * Held only so unbind can remove the click listener set on it.
   */
  public View deleteView;

  public View selectAllView;

  @UiThread
  public DownloadVideoActivity_ViewBinding(DownloadVideoActivity activity, View view) {
    this.activity = activity;

    // Butterknife's findRequiredView fails with an exception if the layout has no view with this
    // id, so a missing id fails at bind time, not at first use.
    View view1 = Utils.findRequiredView(view, R.id.tv_profile_delete, StringDecryptor.decrypt(""));
    activity.mDeleteText = Utils.castView(view1, R.id.tv_profile_delete, StringDecryptor.decrypt(""), TextView.class);
    deleteView = view1;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // quick double tap calls onDeleteAllClick once.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onDeleteAllClick();
      }
    });
    View view2 = Utils.findRequiredView(view, R.id.tv_profile_select_all, StringDecryptor.decrypt(""));
    activity.mSelectAllText = Utils.castView(view2, R.id.tv_profile_select_all, StringDecryptor.decrypt(""), TextView.class);
    selectAllView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.selectAllClick();
      }
    });
    // Stored as a plain View, so no cast or type check is done for this one.
    activity.mEditLayout = Utils.findRequiredView(view, R.id.rlayout_profile_edit_frame, StringDecryptor.decrypt(""));
    activity.mRvDownloadList = Utils.findRequiredViewAsType(view, R.id.rv_profile_download_list, StringDecryptor.decrypt(""), RecyclerView.class);
    activity.emptyView = Utils.findRequiredView(view, R.id.empty_view, StringDecryptor.decrypt(""));
    activity.topTitle = Utils.findRequiredViewAsType(view, R.id.topbar_title, StringDecryptor.decrypt(""), TextView.class);
    activity.mEditText = Utils.findRequiredViewAsType(view, R.id.tv_profile_edit, StringDecryptor.decrypt(""), ImageView.class);
    activity.mCompleteBtn = Utils.findRequiredViewAsType(view, R.id.tv_profile_edit_complete, StringDecryptor.decrypt(""), TextView.class);
    activity.mEmptyHint = Utils.findRequiredViewAsType(view, R.id.tv_list_empty_reminder, StringDecryptor.decrypt(""), TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before the field is nulled so the views can still be cleared on the
    // target.
    DownloadVideoActivity target = activity;
    if (target == null) {
      throw new IllegalStateException(StringDecryptor.decrypt(""));
    }
    activity = null;

    target.mDeleteText = null;
    target.mSelectAllText = null;
    target.mEditLayout = null;
    target.mRvDownloadList = null;
    target.emptyView = null;
    target.topTitle = null;
    target.mEditText = null;
    target.mCompleteBtn = null;
    target.mEmptyHint = null;

    // Listeners capture the activity, so they are detached here so the views no longer call into
    // it.
    deleteView.setOnClickListener(null);
    deleteView = null;
    selectAllView.setOnClickListener(null);
    selectAllView = null;
  }
}
