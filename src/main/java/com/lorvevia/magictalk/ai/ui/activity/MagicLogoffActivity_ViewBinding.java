/*
 * Binds the seven annotated views of MagicLogoffActivity by resource id and later clears them. The
 * two-argument constructor looks up each view under the given root and casts it with
 * Utils.findRequiredViewAsType, which fails when a view is missing or has another type. The
 * one-argument form uses the activity window's decor view as that root. unbind releases the views
 * and may be called only once per binding.
 */
package com.lorvevia.magictalk.ai.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;

import app.StringDecryptor;

public class MagicLogoffActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null to detect a second call.
     */
    private MagicLogoffActivity target;

    @UiThread
    public MagicLogoffActivity_ViewBinding(MagicLogoffActivity target) {
        // The decor view is the window's root, so this must run after setContentView for the
        // lookups to find the layout's views.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MagicLogoffActivity_ViewBinding(MagicLogoffActivity target, View source) {
        this.target = target;

        target.iv_magic_logoff_back = Utils.findRequiredViewAsType(source, R.id.iv_magic_logoff_back,StringDecryptor.decrypt(""), ImageView.class);
        target.tv_magic_logoff1 = Utils.findRequiredViewAsType(source, R.id.tv_magic_logoff1,StringDecryptor.decrypt(""), TextView.class);
        target.tv_magic_logoff_contact = Utils.findRequiredViewAsType(source, R.id.tv_magic_logoff_contact,StringDecryptor.decrypt(""), TextView.class);
        target.cb_magic_logoff = Utils.findRequiredViewAsType(source, R.id.cb_magic_logoff,StringDecryptor.decrypt(""), CheckBox.class);
        target.btn_logoff_confirm = Utils.findRequiredViewAsType(source, R.id.btn_logoff_confirm,StringDecryptor.decrypt(""), Button.class);
        target.net_error_ly = Utils.findRequiredViewAsType(source, R.id.net_error_ly,StringDecryptor.decrypt(""), RelativeLayout.class);
        target.loading_progress = Utils.findRequiredViewAsType(source, R.id.loading_progress,StringDecryptor.decrypt(""), RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MagicLogoffActivity target = this.target;
        // A second unbind throws IllegalStateException rather than quietly doing nothing.
        if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
        // Cleared before the view fields, so this binding stops holding the activity.
        this.target = null;

        // Nulling each field drops the activity's references to the views of its layout.
        target.iv_magic_logoff_back = null;
        target.tv_magic_logoff1 = null;
        target.tv_magic_logoff_contact = null;
        target.cb_magic_logoff = null;
        target.btn_logoff_confirm = null;
        target.net_error_ly = null;
        target.loading_progress = null;
    }
}
