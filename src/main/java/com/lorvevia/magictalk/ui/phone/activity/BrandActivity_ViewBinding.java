/*
 * Wires BrandActivity's layout into its fields. The constructor looks up the recycler view, the
 * loading view, the root and the back icon by id, each one required. It attaches a debouncing
 * click listener that calls onBackClicked. unbind reverses all of this, and a second call to
 * unbind throws.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;

import app.StringDecryptor;

public class BrandActivity_ViewBinding implements Unbinder {
  public BrandActivity target;

  public View backView;

  @UiThread
  public BrandActivity_ViewBinding(final BrandActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, StringDecryptor.decrypt(""), RecyclerView.class);
    target.loading = Utils.findRequiredView(source, R.id.pbar_network_error_loading, StringDecryptor.decrypt(""));
    target.root = Utils.findRequiredView(source, R.id.root, StringDecryptor.decrypt(""));
    // The back view is also kept in backView so that unbind can detach its listener after the
    // target has been cleared.
    view = Utils.findRequiredView(source, R.id.back, StringDecryptor.decrypt(""));
    target.mBackIcon = Utils.castView(view, R.id.back, StringDecryptor.decrypt(""), ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BrandActivity target = this.target;
    // target is nulled after the first unbind, so calling unbind again fails here.
    if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
    this.target = null;

    target.recyclerView = null;
    target.loading = null;
    target.root = null;
    target.mBackIcon = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
