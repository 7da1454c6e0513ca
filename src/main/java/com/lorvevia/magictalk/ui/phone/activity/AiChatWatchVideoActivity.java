/*
 * Plays a video in landscape and lets the user shrink it into a small card to hold a voice chat
 * with an AI character about what is on screen. onCreate checks two intent extras, then initData
 * starts two independent requests. The play-info reply drives startPlayback, the local record and
 * the subtitle download. A chat config with a key drives fetchCartoonDetail, which builds the ASR
 * and TTS engines. A global layout listener computes the card's small-state scale, pivot, offsets
 * and corner radius, which animateToSmallPlayer and animateToFullScreen then animate between.
 * Holding the speak button runs ASR; recognized text goes with the subtitles and the bounded
 * chatMessages history to a streaming chat request, and the reply is spoken by TTS, whose
 * callbacks update the message view.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bytedance.speech.speechengine.SpeechEngine;
import com.bytedance.speech.speechengine.SpeechEngineGenerator;
import com.gyf.immersionbar.BarHide;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.api.ApiErrorMessage;
import com.lorvevia.magictalk.api.BaseApiListener;
import com.lorvevia.magictalk.api.ChatApi;
import com.lorvevia.magictalk.api.RetrofitAdapter;
import com.lorvevia.magictalk.data.LocalDatabaseHelper;
import com.lorvevia.magictalk.data.chat.ChatAsrAttModel;
import com.lorvevia.magictalk.data.chat.ChatAsrModel;
import com.lorvevia.magictalk.data.chat.ChatCartoonsModel;
import com.lorvevia.magictalk.data.chat.ChatErrorModel;
import com.lorvevia.magictalk.data.chat.ChatMsgModel;
import com.lorvevia.magictalk.data.chat.ChatRequest;
import com.lorvevia.magictalk.data.chat.ChatTtsAttModel;
import com.lorvevia.magictalk.data.chat.llm.ChatLLMResToolModel;
import com.lorvevia.magictalk.data.chat.watch.ChatWatchLocalModel;
import com.lorvevia.magictalk.data.chat.watch.ChatWatchPlayInfoModel;
import com.lorvevia.magictalk.data.chat.watch.ChatWatchPromptModel;
import com.lorvevia.magictalk.ui.base.UIBaseActivity;
import com.lorvevia.magictalk.util.AESUtil;
import com.lorvevia.magictalk.util.AnimationUtil;
import com.lorvevia.magictalk.util.DefaultDownloadListener;
import com.lorvevia.magictalk.util.DeviceUtils;
import com.lorvevia.magictalk.util.DisposableCountDownTimer;
import com.lorvevia.magictalk.util.FileUtil;
import com.lorvevia.magictalk.util.ImageDisplayer;
import com.lorvevia.magictalk.util.JSONUtil;
import com.lorvevia.magictalk.util.MathUnitUtil;
import com.lorvevia.magictalk.util.NotchHelper;
import com.lorvevia.magictalk.util.OKDownloadUtil;
import com.lorvevia.magictalk.util.OkHttpSSEManager;
import com.lorvevia.magictalk.util.ScreenUtils;
import com.lorvevia.magictalk.util.StringUtils;
import com.lorvevia.magictalk.util.ToastUtils;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.util.permission.PermissionHelperKt;
import com.lorvevia.magictalk.view.chat.ChatConfigManager;
import com.lorvevia.magictalk.view.chat.ChatUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import app.AppContext;
import app.StringDecryptor;
import app.ui.video.PlayTimer;

import com.blankj.utilcode.util.FileUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;
import com.opensource.svgaplayer.SVGADrawable;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class AiChatWatchVideoActivity extends UIBaseActivity {

    @BindView(R.id.aiwatchvideo_ai_lay)
    public View aiLay;
    @BindView(R.id.aichatwatch_big_play)
    public ImageView bigPlayView;
    @BindView(R.id.aiwatchvideo_shape_bg)
    public View shapeLayout;
    @BindView(R.id.aiwatchvideo_video_title)
    public TextView titleView;
    @BindView(R.id.aiwatchvideo_back_bg)
    public View backBGLay;
    @BindView(R.id.aiwatchvideo_back)
    public View backLay;
    @BindView(R.id.video_player_back)
    public ImageView backImgView;
    @BindView(R.id.aiwatchvideo_controller_layout)
    public View controllerLay;
    @BindView(R.id.aiwatchvideo_controller_bg)
    public View controllerBGLay;
    @BindView(R.id.aiwatchvideo_controller_bar)
    public View controllerBarLay;
    @BindView(R.id.aiwatchvideo_current_time)
    public TextView currentTimeView;
    @BindView(R.id.aiwatchvideo_time_status)
    public TextView totalTimeView;
    @BindView(R.id.aiwatchvideo_seekBar)
    public SeekBar seekBarView;
    @BindView(R.id.aiwatchvideo_play_status)
    public ImageView playStatusView;
    @BindView(R.id.aiwatchvideo_loading_animation)
    public SVGAImageView loadingAnimationView;
    @BindView(R.id.aiwatchvideo_video_loading)
    public View videoLoading;
    @BindView(R.id.aiwatchvideo_touch_view)
    public View touchView;
    @BindView(R.id.aichatwatch_goto_ai_lay)
    public View gotoAiLay;
    @BindView(R.id.aichatwatch_goto_ai)
    public ImageView gotoAiView;
    @BindView(R.id.aichatwatch_goto_ai_svga)
    public SVGAImageView gotoAiSVGAView;
    @BindView(R.id.aiwatchvideo_cardVideoView)
    public CardView cardVideoView;
    @BindView(R.id.aiwatchvideo_small_shape_bg)
    public View smallShapeBgView;
    @BindView(R.id.aiwatchvideo_ai_star_img)
    public ImageView aiStarImgView;
    @BindView(R.id.aiwatchvideo_ai_star_svga)
    public SVGAImageView aiStarSVGAView;

    @BindView(R.id.aiwatchvideo_ai_msg)
    public TextView aiMsgView;
    @BindView(R.id.aiwatchvideo_ai_thinking)
    public SVGAImageView aiThinkingSVGAView;

    @BindView(R.id.aiwatchvideo_ai_speak)
    public ImageView aiSpeakView;
    @BindView(R.id.aiwatchvideo_ai_speaking_lay)
    public View aiSpeakingLay;
    @BindView(R.id.aiwatchvideo_ai_speaking_svga)
    public SVGAImageView aiSpeakingSVGAView;

    @BindView(R.id.aiwatchvideo_container)
    public View rootView;

    @BindView(R.id.aiwatchvideo_videoview_container)
    public RelativeLayout videoContainerView;

    /**
     * Both ids come from intent extras; if either is empty the activity closes before any view
     * setup or request, so later code can assume both are non-empty.
     */
    public String videoId;
    public String cartoonId;

    /**
     * Creation time in milliseconds as a string, passed to every ChatUtil.chatRecord call, so all
     * records written by one opening of this screen carry the same value.
     */
    public String sessionId;
    /**
     * Translation targets computed by updateVideoLayout: the full-screen animation moves the card
     * from 0 to these values and the small-player animation moves it back to 0. Only one of the
     * two is non-zero after a layout pass.
     */
    public int cardOffsetX = 0;
    public int cardOffsetY = 0;
    /**
     * Scale of the card in the small state, set to the same value for both axes by
     * updateVideoLayout; it stays 0 until the first successful layout pass.
     */
    public float scaleX = 0;
    public float scaleY = 0;
    /**
     * Corner radius in pixels for the small state. updateVideoLayout replaces it with itself
     * divided by the new scale, because the radius is set on the unscaled card and then shrinks
     * with it: 96px at scale 0.5 becomes 192px.
     */
    public int cornerRadius = ScreenUtils.dp2px(32);
    /**
     * Last landscape container size that was laid out; when a new pass sees the same size,
     * updateVideoLayout returns true without touching any view.
     */
    public int lastWidth = 0;
    public int lastHeight = 0;
    /**
     * One of the three conditions for showing the go-to-AI entrance in refreshGotoAiVisibility;
     * startPlayback sets it back to false.
     */
    public boolean ready = false;
    /**
     * True between onPause and onResume; onSpeechStart reads it to stop TTS instead of animating
     * while the screen is not in front.
     */
    public boolean paused = false;

    /**
     * enterAiMode does nothing while this is true, resumeVideoPlayback clears it, and
     * onSpeechStart stops a spoken reply that starts once it is false.
     */
    public boolean aiActive = false;//是否处于Ai聊天模式

    /**
     * Set only when the detail response carries asr, tts and llm attributes; while it is null the
     * go-to-AI entrance stays hidden and requestAiReply returns early.
     */
    public ChatCartoonsModel cartoon;

    @Override
    public boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locked to sensor landscape; updateVideoLayout also swaps width and height when a pass
        // still reports portrait sizes, so the math always sees width >= height.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        setContentView(R.layout.activity_aichat_watch_video);
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init();
        // Short-edge cutout mode is applied only on Android P and later, the first API level with
        // display cutout modes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            NotchHelper.shortEdges(this);
        }
        //防止锁屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ButterKnife.bind(this);
        videoId = getIntent().getStringExtra(StringDecryptor.decrypt(""));
        cartoonId = getIntent().getStringExtra(StringDecryptor.decrypt(""));
        // An invalid launch is closed right away; the return keeps initView and initData from
        // creating engines or requests on a finishing activity.
        if (TextUtils.isEmpty(videoId) || TextUtils.isEmpty(cartoonId)) {
            //关闭
            closeActivity();
            return;
        }
        sessionId = System.currentTimeMillis() + "";
        initView();
        initData();
    }


    //初始化UI控件
    public final void initView() {
        // Starting state: controls and the back button hidden, entrance and big play button
        // hidden, and the touch layer visible so the first tap shows the controls.
        shapeLayout.setAlpha(0);
        titleView.setText("");
        backLay.setVisibility(View.GONE);
        backBGLay.setVisibility(View.GONE);
        touchView.setVisibility(View.VISIBLE);
        controllerBGLay.setVisibility(View.INVISIBLE);
        controllerBarLay.setVisibility(View.INVISIBLE);
        gotoAiLay.setVisibility(View.INVISIBLE);
        smallShapeBgView.setVisibility(View.GONE);

        bigPlayView.setVisibility(View.INVISIBLE);
        aiStarSVGAView.setVisibility(View.INVISIBLE);
        aiStarImgView.setVisibility(View.INVISIBLE);

        aiMsgView.setVisibility(View.GONE);
        aiThinkingSVGAView.setVisibility(View.VISIBLE);

        //语音
        aiSpeakView.setVisibility(View.VISIBLE);
        aiSpeakingLay.setVisibility(View.GONE);

        // Toggles the controller, using controllerBGLay's visibility as the current state; the
        // five-second auto-hide is handled inside updateControllerVisibility.
        touchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    updateControllerVisibility(controllerBGLay.getVisibility() != View.VISIBLE);
                } catch (Exception e) {

                }
            }
        });
        seekBarView.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                try {
                    resetPromptFlags();
                    int currentPercent = seekBar.getProgress();
                } catch (Exception e) {

                }
            }
        });
        loadLoadingAnimation();
        initExtraViews();
        //语音
        aiSpeakView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    recordBtnTouchDown();
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    recordBtnTouchUp();
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    recordBtnTouchUp();
                    return true;
                }
                return false;
            }
        });
        // Decodes the thinking animation from assets off the calling path; on parse error or
        // exception the view is simply left without a drawable.
        try {
            SVGAParser parser = new SVGAParser(getApplicationContext());
            parser.decodeFromAssets(StringDecryptor.decrypt(""), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    drawable.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    aiThinkingSVGAView.setImageDrawable(drawable);
                    aiThinkingSVGAView.startAnimation();
                }

                @Override
                public void onError() {
                }
            });
        } catch (Exception ignored) {

        }
        // Same asset decoding for the animation shown in aiSpeakingLay while recording.
        try {
            SVGAParser parser = new SVGAParser(getApplicationContext());
            parser.decodeFromAssets(StringDecryptor.decrypt(""), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    drawable.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    aiSpeakingSVGAView.setImageDrawable(drawable);
                    aiSpeakingSVGAView.startAnimation();
                }

                @Override
                public void onError() {
                }
            });
        } catch (Exception ignored) {

        }
        // Registered last, after the views are configured, so the first layout pass can size and
        // place the card.
        registerLayoutListener();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // A rotation or size change re-arms the layout listener; updateVideoLayout returns early
        // if the landscape size did not actually change.
        super.onConfigurationChanged(newConfig);
        registerLayoutListener();
    }


    //==================播放====================
    public final void initData() {
        // The two requests run independently and their replies can arrive in either order, which
        // is why refreshGotoAiVisibility is called from both the subtitle path and the cartoon
        // path.
        showLoadingView(true);
        requestPlayInfo();
        requestChatConfig();
    }

    public final void requestPlayInfo() {
        // The device's supported video type is sent with the request. A null body or any failure
        // closes the screen, since nothing below works without playInfo; startPlayback runs only
        // after playInfo is assigned.
        String supportVideoType = DeviceUtils.getSupportVideoType(false);
        ChatApi chatApi = RetrofitAdapter.getInstance().create(ChatApi.class);
        chatApi.getChatPlayInfo(videoId, supportVideoType).enqueue(new BaseApiListener<ChatWatchPlayInfoModel>() {
            @Override
            public void onApiSuccess(ChatWatchPlayInfoModel data) {
                if (data == null) {
                    closeActivity();
                } else {
                    playInfo = data;
                    startPlayback();
                }
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {
                closeActivity();
            }
        });
    }

    public final void requestChatConfig() {
        // Cartoon details are fetched only when the config carries a non-empty key; requestAiReply
        // later reads the same key and returns without it, so with no key the AI side never
        // starts.
        ChatConfigManager.getThreadInstance().requestConfig(new ChatConfigManager.ChatConfigListener() {
            @Override
            public void onConfigListener(AESUtil.PayLoadModel model) {
                if (model != null && !TextUtils.isEmpty(model.key)) {
                    fetchCartoonDetail();
                }
            }
        });
    }

    public final void showLoadingView(boolean visible) {
        // Showing starts the animation only when the view was not already visible, so repeated
        // calls do not restart it; hiding always stops it.
        if (visible) {
            if (videoLoading != null && videoLoading.getVisibility() != View.VISIBLE) {
                videoLoading.setVisibility(View.VISIBLE);
                loadingAnimationView.startAnimation();
            }
        } else {
            videoLoading.setVisibility(View.GONE);
            loadingAnimationView.stopAnimation();
        }
    }

    @Override
    public void onDestroy() {
        try {
            releaseResources();
            if (asrEngine != null) {
                asrEngine.destroyEngine();
            }
            asrEngine = null;
            if (ttsEngine != null) {
                ttsEngine.destroyEngine();
            }
            ttsEngine = null;
            if (pendingStartRunnable != null) {
                mainHandler.removeCallbacks(pendingStartRunnable);
            }
            pendingStartRunnable = null;
            if (hideControllerTask != null) {
                mainHandler.removeCallbacks(hideControllerTask);
            }
            hideControllerTask = null;
            if (vibrator != null) {
                vibrator.cancel();
            }
        } catch (Throwable ignored) {
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Leaving the foreground flags paused, stops any TTS reply through pausePlayback, and
        // calls stopAiInteraction.
        super.onPause();
        paused = true;
        pausePlayback();
        stopAiInteraction();
    }

    @Override
    public void onResume() {
        // Clears paused so a reply that starts after returning animates again, and calls
        // resumeAiInteraction.
        super.onResume();
        paused = false;
        resumeAiInteraction();
    }

    @OnClick({R.id.aichatwatch_big_play})
    public void onBigPlayClicked(View view) {
        Utility.disableFor200m(view);
        resumeVideoPlayback();
    }

    @OnClick(2131231011)
    public void onPlayerStatusClicked() {

    }

    @OnClick({R.id.video_player_back})
    public void onBackClicked() {
        closeActivity();
    }

    @OnClick({R.id.aichatwatch_goto_ai, R.id.aichatwatch_goto_ai_svga})
    public void onGOTOAiClicked(View view) {
        Utility.disableFor200m(view);
        if (Utility.isNetWorkError(AppContext.getApplication())) {
            ToastUtils.showShort(getString(R.string.check_network_one));
            return;
        }
        enterAiMode(null);
    }

    /**
     * Showing reschedules one reused Runnable for 5000 ms after removing any earlier post, so
     * every show restarts the full five-second countdown; hiding cancels that pending post.
     * Exceptions are swallowed because the task may run near teardown.
     */
    public final void updateControllerVisibility(boolean vis) {
        try {
            if (vis) {
                if (hideControllerTask == null) {
                    hideControllerTask = new Runnable() {
                        @Override
                        public void run() {
                            updateControllerVisibility(false);
                        }
                    };
                }
                mainHandler.removeCallbacks(hideControllerTask);
                mainHandler.postDelayed(hideControllerTask, 5000);
                backLay.setVisibility(View.VISIBLE);
                backBGLay.setVisibility(View.VISIBLE);
                controllerBGLay.setVisibility(View.VISIBLE);
                controllerBarLay.setVisibility(View.VISIBLE);
            } else {
                if (hideControllerTask != null) {
                    mainHandler.removeCallbacks(hideControllerTask);
                }
                backLay.setVisibility(View.GONE);
                controllerBGLay.setVisibility(View.INVISIBLE);
                controllerBarLay.setVisibility(View.INVISIBLE);
            }
        } catch (Throwable ignored) {

        }
    }

    public final void registerLayoutListener() {
        // Removing before adding keeps repeated calls from onConfigurationChanged from stacking
        // duplicate listeners on the tree observer.
        try {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        } catch (Exception ignored) {

        }
    }

    /**
     * One-shot listener: it unregisters itself on each layout and re-registers only when
     * updateVideoLayout reports that no usable size was available yet.
     */
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            try {
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // keep listening until the layout has a usable size
                if (!updateVideoLayout()) {
                    rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
                }
            } catch (Exception ignored) {

            }

        }
    };

    /**
     * Computes where the small card should sit beside the side bar, writes scale, pivot, offsets
     * and radius, sizes the card to fill the screen at the video's aspect ratio, and then jumps to
     * the full-screen state. Returns false only when no non-zero size is available, even from the
     * screen-size fallbacks.
     */
    public final boolean updateVideoLayout() {
        int containerW = rootView.getWidth();
        if (containerW == 0) {
            containerW = ScreenUtils.getScreenWidth();
        }
        int containerH = rootView.getHeight();
        if (containerH == 0) {
            containerH = ScreenUtils.getScreenHeight();
        }
        // Landscape is assumed; if a pass runs before rotation completes, swapping makes width the
        // longer side.
        if (containerW < containerH) {
            int tempW = containerW;
            containerW = containerH;
            containerH = tempW;
        }
        if (containerW != 0 && containerH != 0) {
            // Same size as last time: nothing to recompute, and true stops the layout listener
            // from re-arming.
            if (lastWidth == containerW && lastHeight == containerH) {
                return true;
            }
            lastWidth = containerW;
            lastHeight = containerH;

            float containerRatio = MathUnitUtil.getADivB(containerW, containerH);
            float videoRatio = MathUnitUtil.getADivB(videoAspectWidth, videoAspectHeight);

            float pivotX = 0;
            float pivotY = 0;
            // Chooses between fitting the small card by height and by width. Taking getADivB(a, b)
            // as a/b, a 2400x1080 container has ratio 2.22, above the video's 278/156 = 1.78, so
            // it takes this first branch; a 2048x1536 tablet at 1.33 takes the other.
            if (containerRatio >= videoRatio) {
                int videoRight = ScreenUtils.dp2px(defaultMarginDp);
                int videoTop = ScreenUtils.dp2px(topMarginDp);
                int controllerWidth = ScreenUtils.dp2px(sideBarWidthDp);
                int controllerHeight = ScreenUtils.dp2px(bottomMarginDp);
                int progressHeight = ScreenUtils.dp2px(progressMarginDp);
                int videoContainerHeight = containerH - videoTop;
                int videoContainerWidth = containerW - controllerWidth;
                // In this branch videoWidth holds the card's on-screen height and videoHeight its
                // on-screen width. Example at 3px per dp on 2400x1080: height space 1080-51 =
                // 1029, minus 2x135 gives 759, and the width is 759x1.78 = 1352.
                int videoWidth = videoContainerHeight - controllerHeight * 2;
                int videoHeight = (int) (videoWidth * videoRatio);
                // The width must leave the right margin inside the space left of the side bar. In
                // the example 1410-1352 = 58 < 96, so the width becomes 1410-96 = 1314 and the
                // height 1314/1.78 = 737.
                if (videoContainerWidth - videoHeight < videoRight) {
                    videoHeight = videoContainerWidth - videoRight;
                    videoWidth = (int) (videoHeight / videoRatio);
                }

                // Centers the card in the free space: left = 96 + (2400-96-990-1314)/2 = 96, top =
                // 51 + (1080-737-51)/2 = 197.
                int videoLeft = videoRight + (containerW - videoRight - controllerWidth - videoHeight) / 2;
                videoTop = videoTop + (containerH - videoWidth - videoTop) / 2;
                int videoBottom = (videoContainerHeight - progressHeight) / 2;

                int playLeft = (videoHeight - progressHeight) / 2;
                float videoScaleY = videoWidth / (float) containerH;
                scaleX = videoScaleY;
                scaleY = videoScaleY;

                // The radius is divided by the scale because it is applied to the unscaled card;
                // it is kept only when the result is positive.
                int tempRadius = (int) MathUnitUtil.getADivB(cornerRadius, videoScaleY);
                if (tempRadius > 0) {
                    cornerRadius = tempRadius;
                }
                // The full-size card is containerH x videoRatio wide (1924 in the example), so the
                // horizontal offset that centers it is |2400-1924|/2 = 238.
                if (containerRatio != videoRatio) {
                    int containerVideoW = (int) (containerH * videoRatio);
                    cardOffsetX = Math.abs(containerW - containerVideoW) / 2;
                }
                cardOffsetY = 0;

                // With pivot p and scale s, the unscaled origin lands at p(1-s), so p = left/(1-s)
                // puts the scaled card's corner at (videoLeft, videoTop). Example: scale 737/1080
                // = 0.68 gives pivotX = 96/0.32 = 302 and pivotY = 197/0.32 = 620.
                pivotX = videoLeft / (1 - scaleX);
                pivotY = videoTop / (1 - scaleY);

                // The card's layout size is the full-screen size at the video ratio; the small
                // state is produced purely by scale and pivot, so full screen is just scale 1.
                RelativeLayout.LayoutParams cardParams = (RelativeLayout.LayoutParams) cardVideoView.getLayoutParams();
                cardParams.width = (int) (containerH * videoRatio);
                cardParams.height = containerH;
                cardVideoView.setLayoutParams(cardParams);

                // Places the big play button, which is centered on the small card using these
                // margins, for the moment AI mode shows it.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bigPlayView.getLayoutParams();
                params.leftMargin = videoLeft + playLeft;
                params.bottomMargin = videoBottom;
                bigPlayView.setLayoutParams(params);
            } else {
                int videoRight = ScreenUtils.dp2px(defaultMarginDp);
                int videoTop = ScreenUtils.dp2px(topMarginDp);
                int controllerWidth = ScreenUtils.dp2px(sideBarWidthDp);
                int controllerHeight = ScreenUtils.dp2px(bottomMarginDp);
                int progressHeight = ScreenUtils.dp2px(progressMarginDp);

                // Width-limited branch: the card takes all width beside the side bar and right
                // margin. Example at 2px per dp on 2048x1536: 2048-660-64 = 1324 wide and
                // 1324/1.78 = 742 high.
                int videoWidth = containerW - controllerWidth - videoRight;
                int videoHeight = (int) (videoWidth / videoRatio);
                int videoContainerHeight = containerH - videoTop;
                // The height must leave two bottom margins inside the space below the top margin;
                // in the example 1502-742 = 760 is enough, so nothing is clamped.
                if (videoContainerHeight - videoHeight < controllerHeight * 2) {
                    videoHeight = videoContainerHeight - controllerHeight * 2;
                    videoWidth = (int) (videoHeight * videoRatio);
                }


                int videoLeft = videoRight + (containerW - videoRight - controllerWidth - videoWidth) / 2;
                videoTop = videoTop + (containerH - videoHeight - videoTop) / 2;
                int videoBottom = (videoContainerHeight - progressHeight) / 2;

                int playLeft = (videoWidth - progressHeight) / 2;
                float videoScaleX = videoWidth / (float) containerW;
                scaleX = videoScaleX;
                scaleY = videoScaleX;

                int tempRadius = (int) MathUnitUtil.getADivB(cornerRadius, videoScaleX);
                if (tempRadius > 0) {
                    cornerRadius = tempRadius;
                }
                // Here the full-size card spans the whole width, so the vertical offset centers
                // it: (1536-1149)/2 = 193 in the example.
                int containerVideoH = (int) (containerW / videoRatio);
                cardOffsetY = Math.abs(containerH - containerVideoH) / 2;
                cardOffsetX = 0;

                pivotX = videoLeft / (1 - scaleX);
                pivotY = videoTop / (1 - scaleY);

                RelativeLayout.LayoutParams cardParams = (RelativeLayout.LayoutParams) cardVideoView.getLayoutParams();
                cardParams.width = containerW;
                cardParams.height = containerVideoH;
                cardVideoView.setLayoutParams(cardParams);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bigPlayView.getLayoutParams();
                params.leftMargin = videoLeft + playLeft;
                params.bottomMargin = videoBottom;
                bigPlayView.setLayoutParams(params);
            }
            // Scale and pivot are applied immediately, and the zero-length full-screen animation
            // below then runs from these small-state values to the full-screen values.
            cardVideoView.setPivotY(pivotY);
            cardVideoView.setPivotX(pivotX);
            cardVideoView.setScaleY(scaleY);
            cardVideoView.setScaleX(scaleX);
            // Duration 0 jumps straight to the full-screen state while still running the listener,
            // so after each layout pass the player is full screen with the small-state values
            // ready for animateToSmallPlayer.
            animateToFullScreen(false);
            return true;
        }
        return false;
    }

    public final void animateToFullScreen(boolean bAnim) {
        // Animates from the small card to full screen. Each animator targets a property whose name
        // is read through StringDecryptor; the value pairs run from scaleX, scaleY and
        // cornerRadius to 1, 1 and 0, the offsets from 0 to cardOffsetX and cardOffsetY, and aiLay
        // from 0 to 314dp. bAnim false uses duration 0.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                NotchHelper.shortEdges(this);
            }
            ImmersionBar.with(mActivity).hideBar(BarHide.FLAG_HIDE_BAR).init();
            ObjectAnimator objectAnimator0 = ObjectAnimator.ofFloat(shapeLayout, StringDecryptor.decrypt(""), 0.0f, 1.0f);
            ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(backBGLay, StringDecryptor.decrypt(""), 0.0f, 1.0f);
            ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(controllerLay, StringDecryptor.decrypt(""), 0.0f, 1.0f);
            ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(smallShapeBgView, StringDecryptor.decrypt(""), 1.0f, 0.0f);
            ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(cardVideoView, StringDecryptor.decrypt(""), cornerRadius, 0.0f);
            ObjectAnimator objectAnimator5 = ObjectAnimator.ofFloat(cardVideoView, StringDecryptor.decrypt(""), scaleX, 1.0f);
            ObjectAnimator objectAnimator6 = ObjectAnimator.ofFloat(cardVideoView, StringDecryptor.decrypt(""), scaleY, 1.0f);
            ObjectAnimator objectAnimator7 = ObjectAnimator.ofFloat(cardVideoView, StringDecryptor.decrypt(""), 0.0f, cardOffsetX);
            ObjectAnimator objectAnimator8 = ObjectAnimator.ofFloat(cardVideoView, StringDecryptor.decrypt(""), 0.0f, cardOffsetY);
            ObjectAnimator objectAnimator9 = ObjectAnimator.ofFloat(aiLay, StringDecryptor.decrypt(""), 0.0f, ScreenUtils.dp2px(314));
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(objectAnimator0, objectAnimator1, objectAnimator2, objectAnimator3, objectAnimator4, objectAnimator5,
                    objectAnimator6, objectAnimator7, objectAnimator8, objectAnimator9);
            animatorSet.setDuration(bAnim ? animDurationMs : 0);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    try {
                        backImgView.setVisibility(View.VISIBLE);
                        updateControllerVisibility(true);
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) titleView.getLayoutParams();
                        params.leftMargin = ScreenUtils.dp2px(38);
                        titleView.setLayoutParams(params);

                        touchView.setVisibility(View.GONE);
                        refreshGotoAiVisibility();
                    } catch (Throwable ignored) {
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    try {
                        updateControllerVisibility(true);
                        titleView.setTextColor(getResources().getColor(R.color.wite_yellow));
                        smallShapeBgView.setVisibility(View.GONE);
                        cardVideoView.setRadius(0);
                        touchView.setVisibility(View.VISIBLE);
                        refreshGotoAiVisibility();
                    } catch (Throwable ignored) {
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animatorSet.start();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Reverse of animateToFullScreen with the same 500 ms duration: the card shrinks to the stored
     * scale, pivot and radius, and aiLay slides from 314dp back to 0. The chat is started only
     * from onAnimationEnd, so no AI request goes out before the card is small.
     */
    public final void animateToSmallPlayer(ChatWatchPromptModel promptModel) {
        try {
            ObjectAnimator objectAnimator0 = ObjectAnimator.ofFloat(shapeLayout, StringDecryptor.decrypt(""), 1.0f, 0.0f);
            ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(backBGLay, StringDecryptor.decrypt(""), 1.0f, 0.0f);
            ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(controllerLay, StringDecryptor.decrypt(""), 1.0f, 0.0f);
            ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(smallShapeBgView, StringDecryptor.decrypt(""), 0.0f, 1.0f);
            ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(cardVideoView, StringDecryptor.decrypt(""), 0.0f, cornerRadius);
            ObjectAnimator objectAnimator5 = ObjectAnimator.ofFloat(cardVideoView, StringDecryptor.decrypt(""), 1.0f, scaleX);
            ObjectAnimator objectAnimator6 = ObjectAnimator.ofFloat(cardVideoView, StringDecryptor.decrypt(""), 1.0f, scaleY);
            ObjectAnimator objectAnimator7 = ObjectAnimator.ofFloat(cardVideoView, StringDecryptor.decrypt(""), cardOffsetX, 0.0f);
            ObjectAnimator objectAnimator8 = ObjectAnimator.ofFloat(cardVideoView, StringDecryptor.decrypt(""), cardOffsetY, 0.0f);
            ObjectAnimator objectAnimator9 = ObjectAnimator.ofFloat(aiLay, StringDecryptor.decrypt(""), ScreenUtils.dp2px(314), 0.0f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(objectAnimator0, objectAnimator1, objectAnimator2, objectAnimator3, objectAnimator4, objectAnimator5,
                    objectAnimator6, objectAnimator7, objectAnimator8, objectAnimator9);
            animatorSet.setDuration(animDurationMs);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    try {
                        backImgView.setVisibility(View.INVISIBLE);
                        titleView.setTextColor(getResources().getColor(R.color.white));
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) titleView.getLayoutParams();
                        params.leftMargin = ScreenUtils.dp2px(0);
                        titleView.setLayoutParams(params);

                        smallShapeBgView.setVisibility(View.VISIBLE);
                        touchView.setVisibility(View.GONE);
                        controllerBGLay.setVisibility(View.INVISIBLE);
                        controllerBarLay.setVisibility(View.INVISIBLE);
                        gotoAiLay.setVisibility(View.INVISIBLE);
                    } catch (Throwable ignored) {
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    try {
                        backLay.setVisibility(View.VISIBLE);
                        // backBGLay's alpha was just animated to 0; it is reset to 1 while hidden
                        // so that a later updateControllerVisibility(true) shows it opaque.
                        backBGLay.setVisibility(View.INVISIBLE);
                        backBGLay.setAlpha(1.0f);

                        bigPlayView.setVisibility(View.VISIBLE);
                        controllerBGLay.setVisibility(View.INVISIBLE);
                        controllerBarLay.setVisibility(View.INVISIBLE);
                        gotoAiLay.setVisibility(View.INVISIBLE);
                        startAiChat(promptModel);
                    } catch (Throwable ignored) {
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animatorSet.start();
        } catch (Throwable ignored) {
        }
    }

    //==========================AI========================================
    public DisposableCountDownTimer progressTimer = null;
    /**
     * Subtitle download in progress, cancelled and nulled by releaseResources.
     */
    public DownloadTask subtitleTask;
    /**
     * Text read from the subtitle file; it must be non-empty for the entrance to show and is sent
     * with every chat request.
     */
    public String subtitleText;
    public ChatWatchPlayInfoModel playInfo;

    /**
     * Per-chat state reset by startAiChat: promptRule goes into the chat request only when
     * non-empty, while breakpoint and promptRuleCopy are written with every chatRecord call;
     * startOffset is also sent with the request.
     */
    public String promptRule;
    public long startOffset;
    public String breakpoint;//截取播放的位置
    public String promptRuleCopy;

    public final void refreshGotoAiVisibility() {
        // The entrance needs all three: a usable cartoon, loaded subtitle text and ready; any
        // missing one keeps it invisible.
        try {
            if (cartoon == null || TextUtils.isEmpty(subtitleText) || !ready) {
                gotoAiLay.setVisibility(View.INVISIBLE);
            } else {
                gotoAiLay.setVisibility(View.VISIBLE);
            }
        } catch (Throwable ignored) {

        }
    }

    public final void closeActivity() {
        // Cancels and releases before finish; onDestroy releases again, which is harmless because
        // releaseResources nulls what it cancels.
        cancelChatRequest();
        releaseResources();
        finish();
    }

    public final void clearPlaybackState() {

    }

    public final void preparePlayback() {

    }

    public final void releaseResources() {
        // Safe to call repeatedly: the timer and download task are nulled after cancelling, so a
        // second call skips them.
        cancelProgressTimer();
        clearPlaybackState();
        if (subtitleTask != null) {
            subtitleTask.cancel();
            subtitleTask = null;
        }
    }

    public final void cancelChatRequest() {
        if (requestHolder != null) {
            requestHolder.getElapsedMillis();
        }
    }

    public final void cancelProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    public final void startProgressTimer() {
        // Cancelling first keeps at most one timer running when startPlayback is called again.
        cancelProgressTimer();
        progressTimer = new DisposableCountDownTimer(Integer.MAX_VALUE, tickIntervalMs) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {

            }
        };
        progressTimer.start();
    }

    public final void startPlayback() {
        // Entry point after play info arrives: resets prompt flags and chat history, sets the
        // title, makes sure a local record exists, starts the subtitle download, then resets
        // progress and ready.
        try {
            showLoadingView(true);
            resetPromptFlags();

            chatMessages.clear();
            titleView.setText(TextUtils.isEmpty(playInfo.name) ? "" : playInfo.name);
            // Must run before downloadSubtitle, because both the cache check and the download
            // callback only update an existing record.
            ensureChatWatchRecord();

            downloadSubtitle();

            // When the stored record says this playInfo needs a fresh download, its url and local
            // path are cleared and its update time bumped before playback is prepared.
            ChatWatchLocalModel localModel = LocalDatabaseHelper.getHelper().getChatWatchDao().queryForId(StringUtils.str2int(videoId));
            if (localModel != null && localModel.isNeedDownload(playInfo)) {
                localModel.setUrl("");
                localModel.setLocal_path("");
                localModel.setUpdateTime(System.currentTimeMillis());
                LocalDatabaseHelper.getHelper().getChatWatchDao().createOrUpdate(localModel);
                FileUtils.delete(localModel.getLocal_path());
            }

            clearPlaybackState();
            startProgressTimer();

            // Progress restarts at 0 and ready goes false, which hides the entrance until the
            // conditions hold again.
            seekBarView.setProgress(0);
            ready = false;
            preparePlayback();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Record id is videoId parsed by StringUtils.str2int; a new record is created only when none
     * exists, so cached paths in an existing record are kept.
     */
    public final void ensureChatWatchRecord() {
        int uid = StringUtils.str2int(videoId);
        ChatWatchLocalModel localModel = LocalDatabaseHelper.getHelper().getChatWatchDao().queryForId(uid);
        if (localModel == null) {
            localModel = new ChatWatchLocalModel();
            localModel.setId(uid);
            localModel.setUpdateTime(System.currentTimeMillis());
            LocalDatabaseHelper.getHelper().getChatWatchDao().createOrUpdate(localModel);
        }
    }

    public final void downloadSubtitle() {
        // No subtitle URL means no download and subtitleText stays as it is, which keeps the
        // entrance hidden.
        if (playInfo == null || TextUtils.isEmpty(playInfo.subtitle)) {
            return;
        }
        try {
            ChatWatchLocalModel localModel = LocalDatabaseHelper.getHelper().getChatWatchDao().queryForId(StringUtils.str2int(videoId));
            if (localModel != null) {
                // Cached subtitle still valid: the file is read only when nothing is in memory
                // yet, and no download starts.
                if (!localModel.isNeedDownloadSubTitle(playInfo)) {
                    if (TextUtils.isEmpty(subtitleText)) {
                        loadSubtitleFile(localModel.getSubtitle_local_path());
                    }
                    return;
                }
                // Outdated subtitle: the record's url and path are cleared and the in-memory text
                // emptied, so the entrance hides until the new file loads.
                localModel.setSubtitle_url("");
                localModel.setSubtitle_local_path("");
                localModel.setUpdateTime(System.currentTimeMillis());
                LocalDatabaseHelper.getHelper().getChatWatchDao().createOrUpdate(localModel);
                FileUtils.delete(localModel.getSubtitle_local_path());
                subtitleText = "";
            }
        } catch (Throwable ignored) {

        }
        // File name is derived from videoId and the subtitle URL through ChatUtil.
        String fileName = ChatUtil.getSubtitleDownloadFileName(videoId, playInfo.subtitle);
        subtitleTask = OKDownloadUtil.createDownloadTask(playInfo.subtitle, StringDecryptor.decrypt(""), fileName);
        if (subtitleTask != null) {
            subtitleTask.enqueue(new DefaultDownloadListener() {
                @Override
                public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause,
                                    @Nullable Exception realCause, @NonNull Listener1Assist.Listener1Model model) {
                    super.taskEnd(task, cause, realCause, model);
                    try {
                        // Only a completed download with an existing file is stored; any other end
                        // cause leaves the record cleared and subtitleText empty.
                        if (cause != EndCause.COMPLETED) {
                            return;
                        }
                        File downloadFile = task.getFile();
                        if (downloadFile != null && downloadFile.exists()) {
                            ChatWatchLocalModel localModel = LocalDatabaseHelper.getHelper().getChatWatchDao().queryForId(StringUtils.str2int(videoId));
                            if (localModel != null) {
                                // Writing url and path back lets the next startPlayback take the
                                // cached branch instead of downloading again.
                                localModel.setSubtitle_url(playInfo.subtitle);
                                localModel.setSubtitle_local_path(downloadFile.getAbsolutePath());
                                localModel.setUpdateTime(System.currentTimeMillis());
                                LocalDatabaseHelper.getHelper().getChatWatchDao().createOrUpdate(localModel);
                            }
                            loadSubtitleFile(downloadFile.getAbsolutePath());
                        }
                    } catch (Throwable ignored) {

                    }
                }
            });
        }
    }

    public final void loadSubtitleFile(String filePath) {
        // Reads the file on the IO scheduler and delivers on the main thread. An error clears
        // subtitleText and hides the entrance; under RxJava 2 a null result from readSRTFile also
        // arrives as an error, since null items are not allowed.
        Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        emitter.onNext(FileUtil.readSRTFile(filePath));
                        emitter.onComplete();
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String text) {
                        subtitleText = text;
                        refreshGotoAiVisibility();
                    }

                    @Override
                    public void onError(Throwable e) {
                        subtitleText = null;
                        refreshGotoAiVisibility();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public final void resetPromptFlags() {
        // Clears handelModeFlag on every prompt; called on seek and at the start of playback.
        if (playInfo != null && playInfo.prompts != null && playInfo.prompts.size() != 0) {
            for (ChatWatchPromptModel model : playInfo.prompts) {
                model.handelModeFlag = false;
            }
        }
    }

    /**
     * startAiChat stores this as startOffset for the chat request; it returns 0 in every case.
     */
    public final long getInitialBreakpoint() {

        return 0;
    }

    public final void fetchCartoonDetail() {
        // Accepts the cartoon only if asr, tts and llm attributes are all present, and builds the
        // engines only then; partner icons are loaded in every case so the default entrance icon
        // appears on failure.
        ChatApi chatApi = RetrofitAdapter.getInstance().create(ChatApi.class);
        chatApi.getChatCartoonsDetail(cartoonId).enqueue(new BaseApiListener<ChatCartoonsModel>() {
            @Override
            public void onApiSuccess(ChatCartoonsModel data) {
                if (data == null || data.attributes == null || data.attributes.asr == null || data.attributes.tts == null
                        || data.attributes.llm == null) {
                    cartoon = null;
                } else {
                    cartoon = data;
                    initSpeechEngines();
                }
                loadPartnerIcons();
                refreshGotoAiVisibility();
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {
                cartoon = null;
                loadPartnerIcons();
                refreshGotoAiVisibility();
            }
        });
    }

    public final void initSpeechEngines() {
        // Engines are built only for an accepted cartoon, which has non-null asr and tts
        // attributes.
        if (cartoon != null) {
            initAsrEngine(cartoon.attributes.asr);
            initTtsEngine(cartoon.attributes.tts);
        }
    }

    public final void loadPartnerIcons() {
        // Picks SVGA or plain image for the star and the entrance by comparing the URL's ending
        // with a string from StringDecryptor; without a partner or entrance URL the built-in
        // entrance drawable is used.
        try {
            if (cartoon == null || cartoon.partner == null) {
                aiStarSVGAView.setVisibility(View.INVISIBLE);
                aiStarImgView.setVisibility(View.INVISIBLE);

                gotoAiView.setVisibility(View.VISIBLE);
                gotoAiView.setImageResource(R.drawable.icon_aichat_watch_video_goto_ai);
                gotoAiSVGAView.setVisibility(View.INVISIBLE);
                return;
            }
            if (!TextUtils.isEmpty(cartoon.partner.image)) {
                if (cartoon.partner.image.endsWith(StringDecryptor.decrypt(""))) {
                    try {
                        aiStarImgView.setVisibility(View.INVISIBLE);
                        aiStarSVGAView.setVisibility(View.VISIBLE);
                        SVGAParser parser = new SVGAParser(getApplicationContext());
                        parser.decodeFromURL(new URL(cartoon.partner.image), new SVGAParser.ParseCompletion() {
                            @Override
                            public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                                SVGADrawable svgaDrawable = new SVGADrawable(videoItem);
                                svgaDrawable.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                aiStarSVGAView.setImageDrawable(svgaDrawable);
                                // Shows the first frame without playing; onSpeechStart starts the
                                // animation and pausePlayback and onSpeechEnd return it to frame
                                // 0.
                                aiStarSVGAView.stepToFrame(0, false);
                            }

                            @Override
                            public void onError() {
                            }
                        });
                    } catch (Exception ignored) {

                    }
                } else {
                    aiStarImgView.setVisibility(View.VISIBLE);
                    aiStarSVGAView.setVisibility(View.INVISIBLE);
                    ImageDisplayer.displayImage(cartoon.partner.image, aiStarImgView, false);
                }
            } else {
                aiStarSVGAView.setVisibility(View.INVISIBLE);
                aiStarImgView.setVisibility(View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(cartoon.partner.entrance_icon)) {
                if (cartoon.partner.entrance_icon.endsWith(StringDecryptor.decrypt(""))) {
                    try {
                        gotoAiView.setVisibility(View.INVISIBLE);
                        gotoAiSVGAView.setVisibility(View.VISIBLE);
                        SVGAParser parser = new SVGAParser(getApplicationContext());
                        parser.decodeFromURL(new URL(cartoon.partner.entrance_icon), new SVGAParser.ParseCompletion() {
                            @Override
                            public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                                SVGADrawable svgaDrawable = new SVGADrawable(videoItem);
                                svgaDrawable.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                gotoAiSVGAView.setImageDrawable(svgaDrawable);
                                // The entrance animation plays as soon as it is decoded, unlike
                                // the star.
                                gotoAiSVGAView.startAnimation();
                            }

                            @Override
                            public void onError() {
                            }
                        });
                    } catch (Exception ignored) {

                    }
                } else {
                    gotoAiView.setVisibility(View.VISIBLE);
                    gotoAiSVGAView.setVisibility(View.INVISIBLE);
                    ImageDisplayer.displayImage(cartoon.partner.entrance_icon, gotoAiView, false);
                }
            } else {
                gotoAiView.setVisibility(View.VISIBLE);
                gotoAiView.setImageResource(R.drawable.icon_aichat_watch_video_goto_ai);
                gotoAiSVGAView.setVisibility(View.INVISIBLE);
            }
        } catch (Throwable ignored) {

        }
    }

    public final void enterAiMode(ChatWatchPromptModel promptModel) {
        // Guarded by aiActive so repeated taps during the shrink do nothing. The controller
        // auto-hide is cancelled because animateToSmallPlayer hides the controls itself; the
        // thinking animation stays until the first reply is shown.
        if (!aiActive) {
            aiActive = true;
            gotoAiLay.setVisibility(View.INVISIBLE);

            aiMsgView.setVisibility(View.INVISIBLE);
            aiThinkingSVGAView.setVisibility(View.VISIBLE);

            if (hideControllerTask != null) {
                mainHandler.removeCallbacks(hideControllerTask);
            }
            stopAiInteraction();
            animateToSmallPlayer(promptModel);
        }
    }

    public final void initExtraViews() {

    }

    public final void resumeVideoPlayback() {
        // Leaves AI mode: stops any TTS through pausePlayback and animates back to full screen
        // over animDurationMs.
        bigPlayView.setVisibility(View.INVISIBLE);
        aiActive = false;
        pausePlayback();
        resumeAiInteraction();
        animateToFullScreen(true);
    }

    public final void startAiChat(ChatWatchPromptModel promptModel) {
        // Resets history and per-chat state, then takes breakpoint and rule from the prompt when
        // one is given.
        chatMessages.clear();
        promptRule = "";
        startOffset = getInitialBreakpoint();
        breakpoint = "";
        promptRuleCopy = "";
        if (promptModel == null && playInfo.prompts != null) {
            for (int i = 0; i < playInfo.prompts.size(); i++) {
                ChatWatchPromptModel chatWatchPromptModel = playInfo.prompts.get(i);
                if (chatWatchPromptModel != null) {
                    boolean passive = chatWatchPromptModel.isPassiveFlag();
                }
            }
        }
        if (promptModel != null) {
            // The breakpoint is kept as its string form for chatRecord; the rule is sent with the
            // request only when non-empty.
            breakpoint = promptModel.breakpoint + "";
            promptRuleCopy = promptModel.rule;
            if (!TextUtils.isEmpty(promptRuleCopy)) {
                promptRule = promptModel.rule;
            }
        }

        // The opening message is passed to requestAiReply as the new message rather than added to
        // chatMessages, so it does not become part of the kept history.
        ChatMsgModel msgModel = ChatUtil.createWatchChatMsg(cartoon.id, StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        requestAiReply(msgModel);
    }

    public final void stopAiInteraction() {

    }

    public final void resumeAiInteraction() {

    }

    //===============================语音====================================
    public final void recordBtnTouchDown() {
        // TTS is stopped through pausePlayback before recording, which also clears needResumePlay,
        // so a reply cut off by the user does not return to full screen afterwards.
        try {
            //暂停视频播放
            pausePlayback();
            if (PermissionHelperKt.hasRecordAudioPermission(AppContext.getApplication())) {
                startAsr();
            } else {
                requestPermission();
            }
        } catch (Throwable ignored) {

        }
    }

    public final void recordBtnTouchUp() {
        // Two cases: if the delayed start already ran, directive 1100 goes to the ASR engine; if
        // the user let go before it ran, the pending start is cancelled and directive 2001 is sent
        // instead. Also called from handleAsrResult to reset the recording UI.
        try {
            if (asrEngine != null) {
                if (asrStarted) {
                    asrStarted = false;
                    asrEngine.sendDirective(1100, "");

                } else {
                    if (pendingStartRunnable != null) {
                        mainHandler.removeCallbacks(pendingStartRunnable);
                        pendingStartRunnable = null;
                        asrEngine.sendDirective(2001, "");
                    }
                }
                aiSpeakingLay.setVisibility(View.GONE);
            }
        } catch (Throwable ignored) {

        }
    }

    public final void pausePlayback() {
        // Clears needResumePlay, sends directives 1500 and 2001 to the TTS engine when one exists,
        // and resets the star animation to frame 0.
        try {
            needResumePlay = false;
            if (ttsEngine != null) {
                ttsEngine.sendDirective(1500, "");
                ttsEngine.sendDirective(2001, "");
            }
            aiStarSVGAView.stepToFrame(0, false);
        } catch (Exception ignored) {

        }
    }

    public final void requestPermission() {
        // All three callbacks do nothing, so after the permission is granted the user has to press
        // the speak button again to record.
        PermissionHelperKt.requestPermissionNewV3(this, StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
                StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), new Function2<Boolean, Boolean, Unit>() {
                    @Override
                    public Unit invoke(Boolean aBoolean, Boolean aBoolean2) {
                        return null;
                    }
                }, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        return null;
                    }
                }, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        return null;
                    }
                });
    }


    public final void startAsr() {
        // Starting is delayed by 100 ms so a quick tap can be cancelled: released after 60 ms,
        // recordBtnTouchUp removes this runnable and no recording UI appears. asrStarted is set
        // before the directives run, so a release after 100 ms takes the started branch even if
        // starting failed.
        asrStarted = false;
        if (pendingStartRunnable != null) {
            mainHandler.removeCallbacks(pendingStartRunnable);
            pendingStartRunnable = null;
        }
        pendingStartRunnable = new Runnable() {
            @Override
            public void run() {
                if (asrEngine == null) {
                    return;
                }
                asrStarted = true;
                ChatUtil.configStartAsrParams(asrEngine);
                if (asrEngine.sendDirective(2001, "") == 0) {
                    int ret = asrEngine.sendDirective(1000, "");
                    // Per the comment below, -700 means the audio permission is missing; any other
                    // non-zero code only shows a toast.
                    if (ret == -700) {
                        //audio permission not granted 没权限
                        requestPermission();
                    } else if (ret != 0) {
                        ToastUtils.showShort(StringDecryptor.decrypt(""));
                    } else {
                        //开始录制
                        showRecodeLay();
                    }
                } else {
                    ToastUtils.showShort(StringDecryptor.decrypt(""));
                }
            }
        };
        mainHandler.postDelayed(pendingStartRunnable, 100);
    }


    public final void showRecodeLay() {
        // Shows the recording layout and vibrates for 200 ms; the vibrator is fetched once,
        // cached, and cancelled in onDestroy.
        aiSpeakingLay.setVisibility(View.VISIBLE);
        if (vibrator == null) {
            vibrator = (Vibrator) getSystemService(StringDecryptor.decrypt(""));
        }
        Vibrator vibrator = this.vibrator;
        if (vibrator != null) {
            vibrator.vibrate(200);
        }
    }

    public final void loadLoadingAnimation() {
        // The loading view starts hidden; showLoadingView makes it visible and restarts the
        // decoded animation.
        try {
            videoLoading.setVisibility(View.GONE);
            SVGAParser parser = new SVGAParser(getApplicationContext());
            parser.decodeFromAssets(AnimationUtil.getAnimationName(), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    drawable.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    loadingAnimationView.setImageDrawable(drawable);
                    loadingAnimationView.startAnimation();
                    loadingAnimationView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError() {

                }
            });
        } catch (Exception ignored) {

        }
    }

    public final void initAsrEngine(ChatAsrAttModel model) {
        // The engine is created once and reused on later calls, while configuration and initEngine
        // run on every call. A failed init shows a toast and attaches no listener, so messages
        // from that engine are never handled.
        if (asrEngine == null) {
            asrEngine = SpeechEngineGenerator.getInstance();
            asrEngine.createEngine();
            asrEngine.setContext(getApplicationContext());
        }
        ChatUtil.configASRInitParams(asrEngine, model);
        int ret = asrEngine.initEngine();
        if (ret != 0) {
            ToastUtils.showShort(StringDecryptor.decrypt(""));
            return;
        }
        asrEngine.setListener(new SpeechEngine.SpeechListener() {
            @Override
            public void onSpeechMessage(int type, byte[] data, int len) {
                onAsrMessage(type, data, len);
            }
        });
    }

    public final void initTtsEngine(ChatTtsAttModel model) {
        // Same create-once, configure-every-call pattern for TTS; without a successful init,
        // startTTS still sends directives but no listener reports back.
        if (ttsEngine == null) {
            ttsEngine = SpeechEngineGenerator.getInstance();
            ttsEngine.createEngine();
            ttsEngine.setContext(getApplicationContext());
        }
        ChatUtil.configTTSInitParams(ttsEngine, model);
        int ret = ttsEngine.initEngine();
        if (ret != 0) {
            ToastUtils.showShort(StringDecryptor.decrypt(""));
            return;
        }
        ttsEngine.setListener(new SpeechEngine.SpeechListener() {
            @Override
            public void onSpeechMessage(int type, byte[] data, int len) {
                onTtsMessage(type, data, len);
            }
        });
    }

    public final void onAsrMessage(int type, byte[] data, int len) {
        // The payload is decoded from the whole byte array with the platform default charset. Type
        // 1204 goes to the result handler and 1003 to the error handler; other types are ignored.
        String message = new String(data);
        switch (type) {
            case 1204:
                speechAsrResult(message);
                break;
            case 1003:
                //错误
                speechError(message);
                break;
            default:
                break;
        }
    }

    public final void onTtsMessage(int type, byte[] data, int len) {
        // Listener callbacks can come from the engine's own thread, so all view work is posted
        // with runOnUiThread. An error still shows any pending reply text; 1401 and 1402 go to
        // onSpeechStart and onSpeechEnd.
        String message = new String(data);
        switch (type) {
            case 1003:
                //错误
                speechError(message);
                runOnUiThread(this::restoreAiMessageView);
                break;
            case 1401:
                runOnUiThread(this::onSpeechStart);
                break;
            case 1402:
                runOnUiThread(this::onSpeechEnd);
                break;
        }
    }

    public final void speechAsrResult(String message) {
        // Only the result parsing is posted to the UI thread; the caller returns at once.
        runOnUiThread(() -> handleAsrResult(message));
    }

    public final void speechError(String message) {
        runOnUiThread(() -> handleSpeechError(message));
    }

    private void onSpeechStart() {
        // A reply that starts while paused, recording or outside AI mode is stopped right away;
        // the text is shown either way.
        try {
            if (paused || asrStarted || !aiActive) {
                pausePlayback();
            } else {
                aiStarSVGAView.startAnimation();
            }
            showAiMessage();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void onSpeechEnd() {
        // needResumePlay is set by callBackFinish when the reply contains a marker string; in that
        // case the end of speech returns to full screen once, then the flag is cleared.
        try {
            aiStarSVGAView.stepToFrame(0, false);
            if (needResumePlay) {
                resumeVideoPlayback();
            }
            needResumePlay = false;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public final void showAiMessage() {
        // pendingAiText is consumed once: it is added to history, shown, and nulled, so a later
        // call after an error or a second start does not add it again.
        try {
            aiMsgView.setVisibility(View.VISIBLE);
            aiThinkingSVGAView.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(pendingAiText)) {
                ChatMsgModel msgModel = ChatUtil.createWatchChatMsg(cartoon.id, StringDecryptor.decrypt(""), pendingAiText);
                addChatMessage(msgModel);
                aiMsgView.setText(pendingAiText);
                pendingAiText = null;
            }
        } catch (Exception ignored) {

        }
    }

    private void restoreAiMessageView() {
        try {
            showAiMessage();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void handleAsrResult(String message) {
        // Uses only the first result's text and ignores empty results. The user message is added
        // to history before requestAiReply(null), so the request sees it through chatMessages
        // rather than as a separate new message.
        try {
            recordBtnTouchUp();
            ChatAsrModel asrModel = JSONUtil.toObject(message, ChatAsrModel.class);
            if (asrModel != null && asrModel.result != null && asrModel.result.size() != 0 && asrModel.result.get(0) != null
                    && !TextUtils.isEmpty(asrModel.result.get(0).text)) {
                String userText = asrModel.result.get(0).text;
                ChatMsgModel msgModel = ChatUtil.createWatchChatMsg(cartoon.id, StringDecryptor.decrypt(""), userText);
                addChatMessage(msgModel);
                ChatUtil.chatRecord(cartoon, videoId, sessionId, userText, StringDecryptor.decrypt(""), breakpoint, promptRuleCopy);
                aiMsgView.setVisibility(View.INVISIBLE);
                aiThinkingSVGAView.setVisibility(View.VISIBLE);
                requestAiReply(null);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private void handleSpeechError(String message) {
        // Shows the network toast only when err_code equals one of two strings from
        // StringDecryptor; other errors and unparsable messages stay silent.
        try {
            ChatErrorModel errorModel = JSONUtil.toObject(message, ChatErrorModel.class);
            if (errorModel != null) {
                if (StringDecryptor.decrypt("").equals(errorModel.err_code) || StringDecryptor.decrypt("").equals(errorModel.err_code)) {
                    ToastUtils.showShort(getString(R.string.check_network_one));
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Null messages are ignored; this list is the history sent with every chat request and is
     * cleared by startPlayback and startAiChat.
     */
    public final void addChatMessage(ChatMsgModel messageModel) {
        if (messageModel == null) {
            return;
        }
        try {
            chatMessages.add(messageModel);
            // keep only the latest 100 messages
            if (chatMessages.size() > 100) {
                List<ChatMsgModel> tempList = chatMessages.subList(chatMessages.size() - 100, chatMessages.size());
                chatMessages.clear();
                chatMessages.addAll(tempList);
            }
        } catch (Throwable ignored) {

        }
    }

    public final void requestAiReply(ChatMsgModel messageModel) {
        // Returns without sending when the cartoon lacks llm, character or partner, when playInfo
        // is missing, or when the config key is empty. The request carries subtitle text, prompt
        // rule, video name, start offset, history and the optional new message, and goes out only
        // if it has messages.
        if (cartoon == null || cartoon.attributes == null || cartoon.attributes.llm == null
                || cartoon.character == null || cartoon.partner == null || playInfo == null) {
            return;
        }
        String key = ChatConfigManager.getThreadInstance().getKey();
        if (TextUtils.isEmpty(key)) {
            return;
        }
        ChatRequest chatRequest = ChatUtil.getChatWatchRequest(cartoon.attributes.llm, cartoon.character, cartoon.partner, subtitleText, promptRule, playInfo.name, startOffset, chatMessages, messageModel);
        if (chatRequest != null && chatRequest.messages != null && chatRequest.messages.size() != 0) {
            OkHttpSSEManager.getInstance().getSSEData(chatRequest, key, new OkHttpSSEManager.OnSSEListener() {
                // One buffer per request, so streamed pieces of two overlapping replies never mix.
                private final StringBuffer chatBestMsg = new StringBuffer();

                @Override
                public void callBackSuccess(String type, String content, List<ChatLLMResToolModel> toolMessages) {
                    // Only pieces whose type matches a string from StringDecryptor are kept; empty
                    // content is skipped.
                    if (StringDecryptor.decrypt("").equals(type) && !TextUtils.isEmpty(content)) {
                        chatBestMsg.append(content);
                    }
                }

                @Override
                public void callBackFinish() {
                    // An empty reply speaks nothing and leaves the thinking view in place; a
                    // non-empty one is stored in pendingAiText for display when speech starts.
                    String asContent = chatBestMsg.toString();
                    if (!TextUtils.isEmpty(asContent)) {
                        if (asContent.contains(StringDecryptor.decrypt(""))) {
                            needResumePlay = true;
                        }
                        //语音AI消息
                        pendingAiText = asContent;
                        startTTS(asContent);
                    }
                }

                @Override
                public void callBackFail() {
                    //回复错误
                    chatBestMsg.setLength(0);
                }
            });
        }
    }

    public final void startTTS(String content) {
        // Empty text is ignored. The reply is logged through chatRecord before speaking, and the
        // start parameters are set and directive 1000 sent only when directive 2001 returns 0.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        ChatUtil.chatRecord(cartoon, videoId, sessionId, content, StringDecryptor.decrypt(""), breakpoint, promptRuleCopy);
        if (ttsEngine != null && ttsEngine.sendDirective(2001, "") == 0) {
            ChatUtil.configStartTtsParams(ttsEngine, content);
            ttsEngine.sendDirective(1000, "");
        }
    }


    //================================================================
    public final int tickIntervalMs = 150;
    public final int animDurationMs = 500;

    /**
     * Shared history sent with each chat request and filled by addChatMessage.
     */
    public final List<ChatMsgModel> chatMessages = new ArrayList<>();
    public final PlayTimer requestHolder = new PlayTimer();


    //==================布局参数==================
    public final int defaultMarginDp = 32;
    //右侧菜单栏宽度
    public final int sideBarWidthDp = 330;
    //小屏时离顶部的距离
    public final int topMarginDp = 17;
    //小屏时离底部的距离
    public final int bottomMarginDp = 45;
    //视频宽高比
    public final float videoAspectWidth = 278;
    public final float videoAspectHeight = 156;
    public final int progressMarginDp = 88;

    /**
     * Created with the activity on the main thread, so it posts to the main looper; it carries the
     * controller auto-hide and the delayed ASR start, both removed in onDestroy.
     */
    public final Handler mainHandler = new Handler();
    public Runnable hideControllerTask;

    public Vibrator vibrator;

    /**
     * Built lazily by initTtsEngine and initAsrEngine, destroyed and nulled in onDestroy; null
     * until a cartoon with speech attributes is accepted.
     */
    public SpeechEngine ttsEngine = null;
    public SpeechEngine asrEngine = null;
    /**
     * True once the delayed ASR start has run; it decides which directive recordBtnTouchUp sends
     * and makes onSpeechStart stop replies during recording.
     */
    public boolean asrStarted = false;
    /**
     * Reply text waiting for TTS to start; showAiMessage displays and clears it.
     */
    public String pendingAiText;
    public Runnable pendingStartRunnable = null;

    /**
     * Set when a reply contains the marker string; cleared by pausePlayback and after onSpeechEnd
     * acts on it.
     */
    public boolean needResumePlay;

}
