/*
 * Binds the search field, clear button, back button and search title of CommonSearchBarView to its
 * fields and wires their listeners to the target's methods. An editor action returns
 * target.onSearch's result, and clicks go to onClean, clickBack and searchClick through debouncing
 * listeners. Each view is also kept in a field of its own so unbind can detach its listener after
 * the target's fields are cleared.
 */
package com.lorvevia.magictalk.view.search;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;

import app.StringDecryptor;

public class CommonSearchBarView_ViewBinding implements Unbinder {
  private CommonSearchBarView target;

  private View searchNameView;

  private View cleanBtnView;

  private View backBtnView;

  private View searchButtonView;

  @UiThread
  public CommonSearchBarView_ViewBinding(CommonSearchBarView target) {
    this(target, target);
  }

  @UiThread
  public CommonSearchBarView_ViewBinding(final CommonSearchBarView target, View source) {
    this.target = target;

    // The same local is reused for each lookup. findRequiredView throws when an id is missing, and
    // castView throws when the view has the wrong type.
    View view;
    view = Utils.findRequiredView(source, R.id.search_song_name, StringDecryptor.decrypt(""));
    target.mSearchName = Utils.castView(view, R.id.search_song_name, StringDecryptor.decrypt(""), EditText.class);
    searchNameView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Returning the target's boolean tells the TextView whether the action was consumed; false
        // lets default handling proceed.
        return target.onSearch(textView, actionId, keyEvent);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_clean_all, StringDecryptor.decrypt(""));
    target.mCleanBtn = Utils.castView(view, R.id.search_clean_all, StringDecryptor.decrypt(""), ImageView.class);
    cleanBtnView = view;
    // DebouncingOnClickListener drops further clicks that arrive right after one it has already
    // passed on, so a double tap runs onClean once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClean(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.topbar_left_action_image, StringDecryptor.decrypt(""));
    target.mBackBtn = Utils.castView(view, R.id.topbar_left_action_image, StringDecryptor.decrypt(""), ImageView.class);
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickBack(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_title_tv, StringDecryptor.decrypt(""));
    target.searchButton = Utils.castView(view, R.id.search_title_tv, StringDecryptor.decrypt(""), TextView.class);
    searchButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.searchClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonSearchBarView target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
    this.target = null;

    target.mSearchName = null;
    target.mCleanBtn = null;
    target.mBackBtn = null;
    target.searchButton = null;

    ((TextView) searchNameView).setOnEditorActionListener(null);
    searchNameView = null;
    cleanBtnView.setOnClickListener(null);
    cleanBtnView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    searchButtonView.setOnClickListener(null);
    searchButtonView = null;
  }
}
