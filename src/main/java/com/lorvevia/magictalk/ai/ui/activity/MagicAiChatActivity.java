/*
 * Runs a voice chat screen with one cartoon character, whose ChatCartoonsModel arrives in the
 * launching intent. onCreate binds views, prepareData builds a MagicAiChatManager wired to the ASR
 * and TTS listeners, and loadData pages stored messages into an AiChatAdapter before a greeting is
 * spoken. Holding the speak button checks the remaining chat count and then starts recognition.
 * Recognized text is added as a user message and sent with a thinking placeholder to
 * ChatModel.aiChat, and the reply is added and spoken through TTS. One shared MediaPlayer plays
 * the intro sound and users' recorded audio. The adapter's selected position marks the message
 * being played, and -1 clears it.
 */
package com.lorvevia.magictalk.ai.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.ai.api.bean.BaseRep;
import com.lorvevia.magictalk.ai.api.bean.ChatResult;
import com.lorvevia.magictalk.ai.api.bean.ChatTTSResultModel;
import com.lorvevia.magictalk.ai.api.model.ChatModel;
import com.lorvevia.magictalk.ai.api.rx.RequestObserver;
import com.lorvevia.magictalk.ai.ui.view.ChatHintDialog;
import com.lorvevia.magictalk.ai.util.MagicAiChatManager;
import com.lorvevia.magictalk.data.Album;
import com.lorvevia.magictalk.data.AudioPathModel;
import com.lorvevia.magictalk.data.LocalDatabaseHelper;
import com.lorvevia.magictalk.data.User;
import com.lorvevia.magictalk.data.audio.AudioDownloadInfo;
import com.lorvevia.magictalk.data.audio.AudioModel;
import com.lorvevia.magictalk.data.audio.SearchAudioAlbumModel;
import com.lorvevia.magictalk.data.chat.AppSettingConfigModel;
import com.lorvevia.magictalk.data.chat.ChatAsrModel;
import com.lorvevia.magictalk.data.chat.ChatAstObservableModel;
import com.lorvevia.magictalk.data.chat.ChatCartoonsModel;
import com.lorvevia.magictalk.data.chat.ChatErrorModel;
import com.lorvevia.magictalk.data.chat.ChatMsgModel;
import com.lorvevia.magictalk.data.video.VideoDownloadInfo;
import com.lorvevia.magictalk.data.video.VideoModel;
import com.lorvevia.magictalk.ui.base.UIBaseActivity;
import com.lorvevia.magictalk.ui.phone.activity.AiChatWatchActivity;
import com.lorvevia.magictalk.ui.phone.activity.AudioPlayListActivity;
import com.lorvevia.magictalk.ui.phone.activity.LoginDialogActivity;
import com.lorvevia.magictalk.ui.phone.activity.LrcActivity;
import com.lorvevia.magictalk.ui.phone.activity.SearchVideoActivity;
import com.lorvevia.magictalk.ui.phone.activity.VideoAlbumActivity;
import com.lorvevia.magictalk.ui.phone.activity.VipDialogActivity;
import com.lorvevia.magictalk.ui.phone.adapter.AiChatAdapter;
import com.lorvevia.magictalk.ui.phone.adapter.WrapContentLinearLayoutManager;
import com.lorvevia.magictalk.util.BitmapUtil;
import com.lorvevia.magictalk.util.ImageDisplayer;
import com.lorvevia.magictalk.util.JSONUtil;
import com.lorvevia.magictalk.util.ToastUtil;
import com.lorvevia.magictalk.util.ToastUtils;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.util.permission.PermissionHelperKt;
import com.lorvevia.magictalk.view.chat.ChatUtil;
import com.lorvevia.magictalk.view.dialog.VipRightsDialog;
import com.lorvevia.magictalk.view.login.listener.LoginDismissCallback;
import com.lorvevia.magictalk.view.login.listener.LoginSuccessCallback;
import com.lorvevia.track.TrackSdk;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import app.AppContext;
import app.StringDecryptor;
import app.audio.model.AudioQueue;
import app.audio.model.ChatReply;
import app.audio.model.TagHolder;
import app.audio.model.TitleHolder;
import app.net.callback.AsrListener;
import app.net.callback.CompletionListener;
import app.net.callback.TtsListener;
import app.net.request.shield.ShieldManager;
import app.ui.video.PlayPermissionHelper;

