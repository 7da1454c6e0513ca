/*
 * Connects an AiChatWatchActivity to the views of its inflated layout: the constructor looks up
 * each view by id in source, stores it on the activity, and attaches click handlers to four of
 * those views. Each handler forwards the tap to a method on the activity, and ButterKnife's
 * DebouncingOnClickListener drops rapid repeat taps. The four clickable views are also kept in
 * fields of this binding, so that unbind can detach their listeners after clearing the activity's
 * fields. unbind can run only once per binding, because a second call finds target already null
 * and throws.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;
import com.opensource.svgaplayer.SVGAImageView;

import app.StringDecryptor;

public class AiChatWatchActivity_ViewBinding implements Unbinder {
    /**
     * Stays set from construction until unbind. Once unbind has run it is null, which is the state
     * unbind checks to reject a second call.
     */
    public AiChatWatchActivity target;

    /**
     * This and the next three fields hold the clickable views only so that unbind can remove their
     * listeners; nothing else reads them.
     */
    public View viewBack;

    public View viewVideoClose;

    public View viewTv;

    public View viewVideoClick;

    @UiThread
    public AiChatWatchActivity_ViewBinding(final AiChatWatchActivity target, View source) {
        this.target = target;

        // Scratch variable reused for each clickable view, because the same view is needed for the
        // activity field, the binding field and the listener.
        View view;
        // The required lookups fail with an exception if the id is missing from source, and the
        // typed forms also fail if the view has a different class. A layout mismatch therefore
        // surfaces here at bind time rather than later as a null field.
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.aichatwatch_container, StringDecryptor.decrypt(""), ConstraintLayout.class);
        target.statusBarView = Utils.findRequiredView(source, R.id.aichatwatch_status_bar_view, StringDecryptor.decrypt(""));
        target.topBarBgView = Utils.findRequiredView(source, R.id.aichatwatch_vTopBarBg, StringDecryptor.decrypt(""));
        view = Utils.findRequiredView(source, R.id.aichatwatch_tv_img, StringDecryptor.decrypt(""));
        // The lookup and the cast are separate steps because the uncast view is still needed below
        // for the listener.
        target.tvView = Utils.castView(view, R.id.aichatwatch_tv_img, StringDecryptor.decrypt(""), ImageView.class);
        viewTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The handler closes over the final target parameter, so each listener keeps a
                // reference to the activity until unbind clears it.
                target.onTvClicked(p0);
            }
        });
        target.topItemLay = Utils.findRequiredView(source, R.id.aichatwatch_top_item_lay, StringDecryptor.decrypt(""));
        target.videoLay = Utils.findRequiredViewAsType(source, R.id.aichatwatch_video_lay, StringDecryptor.decrypt(""), RelativeLayout.class);
        target.videoLoadingView = Utils.findRequiredView(source, R.id.aichatwatch_video_loading, StringDecryptor.decrypt(""));
        target.svgaImageView = Utils.findRequiredViewAsType(source, R.id.aichatwatch_loading_animation, StringDecryptor.decrypt(""), SVGAImageView.class);
        target.videoCoverImg = Utils.findRequiredViewAsType(source, R.id.aichatwatch_header_video_cover, StringDecryptor.decrypt(""), ImageView.class);
        target.videoPlayView = Utils.findRequiredView(source, R.id.aichatwatch_video_play, StringDecryptor.decrypt(""));
        view = Utils.findRequiredView(source, R.id.aichatwatch_video_close, StringDecryptor.decrypt(""));
        // videoCloseView is typed as a plain View, so no cast is needed before it is stored.
        target.videoCloseView = view;
        viewVideoClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onVideoCloseClicked(p0);
            }
        });
        target.netLay = Utils.findRequiredView(source, R.id.net_error_ly, StringDecryptor.decrypt(""));
        target.networkErrorImgView = Utils.findRequiredView(source, R.id.img_network_error_default, StringDecryptor.decrypt(""));
        target.networkErrorTxtView = Utils.findRequiredView(source, R.id.network_error_title, StringDecryptor.decrypt(""));
        target.loadingView = Utils.findRequiredView(source, R.id.loading_progress, StringDecryptor.decrypt(""));
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.aichatwatch_recyclerView, StringDecryptor.decrypt(""), RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.aichatwatch_ivBgBack, StringDecryptor.decrypt(""));
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.aichatwatch_video_click_lay, StringDecryptor.decrypt(""));
        viewVideoClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Unlike the other three handlers, onVideoClicked takes no argument, so the tapped
                // view is not passed on.
                target.onVideoClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy lets the field be nulled first while the activity's view fields are still
        // cleared through the copy.
        AiChatWatchActivity target = this.target;
        // A second unbind lands here, because the first call set target to null.
        if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
        this.target = null;

        target.mRootView = null;
        target.statusBarView = null;
        target.topBarBgView = null;
        target.tvView = null;
        target.topItemLay = null;
        target.videoLay = null;
        target.videoLoadingView = null;
        target.svgaImageView = null;
        target.videoCoverImg = null;
        target.videoPlayView = null;
        target.videoCloseView = null;
        target.netLay = null;
        target.networkErrorImgView = null;
        target.networkErrorTxtView = null;
        target.loadingView = null;
        target.mRecyclerView = null;

        // Removing the listeners drops the activity references they captured; each view field is
        // then nulled so this binding holds no views either.
        viewTv.setOnClickListener(null);
        viewTv = null;
        viewVideoClose.setOnClickListener(null);
        viewVideoClose = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewVideoClick.setOnClickListener(null);
        viewVideoClick = null;
    }
}
