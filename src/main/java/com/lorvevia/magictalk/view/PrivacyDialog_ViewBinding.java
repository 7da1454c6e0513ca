/*
 * Binder for PrivacyDialog. It sets the dialog's content text view, routes the confirm and close
 * buttons to gotoRequest and enterApp, passing the tapped view through, and reverses this in
 * unbind(). The one-argument constructor binds against the window's decor view, so setContentView
 * must already have run.
 */
package com.lorvevia.magictalk.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;

import app.StringDecryptor;

public class PrivacyDialog_ViewBinding implements Unbinder {
    private PrivacyDialog target;

    /**
     * References to the two buttons, held only so unbind() can remove their listeners.
     */
    private View confirmBtnView;
    private View closeBtnView;

    @UiThread
    public PrivacyDialog_ViewBinding(PrivacyDialog dialog) {
        this(dialog, dialog.getWindow().getDecorView());
    }

    @UiThread
    public PrivacyDialog_ViewBinding(PrivacyDialog target, View source) {
        this.target = target;

        View view;
        // Throws if the layout has no dialog_content view or if that view is not a TextView.
        target.mDialogContent = Utils.findRequiredViewAsType(source, R.id.dialog_content, StringDecryptor.decrypt(""), TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_confirm, StringDecryptor.decrypt(""));
        confirmBtnView = view;
        // Debounced so a double tap on confirm does not run gotoRequest twice.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoRequest(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.close_btn, StringDecryptor.decrypt(""));
        closeBtnView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.enterApp(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PrivacyDialog target = this.target;
        // Throws on a second unbind(), because target is already null.
        if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
        this.target = null;

        // Releases the dialog's text view field, then detaches both button listeners.
        target.mDialogContent = null;

        confirmBtnView.setOnClickListener(null);
        confirmBtnView = null;
        closeBtnView.setOnClickListener(null);
        closeBtnView = null;
    }
}
