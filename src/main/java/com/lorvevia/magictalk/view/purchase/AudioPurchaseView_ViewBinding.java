/*
 * Binds AudioPurchaseView's purchase button: the constructor looks up purchase_btn under the given
 * root, as a TextView, and stores it in the target; unbind clears it again.
 */
package com.lorvevia.magictalk.view.purchase;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;

public class AudioPurchaseView_ViewBinding implements Unbinder {
  private AudioPurchaseView target;

  @UiThread
  public AudioPurchaseView_ViewBinding(AudioPurchaseView target) {
    // The view itself is the root the button is searched under.
    this(target, target);
  }

  @UiThread
  public AudioPurchaseView_ViewBinding(AudioPurchaseView target, View source) {
    this.target = target;

    target.mPurchaseBtn = Utils.findRequiredViewAsType(source, R.id.purchase_btn, "field 'mPurchaseBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioPurchaseView target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPurchaseBtn = null;
  }
}
