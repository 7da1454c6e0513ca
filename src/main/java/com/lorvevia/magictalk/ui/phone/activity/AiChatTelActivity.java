/*
 * Runs a voice call between the device user and an AI character. It gets a server token, joins a
 * real-time audio room, and asks the backend to start the character's voice session once this
 * device's join succeeds. Call time and billing are driven by remote audio-level reports. Hanging
 * up with the stop button leaves the room, fetches the room's transcript, streams an LLM reply
 * from it and speaks that reply through a TTS engine. Lifecycle callbacks, RTC handlers, network
 * callbacks and a main-thread Handler share the fields below, and every close after onCreate goes
 * through finishCallSafely and finishCallNow.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ThreadUtils;
import com.bytedance.speech.speechengine.SpeechEngine;
import com.bytedance.speech.speechengine.SpeechEngineGenerator;
import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.api.ApiErrorMessage;
import com.lorvevia.magictalk.api.BaseApiListener;
import com.lorvevia.magictalk.api.ChatApi;
import com.lorvevia.magictalk.api.RetrofitAdapter;
import com.lorvevia.magictalk.data.User;
import com.lorvevia.magictalk.data.chat.ChatCartoonsModel;
import com.lorvevia.magictalk.data.chat.ChatRemainModel;
import com.lorvevia.magictalk.data.chat.ChatRequest;
import com.lorvevia.magictalk.data.chat.ChatRtcRecordModel;
import com.lorvevia.magictalk.data.chat.ChatRtcTokenReqModel;
import com.lorvevia.magictalk.data.chat.ChatRtcTokenResponse;
import com.lorvevia.magictalk.data.chat.ChatVoiceReqModel;
import com.lorvevia.magictalk.data.chat.ChatVoiceResModel;
import com.lorvevia.magictalk.data.chat.llm.ChatLLMResToolModel;
import com.lorvevia.magictalk.ui.base.UIBaseActivity;
import com.lorvevia.magictalk.util.DeviceUtils;
import com.lorvevia.magictalk.util.ImageDisplayer;
import com.lorvevia.magictalk.util.OkHttpSSEManager;
import com.lorvevia.magictalk.util.SoundTool;
import com.lorvevia.magictalk.util.StringUtils;
import com.lorvevia.magictalk.util.ToastUtils;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.view.chat.ChatConfigManager;
import com.lorvevia.magictalk.view.chat.ChatUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.ss.bytertc.engine.RTCRoom;
import com.ss.bytertc.engine.RTCRoomConfig;
import com.ss.bytertc.engine.RTCVideo;
import com.ss.bytertc.engine.UserInfo;
import com.ss.bytertc.engine.data.AudioPropertiesConfig;
import com.ss.bytertc.engine.data.LocalAudioPropertiesInfo;
import com.ss.bytertc.engine.data.RemoteAudioPropertiesInfo;
import com.ss.bytertc.engine.handler.IRTCRoomEventHandler;
import com.ss.bytertc.engine.handler.IRTCVideoEventHandler;
import com.ss.bytertc.engine.type.AudioScenarioType;
import com.ss.bytertc.engine.type.ChannelProfile;
import com.ss.bytertc.engine.type.PauseResumeControlMediaType;
import com.ss.bytertc.engine.type.RTCRoomStats;

import com.gyf.immersionbar.ImmersionBar;
import app.AppContext;
import app.StringDecryptor;
import app.event.FinishCallEvent;
import com.opensource.svgaplayer.SVGADrawable;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Screen for one call. Nothing is set up unless onCreate finds both models and their tts and llm
 * configs.
 */
public class AiChatTelActivity extends UIBaseActivity {
    @BindView(R.id.aichattel_topbar_img)
    CircleImageView topbarImgView;
    @BindView(R.id.aichattel_topbar_title)
    TextView topbarTitleView;

