/*
 * Wires PravicySettingActivity to its layout: ButterKnife.bind finds this class by name and runs
 * the constructor against the activity's root view. The constructor assigns nine TextViews into
 * the activity's public fields. It then attaches debouncing click listeners to three "right" rows
 * that call clickSetting and three "detail" rows that call clickDetail, keeping each clickable
 * view in a field. unbind may run only once; it nulls the activity fields, detaches every listener
 * and drops the stored views.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;

import app.StringDecryptor;

public class PravicySettingActivity_ViewBinding implements Unbinder {
  public PravicySettingActivity target;

  /**
   * The six clickable views are kept only so unbind can remove their listeners; the TextViews need
   * no such field because nothing is attached to them.
   */
  public View storageRightView;

  public View locationRightView;

  public View dataRightView;

  public View storageDetailView;

  public View locationDetailView;

  public View phoneDetailView;

  @UiThread
  public PravicySettingActivity_ViewBinding(PravicySettingActivity target, View source) {
    this.target = target;

    // Reused for each clickable view in turn; each value is copied into its own field before the
    // next lookup overwrites it.
    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is not in the inflated
    // layout or the view is not a TextView; the description argument appears only in that message.
    target.mStorage = Utils.findRequiredViewAsType(source, R.id.pravicy_store_setting, StringDecryptor.decrypt(""), TextView.class);
    target.mLocation = Utils.findRequiredViewAsType(source, R.id.pravicy_location_setting, StringDecryptor.decrypt(""), TextView.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.pravicy_data_setting, StringDecryptor.decrypt(""), TextView.class);
    target.mGoStorage = Utils.findRequiredViewAsType(source, R.id.pravicy_store_setting_btn, StringDecryptor.decrypt(""), TextView.class);
    target.mGoLocation = Utils.findRequiredViewAsType(source, R.id.pravicy_location_setting_btn, StringDecryptor.decrypt(""), TextView.class);
    target.mGoPhone = Utils.findRequiredViewAsType(source, R.id.pravicy_data_setting_btn, StringDecryptor.decrypt(""), TextView.class);
    target.mStorageDes = Utils.findRequiredViewAsType(source, R.id.storage_des, StringDecryptor.decrypt(""), TextView.class);
    target.mLocationDes = Utils.findRequiredViewAsType(source, R.id.location_des, StringDecryptor.decrypt(""), TextView.class);
    target.mPhoneDes = Utils.findRequiredViewAsType(source, R.id.phone_des, StringDecryptor.decrypt(""), TextView.class);
    view = Utils.findRequiredView(source, R.id.storage_right, StringDecryptor.decrypt(""));
    storageRightView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // released on the main thread, so a double tap calls clickSetting once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSetting(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.location_right, StringDecryptor.decrypt(""));
    locationRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSetting(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.data_right, StringDecryptor.decrypt(""));
    dataRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSetting(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.storage_detail, StringDecryptor.decrypt(""));
    storageDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDetail(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.location_detail, StringDecryptor.decrypt(""));
    locationDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDetail(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_detail, StringDecryptor.decrypt(""));
    phoneDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDetail(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PravicySettingActivity target = this.target;
    // A null target means unbind already ran, so a second call fails at once instead of touching
    // cleared fields.
    if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
    this.target = null;

    target.mStorage = null;
    target.mLocation = null;
    target.mPhone = null;
    target.mGoStorage = null;
    target.mGoLocation = null;
    target.mGoPhone = null;
    target.mStorageDes = null;
    target.mLocationDes = null;
    target.mPhoneDes = null;

    // Listeners go before the references, because each anonymous listener captures target; a
    // listener left on a view would keep the activity reachable.
    storageRightView.setOnClickListener(null);
    storageRightView = null;
    locationRightView.setOnClickListener(null);
    locationRightView = null;
    dataRightView.setOnClickListener(null);
    dataRightView = null;
    storageDetailView.setOnClickListener(null);
    storageDetailView = null;
    locationDetailView.setOnClickListener(null);
    locationDetailView = null;
    phoneDetailView.setOnClickListener(null);
    phoneDetailView = null;
  }
}
