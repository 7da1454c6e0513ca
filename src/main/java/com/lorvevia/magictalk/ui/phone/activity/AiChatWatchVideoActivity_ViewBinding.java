/*
 * Binds the views of the AI watch-video screen to fields of AiChatWatchVideoActivity and wires
 * five clickable views to its handlers, using ButterKnife's Utils lookups against a source view.
 * The constructor looks up each id under source, stores a typed reference on the target, and keeps
 * the five clickable views in its own fields so that unbind can detach their listeners. unbind may
 * run only once per binding. It nulls every field the constructor set on the target, then clears
 * the listeners and its own references.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;
import com.opensource.svgaplayer.SVGAImageView;

import app.StringDecryptor;

/**
 * aichat 看视频 ViewBinding
 */
public class AiChatWatchVideoActivity_ViewBinding implements Unbinder {

    /**
     * Activity that receives the bindings. It is null after unbind, which is how a second unbind
     * call is detected.
     */
    public AiChatWatchVideoActivity target;

    /**
     * Kept apart from the typed field on the target so unbind can still remove the click listener
     * after the target's fields are cleared; the next four fields work the same way.
     */
    public View viewBack;

    public View viewBigPlay;

    public View viewPlayStatus;

    public View viewGotoAi;

    public View viewGotoAiSvga;

