/*
 * Fills AdSplashActivity's background image, logo and ad-logo layout fields from its layout, and
 * clears them in unbind. No click listeners are attached. Construction throws if an id is missing
 * or the view has the wrong type.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;

import app.StringDecryptor;

public class AdSplashActivity_ViewBinding implements Unbinder {
    public AdSplashActivity target;

    @UiThread
    public AdSplashActivity_ViewBinding(AdSplashActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType combines the required lookup with a checked cast to the field's
        // type.
        target.mSplashBgImageView = Utils.findRequiredViewAsType(source, R.id.img_phone_splash_bg, StringDecryptor.decrypt(""), ImageView.class);
        target.mLogo = Utils.findRequiredViewAsType(source, R.id.img_phone_splash_logo, StringDecryptor.decrypt(""), ImageView.class);
        target.adLogoLayout = Utils.findRequiredViewAsType(source, R.id.splash_adLogo_layout, StringDecryptor.decrypt(""), RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AdSplashActivity target = this.target;
        // target is nulled just below, so a second unbind ends here with an exception.
        if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
        this.target = null;

        target.mSplashBgImageView = null;
        target.mLogo = null;
        target.adLogoLayout = null;
    }
}
