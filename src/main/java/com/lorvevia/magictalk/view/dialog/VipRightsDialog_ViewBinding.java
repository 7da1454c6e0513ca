/*
 * Binds VipRightsDialog's end-time TextView from a root view and puts a debounced click listener
 * on the close view that calls onDialogCloseClick. Only the close view is kept as a field, because
 * unbind needs it to remove that listener. unbind nulls the dialog's field, removes the listener
 * and drops the references. It refuses a second call because the target is cleared the first time.
 */
package com.lorvevia.magictalk.view.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;

import app.StringDecryptor;

public class VipRightsDialog_ViewBinding implements Unbinder {
    private VipRightsDialog target;

    private View view7f0808d9;

    @UiThread
    public VipRightsDialog_ViewBinding(VipRightsDialog target) {
        // Uses the window's decor view as the search root, so the dialog's layout must already be
        // set, as VipRightsDialog's constructor does.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VipRightsDialog_ViewBinding(final VipRightsDialog target, View source) {
        this.target = target;

        View view;
        target.tvVipOverDueDay = Utils.findRequiredViewAsType(source, R.id.tv_vip_overdue_day, StringDecryptor.decrypt(""), TextView.class);
        // The close view is not stored on the dialog; it is only looked up so it can carry the
        // listener.
        view = Utils.findRequiredView(source, R.id.viprights_close, StringDecryptor.decrypt(""));
        view7f0808d9 = view;
        // The debouncing listener drops rapid repeat taps, so dismiss is requested once per burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDialogCloseClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VipRightsDialog target = this.target;
        // Fails if unbind already ran, because target is nulled just below.
        if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
        this.target = null;

        target.tvVipOverDueDay = null;

        // The listener is removed before the reference is dropped, so the view no longer points
        // back to the dialog.
        view7f0808d9.setOnClickListener(null);
        view7f0808d9 = null;
    }
}
