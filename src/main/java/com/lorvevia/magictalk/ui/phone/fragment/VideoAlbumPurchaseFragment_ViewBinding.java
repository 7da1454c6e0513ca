/*
 * Binds the seven views of VideoAlbumPurchaseFragment from an inflated layout and clears them
 * again on unbind. The constructor looks up each id with Utils.findRequiredViewAsType, which
 * throws when a view is missing or of the wrong type, and the decrypted string is the description
 * used in that error. unbind drops the fragment reference, then nulls every field, and a second
 * call throws.
 */
package com.lorvevia.magictalk.ui.phone.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.view.nav.CommonNavCenterView;

import app.StringDecryptor;

public class VideoAlbumPurchaseFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; a null value marks the binding as already
     * released.
     */
    public VideoAlbumPurchaseFragment target;

    @UiThread
    public VideoAlbumPurchaseFragment_ViewBinding(VideoAlbumPurchaseFragment target, View source) {
        this.target = target;

        target.mCommonNavView = Utils.findRequiredViewAsType(source, R.id.audio_purchase_top_bar, StringDecryptor.decrypt(""), CommonNavCenterView.class);
        target.mPager = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_viewpager, StringDecryptor.decrypt(""), ViewPager.class);
        target.mTopBarContainer = Utils.findRequiredViewAsType(source, R.id.top_container, StringDecryptor.decrypt(""), FrameLayout.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.video_appbar, StringDecryptor.decrypt(""), AppBarLayout.class);
        target.appBarContainer = Utils.findRequiredViewAsType(source, R.id.appbar_container, StringDecryptor.decrypt(""), FrameLayout.class);
        target.videoContainerGap = Utils.findRequiredViewAsType(source, R.id.video_container_gap, StringDecryptor.decrypt(""), RelativeLayout.class);
        target.rlControll = Utils.findRequiredViewAsType(source, R.id.rlControll, StringDecryptor.decrypt(""), LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoAlbumPurchaseFragment target = this.target;
        // Calling unbind a second time fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
        this.target = null;

        // After these fields are nulled, the fragment's delayed collapse and event handler rely on
        // their own null checks of appBarLayout and mPager.
        target.mCommonNavView = null;
        target.mPager = null;
        target.mTopBarContainer = null;
        target.appBarLayout = null;
        target.appBarContainer = null;
        target.videoContainerGap = null;
        target.rlControll = null;
    }
}
