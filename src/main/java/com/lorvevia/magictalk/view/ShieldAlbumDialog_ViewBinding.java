/*
 * Connects a ShieldAlbumDialog to the views under a given root view. It looks up six views by id,
 * stores four of them in the dialog's fields, and routes clicks on four to the dialog's close,
 * confirm, shieldAlbum and shieldVideo methods. unbind reverses this once, clearing the dialog's
 * fields and detaching each listener, which is why the binding keeps its own references to the
 * clickable views.
 */
package com.lorvevia.magictalk.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;

import app.StringDecryptor;

public class ShieldAlbumDialog_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null to detect a repeated call.
     */
    private ShieldAlbumDialog target;

    private View viewShieldAddAlbum;

    private View viewShieldAddVideo;

    private View viewShieldCancel;

    private View viewConfirmBtn;

    @UiThread
    public ShieldAlbumDialog_ViewBinding(final ShieldAlbumDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is absent under source, so the dialog's layout must
        // contain every id bound here.
        view = Utils.findRequiredView(source, R.id.shield_cancel, StringDecryptor.decrypt(""));
        target.mShieldCancel = Utils.castView(view, R.id.shield_cancel, StringDecryptor.decrypt(""), LinearLayout.class);
        viewShieldCancel = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap runs close once.
        // The listener captures the constructor's target parameter, not the field, so nulling the
        // field does not stop it and unbind must remove it explicitly.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.close();
            }
        });
        target.mShieldTips = Utils.findRequiredViewAsType(source, R.id.shield_tips, StringDecryptor.decrypt(""), TextView.class);
        target.mShieldView = Utils.findRequiredViewAsType(source, R.id.shield_view, StringDecryptor.decrypt(""), LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.confirm_btn, StringDecryptor.decrypt(""));
        target.mConfirmBtn = Utils.castView(view, R.id.confirm_btn, StringDecryptor.decrypt(""), LinearLayout.class);
        viewConfirmBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.confirm();
            }
        });
        // The add-album and add-video views only receive listeners; the dialog gets no field for
        // either.
        view = Utils.findRequiredView(source, R.id.shield_add_album, StringDecryptor.decrypt(""));
        viewShieldAddAlbum = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shieldAlbum();
            }
        });
        view = Utils.findRequiredView(source, R.id.shield_add_video, StringDecryptor.decrypt(""));
        viewShieldAddVideo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shieldVideo();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ShieldAlbumDialog target = this.target;
        // A second unbind call finds target already null and throws.
        if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
        this.target = null;

        target.mShieldCancel = null;
        target.mShieldTips = null;
        target.mShieldView = null;
        target.mConfirmBtn = null;

        // The views would otherwise keep listeners that still reach the dialog after unbind.
        viewShieldCancel.setOnClickListener(null);
        viewShieldCancel = null;
        viewConfirmBtn.setOnClickListener(null);
        viewConfirmBtn = null;
        viewShieldAddAlbum.setOnClickListener(null);
        viewShieldAddAlbum = null;
        viewShieldAddVideo.setOnClickListener(null);
        viewShieldAddVideo = null;
    }
}