    @UiThread
    public AiChatWatchVideoActivity_ViewBinding(final AiChatWatchVideoActivity target, View source) {
        this.target = target;

        target.rootView = Utils.findRequiredView(source, R.id.aiwatchvideo_container, StringDecryptor.decrypt(""));
        target.shapeLayout = Utils.findRequiredView(source, R.id.aiwatchvideo_shape_bg, StringDecryptor.decrypt(""));
        target.backLay = Utils.findRequiredView(source, R.id.aiwatchvideo_back, StringDecryptor.decrypt(""));
        // The back button is found once as a plain View and then cast for the ImageView field. The
        // same instance gets the listener and is kept in viewBack.
        View view = Utils.findRequiredView(source, R.id.video_player_back, StringDecryptor.decrypt(""));
        target.backImgView = Utils.castView(view, R.id.video_player_back, StringDecryptor.decrypt(""), ImageView.class);
        viewBack = view;
        // DebouncingOnClickListener ignores further taps until the main thread has handled the
        // current one, so a double tap does not call onBackClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClicked();
            }
        });
        target.backBGLay = Utils.findRequiredView(source, R.id.aiwatchvideo_back_bg, StringDecryptor.decrypt(""));
        target.titleView = Utils.findRequiredViewAsType(source, R.id.aiwatchvideo_video_title, StringDecryptor.decrypt(""), TextView.class);
        target.smallShapeBgView = Utils.findRequiredView(source, R.id.aiwatchvideo_small_shape_bg, StringDecryptor.decrypt(""));
        view = Utils.findRequiredView(source, R.id.aichatwatch_big_play, StringDecryptor.decrypt(""));
        target.bigPlayView = Utils.castView(view, R.id.aichatwatch_big_play, StringDecryptor.decrypt(""), ImageView.class);
        viewBigPlay = view;
        // Unlike the back and play-status handlers, this handler is passed the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBigPlayClicked(v);
            }
        });
        target.cardVideoView = Utils.findRequiredViewAsType(source, R.id.aiwatchvideo_cardVideoView, StringDecryptor.decrypt(""), CardView.class);
        target.videoContainerView = Utils.findRequiredViewAsType(source, R.id.aiwatchvideo_videoview_container, StringDecryptor.decrypt(""), RelativeLayout.class);
        target.videoLoading = Utils.findRequiredView(source, R.id.aiwatchvideo_video_loading, StringDecryptor.decrypt(""));
        target.loadingAnimationView = Utils.findRequiredViewAsType(source, R.id.aiwatchvideo_loading_animation, StringDecryptor.decrypt(""), SVGAImageView.class);
        target.touchView = Utils.findRequiredView(source, R.id.aiwatchvideo_touch_view, StringDecryptor.decrypt(""));
        target.controllerLay = Utils.findRequiredView(source, R.id.aiwatchvideo_controller_layout, StringDecryptor.decrypt(""));
        target.controllerBGLay = Utils.findRequiredView(source, R.id.aiwatchvideo_controller_bg, StringDecryptor.decrypt(""));
        target.controllerBarLay = Utils.findRequiredView(source, R.id.aiwatchvideo_controller_bar, StringDecryptor.decrypt(""));
        view = Utils.findRequiredView(source, R.id.aiwatchvideo_play_status, StringDecryptor.decrypt(""));
        target.playStatusView = Utils.castView(view, R.id.aiwatchvideo_play_status, StringDecryptor.decrypt(""), ImageView.class);
        viewPlayStatus = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPlayerStatusClicked();
            }
        });
        target.currentTimeView = Utils.findRequiredViewAsType(source, R.id.aiwatchvideo_current_time, StringDecryptor.decrypt(""), TextView.class);
        target.seekBarView = Utils.findRequiredViewAsType(source, R.id.aiwatchvideo_seekBar, StringDecryptor.decrypt(""), SeekBar.class);
        target.totalTimeView = Utils.findRequiredViewAsType(source, R.id.aiwatchvideo_time_status, StringDecryptor.decrypt(""), TextView.class);
        target.gotoAiLay = Utils.findRequiredView(source, R.id.aichatwatch_goto_ai_lay, StringDecryptor.decrypt(""));
        view = Utils.findRequiredView(source, R.id.aichatwatch_goto_ai, StringDecryptor.decrypt(""));
        target.gotoAiView = Utils.castView(view, R.id.aichatwatch_goto_ai, StringDecryptor.decrypt(""), ImageView.class);
        viewGotoAi = view;
        // The static go-to-AI image and its SVGA animation both route to onGOTOAiClicked with the
        // tapped view, so either one starts the same action and the handler can tell them apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGOTOAiClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.aichatwatch_goto_ai_svga, StringDecryptor.decrypt(""));
        target.gotoAiSVGAView = Utils.castView(view, R.id.aichatwatch_goto_ai_svga, StringDecryptor.decrypt(""), SVGAImageView.class);
        viewGotoAiSvga = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGOTOAiClicked(v);
            }
        });
        target.aiLay = Utils.findRequiredView(source, R.id.aiwatchvideo_ai_lay, StringDecryptor.decrypt(""));
        target.aiStarSVGAView = Utils.findRequiredViewAsType(source, R.id.aiwatchvideo_ai_star_svga, StringDecryptor.decrypt(""), SVGAImageView.class);
        target.aiStarImgView = Utils.findRequiredViewAsType(source, R.id.aiwatchvideo_ai_star_img, StringDecryptor.decrypt(""), ImageView.class);
        target.aiMsgView = Utils.findRequiredViewAsType(source, R.id.aiwatchvideo_ai_msg, StringDecryptor.decrypt(""), TextView.class);
        target.aiThinkingSVGAView = Utils.findRequiredViewAsType(source, R.id.aiwatchvideo_ai_thinking, StringDecryptor.decrypt(""), SVGAImageView.class);
        target.aiSpeakView = Utils.findRequiredViewAsType(source, R.id.aiwatchvideo_ai_speak, StringDecryptor.decrypt(""), ImageView.class);
        target.aiSpeakingLay = Utils.findRequiredView(source, R.id.aiwatchvideo_ai_speaking_lay, StringDecryptor.decrypt(""));
        target.aiSpeakingSVGAView = Utils.findRequiredViewAsType(source, R.id.aiwatchvideo_ai_speaking_svga, StringDecryptor.decrypt(""), SVGAImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local before the field is nulled, so the views can still be
        // cleared after the binding is marked as unbound.
        AiChatWatchVideoActivity target = this.target;
        // A second unbind finds target null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
        this.target = null;

        // Nulling the fields drops the activity's references to the view tree once it is unbound.
        target.rootView = null;
        target.shapeLayout = null;
        target.backLay = null;
        target.backImgView = null;
        target.backBGLay = null;
        target.titleView = null;
        target.smallShapeBgView = null;
        target.bigPlayView = null;
        target.cardVideoView = null;
        target.videoContainerView = null;
        target.videoLoading = null;
        target.loadingAnimationView = null;
        target.touchView = null;
        target.controllerLay = null;
        target.controllerBGLay = null;
        target.controllerBarLay = null;
        target.playStatusView = null;
        target.currentTimeView = null;
        target.seekBarView = null;
        target.totalTimeView = null;
        target.gotoAiLay = null;
        target.gotoAiView = null;
        target.gotoAiSVGAView = null;
        target.aiLay = null;
        target.aiStarSVGAView = null;
        target.aiStarImgView = null;
        target.aiMsgView = null;
        target.aiThinkingSVGAView = null;
        target.aiSpeakView = null;
        target.aiSpeakingLay = null;
        target.aiSpeakingSVGAView = null;

        // Each anonymous listener captures the final target parameter. Removing the listeners
        // stops the views from keeping the activity reachable.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewBigPlay.setOnClickListener(null);
        viewBigPlay = null;
        viewPlayStatus.setOnClickListener(null);
        viewPlayStatus = null;
        viewGotoAi.setOnClickListener(null);
        viewGotoAi = null;
        viewGotoAiSvga.setOnClickListener(null);
        viewGotoAiSvga = null;
    }
}
