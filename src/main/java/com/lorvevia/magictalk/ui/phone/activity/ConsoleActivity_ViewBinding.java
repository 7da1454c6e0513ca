/*
 * Wires ConsoleActivity's two buttons to addCounts and cleanCache through debouncing click
 * listeners. It keeps each button view so that unbind can remove the listeners later.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;

import app.StringDecryptor;

public class ConsoleActivity_ViewBinding implements Unbinder {
  public ConsoleActivity target;

  public View addPlayCountsView;

  public View cleanCacheView;

  @UiThread
  public ConsoleActivity_ViewBinding(final ConsoleActivity target, View source) {
    this.target = target;

    View view;
    // Each button view is required and is stored in a field so that unbind can reach it after
    // target has been cleared.
    view = Utils.findRequiredView(source, R.id.add_play_counts, StringDecryptor.decrypt(""));
    addPlayCountsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addCounts(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clean_cache, StringDecryptor.decrypt(""));
    cleanCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cleanCache(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is nulled before the listeners are removed, so a second call to unbind throws here.
    if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
    target = null;

    addPlayCountsView.setOnClickListener(null);
    addPlayCountsView = null;
    cleanCacheView.setOnClickListener(null);
    cleanCacheView = null;
  }
}
