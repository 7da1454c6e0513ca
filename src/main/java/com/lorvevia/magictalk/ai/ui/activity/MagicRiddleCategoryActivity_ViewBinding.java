/*
 * Binds the riddle category screen's views into its activity. The constructor finds the category
 * list and the back button in a source view and stores the list on the activity. It attaches a
 * debounced click listener to the back button that forwards to the activity's back handler. unbind
 * later clears both so the views can be let go.
 */
package com.lorvevia.magictalk.ai.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;

import app.StringDecryptor;

public class MagicRiddleCategoryActivity_ViewBinding implements Unbinder {
  private MagicRiddleCategoryActivity target;

  /**
   * Kept only so unbind can detach the back button's click listener.
   */
  private View view7f080445;

  @UiThread
  public MagicRiddleCategoryActivity_ViewBinding(MagicRiddleCategoryActivity target) {
    // With no source given, lookups run against the window's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MagicRiddleCategoryActivity_ViewBinding(final MagicRiddleCategoryActivity target,
      View source) {
    this.target = target;

    View view;
    target.rvRiddleCategory = Utils.findRequiredViewAsType(source, R.id.rv_riddle_category, StringDecryptor.decrypt(""), RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_riddle_category_back, StringDecryptor.decrypt(""));
    view7f080445 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRiddleCategoryBackClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MagicRiddleCategoryActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
    this.target = null;

    target.rvRiddleCategory = null;

    view7f080445.setOnClickListener(null);
    view7f080445 = null;
  }
}
