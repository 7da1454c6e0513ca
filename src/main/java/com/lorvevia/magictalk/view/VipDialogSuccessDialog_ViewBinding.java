/*
 * Butter Knife binding for VipDialogSuccessDialog. It fills timeView and wires a debouncing click
 * on the dialogchatvip_lay view to onLayClicked, which dismisses the dialog. unbind clears the
 * field and detaches the listener.
 */
package com.lorvevia.magictalk.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;

import app.StringDecryptor;

public class VipDialogSuccessDialog_ViewBinding implements Unbinder {
    private VipDialogSuccessDialog target;

    private View dialogchatvipLayView;

    @UiThread
    public VipDialogSuccessDialog_ViewBinding(VipDialogSuccessDialog target) {
        // A Dialog is not a View, so its window's decor view is the search root; the content must
        // already be set, as the dialog's constructor does before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VipDialogSuccessDialog_ViewBinding(final VipDialogSuccessDialog target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing or the view is not a TextView.
        target.timeView = Utils.findRequiredViewAsType(source, R.id.dialogchatvip_time, StringDecryptor.decrypt(""), TextView.class);
        view = Utils.findRequiredView(source, R.id.dialogchatvip_lay, StringDecryptor.decrypt(""));
        dialogchatvipLayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLayClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VipDialogSuccessDialog target = this.target;
        // Copies target locally so its field can still be cleared after this.target is nulled; a
        // second unbind throws.
        if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
        this.target = null;

        target.timeView = null;

        dialogchatvipLayView.setOnClickListener(null);
        dialogchatvipLayView = null;
    }
}