    @BindView(R.id.aichattel_topbar_lay)
    View topBarView;
    @BindView(R.id.aichattel_center_calling_time)
    TextView callingTimeView;
    @BindView(R.id.aichattel_center_img)
    CircleImageView centerImgView;
    @BindView(R.id.aichattel_center_calling_play)
    SVGAImageView callingPlaySvgaView;
    @BindView(R.id.aichattel_center_calling_txt)
    TextView callingTxtView;
    @BindView(R.id.aichattel_center_calling_speak)
    SVGAImageView callingSpeakSvgaView;
    @BindView(R.id.aichattel_tips_txt)
    TextView tipTxtView;
    @BindView(R.id.aichattel_stop_lay)
    View mStopLayView;
    /**
     * Intent extra keys written by launch and read back in onCreate. Both sides use the same
     * constants, so the Serializable models round-trip.
     */
    private static final String extraCartoon = StringDecryptor.decrypt("");
    private static final String extraRemain = StringDecryptor.decrypt("");
    private ChatCartoonsModel cartoon;
    private ChatRemainModel remain;
    /**
     * Device id used as this side's RTC user id and in every backend request. onRoomStateChanged
     * compares against it so it reacts only to this device's own room state.
     */
    private String userId;
    /**
     * Set only when joinRtcRoom gets a valid token response. refreshRtcToken does nothing while it
     * is empty.
     */
    private String roomId;
    private RTCVideo rtcVideo;
    private RTCRoom rtcRoom;
    /**
     * Last linear volume from the local audio report. It is written in the RTC callback and read
     * by updateSpeakingIndicator on the main thread.
     */
    private int localVolume;
    private Vibrator vibrator;
    /**
     * Set by the stop button. pauseCall closes the call at once when it is set, so leaving the
     * screen after hang-up skips the spoken reply.
     */
    private boolean hangupRequested;
    /**
     * True between onPause and onResume. It decides whether the remote-report runnable accumulates
     * speakDuration.
     */
    private boolean inBackground;
    /**
     * Set by pauseCall and cleared by resumeCall. It stops the out-of-time check from pausing and
     * opening the VIP page on every report, and it makes onSpeechFinished close the call.
     */
    private boolean paused;
    private long speakDuration;
    private long speakStartTime;
    /**
     * Wall-clock start of the connected call, set in onCallConnected. lastBillTime is the offset
     * in ms from this start up to which time has already been billed.
     */
    private long callStartTime;
    private long lastBillTime;

    /**
     * 600000 ms, which is 10 minutes in the background before pauseTimeoutTask hangs up.
     */
    private final int pauseTimeoutMs = 600000;
    /**
     * Created with the activity, so it runs closeTask, pauseTimeoutTask and the volume-report
     * runnables on the main thread.
     */
    private Handler mainHandler = new Handler();
    private int remoteVolume;

    /**
     * Starts the call screen with both models as Serializable extras. It returns without starting
     * anything if either model is null.
     */
    public static void launch(Context context, ChatCartoonsModel cartoon, ChatRemainModel remain) {
        if (cartoon == null || remain == null)
            return;

        Intent intent = new Intent(context, AiChatTelActivity.class);
        intent.putExtra(extraCartoon, cartoon);
        intent.putExtra(extraRemain, remain);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_chat_tel);
        ButterKnife.bind(this);
        // Keeps the display on for the whole call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The extras are read back with the same keys that launch used. The account user is not
        // used as the RTC identity; the device id is.
        cartoon = (ChatCartoonsModel) getIntent().getSerializableExtra(extraCartoon);
        remain = (ChatRemainModel) getIntent().getSerializableExtra(extraRemain);
        userId = DeviceUtils.getDeviceId(AppContext.getApplication());

