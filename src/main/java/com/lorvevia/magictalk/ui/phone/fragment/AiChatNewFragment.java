/*
 * Runs a voice chat with one cartoon character inside a pager page. Holding the speak area records
 * speech through a SpeechPresenter. Each recognised sentence is parsed off the main thread, added
 * as a user message with a "thinking" placeholder, and the whole adapter history is sent as a chat
 * request; replies from the LLM listener are added and spoken by TTS once audio focus is granted.
 * Loading runs in a fixed order: onLazyLoad → loadChatRemain → onRemainLoaded → loadHistory →
 * showHistory → tryPlayGreet. tryPlayGreet waits until the page is visible, no intro is playing
 * and a prompt is ready. One MediaPlayer is shared by the first-run intro clips and by replays of
 * the user's recorded audio, and stopAllSpeech silences it together with the presenter.
 */
package com.lorvevia.magictalk.ui.phone.fragment;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.api.ApiErrorMessage;
import com.lorvevia.magictalk.api.BaseApiListener;
import com.lorvevia.magictalk.api.ChatApi;
import com.lorvevia.magictalk.api.RetrofitAdapter;
import com.lorvevia.magictalk.data.Album;
import com.lorvevia.magictalk.data.AudioPathModel;
import com.lorvevia.magictalk.data.LocalDatabaseHelper;
import com.lorvevia.magictalk.data.SearchModel;
import com.lorvevia.magictalk.data.User;
import com.lorvevia.magictalk.data.audio.AudioDownloadInfo;
import com.lorvevia.magictalk.data.audio.AudioModel;
import com.lorvevia.magictalk.data.audio.SearchAudioAlbumModel;
import com.lorvevia.magictalk.data.chat.ChatAsrModel;
import com.lorvevia.magictalk.data.chat.ChatAstObservableModel;
import com.lorvevia.magictalk.data.chat.ChatCartoonsModel;
import com.lorvevia.magictalk.data.chat.ChatErrorModel;
import com.lorvevia.magictalk.data.chat.ChatMsgModel;
import com.lorvevia.magictalk.data.chat.ChatRemainModel;
import com.lorvevia.magictalk.data.chat.llm.ChatLLMResToolModel;
import com.lorvevia.magictalk.data.video.VideoDownloadInfo;
import com.lorvevia.magictalk.data.video.VideoModel;
import com.lorvevia.magictalk.ui.base.UIBaseFragment;
import com.lorvevia.magictalk.ui.phone.activity.AiChatActivity;
import com.lorvevia.magictalk.ui.phone.activity.AiChatRiddleActivity;
import com.lorvevia.magictalk.ui.phone.activity.AiChatTelActivity;
import com.lorvevia.magictalk.ui.phone.activity.AiChatWatchActivity;
import com.lorvevia.magictalk.ui.phone.activity.AudioPlayListActivity;
import com.lorvevia.magictalk.ui.phone.activity.LrcActivity;
import com.lorvevia.magictalk.ui.phone.activity.SearchVideoActivity;
import com.lorvevia.magictalk.ui.phone.activity.VideoAlbumActivity;
import com.lorvevia.magictalk.ui.phone.activity.VipDialogActivity;
import com.lorvevia.magictalk.ui.phone.adapter.AiChatAdapter;
import com.lorvevia.magictalk.ui.phone.adapter.WrapContentLinearLayoutManager;
import com.lorvevia.magictalk.util.BitmapUtil;
import com.lorvevia.magictalk.util.ImageDisplayer;
import com.lorvevia.magictalk.util.JSONUtil;
import com.lorvevia.magictalk.util.ToastUtils;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.util.permission.PermissionHelperKt;
import com.lorvevia.magictalk.view.chat.ChatUtil;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import app.AppContext;
import app.StringDecryptor;
import app.audio.model.AudioQueue;
import app.audio.model.ChatReply;
import app.audio.model.FlagHolder;
import app.audio.model.TextState;
import app.net.request.shield.ShieldManager;
import app.net.callback.AsrListener;
import app.net.callback.BooleanResultListener;
import app.net.callback.ChatLLMListener;
import app.net.callback.CompletionListener;
import app.net.callback.TtsListener;
import app.speech.chat.SpeechPresenter;
import app.ui.video.PlayPermissionHelper;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.FileDescriptor;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives onVisible2, onInVisible and onLazyLoad through UIBaseFragment.VisibilityListener, and
 * clicks for the tel, watch and riddle icons through View.OnClickListener. Pages created with chat
 * mode 0, 1 or 2 bind no views, so most methods must only run after onCreateView has taken the
 * other branch.
 */
public class AiChatNewFragment extends UIBaseFragment implements UIBaseFragment.VisibilityListener, View.OnClickListener {

    /**
     * Argument key under which the host passes the ChatCartoonsModel; onCreateView reads it with
     * getArguments().get and casts it.
     */
    public static final String CARTOONS_ARG = StringDecryptor.decrypt("");
    /**
     * Argument key for the integer chat mode read in onCreateView; modes 0, 1 and 2 leave the page
     * uninitialised.
     */
    public static final String MODE_ARG = StringDecryptor.decrypt("");
    /**
     * Set by onPause and onInVisible and cleared by onResume and onVisible2; the TTS 1401 handler
     * reads it to silence speech that would otherwise continue on a hidden page.
     */
    public boolean isPaused;
    /**
     * Updated by acquireAudioFocus and cleared on permanent focus loss; speakText refuses to speak
     * while it is false.
     */
    public boolean hasAudioFocus = false;
    /**
     * True while releasing the finger should send the recording. handleRecordMove sets it false
     * when the finger moves above the recorder's bottom area, and stopRecord passes the value to
     * stopListening.
     */
    public boolean sendMode = true;

    /**
     * Buffer for the last history page. loadHistory clears and refills it, showHistory hands it to
     * the adapter, and addReplyMsg and replayGreet replace it with the adapter's own list.
     */
    public List<ChatMsgModel> msgList;
    /**
     * Millisecond timestamp taken once in initView; every uploadChatRecord call sends it, so all
     * records from one page instance share it.
     */
    public String sessionId;
    public AiChatAdapter chatAdapter;

    public ConstraintLayout rootLayout;
    public ConstraintLayout speakLayout;
    public ConstraintLayout recorderLayout;
    public LinearLayout bottomLayout;
    public RecyclerView recyclerView;
    public ImageView bgImage;
    public ImageView networkErrorImage;
    public ImageView bgSvgaImage;
    public ImageView recorderCancelImage;
    public ImageView riddleIcon;
    public FrameLayout recorderBottomLayout;

    public RelativeLayout networkErrorLayout;
    public RelativeLayout loadingLayout;

    public TextView networkErrorTitle;
    public TextView tipsText;
    public TextView sendTipsText;
    public TextView cancelTipsText;
    public View gradientView;

    public SVGAImageView bgSvga;
    public SVGAImageView recorderSvga;

    public AudioManager audioManager = null;
    public AudioManager.OnAudioFocusChangeListener focusListener = null;

    /**
     * Size of one history page. A page shorter than this sets noMoreHistory, and the adapter's
     * item count becomes the offset of the next page.
     */
    public int pageSize = 100;

    /**
     * Created in initView and released and nulled in onDestroyView. Every entry point checks for
     * null, and stopMedia resets it to the idle state before each new data source is set.
     */
    public MediaPlayer mediaPlayer = null;

    public String cartoonId;
    /**
     * Read from MODE_ARG; values 0, 1 and 2 skip view and chat setup entirely.
     */
    public int chatMode;
    public SpeechPresenter chatController;
    public ChatCartoonsModel cartoonModel;
    public boolean chatLoading;
    /**
     * True for chat modes 0 to 2. onPause returns early and onLazyLoad does nothing while it is
     * set, because views and the controller were never created.
     */
    public boolean notInitialized;
    public Handler handler;
    public boolean visibleToUser = false;
    public Vibrator vibrator;
    /**
     * Cached screen y of recorderBottomLayout's top edge. It is 0 until the first move event of a
     * press measures it, and each press and release resets it so the layout is measured again.
     */
    public int recorderTopY;

    /**
     * A load counts only when both flags are true: pendingLoad is set when onLazyLoad starts
     * loading and dataLoaded when a history page arrives. showHistory ignores results otherwise,
     * and onDestroyView clears both so late callbacks do nothing.
     */
    public boolean pendingLoad;
    public boolean dataLoaded;
    /**
     * Greeting state that showHistory and replayGreet derive from the newest message, and that
     * loadHistory resets before every page. greetIndex is the adapter position highlighted while
     * the greeting is spoken, and -1 means none.
     */
    public boolean hasGreetMsg = false;
    public String greetText = null;
    public String pendingPrompt;
    public boolean welcomeNeeded = false;
    public int greetIndex = -1;