import com.gyf.immersionbar.ImmersionBar;
import com.opensource.svgaplayer.SVGADrawable;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import java.io.File;
import java.io.FileDescriptor;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MagicAiChatActivity extends UIBaseActivity  {
    /**
     * Extra key under which start() stores the cartoon model and onCreate reads it back; both
     * sides must use this same constant.
     */
    private static final String INTENT_CARTOON_MODEL = StringDecryptor.decrypt("");

    private static final Log log = LogFactory.getLog(MagicAiChatActivity.class);

    @BindView(R.id.aichat_container)
    public View containerView;///容器

    @BindView(R.id.aichat_lyTopBgBar)
    public View titleBarView;///标题

    @BindView(R.id.aichat_bg_img)
    public ImageView topBgImgView;///顶部背景

    @BindView(R.id.aichat_bg_img_svga)
    public SVGAImageView topBgImgSvgaView;///顶部背景

    @BindView(R.id.aichat_bg_img_svga_img)
    public ImageView topBgImgSvgaImgView;///顶部背景
    @BindView(R.id.aichat_tips_txt)
    public TextView tipsTxtView;///语音提示文字

    @BindView(R.id.aichat_riddle)
    public ImageView aichatRiddle;///猜谜游戏

    @BindView(R.id.aichat_watch)
    public ImageView watchView;///观看历史

    @BindView(R.id.aichat_vip)
    public ImageView aichatVip;///vip

    @BindView(R.id.aichat_gradient)
    public View gradientView;///渐变

    @BindView(R.id.aichat_recyclerView)
    public RecyclerView recyclerView;///聊天内容列表

    @BindView(R.id.aichat_bottom_lay)
    public View bottomLay;///按住说话布局

    @BindView(R.id.aichat_speek_lay)
    public View speekLayView;///按住说话

    @BindView(R.id.aichat_recoder_bottom_lay)
    public View recoderBottomLay;///录音底部布局

    @BindView(R.id.aichat_recoder_send_tips)
    public View sendTipsView;///发送语音
    @BindView(R.id.aichat_recoder_cancel_tips)
    public View cancelTipsView;///取消语音

    @BindView(R.id.aichat_recoder_cancel_img)
    public ImageView cancelImageView;///取消语音

    @BindView(R.id.chat_recoder_lay)
    public View recoderLay;///录音布局

    @BindView(R.id.aichat_recoder_svgaimage)
    public SVGAImageView svgaImageView;///录音动画

    @BindView(R.id.net_error_ly)
    public View netLay;///网络布局
    @BindView(R.id.img_network_error_default)
    public ImageView networkErrorImgView;///错误图像
    @BindView(R.id.network_error_title)
    public TextView networkErrorTxtView;///错误描述
    @BindView(R.id.loading_progress)
    public View loadingView;///加载中

    @BindView(R.id.kalacreate_funcation_introduce_chat)
    public SVGAImageView funIntrChatSvgaView;///功能介绍svga

    /**
     * String form of the cartoon model id, set once in onCreate and used when building tracking
     * labels.
     */
    private String mCartoonId;

    private ChatCartoonsModel mCartoonsModelNew;

    /**
     * Page size for loadData; a page that returns fewer rows than this marks the stored history as
     * fully loaded.
     */
    private int maxCount = 100;

    private Vibrator mVibrator;

    /**
     * Set to the creation time in milliseconds and sent with every aiChat request, so all
     * questions from one activity instance share this value.
     */
    private String mSession_id;//回话id

    /**
     * Set once a page comes back short or empty; the scroll listener then stops requesting older
     * pages.
     */
    private boolean isReachEnd = false;

    /**
     * Guard against overlapping page loads; set before ChatUtil.getChatMsgData and cleared in both
     * its success and failure callbacks.
     */
    private boolean isLoading = false;

    private MagicAiChatManager aiChatManager;

    private AiChatAdapter mAiChatAdapter;

    private String mWelcomMsg;//欢迎语

    private boolean isHasWelcomeMsg;//是否有欢迎语

    private boolean isShowFunIntrFlag;//是否显示功能介绍

    private boolean isNeedShowFunIntrFlag;// 是否需要显示功能介绍

    private AppSettingConfigModel configModel;//app配置

    private boolean needShowVipRightsDialog = false;

    private VipRightsDialog mVipDialog;

    /**
     * Id of the latest AI reply with a nonzero message_id, set in handleChatResult; TTS audio for
     * that reply is uploaded under this id.
     */
    private String messageId;

    private AudioManager mAudioManager = null;//音频焦点
    /**
     * Pauses playback on any focus loss; only permanent loss also clears mPlaybackNowAuthorized.
     */
    private AudioManager.OnAudioFocusChangeListener mAFChangeListener  = null;

    private Handler recordHandler = new Handler();
    private Runnable recordRunnable = null;


    private boolean recordIsRunning = false;

    /**
     * Result of the last audio focus request; startTTS refuses to speak while this is false.
     */
    private boolean mPlaybackNowAuthorized = false;

    /**
     * True while the finger stays at or below the top of the recording bottom bar (send tips
     * shown), false above it (cancel tips shown); its value on release is passed to stopAsr.
     */
    private boolean isNeedRecoder = true;

    /**
     * Tracks whether the speak button is still held, so a remaining-count response that arrives
     * after release does not start recognition.
     */
    private boolean isSpeakPressed = false;

    /**
     * The only player, reused for the intro asset and for users' recorded audio; releaseMusic sets
     * it to null, after which every music helper does nothing.
     */
    private MediaPlayer mMediaPlayer = null;

    private String TAG = StringDecryptor.decrypt("");

    /**
     * True between onPause and onResume; the TTS 1401 branch reads it to pause again if playback
     * starts while the screen is in the background.
     */
    private boolean isPause;

    /**
     * With the synchronized block in gotoLogin, keeps a second login dialog from opening while one
     * is showing; only the dialog's dismiss callback clears it.
     */
    private volatile boolean isLoginShow = false;

    /**
     * Zero means not yet measured; recordBtnTouchMove measures it on the first move of a gesture,
     * and touch down and touch up reset it to zero.
     */
    private int mRecoderBottomY;//录音按钮Y

    /**
     * mTTSPlayState and mTTSPauseState are updated by the TTS helpers and events and decide how a
     * click on an AI message behaves.
     */
    private boolean mTTSPlayState;
    private boolean mTTSPauseState;//播放状态

    /**
     * Maps a TTS reqid to true once its audio file has been found and its upload attempted, so
     * each spoken clip is handled at most once.
     */
    private ConcurrentHashMap<String,Boolean> ttsAudioMap = new ConcurrentHashMap();

    /**
     * Re-entry guard for the TTS upload step; it is cleared on every exit path of that step,
     * including exceptions.
     */
    private boolean ttsUploadTag;

    /**
     * Reqid of the most recent TTS result, which also names the cached audio file that ChatUtil
     * looks up.
     */
    private String ttsFileName;

    private AsrListener asrResultListener = new MyAsrResultListener();
    /**
     * Forwards recognition callbacks from the engine into the activity's own handler.
     */
    public class MyAsrResultListener  implements AsrListener {

        private MyAsrResultListener() {
        }

        @Override
        public void onASRSpeechMessage(int code, String msg) {
            MagicAiChatActivity.this.onASRSpeechResultMessage(code, msg);
        }
    }
    /**
     * Codes other than 1204 and 1003 are ignored; both handlers move their work onto the main
     * thread themselves, so the engine may call this from any thread.
     */
    private void onASRSpeechResultMessage(int code, String msg) {
        switch(code){
            case 1204://结果
                speechAsrResult(msg);
                break;
            case 1003://错误
                speechError(msg);
                break;
        }
    }

    private TtsListener ttsResultListener = new MyTTSResultListener();

    /**
     * Callback for playMusic, fired on completion, on player error and when setting up the source
     * throws.
     */
    public interface OnCompletionListener{
        void onCompletion();
    }

    /**
     * Forwards TTS callbacks from the engine into onTTSSpeechResultMessage.
     */
    public class MyTTSResultListener  implements TtsListener {

        private MyTTSResultListener() {
        }

        @Override
        public void onTTSSpeechMessage(int code, byte[] bytes, int amp) {
            MagicAiChatActivity.this.onTTSSpeechResultMessage(code, bytes, amp);
        }
    }
    /**
     * Dispatches TTS engine events: 1003 reports an error, 1402 resets playback state, 1407
     * carries a JSON result whose audio is uploaded once, and 1401 stops the MediaPlayer; other
     * codes are ignored.
     */
    private void onTTSSpeechResultMessage(int code, byte[] bytes, int amp)
    {
        // Bytes are decoded with the platform default charset for every code, but only the 1003
        // branch uses this text.
        String msg = new String(bytes);
        switch (code)
        {
            // Both playback flags are cleared before speechError so a later click on an AI message
            // starts speech afresh instead of toggling.
            case 1003:
                mTTSPlayState = false;
                mTTSPauseState = false;
                speechError(msg);
                break;
            // Resets the flags at once but clears the adapter's highlight on the UI thread; any
            // adapter exception is swallowed.
            case 1402:
                mTTSPlayState = false;
                mTTSPauseState = false;
                runOnUiThread(()->{
                     try{
                         mAiChatAdapter.selectPosition(-1);
                     }catch (Exception e){
                     }
                });
                break;
            // Runs on the UI thread, so reads and writes of ttsUploadTag and ttsFileName in this
            // branch happen on one thread.
            case 1407:
                runOnUiThread(new Runnable()
                {
                    public void run() {
                        try
                        {
                            // Tells the manager that speech is now playing before the upload
                            // check, so this runs even when the upload is skipped.
                            if (MagicAiChatActivity.this.aiChatManager!=null){
                                MagicAiChatActivity.this.aiChatManager.setTTSSpeaking(true);
                            }
                            // The event bytes are parsed as JSON; its reqid both keys ttsAudioMap
                            // and names the cached audio file.
                            ChatTTSResultModel model = JSONUtil.toObject(bytes, ChatTTSResultModel.class);
                            ttsFileName = model.reqid;
                            // 同一段语音只上传一次
                            if (ttsAudioMap.containsKey(ttsFileName)){
                                if (ttsAudioMap.get(ttsFileName)){
                                    return;
                                }
                            }
                            // Skips this event while another upload step is still in progress.
                            if (ttsUploadTag){
                                return;
                            }
                            ttsUploadTag = true;
                             // An empty path means no cached file exists yet; the reqid is then
                             // not recorded, so a later event with the same reqid can try again.
                             String ttsAudioPath = ChatUtil.getChatTTSAudioFile(ttsFileName);
                             if (!TextUtils.isEmpty(ttsAudioPath)){
                                 // The reqid is marked before the request is sent, so a repeated
                                 // event for the same clip returns early above.
                                 ttsAudioMap.put(ttsFileName,true);

                                 // Only uploads once a reply id is known; with no messageId yet,
                                 // the clip is still marked handled and will not be uploaded
                                 // later.
                                 if (!TextUtils.isEmpty(messageId)&&!messageId.equals(StringDecryptor.decrypt(""))){
                                     uploadAudio(ttsAudioPath, StringDecryptor.decrypt(""),messageId);
                                 }
                                 ttsUploadTag = false;
                             }else {
                                 ttsUploadTag = false;
                             }
                        }
                        catch (Exception localException) {
                            ttsUploadTag = false;
                        }
                    }
                });
                break;
            // Stops any MediaPlayer audio when speech starts, and if the screen is paused or
            // recording, pauses all playback again through pausePlayback.
            case 1401:
                runOnUiThread(new Runnable() {
                    public void run() {
                       try {
                           stopMusic();
                           if (isPause || recordIsRunning) {
                               pausePlayback();
                           }
                       }catch (Exception e){
                       }
                    }
                });
                break;
        }
    }

    /**
     * Views are bound first because initView and everything after it touch the bound fields; a
     * missing cartoon model finishes the activity before any engine is built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magic_ai_chat);
        ButterKnife.bind(this);

        this.mCartoonsModelNew =
                (ChatCartoonsModel)getIntent().getExtras().getSerializable(INTENT_CARTOON_MODEL);
        if (mCartoonsModelNew == null){
            finishAct();
            return;
        }

        // Concatenation with an empty string turns the numeric id into its decimal text.
        this.mCartoonId = ""+mCartoonsModelNew.id;
        this.mSession_id =""+System.currentTimeMillis();
        this.mVibrator = ((Vibrator)getSystemService(StringDecryptor.decrypt("")));
        initView();
        immersionBar(null);
        TrackSdk.onEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),  mCartoonId + StringDecryptor.decrypt("") + mCartoonsModelNew.name);
        prepareData();
    }

    /**
     * Stops TTS and music when leaving the screen; if the intro is still running, it is ended
     * early, which also moves on to the welcome step.
     */
    @Override
    public void onPause() {
        super.onPause();
        isPause=true;
        pausePlayback();
        if (isShowFunIntrFlag){
            funIntrCompletion();
        }
    }

    /**
     * Clears the paused flag read by the TTS 1401 branch and resets the pending VIP-dialog flag
     * without acting on it.
     */
    @Override
    public void onResume() {
        super.onResume();
        isPause=false;
        if (needShowVipRightsDialog){
            needShowVipRightsDialog = false;
        }
        TrackSdk.onEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
    }

    /**
     * A null or empty argument resets the bars with a white navigation bar; otherwise the argument
     * is passed as a color string. Any exception is swallowed, leaving the bars as they were.
     */
    private void immersionBar(String bar){
        try {
            if (TextUtils.isEmpty(bar)){
                ImmersionBar.with(this).reset().titleBarMarginTop(this.titleBarView).autoDarkModeEnable(true).statusBarDarkFont(true).navigationBarColor(R.color.white).init();
            }else{
                ImmersionBar.with(this).reset().titleBarMarginTop(this.titleBarView).autoDarkModeEnable(true).statusBarDarkFont(true).navigationBarColor(bar).init();
            }
        }catch (Exception e){

        }
    }
    /**
     * Creates the MediaPlayer, hides every content view until data arrives, then wires the speak
     * button, the audio focus listener, the recording animation and the optional intro.
     */
    private void initView(){
        this.mMediaPlayer = new MediaPlayer();
        this.watchView.setVisibility(View.GONE);
        this.topBgImgView.setVisibility(View.GONE);
        this.topBgImgSvgaView.setVisibility(View.GONE);
        this.topBgImgSvgaImgView.setVisibility(View.GONE);
        this.tipsTxtView.setVisibility(View.GONE);
        this.recyclerView.setVisibility(View.GONE);
        this.gradientView.setVisibility(View.GONE);
        this.bottomLay.setVisibility(View.GONE);
        this.recoderLay.setVisibility(View.GONE);
        this.aichatVip.setVisibility(View.GONE);
        this.aichatRiddle.setVisibility(View.GONE);
        this.netLay.setVisibility(View.GONE);
        this.networkErrorImgView.setVisibility(View.GONE);
        this.networkErrorTxtView.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.GONE);
        // Returning true on ACTION_DOWN keeps the later MOVE, UP and CANCEL events coming to this
        // listener.
        this.speekLayView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mRecoderBottomY = 0;
                    isNeedRecoder = true;
                    if (mCartoonsModelNew!=null){
                        TrackSdk.onEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), mCartoonId + StringDecryptor.decrypt("") + mCartoonsModelNew.name);
                    }
                    recordBtnTouchDown();
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    recordBtnTouchUp();
                    return true;
                }
                // A cancelled gesture ends recording just like a release, so recognition is
                // stopped even when the system takes the touch away.
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    recordBtnTouchUp();
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    recordBtnTouchMove(event);
                }
                return false;
            }
        });
        // Transient loss only pauses; permanent loss also clears the authorization flag. Gain and
        // ducking changes are ignored.
        this.mAFChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            public void onAudioFocusChange(int focusChange) {
                if (focusChange != AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                    if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                        pausePlayback();
                        mPlaybackNowAuthorized = false;
                    }
                } else {
                    pausePlayback();
                }
            }
        };
        this.mAudioManager = (AudioManager)getApplicationContext().getSystemService(StringDecryptor.decrypt(""));
        try {
            // The recording animation is decoded from assets once here and started on completion;
            // decode errors leave the view empty.
            SVGAParser sVGAParser = new SVGAParser(getApplicationContext());
            sVGAParser.decodeFromAssets(StringDecryptor.decrypt(""), new SVGAParser.ParseCompletion()
            {
                public void onComplete(SVGAVideoEntity videoItem)
                {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    drawable.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    svgaImageView.setImageDrawable(drawable);
                    svgaImageView.startAnimation();
                }
                public void onError(){

                }
            });
        }catch (Exception e){

        }
        // The intro state is recorded through ChatUtil.setShowFunIntr before playback starts, and
        // isShowFunIntrFlag then blocks the welcome message and message clicks until
        // funIntrCompletion runs.
        if (ChatUtil.isShowFunIntr()){
            ChatUtil.setShowFunIntr();
            this.isNeedShowFunIntrFlag = true;
            isShowFunIntrFlag = true;
            this.funIntrChatSvgaView.setVisibility(View.VISIBLE);
            try {
                SVGAParser sVGAParser = new SVGAParser(getApplicationContext());
                sVGAParser.decodeFromAssets(StringDecryptor.decrypt(""), new SVGAParser.ParseCompletion()
                {
                    public void onComplete(SVGAVideoEntity videoItem)
                    {
                        final SVGADrawable drawable = new SVGADrawable(videoItem);
                        drawable.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        funIntrChatSvgaView.setImageDrawable(drawable);
                        funIntrChatSvgaView.startAnimation();

                        // The intro sound starts after the animation decodes; its completion or
                        // error hides the animation and calls funIntrCompletion.
                        playMusic(true, StringDecryptor.decrypt(""), new OnCompletionListener() {
                            public void onCompletion() {
                                try {
                                    funIntrChatSvgaView.setVisibility(View.GONE);
                                    funIntrCompletion();
                                }catch (Exception e){
                                    funIntrCompletion();
                                }
                            }
                        });
                    }
                    // A decode failure skips the intro and goes straight to the welcome step, as
                    // does an exception thrown by the parser setup below.
                    public void onError() {
                        funIntrCompletion();
                    }
                });
            }catch (Exception e){
                funIntrCompletion();
            }
        }else{
            isShowFunIntrFlag = false;
            this.funIntrChatSvgaView.setVisibility(View.GONE);
        }
    }
    /**
     * Can be reached from intro completion, decode failure and onPause; the flag must be cleared
     * before sayWelcomeMsg because that method returns early while the intro flag is set.
     */
    private void funIntrCompletion() {
        try {
            stopMusic();
            isShowFunIntrFlag = false;
            this.funIntrChatSvgaView.setVisibility(View.GONE);
            sayWelcomeMsg();
        }catch (Exception e){

        }
    }
    //请求权限
    private void requestPermission(final boolean isCall)
    {
        PermissionHelperKt.requestPermissionNewV3(this, StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), new Function2<Boolean, Boolean, Unit>()
        {
            public Unit invoke(Boolean allow, Boolean alreadyDenied)
            {
                if (allow)
                {
                    try {
                        MagicAiChatActivity.this.isFinished();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
        }, new Function0<Unit>()
        {
            public Unit invoke()
            {
                return null;
            }
        }, new Function0<Unit>()
        {
            public Unit invoke()
            {
                return null;
            }
        });
    }
    /**
     * EventBus main-thread handler; only a TagHolder whose tag equals one fixed value sets the
     * pending flag and refreshes the VIP icon.
     */
    public void onEventMainThread(TagHolder tagHolder) {
        if (tagHolder == null || !StringDecryptor.decrypt("").equals(tagHolder.tag)) {
            return;
        }
        needShowVipRightsDialog = true;
        updateVipState(User.getCurrent());
    }

    /**
     * Any non-null TitleHolder refreshes the VIP icon from the current user.
     */
    public void onEventMainThread(TitleHolder bus) {
        if (bus == null) {
            return;
        }
        updateVipState(User.getCurrent());
    }

    /**
     * Only a reply whose text equals one fixed value is passed on; other replies and exceptions
     * are dropped.
     */
    public void onEventMainThread(ChatReply reply){
        try {
            if (reply == null || TextUtils.isEmpty(reply.text)) {
                return;
            }
            if (!StringDecryptor.decrypt("").equals(reply.text)) {
                return;
            }
            handleSearchFun(reply);
        }catch (Exception e){
        }
    }
    private void handleSearchFun(ChatReply reply){

    }
    /**
     * A null argument falls back to the current user; with no user or a non-VIP user, the icon
     * shows the off state.
     */
    private void updateVipState(User current) {
        if (current == null) {
            current = User.getCurrent();
        }
        if (current!=null&&current.isVip()){
            this.aichatVip.setImageResource(R.drawable.icon_aichat_vip_on);
        }else{
            this.aichatVip.setImageResource(R.drawable.icon_aichat_vip_off);
        }
    }

    /**
     * The flag is checked and set under the activity's lock, so two quick taps open one dialog;
     * login success refreshes the VIP icon and failure shows a toast.
     */
    private void gotoLogin(){
        synchronized (this){
            if (isLoginShow){
                return;
            }
            isLoginShow = true;
            LoginDialogActivity.start(this, new LoginSuccessCallback() {
                @Override
                public void loginSuccess(int registerStatus, User user) {
                    updateVipState(user);
                }
            }, (code, message) -> ToastUtil.showMessage(MagicAiChatActivity.this,StringDecryptor.decrypt("")), new LoginDismissCallback() {
                @Override
                public void dismiss() {
                    isLoginShow = false;
                }
            },null, StringDecryptor.decrypt(""), true);
        }

    }

    /**
     * Before loading a new source, TTS is paused and stopped and the player is reset; playback
     * starts in onPrepared after prepareAsync, so this returns before any sound plays.
     */
    private void playMusic(final boolean from_assets, final String music, final OnCompletionListener completionListener) {
        if (this.mMediaPlayer!=null){
            try {
                handleTTSPause();
                handleTTSStop();
                // stopMusic resets the player to the idle state, which setDataSource requires;
                // without it a second call would throw and go to the catch below.
                stopMusic();
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    public void onPrepared(MediaPlayer mp) {
                        try {
                            mp.start();
                        }catch (Exception e){

                        }

                    }
                });
                // Returning false from the error listener hands the error on to the player's
                // default handling after the caller's listener has run.
                mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        if (completionListener!=null){
                            completionListener.onCompletion();
                        }
                        return false;
                    }
                });
                mMediaPlayer.setOnCompletionListener(mp -> {
                    if (completionListener!=null){
                        completionListener.onCompletion();
                    }
                });
                // Asset files are opened through a descriptor with offset and length because they
                // sit inside the package; any other value is given to the player as a path or URI.
                if (from_assets){
                    AssetFileDescriptor afd = getAssets().openFd(music);
                    FileDescriptor fd = afd.getFileDescriptor();
                    this.mMediaPlayer.setDataSource(fd, afd.getStartOffset(), afd.getLength());
                }else{
                    this.mMediaPlayer.setDataSource(music);
                }
                mMediaPlayer.prepareAsync();
            }catch (Throwable t){
                // Any setup failure, such as a missing asset, still runs the caller's completion
                // so its cleanup happens.
                if (completionListener!=null){
                    completionListener.onCompletion();
                }
            }
        }
    }


    /**
     * pause and stop run only while playing, but reset runs every time so the player returns to
     * idle and can accept a new source; errors are ignored.
     */
    private void stopMusic(){
        if (this.mMediaPlayer!=null){
            try {
                if (this.mMediaPlayer.isPlaying()){
                    this.mMediaPlayer.pause();
                    this.mMediaPlayer.stop();
                }
                this.mMediaPlayer.reset();
            }catch (Throwable t){

            }
        }
    }
    /**
     * Resumes from the paused position; used when a user message that was paused is clicked again.
     */
    private void startMusic(){
        if (this.mMediaPlayer!=null){
            try {
                this.mMediaPlayer.start();
            }catch (Throwable t){

            }
        }
    }
    private void pauseMusic(){
        if (this.mMediaPlayer!=null){
            try {
                this.mMediaPlayer.pause();
            }catch (Throwable t){

            }
        }
    }
    /**
     * After this the player field is null, so every other music helper becomes a no-op until the
     * activity ends.
     */
    private void releaseMusic(){
        try {
            stopMusic();
            if (this.mMediaPlayer!=null){
                this.mMediaPlayer.release();
            }
            this.mMediaPlayer = null;
        }catch (Throwable t){

        }
    }
    /**
     * Returns false when the player is gone or isPlaying throws.
     */
    private boolean isPlayingMusic(){
        try {
            if (this.mMediaPlayer!=null){
                return this.mMediaPlayer.isPlaying();
            }
        }catch (Exception e){
        }
        return false;
    }

    private boolean isNeedLogin() {
        return !User.isLogin();
    }

    /**
     * The manager is only created when the network check passes; with no network, the error layout
     * and a toast are shown and nothing else is set up.
     */
    private void prepareData() {
        if (Utility.isNetWorkError(this)){
            showNetworkError();
            ToastUtils.showShort(getString(R.string.check_network));
            return;
        }
        aiChatManager = new MagicAiChatManager(this);
        aiChatManager.prepareEngineEnvironment();
        showLoadingView(true);
        handleCartoons();
    }

    /**
     * The loading view is hidden at once because the data already came in the intent. initDataView
     * must run before loadData since it creates the adapter that loadData reads.
     */
    private void handleCartoons(){
        showLoadingView(false);
        if (mCartoonsModelNew == null) {
            finishAct();
            return;
        }
        initDataView();
        immersionBar(mCartoonsModelNew.bg_color);
        aiChatManager.setAiData(mCartoonsModelNew);
        aiChatManager.initEngine(true,asrResultListener,ttsResultListener);
        loadData();
    }

    /**
     * 分页加载本地聊天记录
     */
    private void loadData(){
        if (this.isLoading){
            return;
        }
        this.isLoading = true;
        int itemCount = mAiChatAdapter.getItemCount();
        ChatUtil.getChatMsgData(mCartoonsModelNew.id, maxCount, itemCount, new ChatUtil.OnLoadChatMsgListener() {
            @Override
            public void onFail() {
                isLoading = false;
            }

            @Override
            public void onSuccess(List<ChatMsgModel> list) {
                isLoading = false;
                // A null, empty or short page all mark the end, since no more rows remain past it.
                if (list == null || list.size() == 0 || list.size() < maxCount) {
                    isReachEnd = true;
                }
                // The welcome flag comes from the last row of the new page when it has rows,
                // otherwise from the adapter's last message; a greet row with content stores its
                // text for replay.
                if (list != null && list.size() != 0) {
                    ChatMsgModel lastMsg = list.get(list.size() - 1);
                    if (lastMsg != null && lastMsg.isGreet() && !TextUtils.isEmpty(lastMsg.getContent())) {
                        isHasWelcomeMsg = true;
                        mWelcomMsg = lastMsg.getContent();
                    } else {
                        isHasWelcomeMsg = false;
                    }
                } else if (mAiChatAdapter.getItemCount() == 0) {
                    isHasWelcomeMsg = false;
                } else {
                    ChatMsgModel lastMsg = mAiChatAdapter.getMessages().get(mAiChatAdapter.getMessages().size() - 1);
                    if (lastMsg != null && lastMsg.isGreet() && !TextUtils.isEmpty(lastMsg.getContent())) {
                        isHasWelcomeMsg = true;
                        mWelcomMsg = lastMsg.getContent();
                    } else {
                        isHasWelcomeMsg = false;
                    }
                }
                // The first page replaces the empty list and scrolls to the newest message; later
                // pages are older rows added above the existing ones.
                if (mAiChatAdapter.getItemCount() == 0) {
                    mAiChatAdapter.setData(list);
                    recyclerView.scrollToPosition(mAiChatAdapter.getItemCount() - 1);
                } else {
                    mAiChatAdapter.prependMessages(list);
                }
                // Runs after each successful page load, not only the first.
                sayWelcomeMsg();
            }
        });
    }

    /**
     * 欢迎语
     */
    private void sayWelcomeMsg() {
        try{
            if (isShowFunIntrFlag){
                return;
            }
            if (!isHasWelcomeMsg){
                if (mCartoonsModelNew!=null){
                    ChatModel.getInstance().getGreeting(mCartoonsModelNew.id).subscribe(new RequestObserver<ChatResult>() {
                        @Override
                        public void onResp(BaseRep<ChatResult> rep) {
                            // Only a 200 code with non-empty content adds the greeting; other
                            // responses leave the chat unchanged.
                            if (rep.code==200&&rep.data!=null&&!TextUtils.isEmpty(rep.data.content)){
                                // Type 2 is the same message type used for AI replies in
                                // saveAndUpdateTTS, while user messages use 1; the true flag marks
                                // it as a greeting.
                                ChatMsgModel chatMsgModel = ChatUtil.createMagicChatMsg(mCartoonsModelNew.id, 2,  rep.data.content, true,"");
                                mAiChatAdapter.appendMessage(chatMsgModel,false);
                                recyclerView.scrollToPosition(mAiChatAdapter.getItemCount() - 1);
                                mWelcomMsg = rep.data.content;
                                mAiChatAdapter.selectPosition(mAiChatAdapter.getItemCount() - 1);
                                if(!aiChatManager.isRecordIsRunning()) {
                                    startTTS(mWelcomMsg);
                                }
                            }
                        }
                    });
                }
            }else{
                if (!TextUtils.isEmpty(mWelcomMsg)){
                    mAiChatAdapter.selectPosition(mAiChatAdapter.getItemCount() - 1);
                    if(!aiChatManager.isRecordIsRunning()) {
                        startTTS(mWelcomMsg);
                    }
                }
            }
        }catch (Exception e){
        }
    }

    /**
     * Works from any thread by posting to the UI thread when needed; the network layout is toggled
     * with the spinner because the spinner is shown inside it.
     */
    private void showLoadingView(final boolean isShow){
        if (ThreadUtils.isMainThread()){
            this.netLay.setVisibility(isShow?View.VISIBLE:View.GONE);
            this.loadingView.setVisibility(isShow?View.VISIBLE:View.GONE);
        }else{
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    netLay.setVisibility(isShow?View.VISIBLE:View.GONE);
                    loadingView.setVisibility(isShow?View.VISIBLE:View.GONE);
                }
            });
        }

    }
    /**
     * Shows the network layout with the error image and text; like showLoadingView, it posts
     * itself when called off the main thread.
     */
    private void showNetworkError(){
        if (ThreadUtils.isMainThread()){
            this.netLay.setVisibility(View.VISIBLE);
            this.networkErrorImgView.setVisibility(View.VISIBLE);
            this.networkErrorImgView.setImageResource(R.drawable.error_network);
            this.networkErrorTxtView.setVisibility(View.VISIBLE);
            this.networkErrorTxtView.setText(R.string.net_work_error_desc);
        }else{
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    netLay.setVisibility(View.VISIBLE);
                    networkErrorImgView.setVisibility(View.VISIBLE);
                    networkErrorImgView.setImageResource(R.drawable.error_network);
                    networkErrorTxtView.setVisibility(View.VISIBLE);
                    networkErrorTxtView.setText(R.string.net_work_error_desc);
                }
            });
        }

    }

    /**
     * Entry point: puts the model into the extras under INTENT_CARTOON_MODEL, which onCreate
     * requires or it finishes.
     */
    public static void start(Context mContext, ChatCartoonsModel model) {
        Intent intent = new Intent(mContext, MagicAiChatActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(INTENT_CARTOON_MODEL, model);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * Shows the chat views, applies the character's colors and background, shows the riddle button
     * only when support_riddle is 1, and creates the adapter whose click callbacks lead to
     * playback and media screens.
     */
    private void initDataView(){
        this.topBgImgView.setVisibility(View.VISIBLE);
        this.tipsTxtView.setVisibility(View.VISIBLE);
        this.recyclerView.setVisibility(View.VISIBLE);
        this.gradientView.setVisibility(View.VISIBLE);
        this.bottomLay.setVisibility(View.VISIBLE);
        this.containerView.setBackgroundColor(Utility.parseColor(mCartoonsModelNew.bg_color));
        initTopImgView();
        this.gradientView.setBackground(BitmapUtil.getGradientDrawable(mCartoonsModelNew.bg_color));
        if (mCartoonsModelNew.support_riddle==1){
            this.aichatRiddle.setVisibility(View.VISIBLE);
        }else{
            this.aichatRiddle.setVisibility(View.GONE);
        }

        WrapContentLinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        this.recyclerView.setLayoutManager(mLayoutManager);
        // Item animations are turned off, so prepends and replacements appear without animation.
        this.recyclerView.setItemAnimator(null);
        mAiChatAdapter = new AiChatAdapter(this, this.mCartoonsModelNew.avatar, new AiChatAdapter.OnMessageClickListener() {
            @Override
            public void onLeftMsgClicked(ChatMsgModel chatMsgModel, boolean isNew) {
                // Clicks on messages are ignored while the intro plays so the intro audio is not
                // interrupted.
                if (isShowFunIntrFlag){
                    return;
                }
                // AI messages with text are replayed through TTS, and user messages with recorded
                // audio through the MediaPlayer; both need a network connection.
                if (chatMsgModel!=null&&ChatUtil.isShowRePlay(chatMsgModel)&&!TextUtils.isEmpty(chatMsgModel.getContent())){
                    if (Utility.isNetWorkError(AppContext.getApplication())){
                        ToastUtils.showShort(getString(R.string.check_network_one));
                        return;
                    }
                    handleLeftMsgClicked(chatMsgModel,isNew);
                }
            }

            @Override
            public void onRightMsgClicked(ChatMsgModel chatMsgModel, boolean isNew) {
                if (isShowFunIntrFlag){
                    return;
                }
                if (chatMsgModel!=null&&ChatUtil.isShowRePlay(chatMsgModel)&&chatMsgModel.isExistASRAudio()){
                    if (Utility.isNetWorkError(AppContext.getApplication())){
                        ToastUtils.showShort(getString(R.string.check_network_one));
                        return;
                    }
                    handleRightMsgClicked(chatMsgModel,isNew);
                }
            }

            @Override
            public void onMediaAlbumClicked(Album album, String p_id) {
                handleMediaAlbumClicked(album,p_id);
            }

            @Override
            public void onMediaMoreClicked(String q) {
                handleMediaMoreClicked(q);
            }

            @Override
            public void onMediaAudioAlbumClicked(SearchAudioAlbumModel album, String p_id) {
                handleMediaAudioAlbumClicked(album,p_id);
            }

            @Override
            public void onMediaAudioClicked(List<AudioModel> audioModelList, int position, AudioModel audioModel, String p_id) {
                handleMediaAudioClicked(audioModelList,position,audioModel,p_id);
            }

            @Override
            public void onMediaVideoClicked(VideoModel videoModel, String p_id) {
                handleMediaVideoClicked(videoModel,p_id);
            }


        });
        this.recyclerView.setAdapter(mAiChatAdapter);
        // Loads an older page when the user scrolls up (dy below zero) with one of the first four
        // items visible. Example: first visible 2 and dy -15 calls loadData; dy 15 does not.
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mAiChatAdapter.getItemCount() == 0) {
                    return;
                }
                int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                if (!MagicAiChatActivity.this.isReachEnd&&!MagicAiChatActivity.this.isLoading&&firstVisibleItemPosition<4&&dy < 0) {
                    MagicAiChatActivity.this.loadData();
                }
            }
        });
    }
    /**
     * A background URL ending in one fixed suffix is decoded as an animation from that URL; any
     * other non-empty URL is shown as a still image, and an empty one hides both views.
     */
    private void initTopImgView(){
        if (this.mCartoonsModelNew!=null&&!TextUtils.isEmpty(this.mCartoonsModelNew.bg_image)){
            if (this.mCartoonsModelNew.bg_image.endsWith(StringDecryptor.decrypt(""))){
                try {
                    this.topBgImgView.setVisibility(View.GONE);
                    this.topBgImgSvgaView.setVisibility(View.VISIBLE);
                    SVGAParser sVGAParser = new SVGAParser(getApplicationContext());
                    sVGAParser.decodeFromURL(new URL(mCartoonsModelNew.bg_image), new SVGAParser.ParseCompletion() {
                            public void onComplete( @NonNull SVGAVideoEntity videoItem)
                        {
                            final SVGADrawable drawable = new SVGADrawable(videoItem);
                            drawable.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            topBgImgSvgaView.setImageDrawable(drawable);
                            topBgImgSvgaView.startAnimation();
                        }
                        public void onError(){

                        }
                    });
                }catch (Exception e){

                }
            }else{
                this.topBgImgView.setVisibility(View.VISIBLE);
                this.topBgImgSvgaView.setVisibility(View.GONE);
                ImageDisplayer.displayImage(this.mCartoonsModelNew.bg_image,this.topBgImgView,false);
            }
        }else{
            this.topBgImgView.setVisibility(View.GONE);
            this.topBgImgSvgaView.setVisibility(View.GONE);
        }
    }
    /**
     * Requires login first; a logged-in tap stops playback and asks for microphone permission if
     * it is missing.
     */
    @OnClick(R.id.aichat_tel)
    public void onTelClicked(View view){
        Utility.disableFor200m(view);
        if (this.mCartoonsModelNew==null){
            return;
        }
        if (isNeedLogin()){
            gotoLogin();
            return;
        }
        StringDecryptor.decrypt("");
        User current = User.getCurrent();
        if (current!=null&&current.isVip()){
            StringDecryptor.decrypt("");
        }
        pausePlayback();
        if (!PermissionHelperKt.hasRecordAudioPermission(AppContext.getApplication())){
            requestPermission(true);
        }

    }

    /**
     * The riddle screen opens only with a network connection.
     */
    @OnClick(R.id.aichat_riddle)
    public void onRiddleClick(View view){
        Utility.disableFor200m(view);
        if (this.mCartoonsModelNew!=null){
            if (Utility.isNetWorkError(this)){
                ToastUtils.showShort(getString(R.string.check_network));
                return;
            }
            MagicAiChatRiddleActivity.start(this,this.mCartoonsModelNew);
        }
    }

    /**
     * The watch history screen needs a logged-in user.
     */
    @OnClick(R.id.aichat_watch)
    public void onWatchClicked(View view){
        Utility.disableFor200m(view);
        if (isNeedLogin()){
            gotoLogin();
            return;
        }
        if (mCartoonsModelNew!=null){
            AiChatWatchActivity.start(mActivity,this.mCartoonsModelNew);
        }
    }

    /**
     * VIP users see their rights dialog; everyone else goes to the payment page. Both need a
     * network connection.
     */
    @OnClick(R.id.aichat_vip)
    public void onVipClicked(View view){
        if (this.mCartoonsModelNew!=null){
            if (Utility.isNetWorkError(this)){
                ToastUtils.showShort(getString(R.string.check_network));
                return;
            }
            Utility.disableFor200m(view);
            User currentUser = User.getCurrent();
            if (currentUser != null && currentUser.isVip()) {
                showVipRightsDialog();
            }else {
                showPayVipPage();
            }
        }
    }
    /**
     * Checks VIP status again, so the dialog opens only for a current VIP user.
     */
    private void showVipRightsDialog(){
        User user = User.getCurrent();
        if (user==null||!user.isVip()){
            return;
        }
        mVipDialog = new VipRightsDialog(mActivity);
        mVipDialog.show();
    }
    @OnClick(R.id.aichat_back_img)
    public void onBackClicked(View view){
        Utility.disableFor200m(view);
        finishAct();
    }
    private void showPayVipPage() {
        VipDialogActivity.start(mActivity, StringDecryptor.decrypt(""));
    }
    /**
     * The player is released before finishing so no sound continues after the screen closes.
     */
    private void finishAct() {
        releaseMusic();
        finish();
    }
    /**
     * Releases the player, removes any pending recording callback, gives up audio focus and
     * destroys the manager; super.onDestroy sits outside the try so it runs even if cleanup
     * throws.
     */
    @Override
    public void onDestroy() {
        try{
            releaseMusic();
            if (recordRunnable != null) {
                recordHandler.removeCallbacks(recordRunnable);
            }
            recordRunnable = null;
            if (mAudioManager != null && mAFChangeListener != null) {
                mAudioManager.abandonAudioFocus(mAFChangeListener);
            }
            mAudioManager = null;
            if (aiChatManager!=null){
                aiChatManager.destroy();
            }
            if (mVibrator!=null){
                mVibrator.cancel();
            }
        }catch (Exception e){

        }
        super.onDestroy();
    }

    /**
     * A failed request clears the flag and a granted one sets it; any other result, such as a
     * delayed grant, leaves the previous value in place.
     */
    private void acquireAudioFocus() {
        if (mAudioManager == null) {
            return;
        }
        int requestResult = mAudioManager.requestAudioFocus(mAFChangeListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (requestResult == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
            mPlaybackNowAuthorized = false;
        } else if (requestResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            mPlaybackNowAuthorized = true;
        }
    }

    /**
     * Pauses then stops TTS, stops the MediaPlayer and clears the highlight; the null check
     * matters because onPause can run before the adapter exists.
     */
    private void pausePlayback() {
        try {
            handleTTSPause();
            handleTTSStop();
            stopMusic();
            if (mAiChatAdapter!=null){
                mAiChatAdapter.selectPosition(-1);
            }
        }catch (Exception e){

        }

    }

    /**
     * 录音按钮touch move
     * @param event
     */
    private void recordBtnTouchMove(MotionEvent event) {
        try{
            if (recoderLay.getVisibility() != View.VISIBLE) {
                return;
            }
            float y = event.getRawY();
            if (mRecoderBottomY == 0) {
                int[] location = new int[2];
                recoderBottomLay.getLocationOnScreen(location);
                mRecoderBottomY = location[1];
            }
            if (y < mRecoderBottomY) {
                if (isNeedRecoder) {
                    recoderBottomLay.setEnabled(false);
                    sendTipsView.setVisibility(View.INVISIBLE);
                    cancelImageView.setVisibility(View.VISIBLE);
                    cancelImageView.setEnabled(false);
                    cancelTipsView.setVisibility(View.VISIBLE);
                    immersionBar(StringDecryptor.decrypt(""));
                }
                isNeedRecoder = false;
            } else {
                if (!isNeedRecoder) {
                    recoderBottomLay.setEnabled(true);
                    sendTipsView.setVisibility(View.VISIBLE);
                    cancelImageView.setVisibility(View.VISIBLE);
                    cancelImageView.setEnabled(true);
                    cancelTipsView.setVisibility(View.INVISIBLE);
                    immersionBar(StringDecryptor.decrypt(""));
                }
                isNeedRecoder = true;
            }
        }catch (Exception e){

        }
    }

    /***
     * 录音按钮touch down
     */
    private void recordBtnTouchDown() {
        isSpeakPressed = true;
        pausePlayback();
        if (PermissionHelperKt.hasRecordAudioPermission(AppContext.getApplication())) {
            ChatModel.getInstance().getChatRemain(1).subscribe(new RequestObserver<String>() {
                @Override
                public void onResp(BaseRep<String> rep) {
                    if (rep.code ==200){
                        if (isSpeakPressed) {
                            startAsr();
                        }
                    }else{
                        showTalkHintDialog();
                    }
                }
            });
        } else {
            requestPermission(false);
        }
    }
    /**
     * The recording layout appears only after the manager reports that recognition started; a
     * failure shows a toast.
     */
    private void startAsr(){
        aiChatManager.startAsr(new CompletionListener() {
            @Override
            public void onFailed() {
                ToastUtils.showShort(R.string.rsa_fail);
            }

            @Override
            public void onSuccess() {
                showRecodeLay();
            }
        });
    }
    /**
     * Shows the hint dialog and records a tracking event; the dismiss listener does nothing.
     */
    private void showTalkHintDialog() {
        Dialog dialog = new ChatHintDialog(this);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

            }
        });
        dialog.show();
        TrackSdk.onEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

    }
    /**
     * Vibrates for 100 ms, freezes the animated background into a still image, and opens the
     * recording layout in its send state.
     */
    private void showRecodeLay(){
        if (mVibrator!=null){
            mVibrator.vibrate(100L);
        }
        setTopBgImgSvgaImg();
        this.recoderLay.setVisibility(View.VISIBLE);
        recoderBottomLay.setEnabled(true);
        sendTipsView.setVisibility(View.VISIBLE);
        cancelImageView.setVisibility(View.VISIBLE);
        cancelImageView.setEnabled(true);
        cancelTipsView.setVisibility(View.INVISIBLE);
        immersionBar(StringDecryptor.decrypt(""));
        isNeedRecoder = true;
    }

    /**
     * The animated background is copied into a bitmap shown over it while recording; touch up
     * hides the copy again.
     */
    private void setTopBgImgSvgaImg(){
        try{
            if (this.topBgImgSvgaView.getVisibility()==View.VISIBLE){
                Bitmap bitmap  =  ImageUtils.view2Bitmap(topBgImgSvgaView);
                this.topBgImgSvgaImgView.setImageBitmap(bitmap);
                this.topBgImgSvgaImgView.setVisibility(View.VISIBLE);
            }
        }catch (Throwable t){

        }
    }
    /***
     * 录音按钮touch up
     */
    private void recordBtnTouchUp() {
        isSpeakPressed = false;
        if (aiChatManager!=null){
            aiChatManager.stopAsr(isNeedRecoder);
        }
        mRecoderBottomY = 0;
        this.recoderLay.setVisibility(View.GONE);
        topBgImgSvgaImgView.setVisibility(View.GONE);
        immersionBar(mCartoonsModelNew.bg_color);

    }
    /**
     * Empty text or a refused focus request clears the highlight and returns; otherwise both flags
     * mark speech as playing before the manager starts it.
     */
    private void startTTS(String text){
        if(TextUtils.isEmpty(text)) {
            mAiChatAdapter.selectPosition(-1);
            return;
        }
        acquireAudioFocus();
        if (!mPlaybackNowAuthorized) {
            mAiChatAdapter.selectPosition(-1);
            return;
        }
        mTTSPauseState = false;
        mTTSPlayState = true;
        if (aiChatManager!=null){
            aiChatManager.startTTS(text);
        }
    }

    /**
     * 解析语音识别结果
     * @param microphoneId 识别结果json
     */
    public void speechAsrResult(final String microphoneId) {
        Observable.create(new ObservableOnSubscribe<ChatAstObservableModel>() {
            @Override
            public void subscribe(ObservableEmitter<ChatAstObservableModel> emitter) throws Exception {
                ChatUtil.addChatRemainCount();
                ChatAsrModel model = JSONUtil.toObject(microphoneId, ChatAsrModel.class);
                ChatAstObservableModel astModel = new ChatAstObservableModel();
                // A missing reqid, an empty result list or blank first text all count as no
                // speech.
                if (model == null || TextUtils.isEmpty(model.reqid) || model.result == null || model.result.size() == 0 || model.result.get(0) == null || TextUtils.isEmpty(model.result.get(0).text)) {
                    emitter.onNext(astModel);
                    emitter.onComplete();
                    return;
                }
                astModel.resultTxt = model.result.get(0).text;
                // The user's recording is found by the same reqid, so the message can be replayed
                // later.
                astModel.asrAudioFilePath = ChatUtil.getChatASTAudioFile(model.reqid);
                emitter.onNext(astModel);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChatAstObservableModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }


                    @Override
                    public void onNext(ChatAstObservableModel model) {
                        handleASRResult(model);
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleASRResult(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 处理asr结果
     * @param model
     */
    private void handleASRResult(ChatAstObservableModel model) {
        if (model != null && !TextUtils.isEmpty(model.resultTxt)) {
            ArrayList<ChatMsgModel> data = new ArrayList();
            TrackSdk.onEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), mCartoonId + StringDecryptor.decrypt("") + mCartoonsModelNew.name, StringDecryptor.decrypt(""));
            ChatMsgModel chatMsgModel = ChatUtil.createMagicChatMsg(mCartoonsModelNew.id, 1, model.resultTxt, false,model.asrAudioFilePath);
            data.add(chatMsgModel);
            mAiChatAdapter.addMessage(chatMsgModel,false);
            recyclerView.scrollToPosition(mAiChatAdapter.getItemCount() - 1);
            startLLM(true, data,model.asrAudioFilePath);
        }
    }

    /**
     *
     * @param addThinking 是否需要添加thinking
     * @param LLMQuestions 向LLM提问的内容
     * @param audioPath 用户语音文件
     */
    private void startLLM(boolean addThinking, ArrayList<ChatMsgModel> LLMQuestions,String audioPath) {
        if (addThinking) {
            addThinkingMsg();
            recyclerView.scrollToPosition(mAiChatAdapter.getItemCount() - 1);
        }
        if(mCartoonsModelNew!=null) {
            ChatModel.getInstance().aiChat(this.mCartoonsModelNew.id, this.mSession_id, LLMQuestions).subscribe(new RequestObserver<ChatResult>() {
                @Override
                public void onResp(BaseRep<ChatResult> rep) {
                    int code = rep.code;
                    if (code==200&&rep.data!=null){
                        rep.data.text_audio = audioPath;
                        handleChatResult(rep.data);
                    }else{
                        if (code==5000009){
                            ToastUtils.showShort(rep.msg);
                            showTalkHintDialog();
                        }
                        handleChatResult(null);
                    }

                }
            });
        }
    }

    /**
     * The placeholder uses type 2 like other AI messages; handleChatResult later passes the reply
     * or null to the adapter with true.
     */
    private void addThinkingMsg() {
        ChatMsgModel chatMsgModel = ChatUtil.createMagicThinkingMsg(this.mCartoonsModelNew.id,2,true);
        mAiChatAdapter.addMessage(chatMsgModel,false);
    }
    /**
     * Does nothing for an empty id or one equal to a fixed value; the server response is ignored.
     */
    private void uploadAudio(String audioPath,String user,String id){
        if (TextUtils.isEmpty(id)||id.equals(StringDecryptor.decrypt(""))){
            return;
        }
        ChatModel.getInstance().uploadAudio(new File(audioPath),user,id).subscribe(new RequestObserver<String>() {
            @Override
            public void onResp(BaseRep<String> result) {

            }
        });
    }
    /**
     * On success, uploads the user's recording under user_message_id, stores message_id, adds the
     * reply and speaks it unless recording. messageId is set before startTTS so the 1407 upload
     * for this reply finds it. A null result goes to the adapter with true.
     */
    private void handleChatResult(ChatResult chatResult) {
        if (chatResult!=null){

            if (!TextUtils.isEmpty(chatResult.text_audio)&&chatResult.user_message_id!=0){
                uploadAudio(chatResult.text_audio, StringDecryptor.decrypt(""),chatResult.user_message_id+"");
            }
            if (chatResult.message_id!=0){
                messageId = ""+chatResult.message_id;
            }
            saveAndUpdateTTS(chatResult.content);
            if(!aiChatManager.isRecordIsRunning()) {
                startTTS(chatResult.content);
            }
        }else {
            mAiChatAdapter.addMessage(null,true);
        }
    }

    /**
     * Posted to the UI thread; empty content adds nothing, and any adapter exception is swallowed.
     */
    private void saveAndUpdateTTS(String content) {
        runOnUiThread(() -> {
            try{
                if (!TextUtils.isEmpty(content)){
                    ChatMsgModel chatMsgModel = ChatUtil.createMagicChatMsg(mCartoonsModelNew.id, 2, content, false,"");
                    mAiChatAdapter.addMessage(chatMsgModel,true);
                    recyclerView.scrollToPosition(mAiChatAdapter.getItemCount() - 1);
                }
            }catch (Throwable t){

            }
        });
    }

    /**
     * Parsed on the UI thread; a toast appears only when err_code matches one of two fixed values,
     * and in every parsed case the highlight is cleared.
     */
    public void speechError(final String error) {
        runOnUiThread(() -> {
            try{
                ChatErrorModel model = JSONUtil.toObject(error, ChatErrorModel.class);
                if (model != null && (StringDecryptor.decrypt("").equals(model.err_code) || StringDecryptor.decrypt("").equals(model.err_code))) {
                    ToastUtils.showShort(StringDecryptor.decrypt(""));
                }
                mAiChatAdapter.selectPosition(-1);
            }catch (Exception e){
                e.printStackTrace();
            }
        });

    }

    /**
     * The music player is stopped first. With isNew and TTS marked playing, a click resumes if
     * marked paused, or otherwise pauses and shows loading; every other case highlights this
     * message and speaks its text from the start.
     */
    private void handleLeftMsgClicked(ChatMsgModel model,boolean isNew){
        try{

            int position = mAiChatAdapter.indexOfMessage(model);
            stopMusic();
            if (isNew&&mTTSPlayState){
                if (mTTSPauseState){
                    mAiChatAdapter.selectPosition(position);
                    handleTTSResume();
                }else{
                    mAiChatAdapter.showLoading();
                    handleTTSPause();
                }
            }else{
                mAiChatAdapter.selectPosition(position);
                startTTS(model.getContent());
            }
        }catch (Exception e){

        }
    }
    /**
     * With isNew, the click toggles the player: pause with loading shown while playing, otherwise
     * highlight and resume. A message that is not new is played from its recording path, and the
     * highlight clears when it ends.
     */
    private void handleRightMsgClicked(ChatMsgModel model,boolean isNew){
        try{
            int position = mAiChatAdapter.indexOfMessage(model);
            if (isNew){
               if (isPlayingMusic()){
                   mAiChatAdapter.showLoading();
                   pauseMusic();
               }else{
                   mAiChatAdapter.selectPosition(position);
                   startMusic();
               }
            }else{
                mAiChatAdapter.selectPosition(position);
                playMusic(false, model.getAsrAudioPath(), new OnCompletionListener() {
                    @Override
                    public void onCompletion() {
                        try{
                            mAiChatAdapter.selectPosition(-1);
                        }catch (Exception e){

                        }
                    }
                });
            }
        }catch (Exception e){

        }
    }

    /**
     * Marks speech as paused and not playing before telling the manager, so a later resume check
     * sees the paused state.
     */
    private void handleTTSPause(){
        mTTSPauseState = true;
        mTTSPlayState = false;
        if (aiChatManager!=null){
            aiChatManager.pauseTTSplay();
        }
    }
    private void handleTTSResume(){
        try{
            mTTSPauseState = false;
            mTTSPlayState = true;
            if (aiChatManager!=null){
                aiChatManager.resumeTTSplay();
            }
        }catch (Exception e){

        }
    }
    /**
     * Stop leaves the pause flag set and the play flag cleared, the same flags as a pause.
     */
    private void handleTTSStop(){
        try{
            mTTSPlayState = false;
            mTTSPauseState = true;
            if (aiChatManager!=null){
                aiChatManager.stopTTSplay();
            }
        }catch (Exception e){

        }
    }

    /**
     * Blocked videos and albums show a toast. Offline without a finished and playable copy does
     * nothing except a toast when it cannot play at all. Example: offline, download_type 1, no
     * local record gives canPlay true and finished false, so nothing happens. Online, unplayable
     * items go to the payment page.
     */
    private void handleMediaVideoClicked(VideoModel item , String tn){
        if (item == null) {
            return;
        }
        try{

            if (ShieldManager.getSharedInstance().isVideoShielded(item.getId()) || (item.getAlbums() != null && ShieldManager.getSharedInstance().isVideoAlbumShielded(item.getAlbums().getId()))) {
                ToastUtils.showShort(R.string.shield_describe_video);
                return;
            }
            VideoDownloadInfo localVideo = null;
            try {
                localVideo = LocalDatabaseHelper.getHelper().getDownloadVideosDAO().queryForId(item.getId());
            } catch (Exception e) {

            }
            // finished needs the local record to be marked finished and its file to exist; canPlay
            // accepts a cached or downloaded copy or download_type 1.
            boolean finished = localVideo != null && localVideo.is_finished() && localVideo.isExist();
            boolean canPlay = localVideo != null && (localVideo.isCached() || localVideo.isDownloaded()) || item.getDownload_type() == 1;
            if (!Utility.isNetWorkOk(AppContext.getApplication()) && (!finished || !canPlay)) {
                if (!canPlay)
                    ToastUtils.showLong(R.string.play_in_net);
            } else if (!item.isCanPlay()) {
                showPayVipPage();
            } else {
                PlayPermissionHelper.clearLocalPath(mActivity, item);
            }
        }catch (Exception e){

        }
    }
    /**
     * Blocked audio shows a toast. Offline without a finished download returns silently, and
     * unplayable items go to the payment page. Otherwise the list and start position are posted on
     * EventBus as an AudioQueue before LrcActivity opens.
     */
    private void handleMediaAudioClicked(List<AudioModel> audioModelList, int position, AudioModel item, String tn){
        if (item == null) {
            return;
        }
        try{
            if (ShieldManager.getSharedInstance().isAudioShielded(item.getId()) || (item.getPlaylists() != null && ShieldManager.getSharedInstance().isAudioAlbumShielded(item.getPlaylists().getId()))) {
                ToastUtils.showShort(R.string.shield_describe_audio);
                return;
            }
            AudioDownloadInfo localAudio = null;
            try {
                localAudio = LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().queryForId(item.getId());
            } catch (Exception e) {

            }
            boolean finished = localAudio != null && localAudio.is_finished();
            if (!Utility.isNetWorkOk(AppContext.getApplication()) && (!finished)) {
                return;
            }
            if (!item.isCanPlay()) {
                showPayVipPage();
            } else {
                AudioQueue audioQueue = new AudioQueue(audioModelList, position,"",0);
                AudioPathModel pathModel = new AudioPathModel();
                if (mCartoonsModelNew!=null){
                    pathModel.p1 = mCartoonsModelNew.id+"";
                }
                pathModel.tn = tn;
                EventBus.getDefault().post(audioQueue);
                LrcActivity.start(mActivity);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Blocked albums show a toast; otherwise the album id goes in the intent as text, with a path
     * model holding the cartoon id and tn.
     */
    private void handleMediaAudioAlbumClicked(SearchAudioAlbumModel album, String tn){
        if (album == null) {
            return;
        }
        try{
            if (ShieldManager.getSharedInstance().isAudioAlbumShielded(album.getId())) {
                ToastUtils.showShort(R.string.shield_describe_audio_album);
                return;
            }
            AudioPathModel pathModel = new AudioPathModel();
            if (mCartoonsModelNew!=null){
                pathModel.p1 = mCartoonsModelNew.id+"";
            }
            pathModel.tn = tn;
            Intent intent = new Intent(mActivity, AudioPlayListActivity.class);
            intent.putExtra(StringDecryptor.decrypt(""), "" + album.getId());
            AudioPlayListActivity.launch(mActivity, intent,pathModel);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Empty queries are ignored; any other text opens video search.
     */
    private void handleMediaMoreClicked(String q){
       try{
           if (TextUtils.isEmpty(q)){
               return;
           }
           SearchVideoActivity.start(mActivity, q);
       }catch (Exception e){

       }
    }
    /**
     * Blocked albums show a toast; otherwise the album opens with its name and video count, 0 and
     * false.
     */
    private void handleMediaAlbumClicked(Album item ,String tn){
        if (item == null) {
            return;
        }
        try{
            if (ShieldManager.getSharedInstance().isVideoAlbumShielded(item.getId())) {
                ToastUtils.showShort(R.string.shield_describe_video_album);
                return;
            }
            VideoAlbumActivity.launchWithPurchaseFlag(mActivity, item,item.getName(), item.getVideo_count(), 0,false);
        }catch (Exception e){

        }
    }


}
