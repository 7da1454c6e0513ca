/*
 * Connects AiChatActivity to its inflated layout. The constructor looks up each required view by
 * id, casts it where the activity field has a narrower type, and stores it on the activity. It
 * also attaches debounced click listeners to six views, which forward to the activity's handlers.
 * Those six views are kept in fields here, because unbind needs them to detach the listeners after
 * it has nulled the activity's references. A missing id or a view of the wrong type makes
 * construction throw, and a second unbind throws.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;
import com.opensource.svgaplayer.SVGAImageView;

import app.StringDecryptor;

public class AiChatActivity_ViewBinding implements Unbinder {

    /**
     * The activity being bound. unbind sets it to null, which is how a repeated unbind is
     * detected.
     */
    public AiChatActivity target;

    /**
     * Each ClickView field holds a view that received a listener. The back and tel views have no
     * activity field, so these fields are the only references unbind has for clearing their
     * listeners.
     */
    public View watchClickView;

    public View vipClickView;

    public View riddleClickView;

    public View mengMengDaClickView;

    public View backClickView;

    public View telClickView;

    @UiThread
    public AiChatActivity_ViewBinding(final AiChatActivity target, View source) {
        this.target = target;

        // Fields declared as plain View need no cast, so findRequiredView is enough here.
        // findRequiredViewAsType is used where the field is an ImageView, TextView, RecyclerView
        // or SVGAImageView.
        target.containerView = Utils.findRequiredView(source, R.id.aichat_container, StringDecryptor.decrypt(""));
        target.titleBarView = Utils.findRequiredView(source, R.id.aichat_lyTopBgBar, StringDecryptor.decrypt(""));
        View view;
        // Each clickable view is fetched once into the local variable. It is then cast for the
        // activity field and reused for the listener and the click-view field, so all three refer
        // to the same instance.
        view = Utils.findRequiredView(source, R.id.aichat_watch, StringDecryptor.decrypt(""));
        target.watchView = Utils.castView(view, R.id.aichat_watch, StringDecryptor.decrypt(""), ImageView.class);
        watchClickView = view;
        // The debouncing listener ignores clicks that arrive before it re-enables itself on the
        // main thread, so a quick double tap calls onWatchClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onWatchClicked(v);
            }
        });
        target.topBgImgView = Utils.findRequiredViewAsType(source, R.id.aichat_bg_img, StringDecryptor.decrypt(""), ImageView.class);
        target.topBgImgSvgaView = Utils.findRequiredViewAsType(source, R.id.aichat_bg_img_svga, StringDecryptor.decrypt(""), SVGAImageView.class);
        target.topBgImgSvgaImgView = Utils.findRequiredViewAsType(source, R.id.aichat_bg_img_svga_img, StringDecryptor.decrypt(""), ImageView.class);
        target.tipsTxtView = Utils.findRequiredViewAsType(source, R.id.aichat_tips_txt, StringDecryptor.decrypt(""), TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.aichat_recyclerView, StringDecryptor.decrypt(""), RecyclerView.class);
        target.gradientView = Utils.findRequiredView(source, R.id.aichat_gradient, StringDecryptor.decrypt(""));
        target.bottomLay = Utils.findRequiredView(source, R.id.aichat_bottom_lay, StringDecryptor.decrypt(""));
        target.speekLayView = Utils.findRequiredView(source, R.id.aichat_speek_lay, StringDecryptor.decrypt(""));
        target.funIntrChatSvgaView = Utils.findRequiredViewAsType(source, R.id.kalacreate_funcation_introduce_chat, StringDecryptor.decrypt(""), SVGAImageView.class);
        target.funIntrCallSvgaView = Utils.findRequiredViewAsType(source, R.id.kalacreate_funcation_introduce_call, StringDecryptor.decrypt(""), SVGAImageView.class);
        target.recoderLay = Utils.findRequiredView(source, R.id.chat_recoder_lay, StringDecryptor.decrypt(""));
        target.svgaImageView = Utils.findRequiredViewAsType(source, R.id.aichat_recoder_svgaimage, StringDecryptor.decrypt(""), SVGAImageView.class);
        target.recoderBottomLay = Utils.findRequiredView(source, R.id.aichat_recoder_bottom_lay, StringDecryptor.decrypt(""));
        target.sendTipsView = Utils.findRequiredView(source, R.id.aichat_recoder_send_tips, StringDecryptor.decrypt(""));
        target.cancelImageView = Utils.findRequiredViewAsType(source, R.id.aichat_recoder_cancel_img, StringDecryptor.decrypt(""), ImageView.class);
        target.cancelTipsView = Utils.findRequiredView(source, R.id.aichat_recoder_cancel_tips, StringDecryptor.decrypt(""));
        target.netLay = Utils.findRequiredView(source, R.id.net_error_ly, StringDecryptor.decrypt(""));
        target.networkErrorImgView = Utils.findRequiredViewAsType(source, R.id.img_network_error_default, StringDecryptor.decrypt(""), ImageView.class);
        target.networkErrorTxtView = Utils.findRequiredViewAsType(source, R.id.network_error_title, StringDecryptor.decrypt(""), TextView.class);
        target.loadingView = Utils.findRequiredView(source, R.id.loading_progress, StringDecryptor.decrypt(""));
        // Same pattern as the watch view: one lookup, a cast for the activity field, a stored
        // reference and a forwarding listener.
        view = Utils.findRequiredView(source, R.id.aichat_vip, StringDecryptor.decrypt(""));
        target.aichatVip = Utils.castView(view, R.id.aichat_vip, StringDecryptor.decrypt(""), ImageView.class);
        vipClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVipClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.aichat_riddle, StringDecryptor.decrypt(""));
        target.aichatRiddle = Utils.castView(view, R.id.aichat_riddle, StringDecryptor.decrypt(""), ImageView.class);
        riddleClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRiddleClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.aichat_mengmengda, StringDecryptor.decrypt(""));
        target.mIvMengMengDaIcon = Utils.castView(view, R.id.aichat_mengmengda, StringDecryptor.decrypt(""), ImageView.class);
        mengMengDaClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goToMengmegnDa(v);
            }
        });
        // The back arrow and the tel image get listeners but are not stored on the activity. They
        // are reached only through backClickView and telClickView.
        view = Utils.findRequiredView(source, R.id.aichat_ivBgBack, StringDecryptor.decrypt(""));
        backClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.aichat_tel_img, StringDecryptor.decrypt(""));
        telClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTelClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying target to a local lets the references below be cleared after the field itself is
        // nulled.
        AiChatActivity target = this.target;
        if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
        // Nulling the field before any cleanup means a second unbind stops at the check above and
        // does not touch the activity again.
        this.target = null;

        // Every activity field assigned in the constructor is cleared, so the activity holds no
        // bound views after unbinding.
        target.containerView = null;
        target.titleBarView = null;
        target.watchView = null;
        target.topBgImgView = null;
        target.topBgImgSvgaView = null;
        target.topBgImgSvgaImgView = null;
        target.tipsTxtView = null;
        target.recyclerView = null;
        target.gradientView = null;
        target.bottomLay = null;
        target.speekLayView = null;
        target.funIntrChatSvgaView = null;
        target.funIntrCallSvgaView = null;
        target.recoderLay = null;
        target.svgaImageView = null;
        target.recoderBottomLay = null;
        target.sendTipsView = null;
        target.cancelImageView = null;
        target.cancelTipsView = null;
        target.netLay = null;
        target.networkErrorImgView = null;
        target.networkErrorTxtView = null;
        target.loadingView = null;
        target.aichatVip = null;
        target.aichatRiddle = null;
        target.mIvMengMengDaIcon = null;

        // The listeners are removed through the stored click views, because the activity fields
        // are already null at this point. Then each stored view is dropped, so the binding keeps
        // no views either.
        watchClickView.setOnClickListener(null);
        watchClickView = null;
        vipClickView.setOnClickListener(null);
        vipClickView = null;
        riddleClickView.setOnClickListener(null);
        riddleClickView = null;
        mengMengDaClickView.setOnClickListener(null);
        mengMengDaClickView = null;
        backClickView.setOnClickListener(null);
        backClickView = null;
        telClickView.setOnClickListener(null);
        telClickView = null;
    }
}