    /**
     * replyPending is set when speakText hands text to TTS and cleared on TTS code 1003 or 1402.
     * ttsPlaying is set by pauseTts and cleared by resumeTts; replayLeftMsg reads both to choose
     * between pausing and resuming.
     */
    public boolean replyPending;
    public boolean ttsPlaying;

    public FrameLayout funcIntroLayout;
    public SVGAImageView funcIntroChatSvga;
    public SVGAImageView introSvga;

    /**
     * funIntroShown is set when either intro starts and is never cleared in this class;
     * tryPlayGreet offers the calling intro only while it is false. introPlaying is true from
     * intro start until finishFunIntro, and while it is set clicks and the greeting are ignored.
     */
    public boolean funIntroShown;
    public boolean introPlaying;

    /**
     * Records the last value passed to showLoadingView; loadHistory and the scroll listener check
     * it so that two history requests never overlap.
     */
    public boolean loadingShown;

    /**
     * Set once a history page comes back shorter than pageSize or empty; after that, scrolling up
     * no longer calls loadHistory.
     */
    public boolean noMoreHistory;

    /**
     * promptReady gates tryPlayGreet until a greeting decision exists. greetPending asks
     * tryPlayGreet to have the model open the conversation when no stored greeting text is
     * available.
     */
    public boolean promptReady;
    public boolean greetPending;

    /**
     * Quota returned by loadChatRemain. It is null until that succeeds, and the tel click does
     * nothing while it is null.
     */
    public ChatRemainModel remainModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.setListener(this);
        View root = inflater.inflate(R.layout.fragment_ai_chat_new, container, false);
        cartoonModel = (ChatCartoonsModel) getArguments().get(CARTOONS_ARG);
        chatMode = getArguments().getInt(MODE_ARG);