        // A call needs the tts config for speech and the llm config for the closing reply. Without
        // them the activity finishes before views, RTC or the engine exist.
        if (cartoon == null || cartoon.attributes == null || cartoon.attributes.tts == null || cartoon.attributes.llm == null
            || remain == null) {
            finish();
        } else {
            initView();
            setupStatusBar();
            initData();
        }
    }

    /**
     * Tears down the RTC, vibration and the speech engine again. leaveRtcRoom and
     * releaseSpeechEngine null their fields, so running them after finishCallNow only finds nulls.
     */
    @Override
    public void onDestroy() {
        try {
            leaveRtcRoom();
            if (null != vibrator) {
                vibrator.cancel();
            }
            releaseSpeechEngine();
        } catch (Exception e) { }
        super.onDestroy();
    }

    /**
     * Closes the call when a FinishCallEvent arrives. A null message means no toast, but vibration
     * and the stop sound still play.
     */
    public void onEventMainThread(FinishCallEvent event) {
        finishCallWithMessage(null);
    }

    private void setupStatusBar() {
        try {
            ImmersionBar.with(this).reset().titleBarMarginTop(topBarView).autoDarkModeEnable(true).statusBarDarkFont(true)
                    .navigationBarColor(R.color.color_81B4FF)
                    .init(); //初始化immersionbar
        } catch (Exception e) { }
    }

    /**
     * Order matters here. The network is checked first, then the RTC engine is created and starts
     * capturing, then the token request is sent. The TTS engine is set up while that request is in
     * flight. The token reply continues in joinRtcRoom.
     */
    public void initData() {
        if (Utility.isNetWorkError(this)) {
            finishCallWithMessage(getString(R.string.check_network));
            return;
        }

        // 创建 RTCVideo
        rtcVideo = RTCVideo.createRTCVideo(mActivity, StringDecryptor.decrypt(""), rtcVideoHandler, null, null);
        // If the RTC engine cannot be created, the call closes with a toast and no token is
        // requested.
        if (rtcVideo == null) {
            finishCallWithMessage(StringDecryptor.decrypt(""));
            return;
        }

        //设置音频场景为媒体场景
        rtcVideo.setAudioScenario(AudioScenarioType.AUDIO_SCENARIO_MEDIA);
        //开启本地音频采集
        rtcVideo.startAudioCapture();

        // 获取 rtc token
        ChatRtcTokenReqModel req = new ChatRtcTokenReqModel();
        req.cartoon_id = "" + cartoon.id;
        req.user_id = userId;
        // The reply may arrive after the call has already closed. joinRtcRoom drops it because
        // leaveRtcRoom has nulled rtcVideo.
        RetrofitAdapter.getThreadInstance().create(ChatApi.class).rtcToken(req)
                .enqueue(new BaseApiListener<ChatRtcTokenResponse>() {
                    @Override
                    public void onApiSuccess(ChatRtcTokenResponse result) {
                        joinRtcRoom(result);
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage error) {
                        finishCallWithMessage(StringDecryptor.decrypt(""));
                    }
                });

        // 初始化 tts engine
        initTtsEngine();
    }

    /**
     * Shows the connecting state. The calling text is visible, while the timer and both animations
     * stay hidden until the character connects and audio reports arrive.
     */
    private void initView() {
        ImageDisplayer.displayImage(cartoon.avatar, 120, 120, topbarImgView);
        topbarTitleView.setText(TextUtils.isEmpty(cartoon.name) ? "" : cartoon.name);

        tipTxtView.setVisibility(View.GONE);
        ImageDisplayer.displayImage(cartoon.avatar, centerImgView);
        callingTxtView.setVisibility(View.VISIBLE);
        callingSpeakSvgaView.setVisibility(View.INVISIBLE);
        callingPlaySvgaView.setVisibility(View.INVISIBLE);
        callingTimeView.setVisibility(View.INVISIBLE);
        mStopLayView.setVisibility(View.VISIBLE);
        try {
            // Both SVGA animations are decoded from assets and start looping in their hidden
            // views. A parse error leaves that view empty. updateSpeakingIndicator later decides
            // which of the two is visible.
            SVGAParser parser = new SVGAParser(getApplicationContext());
            parser.decodeFromAssets(StringDecryptor.decrypt(""), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    drawable.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    callingPlaySvgaView.setImageDrawable(drawable);
                    callingPlaySvgaView.startAnimation();
                }

                @Override
                public void onError() {

                }
            });
        } catch (Exception e) { }
        try {
            SVGAParser parser = new SVGAParser(getApplicationContext());
            parser.decodeFromAssets(StringDecryptor.decrypt(""), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    drawable.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    callingSpeakSvgaView.setImageDrawable(drawable);
                    callingSpeakSvgaView.startAnimation();
                }

                @Override
                public void onError() {

                }
            });
        } catch (Exception e) { }
    }

    private void joinRtcRoom(ChatRtcTokenResponse result) {
        // The call may have ended while the token request was pending.
        if (rtcVideo == null) { // call already ended
            return;
        }
        // Both the room id and the token are required. A missing one closes the call.
        if (result == null || TextUtils.isEmpty(result.room_id) || TextUtils.isEmpty(result.token)) {
            finishCallWithMessage(StringDecryptor.decrypt(""));
            return;
        }

        roomId = result.room_id;
        String tokenn = result.token;

        rtcRoom = rtcVideo.createRTCRoom(roomId);
        if (rtcRoom == null) {
            finishCallWithMessage(StringDecryptor.decrypt(""));
            return;
        }

        // Tags the room with the character id and the account user id. A fixed value is used when
        // no user is logged in.
        rtcRoom.setRoomExtraInfo(StringDecryptor.decrypt(""), "" + cartoon.id);

        User user = User.getCurrent();
        if (user != null) {
            rtcRoom.setRoomExtraInfo(StringDecryptor.decrypt(""), user.getId());
        } else {
            rtcRoom.setRoomExtraInfo(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        }

        // The handler is attached before joinRoom, so the join result reaches onRoomStateChanged.
        rtcRoom.setRTCRoomEventHandler(rtcRoomHandler);

        UserInfo userInfo = new UserInfo(userId, "");
        RTCRoomConfig roomConfig = new RTCRoomConfig(ChannelProfile.CHANNEL_PROFILE_CHAT_ROOM,
                true, true, true);

        // The outcome comes back through onRoomStateChanged. State 0 there starts the backend
        // voice session.
        rtcRoom.joinRoom(tokenn, userInfo, roomConfig);
    }

    /**
     * Called once this device has joined the room. It asks the backend to start the character's
     * session in that room. A failed request or a negative result closes the call. Success shows
     * up later as onUserJoined.
     */
    private void startVoiceChat2() {
        ChatVoiceReqModel req = new ChatVoiceReqModel();
        req.room_id = roomId;
        req.user_id = userId;
        req.cartoon_id = "" + cartoon.id;
        RetrofitAdapter.getThreadInstance().create(ChatApi.class).startVoiceChat(req)
                .enqueue(new BaseApiListener<ChatVoiceResModel>() {
                    @Override
                    public void onApiSuccess(ChatVoiceResModel result) {
                        if (result == null || !result.isVoiceResult()) {
                            finishCallWithMessage(StringDecryptor.decrypt(""));
                        }
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage error) {
                        finishCallWithMessage(StringDecryptor.decrypt(""));
                    }
                });
    }

    /**
     * Sent from pauseCall. Its result is ignored both ways, and unlike the start request it
     * carries no cartoon id.
     */
    private void updateVoiceChat2() {
        ChatVoiceReqModel req = new ChatVoiceReqModel();
        req.room_id = roomId;
        req.user_id = userId;
        RetrofitAdapter.getThreadInstance().create(ChatApi.class).updateVoiceChat(req)
                .enqueue(new BaseApiListener<ChatVoiceResModel>() {
                    @Override
                    public void onApiSuccess(ChatVoiceResModel result) {
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage error) {
                    }
                });
    }

    /**
     * A fire-and-forget stop notice. roomId is still null if the user hangs up before joining.
     */
    private void stopVoiceChat2() {
        ChatVoiceReqModel req = new ChatVoiceReqModel();
        req.room_id = roomId;
        req.user_id = userId;
        RetrofitAdapter.getThreadInstance().create(ChatApi.class).stopVoiceChat(req)
                .enqueue(new BaseApiListener<ChatVoiceResModel>() {
                    @Override
                    public void onApiSuccess(ChatVoiceResModel result) {
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage error) {
                    }
                });
    }

    /**
     * Ends the call straight away with no spoken reply: the backend session stops and the call
     * closes. The view is disabled briefly to swallow double taps.
     */
    @OnClick(R.id.aichattel_back_lay)
    public void onBackClicked(View view) {
        Utility.disableFor1Second(view);
        stopVoiceChat2();
        finishCallWithMessage(null);
    }

    /**
     * Hang-up with a spoken reply. The stop button hides, the backend session stops and RTC is
     * left, so no further reports or billing happen. The transcript is then requested, which leads
     * to the LLM reply and TTS.
     */
    @OnClick(R.id.aichattel_stop_lay)
    public void onTelStopClicked(View view) {
        mStopLayView.setVisibility(View.INVISIBLE);
        Utility.disableFor1Second(view);
        stopVoiceChat2();
        leaveRtcRoom();

        hangupRequested = true;

        //3s 保险自动关掉 call
        mainHandler.postDelayed(closeTask, 3000);

        //拉聊天记录
        loadRtcRecords();
    }

    private Runnable closeTask = new Runnable() {
        @Override
        public void run() {
            finishCallWithMessage(null);
        }
    };

    /**
     * super is not called. The backend session is stopped and finishCallNow does the finish.
     */
    @Override
    public void onBackPressed() {
        stopVoiceChat2();
        finishCallWithMessage(null);
    }

    /**
     * Marks the screen as backgrounded and arms the 10-minute hang-up. pauseCall mutes capture,
     * subscribed audio and TTS, and closes at once if hang-up was already requested.
     */
    @Override
    public void onPause() {
        super.onPause();

        inBackground = true;
        //10分钟后自动挂断
        mainHandler.postDelayed(pauseTimeoutTask, pauseTimeoutMs);

        pauseCall();
    }

    /**
     * Cancels the pending background hang-up and restarts capture. This also runs right after
     * onCreate, when capture has already been started in initData.
     */
    @Override
    public void onResume() {
        super.onResume();
        inBackground = false;

        //取消挂断
        mainHandler.removeCallbacks(pauseTimeoutTask);

        resumeCall();
    }

    /**
     * Closes with isNeedVibrate false, so there is no toast, vibration or stop sound.
     */
    private Runnable pauseTimeoutTask = new Runnable() {
        @Override
        public void run() {
            finishCallSafely(null, false);
        }
    };

    /**
     * Used both for backgrounding and for running out of time. It tells the backend, stops the
     * microphone, pauses all subscribed audio and halts TTS playback.
     */
    private void pauseCall() {
        try {
            paused = true;

            updateVoiceChat2();

            if (rtcVideo != null) {
                rtcVideo.stopAudioCapture();
            }
            if (rtcRoom != null) {
                rtcRoom.pauseAllSubscribedStream(PauseResumeControlMediaType.AUDIO);
            }
            pausePlayback();

            // After the stop button has been pressed, backgrounding ends the call instead of
            // waiting for the spoken reply.
            if (hangupRequested) {
                finishCallNoFeedback();
            }
        } catch (Exception e) { }
    }

    /**
     * Because paused is cleared here, the next remote report re-runs the out-of-time check. If the
     * user returns without more time, the call is paused and the VIP page opens again.
     */
    private void resumeCall() {
        try {
            paused = false;

            // Background speaking measurement restarts from zero on each return.
            speakDuration = 0;
            speakStartTime = 0;

            if (rtcVideo != null) {
                rtcVideo.startAudioCapture();
            }
            if (rtcRoom != null) {
                rtcRoom.resumeAllSubscribedStream(PauseResumeControlMediaType.AUDIO);
            }
        } catch (Exception e) { }
    }

    /**
     * Can be called repeatedly: the room is left and destroyed, then capture stops and the engine
     * is destroyed. Nulling rtcVideo is what joinRtcRoom and other callers use to tell the call
     * has ended.
     */
    private void leaveRtcRoom() {
        try {
            if (rtcRoom != null) {
                rtcRoom.leaveRoom();
                rtcRoom.destroy();
            }
            rtcRoom = null;

            if (rtcVideo != null) {
                rtcVideo.stopAudioCapture();
            }
            rtcVideo = null;
            RTCVideo.destroyRTCVideo();
        } catch (Exception e) { }
    }

    private void finishCallWithMessage(String txt) {
        finishCallSafely(txt, true);
    }

    /**
     * Several callbacks can race to close, such as network replies, RTC events, speech messages
     * and timers. isFinished is checked here and again in finishCallNow, and off-main-thread calls
     * are sent to the UI thread.
     */
    private void finishCallSafely(final String txt, final boolean isNeedVibrate) {
        try {
            if (isFinished())
                return;

            if (ThreadUtils.isMainThread()) { //当前为主线程
                finishCallNow(txt, isNeedVibrate);
            } else {
                runOnUiThread(() -> finishCallNow(txt, isNeedVibrate));
            }
        } catch (Exception e) { }
    }

    /**
     * RTC is left first so no more audio reports bill time. The toast, 200 ms vibration and stop
     * sound follow only when requested. The speech engine is then released and the background
     * timeout cancelled before finish.
     */
    private void finishCallNow(String txt, boolean isNeedVibrate) {
        try {
            if (isFinished()) {
                return;
            }

            leaveRtcRoom();

            if (isNeedVibrate) {
                if (!TextUtils.isEmpty(txt)) {
                    ToastUtils.showShort(txt);
                }
                if (vibrator == null) {
                    vibrator = (Vibrator) getSystemService(StringDecryptor.decrypt(""));
                }
                if (vibrator != null) {
                    vibrator.vibrate(200);
                }

                SoundTool.getInstance().play(R.raw.chat_stop);
            }

            releaseSpeechEngine();

            try {
                mainHandler.removeCallbacks(pauseTimeoutTask);
            } catch (Exception e) {}


            finish();
        } catch (Exception e) { }
    }

    /**
     * Cancels the 3 s fallback and closes through finishCallWithMessage(null). Only the toast is
     * skipped; vibration and the stop sound still play.
     */
    private void finishCallNoFeedback() {
        try {
            mainHandler.removeCallbacks(closeTask);
            finishCallWithMessage(null);
        } catch (Exception e) { }
    }

    /**
     * The local level must exceed 10, while any remote level above 0 counts. For example, local 8
     * and remote 0 show callingSpeakSvgaView, while local 12 shows callingPlaySvgaView.
     */
    private void updateSpeakingIndicator() {
        if (localVolume > 10 || remoteVolume > 0) {
            callingSpeakSvgaView.setVisibility(View.INVISIBLE);
            callingPlaySvgaView.setVisibility(View.VISIBLE);
        } else {
            callingSpeakSvgaView.setVisibility(View.VISIBLE);
            callingPlaySvgaView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Opens the VIP purchase screen when the remaining call time has run out.
     */
    private void showPayVipPage() {
        VipDialogActivity.start(mActivity, StringDecryptor.decrypt(""));
    }

    private IRTCVideoEventHandler rtcVideoHandler = new IRTCVideoEventHandler() {
        @Override
        public void onWarning(int warn) {
            super.onWarning(warn);
        }

        @Override
        public void onError(int err) {
            super.onError(err);
        }

        // Reports only begin after onCallConnected enables them. Only the first entry is used, and
        // a missing entry counts as silence.
        @Override
        public void onLocalAudioPropertiesReport(LocalAudioPropertiesInfo[] infos) {
            super.onLocalAudioPropertiesReport(infos);
            if (infos == null || infos.length <= 0 || infos[0] == null || infos[0].audioPropertiesInfo == null) {
                localVolume = 0;
            } else {
                localVolume = infos[0].audioPropertiesInfo.linearVolume;
            }
            // Posted to the front of the queue so the indicator tracks the latest level before
            // other queued work.
            mainHandler.postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    updateSpeakingIndicator();
                }
            });
        }

        @Override
        public void onRemoteAudioPropertiesReport(RemoteAudioPropertiesInfo[] infos, int totalRemoteVolume) {
            super.onRemoteAudioPropertiesReport(infos, totalRemoteVolume);
            if (infos == null || infos.length <= 0 || infos[0] == null || infos[0].audioPropertiesInfo == null) {
                remoteVolume = 0;
            } else {
                remoteVolume = infos[0].audioPropertiesInfo.linearVolume;
            }
            mainHandler.postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    updateSpeakingIndicator();
                    try {
                        if (callStartTime <= 0) {
                            callStartTime = System.currentTimeMillis();
                        }
                        long curTime = System.currentTimeMillis();
                        long duration = curTime - callStartTime;

                        //每秒计时
                        if (lastBillTime <= 0) {
                            lastBillTime = duration;
                        }
                        if (duration - lastBillTime > 1000) {
                            ChatUtil.addCallRemainTime(duration - lastBillTime);
                            lastBillTime = duration;
                        }

                        String timeText = StringUtils.formPlayerTimer(Long.valueOf(duration).intValue());
                        callingTimeView.setText(timeText);
                        callingTimeView.setVisibility(View.VISIBLE);

                        // The paused check keeps this from re-pausing and reopening the VIP page
                        // on every report until resumeCall clears it.
                        if (!ChatUtil.isCanCall(remain) && !paused) {
                            pauseCall();
                            showPayVipPage();
                        }

                        // While backgrounded, this measures how long remote reports have kept
                        // arriving since the first one. In the foreground the count is reset.
                        if (inBackground) {
                            if (speakStartTime <= 0) {
                                speakStartTime = System.currentTimeMillis();
                            }
                            speakDuration = System.currentTimeMillis() - speakStartTime;
                        } else {
                            speakDuration = 0;
                            speakStartTime = 0;
                        }
                    } catch (Exception e) { }
                }
            });
        }
    };

    private IRTCRoomEventHandler rtcRoomHandler = new IRTCRoomEventHandler() {
        @Override
        public void onRoomStateChanged(String roomId, String uid, int state, String extraInfo) {
            super.onRoomStateChanged(roomId, uid, state, extraInfo);
            // Only this device's own state matters. State 0 starts the backend voice session, and
            // any other state closes the call.
            if (userId.equals(uid)) {
                if (state == 0) {
                    startVoiceChat2();
                } else {
                    finishCallWithMessage(StringDecryptor.decrypt(""));
                }
            }
        }

        @Override
        public void onUserJoined(UserInfo userInfo, int elapsed) {
            super.onUserJoined(userInfo, elapsed);

            // The RTC callback thread is not the UI thread, so the UI work moves to runOnUiThread.
            // The callback fires for any remote user joining.
            runOnUiThread(()->onCallConnected());
        }

        // Marks the call as connected. The start sound plays, the calling text is swapped for the
        // tip, and audio reports are enabled, which starts the indicator, timer and billing.
        // callStartTime is also reset here.
        private void onCallConnected() {
            try {
                SoundTool.getInstance().play(R.raw.aichat_phone_start);

                callingTxtView.setVisibility(View.INVISIBLE);
                tipTxtView.setVisibility(View.VISIBLE);

                AudioPropertiesConfig config = new AudioPropertiesConfig(100);
                rtcVideo.enableAudioPropertiesReport(config);

                callStartTime = System.currentTimeMillis();
            } catch (Exception e) { }
        }

        @Override
        public void onUserLeave(String uid, int reason) {
            super.onUserLeave(uid, reason);
        }

        // All three expiry callbacks fetch a fresh token for the same room.
        @Override
        public void onTokenWillExpire() {
            super.onTokenWillExpire();

            refreshRtcToken();
        }

        @Override
        public void onPublishPrivilegeTokenWillExpire() {
            super.onPublishPrivilegeTokenWillExpire();

            refreshRtcToken();
        }

        @Override
        public void onSubscribePrivilegeTokenWillExpire() {
            super.onSubscribePrivilegeTokenWillExpire();

            refreshRtcToken();
        }

        @Override
        public void onLeaveRoom(RTCRoomStats stats) {
            super.onLeaveRoom(stats);
        }
    };

    /**
     * Needs a joined room. The new token is applied only if the room still exists and the reply
     * has both fields. A failed refresh is ignored and the current token stays in place.
     */
    private void refreshRtcToken() {
        if (TextUtils.isEmpty(roomId))
            return;

        ChatRtcTokenReqModel req = new ChatRtcTokenReqModel();
        req.cartoon_id = "" + cartoon.id;
        req.user_id = userId;
        req.room_id = roomId;
        RetrofitAdapter.getInstance().create(ChatApi.class).rtcToken(req)
                .enqueue(new BaseApiListener<ChatRtcTokenResponse>() {
                    @Override
                    public void onApiSuccess(ChatRtcTokenResponse result) {
                        if (rtcRoom != null && result != null
                                && !TextUtils.isEmpty(result.room_id)
                                && !TextUtils.isEmpty(result.token)) {

                            rtcRoom.updateToken(result.token);
                        }
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage error) {
                    }
                });
    }

    /**
     * Set from the acquireAudioFocus result and cleared on permanent loss. startTTS refuses to
     * speak without it.
     */
    private boolean hasAudioFocus = false;

    private AudioManager audioManager = null;
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = null;

    //-----------------------------tts-----------------------------------
    SpeechEngine speechEngine = null;
    SpeechEngine.SpeechListener speechListener = null;

    /**
     * The engine is created once, then configured from the character's tts settings and
     * initialised. A non-zero result from initEngine closes the call.
     */
    private void initTtsEngine() {
        try {
            if (cartoon == null || cartoon.attributes == null || cartoon.attributes.tts == null) {
                finishCallWithMessage(StringDecryptor.decrypt(""));
                return;
            }

            if (speechEngine == null) {
                speechEngine = SpeechEngineGenerator.getInstance();
                speechEngine.createEngine();
                speechEngine.setContext(getApplicationContext());
            }

            ChatUtil.configTTSInitParams(speechEngine, cartoon.attributes.tts);

            int ret = speechEngine.initEngine();
            if (ret != 0) {
                finishCallWithMessage(StringDecryptor.decrypt(""));
                return;
            }

            // A transient loss only pauses playback and keeps hasAudioFocus. A permanent loss
            // pauses playback and clears the flag. Every other change is ignored.
            audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    if (focusChange != AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                        if (focusChange != AudioManager.AUDIOFOCUS_LOSS)
                            return;
                        AiChatTelActivity.this.pausePlayback();
                        AiChatTelActivity.this.hasAudioFocus = false;
                        return;
                    }
                    AiChatTelActivity.this.pausePlayback();
                }
            };
            audioManager = (AudioManager) getApplicationContext().getSystemService(StringDecryptor.decrypt(""));
            // Engine messages go to handleSpeechMessage, which sends each handled type to the UI
            // thread itself.
            speechListener = new SpeechEngine.SpeechListener() {
                @Override
                public void onSpeechMessage(int type, byte[] data, int length) {
                    AiChatTelActivity.this.handleSpeechMessage(type, data, length);
                }
            };
            speechEngine.setListener(speechListener);
        } catch (Exception e) { }
    }

    /**
     * Safe to call twice: finishCallNow and onDestroy both call it, and the second call finds
     * nulls. Audio focus is abandoned with the same listener that requested it.
     */
    private void releaseSpeechEngine() {
        try {
            if (speechEngine != null) {
                speechEngine.destroyEngine();
            }
            speechEngine = null;

            if (audioManager != null && audioFocusListener != null) {
                audioManager.abandonAudioFocus(audioFocusListener);
            }
            audioManager = null;
        } catch (Exception e) { }
    }

    /**
     * Requests gain on the music stream. Any result other than failed or granted leaves
     * hasAudioFocus as it was.
     */
    private void acquireAudioFocus() {
        try {
            if (audioManager == null) {
                return;
            }
            int result = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                hasAudioFocus = false;
            } else if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                hasAudioFocus = true;
            }
        } catch (Exception e) { }
    }

    /**
     * Sends directives 1500 and 2001 with empty payloads. startTTS also sends 2001 before each new
     * utterance.
     */
    private void pausePlayback() {
        try {
            if (speechEngine != null) {
                speechEngine.sendDirective(1500, "");
                speechEngine.sendDirective(2001, "");
            }
        } catch (Exception e) { }
    }

    /**
     * Type 1401 goes to onSpeechFinished, while 1003 and 1402 go to onSpeechError. All other types
     * are ignored.
     */
    private void handleSpeechMessage(int type, byte[] data, int length) {
        String message = new String(data);
        switch (type) {
            case 1003: {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onSpeechError();
                    }
                });
                break;
            }
            case 1401: {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onSpeechFinished();
                    }
                });
                break;
            }
            case 1402: {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onSpeechError();
                    }
                });
                break;
            }
        }
    }

    /**
     * Cancels the 3 s fallback close. The call closes only if it is paused; otherwise it stays
     * open after the reply.
     */
    private void onSpeechFinished() {
        try {
            mainHandler.removeCallbacks(closeTask);
            if (paused) {
                pausePlayback();
                finishCallNoFeedback();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any reported engine error ends the call.
     */
    private void onSpeechError() {
        try {
            finishCallNoFeedback();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the transcript of this room. A failed fetch still continues with null records, so a
     * reply is attempted without history.
     */
    private void loadRtcRecords() {
        RetrofitAdapter.getInstance().create(ChatApi.class).getChatRtcRecords(roomId)
                .enqueue(new BaseApiListener<List<ChatRtcRecordModel>>() {
                    @Override
                    public void onApiFailure(ApiErrorMessage error) {
                        requestLlmReply(null);
                    }

                    @Override
                    public void onApiSuccess(List<ChatRtcRecordModel> result) {
                        requestLlmReply(result);
                    }
                });
    }

    /**
     * Needs the llm, character and rtc configs plus a non-empty API key from ChatConfigManager.
     * Without any of them the call closes with no reply.
     */
    private void requestLlmReply(List<ChatRtcRecordModel> records2) {
        if (cartoon == null || cartoon.attributes == null || cartoon.attributes.llm == null
                || cartoon.character == null || cartoon.rtc == null) {
            finishCallNoFeedback();
            return;
        }

        String apikey = ChatConfigManager.getThreadInstance().getKey();
        if (TextUtils.isEmpty(apikey)) {
            finishCallNoFeedback();
            return;
        }

        //请求参数数据结构
        ChatRequest rstBean = ChatUtil.getChatRtcRecord(cartoon.attributes.llm, cartoon.character, cartoon.rtc, records2);

        OkHttpSSEManager.getInstance()
                .getSSEData(rstBean, apikey, new OkHttpSSEManager.OnSSEListener()  {
                    // Collects streamed chunks for this one request. Text is appended only when
                    // txt equals the StringDecryptor constant and reasoning_content is non-empty.
                    StringBuffer sb = new StringBuffer();
                    @Override
                    public void callBackSuccess(String txt, String reasoning_content, List<ChatLLMResToolModel> v) {
                        // 拼接回答
                        if ((StringDecryptor.decrypt("").equals(txt) && !TextUtils.isEmpty(reasoning_content))) {
                            sb.append(reasoning_content);
                        }
                    }

                    // A failure clears everything gathered so far. If callBackFinish follows, it
                    // finds an empty buffer and closes the call.
                    @Override
                    public void callBackFail() {
                        // 请求失败
                        sb.setLength(0);
                    }

                    @Override
                    public void callBackFinish() {
                        // 请求结束
                        String txt = sb.toString();
                        if (!TextUtils.isEmpty(txt)) {
                            startTTS(txt);
                        } else {
                            finishCallNoFeedback();
                        }
                    }
                });
    }

    /**
     * Speaking needs text, granted audio focus and a live engine. Directive 2001 is sent first,
     * and only a 0 result lets the TTS parameters be set and directive 1000 start playback.
     * Completion comes back as type 1401.
     */
    private void startTTS(String txt) {
        try {
            if (TextUtils.isEmpty(txt)) {
                finishCallNoFeedback();
                return;
            }

            acquireAudioFocus();
            if (!hasAudioFocus) {
                finishCallNoFeedback();
                return;
            }

            if (speechEngine == null) {
                finishCallNoFeedback();
                return;
            }

            int ret = speechEngine.sendDirective(2001, "");
            if (ret == 0) {
                ChatUtil.configStartTtsParams(speechEngine, txt);
                speechEngine.sendDirective(1000, "");
            } else {
                finishCallNoFeedback();
            }
        } catch (Exception e) {
        }
    }
}
