/*
 * ButterKnife binder for AudioPurchaseFragment. The constructor looks up the five views by id in
 * the inflated layout and assigns them to the fragment's fields, and unbind sets those fields back
 * to null. findRequiredViewAsType throws if a view is missing or has the wrong type, using the
 * given description in the message.
 */
package com.lorvevia.magictalk.ui.phone.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import app.StringDecryptor;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.view.AlbumAudioListHeaderView;
import com.lorvevia.magictalk.view.nav.CommonNavCenterView;

public class AudioPurchaseFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared in unbind; a null value here marks the binding as already
     * released.
     */
    private AudioPurchaseFragment target;

    @UiThread
    public AudioPurchaseFragment_ViewBinding(AudioPurchaseFragment target, View source) {
        this.target = target;

        target.mCommonNavView = Utils.findRequiredViewAsType(source, R.id.audio_purchase_top_bar, StringDecryptor.decrypt(""), CommonNavCenterView.class);
        target.mPager = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_viewpager, StringDecryptor.decrypt(""), ViewPager.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.my_appbar, StringDecryptor.decrypt(""), AppBarLayout.class);
        target.topTitleLayout = Utils.findRequiredViewAsType(source, R.id.top_title_layout, StringDecryptor.decrypt(""), RelativeLayout.class);
        target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.headview, StringDecryptor.decrypt(""), AlbumAudioListHeaderView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AudioPurchaseFragment target = this.target;
        // A second unbind finds target null and throws, so each binding can be released only once.
        if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
        this.target = null;

        // Clearing the fields stops the fragment from holding views after unbinding.
        target.mCommonNavView = null;
        target.mPager = null;
        target.appBarLayout = null;
        target.topTitleLayout = null;
        target.mHeaderView = null;
    }
}