        if (cartoonModel != null) {
            cartoonId = cartoonModel.id + "";
        }
        // Modes 0, 1 and 2 return a bare inflated layout with no bound fields, no Handler and no
        // controller.
        if (chatMode == 0 || chatMode == 1 || chatMode == 2) {
            notInitialized = true;
        } else {
            // Registration lets onEventMainThread receive ChatReply search results; onDestroyView
            // unregisters.
            EventBus.getDefault().register(this);
            notInitialized = false;
            handler = new Handler();
            initView(root);
            initData();
        }
        return root;
    }

    /**
     * Creates the MediaPlayer and session id, binds every view, hides all sections, installs the
     * touch and focus listeners, then starts the intro. The chat widgets stay hidden until
     * initChat calls initChatView.
     */
    public final void initView(View rootView) {
        mediaPlayer = new MediaPlayer();
        sessionId = System.currentTimeMillis() + "";

        rootLayout = rootView.findViewById(R.id.cl_aichat_main);
        speakLayout = rootView.findViewById(R.id.ainew_speek_lay);
        recorderLayout = rootView.findViewById(R.id.chatnew_recoder_lay);
        networkErrorLayout = rootView.findViewById(R.id.net_error_ly);
        loadingLayout = rootView.findViewById(R.id.loading_progress);
        bottomLayout = rootView.findViewById(R.id.ainew_bottom_lay);
        recyclerView = rootView.findViewById(R.id.ainew_recyclerView);
        bgImage = rootView.findViewById(R.id.ainew_bg_img);
        networkErrorImage = rootView.findViewById(R.id.img_network_error_default);
        bgSvgaImage = rootView.findViewById(R.id.ainew_bg_img_svga_img);
        recorderCancelImage = rootView.findViewById(R.id.ainew_recoder_cancel_img);
        riddleIcon = rootView.findViewById(R.id.iv_ainew_riddle);
        recorderBottomLayout = rootView.findViewById(R.id.ainew_recoder_bottom_lay);
        bgSvga = rootView.findViewById(R.id.ainew_bg_img_svga);
        recorderSvga = rootView.findViewById(R.id.ainew_recoder_svgaimage);
        funcIntroChatSvga = rootView.findViewById(R.id.new_kalacreate_funcation_introduce_chat);
        introSvga = rootView.findViewById(R.id.svga_ainew_introduce);
        networkErrorTitle = rootView.findViewById(R.id.network_error_title);
        tipsText = rootView.findViewById(R.id.ainew_tips_txt);
        sendTipsText = rootView.findViewById(R.id.ainew_recoder_send_tips);
        cancelTipsText = rootView.findViewById(R.id.ainew_recoder_cancel_tips);
        gradientView = rootView.findViewById(R.id.ainew_gradient);
        watchIcon = rootView.findViewById(R.id.iv_ainew_watch);
        telIcon = rootView.findViewById(R.id.ainew_tel_img);
        funcIntroLayout = rootView.findViewById(R.id.ainew_funcation_introduce_lay);

        watchIcon.setOnClickListener(this);
        riddleIcon.setOnClickListener(this);
        telIcon.setOnClickListener(this);

        // Everything starts hidden. initChatView later reveals the chat widgets when the cartoon
        // has asr, tts and llm settings, and showNetworkError reveals the error views otherwise.
        funcIntroLayout.setVisibility(View.GONE);
        riddleIcon.setVisibility(View.GONE);
        bgImage.setVisibility(View.GONE);
        bgSvga.setVisibility(View.GONE);
        bgSvgaImage.setVisibility(View.GONE);
        tipsText.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        gradientView.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        recorderLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.GONE);
        networkErrorImage.setVisibility(View.GONE);
        networkErrorTitle.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);

        // Press-and-hold recording. ACTION_DOWN must return true so the view keeps receiving move,
        // up and cancel events for the gesture; move then returns false without losing them.
        speakLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // An offline press still returns true, so the matching ACTION_UP reaches
                    // stopRecord even though nothing started recording.
                    if (Utility.isNetWorkError(mActivity)) {
                        ToastUtils.showShort(getString(R.string.check_network));
                        return true;
                    }
                    // Both values are reset before recording so that a drag-to-cancel from the
                    // previous press cannot carry over into this one.
                    recorderTopY = 0;
                    sendMode = true;
                    startRecord();
                    return true;
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    stopRecord();
                    return true;
                } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    stopRecord();
                    return true;
                } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    handleRecordMove(motionEvent);
                }
                return false;
            }
        });

        // Permanent loss stops all speech and clears hasAudioFocus, so the next speakText requests
        // focus again. Transient loss only stops speech and keeps the flag. Gain events are
        // ignored.
        focusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_LOSS:
                        stopAllSpeech();
                        hasAudioFocus = false;
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        stopAllSpeech();
                        break;
                    default:
                        break;

                }
            }
        };

        // The system service name comes from StringDecryptor; the application context is used so
        // the manager does not hold the activity.
        audioManager = (AudioManager) mActivity.getApplicationContext().getSystemService(StringDecryptor.decrypt(""));
        // Runs last, because showFunIntro touches the intro views bound above.
        showFunIntro();
    }

    /**
     * msgList must exist before initChat, because the history callbacks clear and refill it.
     */
    public final void initData() {
        msgList = new ArrayList<>();
        initChat();
    }

    /**
     * Starts the load chain; the quota has to arrive first, because onRemainLoaded decides between
     * loading history and replaying the greeting.
     */
    public final void loadData() {
        loadChatRemain();
    }

    /**
     * Shows one history page only when both pendingLoad and dataLoaded are set. An empty page on
     * an empty adapter shows the cartoon's welcome_message as a local greeting and returns early.
     * The first non-empty page replaces the adapter data; later pages are prepended. Example: the
     * first load returns 30 messages, so setData runs and the list scrolls to item 29; scrolling
     * up then loads offset 30 and prepends, and because loadHistory reset the greeting flags no
     * greeting replays.
     */
    public final void showHistory() {
        if (pendingLoad && dataLoaded) {
            if (msgList == null || msgList.size() == 0) {
                if (chatAdapter.getItemCount() == 0) {
                    if (cartoonModel != null && cartoonModel.conversation != null && cartoonModel.conversation.welcome_message != null && !TextUtils.isEmpty(cartoonModel.conversation.welcome_message)) {
                        final String welcomeMsg = cartoonModel.conversation.welcome_message;
                        ChatMsgModel welcomeMsgModel = ChatUtil.createChatMsg(cartoonModel.id, StringDecryptor.decrypt(""), welcomeMsg, true, null, null);
                        // appendMessage returns the new item's position, which tryPlayGreet
                        // highlights while the welcome text is spoken.
                        greetIndex = chatAdapter.appendMessage(welcomeMsgModel, false);
                        recyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
                        promptReady = true;
                        pendingPrompt = welcomeMsg;
                        tryPlayGreet();
                    }
                    showLoadingView(false);
                    // The return skips setData, so the locally added welcome message stays the
                    // only item in the adapter.
                    return;
                }
            } else {
                if (chatAdapter.getItemCount() == 0) {
                    // The last element of the first page is checked as the newest message. If it
                    // is a non-empty greeting it is replayed, otherwise the model is asked to
                    // start the conversation.
                    ChatMsgModel msgModel = msgList.get(msgList.size() - 1);
                    if ((msgModel != null) && (msgModel.isGreet()) && (!TextUtils.isEmpty(msgModel.getMsg()))) {
                        hasGreetMsg = true;
                        greetText = msgModel.getMsg();
                        welcomeNeeded = false;
                        greetIndex = msgList.size() - 1;
                    } else {
                        hasGreetMsg = false;
                        greetText = null;
                        welcomeNeeded = true;
                    }
                }
            }
            // An adapter item count of zero marks the first page; otherwise this page holds older
            // messages and is inserted above the existing ones.
            if (chatAdapter.getItemCount() == 0) {
                chatAdapter.setData(msgList);
                recyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
            } else {
                chatAdapter.prependMessages(msgList);
            }
            if (hasGreetMsg && !TextUtils.isEmpty(greetText)) {
                promptReady = true;
                pendingPrompt = greetText;
                tryPlayGreet();
            } else if (welcomeNeeded) {
                promptReady = true;
                greetPending = true;
                tryPlayGreet();
            }
            showLoadingView(false);
        } else {
            showLoadingView(false);
        }
    }

    @Override
    public void onVisible2() {
        visibleToUser = true;
        isPaused = false;
    }

    @Override
    public void onInVisible() {
        visibleToUser = false;
        isPaused = true;
        stopAllSpeech();
        if (introPlaying) {
            finishFunIntro();
        }
    }

    @Override
    public void onLazyLoad() {
        if (!notInitialized && cartoonModel != null) {
            if (Utility.isNetWorkError(mActivity)) {
                ToastUtils.showShort(getString(R.string.check_network));
                return;
            }
            if (visibleToUser) {
                pendingLoad = true;
                showLoadingView(true);
                loadData();
            }
        }
    }

    /**
     * Stops current speech first so TTS or media playback is not picked up by the microphone. A
     * missing controller is rebuilt through initChat. Missing record permission is delegated to
     * the presenter; if the quota check fails the VIP dialog opens instead. The recorder overlay
     * appears only when startListening reports success.
     */
    public final void startRecord() {
        String audioEvent = StringDecryptor.decrypt("");
        User user = User.getCurrent();
        boolean isVip = user != null && user.isVip();
        if (isVip) {
            audioEvent = StringDecryptor.decrypt("");
        }
        stopAllSpeech();
        if (chatController == null) {
            // the page opened offline: the chat is set up now
            initChat();
            if (chatController == null) {
                return;
            }
        }

        boolean permissionReady = PermissionHelperKt.hasRecordAudioPermission(AppContext.getApplication());
        if (permissionReady) {
            // The quota is checked against remainModel, which stays null until loadChatRemain
            // succeeds.
            if (ChatUtil.isCanChat(remainModel)) {
                chatController.startListening(new CompletionListener() {
                    @Override
                    public void onSuccess() {
                        showRecorder();
                    }

                    @Override
                    public void onFailed() {
                    }
                });
            } else {
                audioEvent = StringDecryptor.decrypt("");
                showVipDialog();
            }
        } else {
            chatController.requestPermissionThenStart();
        }
    }

    /**
     * Passes sendMode so the presenter learns whether the finger was released in the send area or
     * above it. It then hides the overlay and the background snapshot and posts the cartoon's
     * background colour with active set to false.
     */
    public final void stopRecord() {
        if (chatController != null) {
            chatController.stopListening(sendMode);
            recorderTopY = 0;
            recorderLayout.setVisibility(View.GONE);
            bgSvgaImage.setVisibility(View.GONE);
            postTextState(cartoonModel.bg_color, false);
        }
    }

    /**
     * Tracks the finger during recording. Above the top edge of recorderBottomLayout the overlay
     * switches to cancel mode, and below it back to send mode. The views and TextState are updated
     * only on a change of mode, not on every move. Example: the bottom area starts at y=1600; a
     * move to y=1500 switches to cancel mode, and a move back to y=1700 restores send mode. Any
     * exception is swallowed.
     */
    public final void handleRecordMove(MotionEvent event) {
        try {
            if (recorderLayout.getVisibility() == View.VISIBLE) {
                float motionY = event.getRawY();
                // The location is measured only after the overlay is visible and laid out, and
                // then reused for the rest of the gesture.
                if (recorderTopY == 0) {
                    int[] tmpLocation = new int[]{0, 0};
                    recorderBottomLayout.getLocationOnScreen(tmpLocation);
                    recorderTopY = tmpLocation[1];
                }
                if (motionY < recorderTopY) {
                    if (sendMode) {
                        recorderBottomLayout.setEnabled(false);
                        sendTipsText.setVisibility(View.INVISIBLE);
                        recorderCancelImage.setVisibility(View.VISIBLE);
                        recorderCancelImage.setEnabled(false);
                        cancelTipsText.setVisibility(View.VISIBLE);
                        postTextState(StringDecryptor.decrypt(""), true);
                    }
                    sendMode = false;
                } else {
                    if (!sendMode) {
                        recorderBottomLayout.setEnabled(true);
                        sendTipsText.setVisibility(View.VISIBLE);
                        recorderCancelImage.setVisibility(View.VISIBLE);
                        recorderCancelImage.setEnabled(true);
                        cancelTipsText.setVisibility(View.INVISIBLE);
                        postTextState(StringDecryptor.decrypt(""), true);
                    }
                    sendMode = true;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs addReplyMsg on the UI thread, because it changes the adapter and scrolls the
     * RecyclerView.
     */
    public final void postReplyMsg(String msg, boolean isPlaySound) {
        mActivity.runOnUiThread(() -> addReplyMsg(msg, isPlaySound));
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        pendingLoad = false;
        dataLoaded = false;
        stopAllSpeech();

        if (mediaPlayer != null)
            mediaPlayer.release();
        mediaPlayer = null;

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (chatController != null) {
            chatController.release();
        }
        chatController = null;
        if (audioManager != null && focusListener != null) {
            audioManager.abandonAudioFocus(focusListener);
        }
        audioManager = null;

        if (vibrator != null) {
            vibrator.cancel();
        }
        vibrator = null;

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * EventBus delivers this on the main thread because of the method name. Only events whose
     * count equals this page's cartoon id and whose text equals a fixed constant are handled, so
     * replies meant for other cartoon pages are ignored. All exceptions, including a null
     * cartoonModel, are swallowed.
     */
    public void onEventMainThread(final ChatReply event) {
        try {
            if ((event != null) && (!TextUtils.isEmpty(event.text)) && (event.count == cartoonModel.id) && (StringDecryptor.decrypt("").equals(event.text))) {
                handleSearchReply(event);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (notInitialized) {
            return;
        }
        isPaused = true;
        stopAllSpeech();
        if (introPlaying) {
            finishFunIntro();
        }
    }

    @Override
    public void onResume() {
        // Clears only isPaused; visibleToUser is left to the visibility callbacks.
        super.onResume();
        isPaused = false;
    }

    /**
     * Parses the error JSON into ChatErrorModel and shows the network toast only when err_code
     * equals one of two constants; other codes are silent. Parse failures are printed and
     * otherwise ignored.
     */
    private void handleSpeechError(String errorMsg) {
        try {
            ChatErrorModel errorModel = JSONUtil.toObject(errorMsg, ChatErrorModel.class);
            if ((errorModel != null) && (StringDecryptor.decrypt("").equals(errorModel.err_code) || (StringDecryptor.decrypt("").equals(errorModel.err_code)))) {
                ToastUtils.showShort(getString(R.string.check_network_one));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes recogniser callbacks by code. 1204 carries a result to parse and 1003 carries an
     * error payload; any other code is dropped.
     */
    public final void onAsrMessage(int type, String data) {
        switch (type) {
            case 1204:
                parseAsrResult(data);
                break;
            case 1003:
                postSpeechError(data);
                break;
            default:
                break;
        }
    }

    /**
     * Requires the cartoon and its asr, tts and llm attributes. It shows the chat view before
     * checking the network, so an offline page still shows its layout but has no controller, and
     * startRecord or the tel click retry later. An existing controller is reused; attach and
     * setCartoon must run before startAsrSession installs the three listeners.
     */
    public final void initChat() {
        if ((cartoonModel != null) && (cartoonModel.attributes != null) && (cartoonModel.attributes.asr != null) && (cartoonModel.attributes.tts != null) && (cartoonModel.attributes.llm != null)) {
            initChatView();
            if (Utility.isNetWorkError(mActivity)) {
                ToastUtils.showShort(getString(R.string.check_network));
                return;
            }
            if (chatController == null) {
                chatController = new SpeechPresenter();
            }
            chatController.attach(mActivity);
            chatController.setCartoon(cartoonModel);
            chatController.startAsrSession(true, asrListener, llmListener, ttsListener);
        } else {
            showNetworkError();
        }
    }

    /**
     * Forwards every recogniser message to onAsrMessage.
     */
    public AsrListener asrListener = new AsrListener() {

        @Override
        public void onASRSpeechMessage(int type, String data) {
            onAsrMessage(type, data);
        }
    };

    /**
     * toolModelList is shared between the callbacks of one reply. A text chunk clears both the
     * buffer and any stored tools. One tool action appends its data to the buffer. The other
     * replaces the buffer contents with stored tool data, which stops onError from posting text.
     */
    public ChatLLMListener llmListener = new ChatLLMListener() {

        public List<ChatLLMResToolModel> toolModelList;

        @Override
        public void onTextChunk(StringBuffer sb) {
            sb.setLength(0);
            toolModelList = null;
        }

        @Override
        public void onToolCall(String action, String data, List<ChatLLMResToolModel> toolData, StringBuffer sb) {
            if (StringDecryptor.decrypt("").equals(action)) {
                this.toolModelList = null;
                if (!TextUtils.isEmpty(data)) {
                    sb.append(data);
                }
            } else if (StringDecryptor.decrypt("").equals(action)) {
                sb.setLength(0);
                this.toolModelList = toolData;
            }
        }

        @Override
        public void onError(String totalResultText) {
            if (toolModelList == null || toolModelList.size() <= 0) {
                if (!TextUtils.isEmpty(totalResultText)) {
                    if (!TextUtils.isEmpty(totalResultText)) {
                        postReplyMsg(totalResultText, chatLoading);
                        speakText(totalResultText);
                    }
                } else {
                    chatAdapter.addMessage(null, true);
                }
            }
        }
    };

    public TtsListener ttsListener = new TtsListener() {

        @Override
        public void onTTSSpeechMessage(int type, byte[] message, int code) {
            String data = new String(message);
            switch (type) {
                case 1003:
                    replyPending = false;
                    ttsPlaying = false;
                    postSpeechError(data);
                    break;
                case 1401:
                    mActivity.runOnUiThread(() -> resetSpeechState());
                    break;
                case 1402:
                    replyPending = false;
                    ttsPlaying = false;
                    mActivity.runOnUiThread(() -> clearAdapterSelection());
                    break;
                default:
                    break;
            }
        }

        // Stops the media player. It also stops everything when the page has been paused or the
        // user is recording, so speech does not continue in the background or over the microphone.
        private void resetSpeechState() {
            try {
                stopMedia();
                if ((chatController != null) && (isPaused || chatController.isRecording())) {
                    stopAllSpeech();
                }
            } catch (Exception e) {
            }
        }

        // Position -1 removes the highlight from the message being spoken.
        private void clearAdapterSelection() {
            try {
                chatAdapter.selectPosition(-1);
            } catch (Exception e) {
            }
        }

    };

    /**
     * Returns false when there is no player or when isPlaying throws in an illegal state.
     */
    public final boolean isMediaPlaying() {
        try {
            if (mediaPlayer != null) {
                return mediaPlayer.isPlaying();
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Interrupts presenter speech, stops the media player and clears the highlight. While
     * chatController is null nothing is stopped, including the media player.
     */
    public final void stopAllSpeech() {
        if (chatController != null) {
            chatController.interruptAll();
            stopMedia();
            if (chatAdapter != null) {
                chatAdapter.selectPosition(-1);
            }
        }
    }

    /**
     * Plays an asset or file through the shared player and reports the end through callback.
     * Current speech is interrupted and the player reset first, because setDataSource only works
     * in the idle state. The listeners are replaced on every call, so only the latest callback is
     * notified. Playback starts in onPrepared after prepareAsync. Any exception while setting up
     * calls the callback, so chained intro steps do not hang.
     */
    public final void playAudioFile(boolean fromAssets, String filePath, AiChatActivity.CompletionCallback callback) {
        if (mediaPlayer == null) {
            return;
        }
        try {
            if (chatController != null) {
                chatController.interruptAll();
            }
            stopMedia();

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    try {
                        mp.start();
                    } catch (Exception e) {
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (callback != null) {
                        callback.onCompletion();
                    }
                    return false;
                }
            });
            mediaPlayer.setOnCompletionListener(mp -> {
                if (callback != null) {
                    callback.onCompletion();
                }
            });

            if (fromAssets) {
                // Assets are stored inside the APK, so the descriptor's offset and length have to
                // be passed to select this file's bytes.
                AssetFileDescriptor afd = mActivity.getAssets().openFd(filePath);
                FileDescriptor fd = afd.getFileDescriptor();
                mediaPlayer.setDataSource(fd, afd.getStartOffset(), afd.getLength());
            } else {
                mediaPlayer.setDataSource(filePath);
            }

            mediaPlayer.prepareAsync();
        } catch (Throwable e) {
            if (callback != null) {
                callback.onCompletion();
            }
        }
    }

    /**
     * Both methods ignore errors thrown when the player is in a state that does not allow start or
     * pause.
     */
    public final void resumeMedia() {
        if (mediaPlayer == null) {
            return;
        }
        try {
            mediaPlayer.start();
        } catch (Throwable e) {
        }
    }

    public final void pauseMedia() {
        if (mediaPlayer == null) {
            return;
        }
        try {
            mediaPlayer.pause();
        } catch (Throwable e) {
        }
    }

    /**
     * pause and stop run only while the player is playing. reset always runs and returns the
     * player to idle, ready for the next setDataSource; errors are ignored.
     */
    public final void stopMedia() {
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    mediaPlayer.stop();
                }
                mediaPlayer.reset();
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Requests lasting focus on the music stream. Failure clears hasAudioFocus and a grant sets
     * it; any other result leaves the previous value.
     */
    public final void acquireAudioFocus() {
        if (audioManager != null) {
            int focus = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            if (focus == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                hasAudioFocus = false;
            } else if (focus == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                hasAudioFocus = true;
            }
        }
    }


    /**
     * Fire-and-forget upload of one chat line, sent with the cartoon id, sessionId, the current
     * time, the text and a type constant; both callbacks ignore the outcome. Empty text or type,
     * or a missing cartoon, sends nothing.
     */
    public final void uploadChatRecord(String text, String type) {
        if ((cartoonModel == null) || TextUtils.isEmpty(text) || TextUtils.isEmpty(type)) {
            return;
        }
        RetrofitAdapter.getThreadInstance().create(ChatApi.class).getChatRecord(cartoonModel.id + "", sessionId, System.currentTimeMillis() + "", text, type).enqueue(new BaseApiListener<Object>() {

            @Override
            public void onApiSuccess(Object result) {
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {
            }

        });
    }

    /**
     * Runs on the main thread, directly or posted. It hides the network error views and records
     * the flag, which the history paging checks.
     */
    public final void showLoadingView(final boolean showLoading) {
        if (ThreadUtils.isMainThread()) {
            networkErrorLayout.setVisibility(View.GONE);
            loadingShown = showLoading;
        } else {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    networkErrorLayout.setVisibility(View.GONE);
                    loadingShown = showLoading;
                }
            });
        }
    }

    /**
     * Shows the error image and title on the main thread, posting to it when called from another
     * thread.
     */
    public final void showNetworkError() {
        if (ThreadUtils.isMainThread()) {
            networkErrorLayout.setVisibility(View.VISIBLE);
            networkErrorImage.setVisibility(View.VISIBLE);
            networkErrorImage.setImageResource(R.drawable.error_network);
            networkErrorTitle.setVisibility(View.VISIBLE);
            networkErrorTitle.setText(R.string.net_work_error_desc);
        } else {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    networkErrorLayout.setVisibility(View.VISIBLE);
                    networkErrorImage.setVisibility(View.VISIBLE);
                    networkErrorImage.setImageResource(R.drawable.error_network);
                    networkErrorTitle.setVisibility(View.VISIBLE);
                    networkErrorTitle.setText(R.string.net_work_error_desc);

                }
            });
        }

    }

    /**
     * Copies the current frame of the animated background into a still image, which stays under
     * the recorder overlay until stopRecord hides it. Nothing happens when the animated background
     * is not showing.
     */
    public final void captureBackground() {
        try {
            if (bgSvga.getVisibility() == View.VISIBLE) {
                Bitmap bitmap = ImageUtils.view2Bitmap(bgSvga);
                bgSvgaImage.setImageBitmap(bitmap);
                bgSvgaImage.setVisibility(View.VISIBLE);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Chooses one of three branches by the ChatUtil checks: the full intro (two animation and
     * audio pairs played in turn), the shorter scroll intro (one pair), or no intro. Only the full
     * intro posts FlagHolder with enabled=true; finishFunIntro posts enabled=false and then lets
     * the greeting play. Both branches call their ChatUtil setters before any decoding starts.
     */
    public final void showFunIntro() {
        if (ChatUtil.isShowFunIntr()) {
            ChatUtil.setShowFunIntr();
            ChatUtil.setShowFunScrollIntr();
            FlagHolder flagEvent = new FlagHolder();
            flagEvent.enabled = true;
            EventBus.getDefault().post(flagEvent);

            funIntroShown = true;
            introPlaying = true;
            funcIntroLayout.setVisibility(View.VISIBLE);
            introSvga.setVisibility(View.VISIBLE);
            funcIntroChatSvga.setVisibility(View.GONE);
            try {
                SVGAParser parser = new SVGAParser(mActivity.getApplicationContext());
                parser.decodeFromAssets(StringDecryptor.decrypt(""), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NonNull SVGAVideoEntity videoEntity) {
                        SVGADrawable drawable = new SVGADrawable(videoEntity);
                        drawable.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        introSvga.setImageDrawable(drawable);
                        introSvga.startAnimation();
                        // The first clip's completion hides the first animation, shows the second,
                        // decodes it and plays the second audio; that second completion ends the
                        // intro. Decode errors and exceptions along this chain also call
                        // finishFunIntro.
                        playAudioFile(true, StringDecryptor.decrypt(""), new AiChatActivity.CompletionCallback() {
                            @Override
                            public void onCompletion() {
                                try {
                                    if (introSvga.isAnimating()) {
                                        introSvga.stopAnimation();
                                    }
                                    introSvga.setVisibility(View.GONE);
                                    funcIntroChatSvga.setVisibility(View.VISIBLE);
                                    SVGAParser parser = new SVGAParser(mActivity.getApplicationContext());
                                    parser.decodeFromAssets(StringDecryptor.decrypt(""), new SVGAParser.ParseCompletion() {
                                        @Override
                                        public void onComplete(SVGAVideoEntity videoEntity) {
                                            SVGADrawable drawable = new SVGADrawable(videoEntity);
                                            drawable.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                            funcIntroChatSvga.setImageDrawable(drawable);
                                            funcIntroChatSvga.startAnimation();
                                            playAudioFile(true, StringDecryptor.decrypt(""), new AiChatActivity.CompletionCallback() {
                                                @Override
                                                public void onCompletion() {
                                                    if (funcIntroChatSvga.isAnimating()) {
                                                        funcIntroChatSvga.stopAnimation();
                                                    }
                                                    finishFunIntro();
                                                }
                                            });
                                        }

                                        @Override
                                        public void onError() {
                                            finishFunIntro();
                                        }
                                    });
                                } catch (Exception e) {
                                    finishFunIntro();
                                }
                            }
                        });
                    }

                    @Override
                    public void onError() {
                        finishFunIntro();
                    }
                });
            } catch (Exception e) {
                finishFunIntro();
            }
        } else if (ChatUtil.isShowFunScrollIntr()) {
            ChatUtil.setShowFunScrollIntr();
            funIntroShown = true;
            introPlaying = true;
            funcIntroLayout.setVisibility(View.VISIBLE);
            introSvga.setVisibility(View.VISIBLE);
            funcIntroChatSvga.setVisibility(View.GONE);
            try {
                SVGAParser parser = new SVGAParser(mActivity.getApplicationContext());
                // Plays a single animation with its audio, and its completion ends the intro.
                parser.decodeFromAssets(StringDecryptor.decrypt(""), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NonNull SVGAVideoEntity videoEntity) {
                        SVGADrawable drawable = new SVGADrawable(videoEntity);
                        drawable.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        introSvga.setImageDrawable(drawable);
                        introSvga.startAnimation();
                        playAudioFile(true, StringDecryptor.decrypt(""), new AiChatActivity.CompletionCallback() {
                            @Override
                            public void onCompletion() {
                                try {
                                    if (introSvga.isAnimating()) {
                                        introSvga.stopAnimation();
                                    }
                                    finishFunIntro();
                                } catch (Exception e) {
                                    finishFunIntro();
                                }
                            }
                        });
                    }

                    @Override
                    public void onError() {
                    }
                });
            } catch (Exception e) {
                finishFunIntro();
            }
        } else {
            // No intro is due, so introPlaying stays false and tryPlayGreet is not blocked.
            introPlaying = false;
            funcIntroLayout.setVisibility(View.GONE);
            introSvga.setVisibility(View.GONE);
            funcIntroChatSvga.setVisibility(View.GONE);
        }
    }

    /**
     * Posts a TextState with the given colour or text and an active flag; the overlay callers post
     * true and stopRecord posts the background colour with false.
     */
    public final void postTextState(String hex, boolean isOpen) {
        TextState textEvent = new TextState();
        textEvent.text = hex;
        textEvent.active = isOpen;
        EventBus.getDefault().post(textEvent);
    }

    /**
     * Opens the VIP dialog with a fixed source constant; recording, calls and paid media all use
     * it when a check fails.
     */
    public final void showVipDialog() {
        VipDialogActivity.start(mActivity, StringDecryptor.decrypt(""));
    }

    /**
     * Called once listening has started. The background snapshot is taken before the overlay
     * covers it, the overlay opens in send mode, a 100 ms vibration confirms the start, and
     * sendMode is reset for the gesture.
     */
    public final void showRecorder() {
        captureBackground();
        recorderLayout.setVisibility(View.VISIBLE);
        recorderBottomLayout.setEnabled(true);
        sendTipsText.setVisibility(View.VISIBLE);
        recorderCancelImage.setVisibility(View.VISIBLE);
        recorderCancelImage.setEnabled(true);
        cancelTipsText.setVisibility(View.INVISIBLE);
        postTextState(StringDecryptor.decrypt(""), true);
        // The vibrator is fetched once and reused; onDestroyView cancels and nulls it.
        if (vibrator == null) {
            vibrator = (Vibrator) mActivity.getSystemService(StringDecryptor.decrypt(""));
        }
        if (vibrator != null) {
            vibrator.vibrate(100);
        }
        sendMode = true;
    }

    /**
     * Reveals the chat widgets and applies the cartoon's background colour, image and gradient. It
     * decodes the recorder animation from assets and starts it at once, even though its overlay
     * stays hidden until recording. It shows the riddle icon only when support_riddle is 1, and
     * builds the adapter and the paging scroll listener.
     */
    public final void initChatView() {
        bgImage.setVisibility(View.VISIBLE);
        tipsText.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        gradientView.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);

        rootLayout.setBackgroundColor(Utility.parseColor(cartoonModel.bg_color));
        loadBackground();
        try {
            SVGAParser parser = new SVGAParser(mActivity.getApplicationContext());
            parser.decodeFromAssets(StringDecryptor.decrypt(""), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoEntity) {
                    SVGADrawable drawable = new SVGADrawable(videoEntity);
                    drawable.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    recorderSvga.setImageDrawable(drawable);
                    recorderSvga.startAnimation();
                }

                @Override
                public void onError() {
                }
            });
        } catch (Exception e) {
        }
        gradientView.setBackground(BitmapUtil.getGradientDrawable(cartoonModel.bg_color));
        if (cartoonModel.support_riddle == 1) {
            riddleIcon.setVisibility(View.VISIBLE);
        } else {
            riddleIcon.setVisibility(View.GONE);
        }
        final WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Item animations are turned off for this list.
        recyclerView.setItemAnimator(null);
        // Left-side messages are the character's replies and are replayed through TTS; right-side
        // messages are the user's and replay their recorded audio through the media player. Clicks
        // are ignored while an intro plays, and a replay needs the network.
        chatAdapter = new AiChatAdapter(mActivity, cartoonModel.avatar, new AiChatAdapter.OnMessageClickListener() {
            @Override
            public void onLeftMsgClicked(ChatMsgModel msgModel, boolean isPlaying) {
                if (introPlaying) {
                    return;
                }
                if (msgModel == null) {
                    return;
                }
                if (ChatUtil.isShowRePlay(msgModel) && !TextUtils.isEmpty(msgModel.getMsg())) {
                    if (Utility.isNetWorkError(AppContext.getApplication())) {
                        ToastUtils.showShort(getString(R.string.check_network_one));
                        return;
                    }
                    replayLeftMsg(msgModel, isPlaying);
                }
            }

            @Override
            public void onRightMsgClicked(ChatMsgModel msgModel, boolean isPlaying) {
                if (introPlaying) {
                    return;
                }
                if (msgModel == null) {
                    return;
                }
                if (ChatUtil.isShowRePlay(msgModel) && msgModel.isExistASRAudio()) {
                    if (Utility.isNetWorkError(AppContext.getApplication())) {
                        ToastUtils.showShort(getString(R.string.check_network_one));
                        return;
                    }
                    replayRightMsg(msgModel, isPlaying);
                }
            }

            // Media cards from search results open albums, videos, audio or a search screen
            // through the matching methods below.
            @Override
            public void onMediaAlbumClicked(Album album, String preSource) {
                openVideoAlbum(album, preSource);
            }

            @Override
            public void onMediaVideoClicked(VideoModel video, String preSource) {
                playVideo(video, preSource);
            }

            @Override
            public void onMediaAudioClicked(List<AudioModel> audioList, int pos, AudioModel audio, String preSource) {
                playAudio(audioList, pos, audio, preSource);
            }

            @Override
            public void onMediaAudioAlbumClicked(SearchAudioAlbumModel audioAlbum, String preSource) {
                openAudioAlbum(audioAlbum, preSource);
            }

            @Override
            public void onMediaMoreClicked(String msg) {
                searchMore(msg);
            }

        });
        recyclerView.setAdapter(chatAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Paging runs when the user scrolls up (dy < 0) with one of the first four items
                // visible. Example: dy=-12 with the first visible position at 2 calls loadHistory,
                // unless noMoreHistory is set or a load is already shown.
                if (chatAdapter.getItemCount() == 0) {
                    return;
                }
                int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                if ((!noMoreHistory) && (!loadingShown)) {
                    if ((firstVisiblePosition < 4) && (dy < 0)) {
                        loadHistory();
                    }
                }
            }
        });
    }

    /**
     * A background URL ending in a fixed suffix is decoded as a remote SVGA animation; any other
     * non-empty URL is shown by ImageDisplayer. A missing cartoon or empty URL hides both views,
     * and decode errors leave the animated view visible but empty.
     */
    public final void loadBackground() {
        if (cartoonModel == null) {
            bgImage.setVisibility(View.GONE);
            bgSvga.setVisibility(View.GONE);
            return;
        }
        if (TextUtils.isEmpty(cartoonModel.bg_image)) {
            bgImage.setVisibility(View.GONE);
            bgSvga.setVisibility(View.GONE);
        } else if (cartoonModel.bg_image.endsWith(StringDecryptor.decrypt(""))) {
            try {
                bgImage.setVisibility(View.GONE);
                bgSvga.setVisibility(View.VISIBLE);
                SVGAParser parser = new SVGAParser(mActivity.getApplicationContext());
                parser.decodeFromURL(new URL(cartoonModel.bg_image), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                        SVGADrawable drawable = new SVGADrawable(videoItem);
                        drawable.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        bgSvga.setImageDrawable(drawable);
                        bgSvga.startAnimation();
                    }

                    @Override
                    public void onError() {
                    }
                });
            } catch (Exception e) {
            }
        } else {
            bgImage.setVisibility(View.VISIBLE);
            bgSvga.setVisibility(View.GONE);
            ImageDisplayer.displayImage(cartoonModel.bg_image, bgImage, false);
        }

    }

    /**
     * Adds the character's reply with the given flag, then points msgList at the adapter's list so
     * that replayGreet sees the newest message. Empty text is skipped and errors are swallowed.
     */
    private void addReplyMsg(String msg, boolean isPlaying) {
        try {
            if (!TextUtils.isEmpty(msg)) {
                ChatMsgModel msgModel = ChatUtil.createChatMsg(cartoonModel.id, StringDecryptor.decrypt(""), msg, isPlaying, null, null);
                chatAdapter.addMessage(msgModel, true);
                msgList = chatAdapter.getMessages();
                recyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Parses the recogniser JSON on an io thread and delivers the result on the main thread.
     * Incomplete results still emit an empty model, which onAsrParsed ignores, and a thrown error
     * delivers null the same way. The local chat count is increased before parsing, so empty
     * results are counted too.
     */
    public void parseAsrResult(final String data) {
        Observable.create(new ObservableOnSubscribe<ChatAstObservableModel>() {

            @Override
            public void subscribe(ObservableEmitter<ChatAstObservableModel> e) throws Exception {
                ChatUtil.addChatRemainCount();
                ChatAsrModel asrModel = JSONUtil.toObject(data, ChatAsrModel.class);
                ChatAstObservableModel model = new ChatAstObservableModel();
                // The result must have a reqid and a first entry with non-empty text; the reqid
                // also names the recorded audio file attached to the message.
                if ((asrModel == null) || TextUtils.isEmpty(asrModel.reqid) || (asrModel.result == null) || (asrModel.result.size() == 0) || (asrModel.result.get(0) == null) || TextUtils.isEmpty(asrModel.result.get(0).text)) {
                    e.onNext(model);
                    e.onComplete();
                    return;
                }
                model.resultTxt = asrModel.result.get(0).text;
                model.asrAudioFilePath = ChatUtil.getChatASTAudioFile(asrModel.reqid);

                e.onNext(model);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ChatAstObservableModel>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ChatAstObservableModel value) {
                onAsrParsed(value);
            }

            @Override
            public void onError(Throwable e) {
                onAsrParsed(null);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Adds the user's recognised sentence together with its audio path and uploads it as a chat
     * record. It then asks for a reply without the start flag, adding a thinking placeholder at
     * the bottom.
     */
    public final void onAsrParsed(ChatAstObservableModel model) {
        if ((model != null) && !TextUtils.isEmpty(model.resultTxt)) {
            ChatMsgModel msgModel = ChatUtil.createChatMsgAsrAudio(cartoonModel.id, StringDecryptor.decrypt(""), model.resultTxt, false, null, null, model.asrAudioFilePath);
            chatAdapter.addMessage(msgModel, false);
            recyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
            uploadChatRecord(model.resultTxt, StringDecryptor.decrypt(""));
            requestReply(false, true);
        }
    }

    /**
     * Runs handleSpeechError on the UI thread, because it shows a toast.
     */
    public final void postSpeechError(String data) {
        mActivity.runOnUiThread(() -> handleSpeechError(data));
    }

    /**
     * Adds the thinking placeholder only when scrollToEnd is set, records start in chatLoading,
     * and sends every adapter message as context. chatController must be non-null. Example: the
     * greeting path passes (true, true), recognised speech (false, true) and search results
     * (false, false).
     */
    public final void requestReply(boolean start, boolean scrollToEnd) {
        if (scrollToEnd) {
            addThinkingMsg();
            recyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
        }
        chatLoading = start;
        chatController.sendChat(start, chatAdapter.getMessages());
    }

    /**
     * Requests the page that follows the messages already shown. Example: with 100 items in the
     * adapter, offset 100 is requested; a reply of 37 messages, fewer than pageSize, sets
     * noMoreHistory. On success the greeting state is reset before showHistory runs, so older
     * pages never replay the greeting; on failure only the loading flag is cleared.
     */
    public final void loadHistory() {
        if (!loadingShown) {
            showLoadingView(true);

            int offset = chatAdapter.getItemCount();
            ChatUtil.getChatMsgData(cartoonModel.id, pageSize, offset, new ChatUtil.OnLoadChatMsgListener() {
                @Override
                public void onSuccess(List<ChatMsgModel> result) {
                    welcomeNeeded = false;
                    hasGreetMsg = false;
                    greetText = null;
                    pendingPrompt = null;
                    msgList.clear();
                    if ((result == null) || (result.size() == 0) || (result.size() < pageSize)) {
                        noMoreHistory = true;
                    }
                    if ((result != null) && (result.size() > 0)) {
                        msgList.addAll(result);
                    }

                    dataLoaded = true;
                    showHistory();
                }

                @Override
                public void onFail() {
                    showLoadingView(false);
                }
            });
        }
    }

    /**
     * Fetches the chat quota. On success it stores the quota and clears the locally kept count
     * that parseAsrResult increments, then continues the load chain. A null result or a failure
     * stops loading without fetching history.
     */
    public final void loadChatRemain() {
        RetrofitAdapter.getInstance().create(ChatApi.class).getChatRemain().enqueue(new BaseApiListener<ChatRemainModel>() {

            @Override
            public void onApiSuccess(ChatRemainModel result) {
                if (result != null) {
                    remainModel = result;
                    ChatUtil.cleanChatRemain();
                    onRemainLoaded();
                } else {
                    showLoadingView(false);
                }
            }

            @Override
            public void onApiFailure(ApiErrorMessage failure) {
                showLoadingView(false);
            }

        });
    }

    /**
     * Adds a placeholder for the character's pending answer; requestReply adds it before sending.
     */
    public final void addThinkingMsg() {
        ChatMsgModel thinkMsgModel = ChatUtil.createChatThinkingMsg(cartoonModel.id, StringDecryptor.decrypt(""), true);
        chatAdapter.addMessage(thinkMsgModel, false);

    }

    /**
     * Speaks the character's text through the presenter. Audio focus is requested on every call,
     * and the chat record is uploaded before the focus check, so text is logged even when it is
     * not spoken. Empty text or missing focus only clears the highlight. replyPending is set
     * before speaking so that replayLeftMsg can pause and resume this reply.
     */
    public final void speakText(String msg) {
        if (TextUtils.isEmpty(msg)) {
            chatAdapter.selectPosition(-1);
            return;
        }
        acquireAudioFocus();
        uploadChatRecord(msg, StringDecryptor.decrypt(""));
        if (!hasAudioFocus) {
            chatAdapter.selectPosition(-1);
            return;
        }
        if (chatController != null) {
            replyPending = true;
            chatController.configureTts(msg);
            chatController.speak(msg);
        }
    }

    /**
     * Returns early unless the page is visible, no intro plays and a greeting decision is ready.
     * The first time the calling intro is due and no fun intro ran on this page, it speaks the
     * calling intro instead of the greeting. Otherwise it speaks the stored greeting with its
     * message highlighted, or asks the model to start the conversation. Exceptions are swallowed.
     */
    public final void tryPlayGreet() {
        try {
            if (!visibleToUser) {
                return;
            }
            if (introPlaying) {
                return;
            }
            if (!promptReady) {
                return;
            }

            if (!funIntroShown) {
                if (ChatUtil.isShowFunCallingIntr()) {
                    ChatUtil.setShowFunCallingIntr();
                    String funCallTitle = StringDecryptor.decrypt("");
                    // The title is chosen by comparing the cartoon's language with a constant, so
                    // each of the two languages gets its own text.
                    if (StringDecryptor.decrypt("").equals(cartoonModel.language)) {
                        funCallTitle = StringDecryptor.decrypt("");
                    }
                    ChatMsgModel msgModel = ChatUtil.createChatMsg(cartoonModel.id, StringDecryptor.decrypt(""), funCallTitle, false, null, null);
                    chatAdapter.addMessage(msgModel, false);
                    recyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
                    speakText(funCallTitle);
                    return;
                }
            }

            if (!TextUtils.isEmpty(pendingPrompt)) {
                chatAdapter.selectPosition(greetIndex);
                speakText(pendingPrompt);
            } else if (greetPending) {
                requestReply(true, true);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Opens the video search screen with the message text; empty text does nothing.
     */
    public final void searchMore(String msg) {
        try {
            if (TextUtils.isEmpty(msg)) return;
            SearchVideoActivity.start(mActivity, msg);
        } catch (Exception e) {
        }
    }

    /**
     * Shielded albums show a toast instead of opening. Otherwise the album opens with its name and
     * video count, start index 0 and the purchase flag false.
     */
    public final void openVideoAlbum(Album album, String preSource) {
        if (album == null) {
            return;
        }
        try {
            if (ShieldManager.getSharedInstance().isVideoAlbumShielded(album.getId())) {
                ToastUtils.showShort(R.string.shield_describe_video_album);
                return;
            }
            VideoAlbumActivity.launchWithPurchaseFlag(mActivity, album, album.getName(), album.getVideo_count(), 0, false);
        } catch (Exception e) {
        }
    }

    /**
     * Checks in order: is the video or its album shielded, can it be played offline, does it need
     * VIP. It then calls PlayPermissionHelper.clearLocalPath. Offline it continues only for a
     * finished, existing local copy of a cached or downloadable video, and it shows a toast only
     * when the video is not downloadable. Example: offline with a downloadable but unfinished copy
     * returns silently.
     */
    public final void playVideo(VideoModel video, String preSource) {
        if (video == null) {
            return;
        }
        try {
            if (ShieldManager.getSharedInstance().isVideoShielded(video.getId()) || ((video.getAlbums() != null) && (ShieldManager.getSharedInstance().isVideoAlbumShielded(video.getAlbums().getId())))) {
                ToastUtils.showShort(R.string.shield_describe_video);
                return;
            }

            VideoDownloadInfo videoD = null;
            try {
                videoD = LocalDatabaseHelper.getHelper().getDownloadVideosDAO().queryForId(video.getId());
            } catch (Exception e) {
            }
            boolean isFinished = videoD != null && videoD.is_finished() && videoD.isExist();
            boolean isDownloadFile = (videoD != null && (videoD.isCached() || videoD.isDownloaded())) || video.getDownload_type() == 1;
            if (!(Utility.isNetWorkOk(AppContext.getApplication())) && (!isFinished || !isDownloadFile)) {
                if (!isDownloadFile) {
                    ToastUtils.showLong(R.string.play_in_net);
                }
                return;
            }
            if (!video.isCanPlay()) {
                showVipDialog();
                return;
            }
            PlayPermissionHelper.clearLocalPath(mActivity, video);
        } catch (Exception e) {
        }
    }

    /**
     * Shielded audio albums show a toast. Otherwise the play list opens with the album id as an
     * extra and a path model holding the cartoon id and preSource.
     */
    public final void openAudioAlbum(SearchAudioAlbumModel audioAlbum, String preSource) {
        if (audioAlbum == null) {
            return;
        }
        try {
            if (ShieldManager.getSharedInstance().isAudioAlbumShielded(audioAlbum.getId())) {
                ToastUtils.showShort(R.string.shield_describe_audio_album);
                return;
            }
            AudioPathModel audioPathModel = new AudioPathModel();
            if (cartoonModel != null) {
                audioPathModel.p1 = cartoonModel.id + "";
            }

            audioPathModel.tn = preSource;
            Intent intent = new Intent(mActivity, AudioPlayListActivity.class);
            intent.putExtra(StringDecryptor.decrypt(""), audioAlbum.getId() + "");
            AudioPlayListActivity.launch(mActivity, intent, audioPathModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Audio plays when online or when a finished download exists; offline without a download it
     * returns silently. Playable tracks post an AudioQueue built from the list and position on
     * EventBus and then open LrcActivity; tracks that cannot be played open the VIP dialog. A
     * failed database lookup counts as not downloaded.
     */
    public final void playAudio(List<AudioModel> audioList, int pos, AudioModel audio, String preSource) {
        if (audio == null) {
            return;
        }
        try {
            if (ShieldManager.getSharedInstance().isAudioShielded(audio.getId()) || ((audio.getPlaylists() != null) && (ShieldManager.getSharedInstance().isAudioAlbumShielded(audio.getPlaylists().getId())))) {
                ToastUtils.showShort(R.string.shield_describe_audio);
                return;
            }

            boolean isFinished = false;
            int ret;
            try {
                AudioDownloadInfo downloadInfo = LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().queryForId(audio.getId());
                ret = (downloadInfo != null && downloadInfo.is_finished()) ? 1 : 0;
                isFinished = ret == 1 ? true : false;
            } catch (Exception e) {
                isFinished = false;
            }
            if (Utility.isNetWorkOk(AppContext.getApplication()) || isFinished) {
                if (audio.isCanPlay()) {
                    AudioQueue audioQueueData = new AudioQueue(audioList, pos, "", 0);
                    AudioPathModel audioPathModel = new AudioPathModel();
                    if (cartoonModel != null) {
                        audioPathModel.p1 = cartoonModel.id + "";
                    }
                    audioPathModel.tn = preSource;

                    EventBus.getDefault().post(audioQueueData);
                    LrcActivity.start(mActivity);

                } else {
                    showVipDialog();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Without a cartoon id loading simply stops. If the adapter is still empty, this is the first
     * load and history is fetched. Otherwise the page was shown before, so no history is reloaded
     * and only the greeting decision runs again.
     */
    public final void onRemainLoaded() {
        if (TextUtils.isEmpty(cartoonId)) {
            showLoadingView(false);
            return;
        }
        if (cartoonModel == null || chatController == null || chatAdapter == null || chatAdapter.getItemCount() <= 0) {
            showLoadingView(false);
            loadHistory();
            return;
        }
        showLoadingView(false);
        replayGreet();
    }

    /**
     * Recomputes the greeting from the newest message. onRemainLoaded only calls it when the
     * adapter holds at least one message, and that list is used when msgList is empty. A non-empty
     * greeting is spoken again; otherwise the model is asked to open the conversation.
     */
    public final void replayGreet() {
        welcomeNeeded = false;
        hasGreetMsg = false;
        greetText = null;
        pendingPrompt = null;
        if (msgList.size() == 0) {
            msgList = chatAdapter.getMessages();
        }
        ChatMsgModel msgModel = msgList.get(msgList.size() - 1);
        if ((msgModel != null) && (msgModel.isGreet()) && (!TextUtils.isEmpty(msgModel.getMsg()))) {
            hasGreetMsg = true;
            greetText = msgModel.getMsg();
            welcomeNeeded = false;
            greetIndex = msgList.size() - 1;
        } else {
            hasGreetMsg = false;
            greetText = null;
            welcomeNeeded = true;
        }
        if (hasGreetMsg && !TextUtils.isEmpty(greetText)) {
            promptReady = true;
            pendingPrompt = greetText;
            tryPlayGreet();
        } else if (welcomeNeeded) {
            promptReady = true;
            greetPending = true;
            tryPlayGreet();
        }
    }

    /**
     * Stops the intro audio, hides the intro views and posts FlagHolder with enabled=false. It
     * ends with tryPlayGreet, so a greeting held back by the intro plays now. Errors are
     * swallowed.
     */
    public final void finishFunIntro() {
        try {
            stopMedia();
            introPlaying = false;
            funcIntroLayout.setVisibility(View.GONE);
            introSvga.setVisibility(View.GONE);
            funcIntroChatSvga.setVisibility(View.GONE);
            FlagHolder flagEvent = new FlagHolder();
            flagEvent.enabled = false;
            EventBus.getDefault().post(flagEvent);
            tryPlayGreet();
        } catch (Exception e) {
        }
    }

    /**
     * pauseTts sets ttsPlaying and interrupts presenter TTS. resumeTts clears the flag and calls
     * stopTts only while a reply is pending.
     */
    public final void pauseTts() {
        try {
            ttsPlaying = true;
            if (chatController != null) {
                chatController.interruptTts();
            }
        } catch (Exception e) {
        }
    }

    public final void resumeTts() {
        try {
            ttsPlaying = false;
            if ((chatController != null) && replyPending) {
                chatController.stopTts();
            }
        } catch (Exception e) {
        }
    }

    /**
     * isPlayingTTS comes from the adapter for the clicked message. If it is set, the click pauses
     * the player when it is playing, or reselects the message and resumes it. Otherwise the
     * message's recorded file plays from the start, and the highlight is cleared when it ends.
     */
    public final void replayRightMsg(ChatMsgModel msgModel, boolean isPlayingTTS) {
        try {
            int position = chatAdapter.indexOfMessage(msgModel);
            if (isPlayingTTS) {
                if (isMediaPlaying()) {
                    chatAdapter.showLoading();
                    pauseMedia();
                } else {
                    chatAdapter.selectPosition(position);
                    resumeMedia();
                }
            } else {
                chatAdapter.selectPosition(position);
                playAudioFile(false, msgModel.getAsrAudioPath(), new AiChatActivity.CompletionCallback() {
                    @Override
                    public void onCompletion() {
                        try {
                            chatAdapter.selectPosition(-1);
                        } catch (Exception e) {
                        }
                    }
                });
            }

        } catch (Exception e) {
        }
    }

    /**
     * Needs a SearchModel payload, a tool result and the message to update; anything else, or a
     * result with no albums, videos or playlists, produces the spoken empty-result message. A
     * non-empty result becomes searchContent and updates the tool message, which is added to the
     * list. Then requestReply(false, false) lets the model continue without a new thinking
     * placeholder.
     */
    public final void handleSearchReply(final ChatReply event) {
        Object reply = event.payload;
        ChatLLMResToolModel llmTool = event.toolResult;
        ChatMsgModel msgModel = event.message;
        if ((reply != null) && (reply instanceof SearchModel) && (llmTool != null) && (msgModel != null)) {
            SearchModel searchModel = (SearchModel) reply;
            if (((searchModel.albums == null) || (searchModel.albums.size() == 0)) && ((searchModel.videos == null) || (searchModel.videos.size() == 0)) && ((searchModel.playlists == null) || (searchModel.playlists.size() == 0)) && ((searchModel.albums == null) || (searchModel.albums.size() == 0))) {
                showSearchEmptyMsg();
                return;
            }
            final String searchContent = ChatUtil.getSearchVideoFunContent(searchModel);

            ChatMsgModel updateMsg = ChatUtil.updateChatMsgForFun(msgModel, searchModel, llmTool.id, searchContent, StringDecryptor.decrypt(""));
            if (updateMsg != null) {
                chatAdapter.addMessage(updateMsg, true);
                recyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
                requestReply(false, false);
            }

        } else {
            showSearchEmptyMsg();
        }
    }

    /**
     * Adds a fixed message for an empty search, in the text matching the cartoon's language, and
     * speaks it.
     */
    public final void showSearchEmptyMsg() {
        try {
            String funCallTitle = StringDecryptor.decrypt("");
            if (StringDecryptor.decrypt("").equals(cartoonModel.language)) {
                funCallTitle = StringDecryptor.decrypt("");
            }
            ChatMsgModel errorMsg = ChatUtil.createChatMsg(cartoonModel.id, StringDecryptor.decrypt(""), funCallTitle, false, null, null);
            chatAdapter.addMessage(errorMsg, true);
            recyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
            speakText(funCallTitle);
        } catch (Exception e) {
        }
    }

    /**
     * Stops media first. When the clicked message is the one being spoken and a reply is pending,
     * the click pauses or resumes it depending on ttsPlaying. Otherwise the message text is spoken
     * again from the start.
     */
    public final void replayLeftMsg(ChatMsgModel msgModel, boolean isPlayingTTS) {
        try {
            int position = chatAdapter.indexOfMessage(msgModel);
            stopMedia();
            if (isPlayingTTS && replyPending) {
                if (ttsPlaying) {
                    chatAdapter.selectPosition(position);
                    resumeTts();
                } else {
                    chatAdapter.showLoading();
                    pauseTts();
                }
            } else {
                chatAdapter.selectPosition(position);
                speakText(msgModel.getMsg());
            }

        } catch (Exception e) {
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Bound in initView and wired to onClick together with riddleIcon.
     */
    public ImageView watchIcon;
    public ImageView telIcon;

    /**
     * Each icon does nothing while the intro plays. The tel icon is disabled briefly and also
     * needs the cartoon and the quota. Like startRecord, it rebuilds a missing controller, checks
     * record permission and checks the call quota before opening the call screen, and opens the
     * VIP dialog when the quota fails.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ainew_tel_img:
                Utility.disableFor200m(v);
                if ((cartoonModel == null) || (remainModel == null) || introPlaying) {
                    return;
                }

                String telEvent = StringDecryptor.decrypt("");
                User user = User.getCurrent();
                boolean isVip = user != null && user.isVip();
                if (isVip) {
                    telEvent = StringDecryptor.decrypt("");
                }

                stopAllSpeech();
                if (chatController == null) {
                    initChat();
                    if (chatController == null) {
                        return;
                    }
                }

                boolean permissionReady = PermissionHelperKt.hasRecordAudioPermission(AppContext.getApplication());
                if (permissionReady) {
                    if (ChatUtil.isCanCall(remainModel)) {
                        AiChatTelActivity.launch(mActivity, cartoonModel, remainModel);
                    } else {
                        telEvent = StringDecryptor.decrypt("");
                        showVipDialog();
                    }
                } else {
                    // The permission result can arrive after the activity is gone, so the activity
                    // state and the permission are checked again before the quota decides between
                    // the call screen and the VIP dialog.
                    chatController.requestPermission(new BooleanResultListener() {
                        @Override
                        public void onResult(boolean result) {
                            try {
                                if (result && !mActivity.isFinishing() &&
                                        !mActivity.isDestroyed() &&
                                        PermissionHelperKt.hasRecordAudioPermission(AppContext.getApplication())) {
                                    if (ChatUtil.isCanCall(remainModel)) {
                                        AiChatTelActivity.launch(mActivity, cartoonModel, remainModel);
                                    } else {
                                        showVipDialog();
                                    }
                                }
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                break;
            case R.id.iv_ainew_watch:
                if (introPlaying) {
                    return;
                }
                if (cartoonModel != null) {
                    Utility.disableFor200m(v);
                    AiChatWatchActivity.start(mActivity, cartoonModel);
                }
                break;
            // The riddle screen also requires the network; when offline a toast is shown and the
            // icon is not disabled.
            case R.id.iv_ainew_riddle:
                if (introPlaying) {
                    return;
                }
                if (cartoonModel != null) {
                    if (Utility.isNetWorkError(mActivity)) {
                        ToastUtils.showShort(getString(R.string.check_network));
                        return;
                    }
                    Utility.disableFor200m(v);
                    AiChatRiddleActivity.start(mActivity, cartoonModel);
                }
                break;
            default:
                break;
        }
    }

}
