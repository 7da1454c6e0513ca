/*
 * Runs the AI character chat screen, from loading its remote setup to speaking replies aloud.
 * onCreate starts a background settings fetch and a chain of calls: requestChatConfig,
 * loadChatRemain, loadCartoonsDetail, then handleCartoons, which builds the list, starts both
 * speech engines and pages in history through loadData. A spoken turn flows from the touch
 * listener to startAsr, back through dispatchAsrMessage and speechAsrResult to handleASRResult,
 * then to requestLlmReply, whose streamed answer is appended and voiced by startTTS. One
 * MediaPlayer, the ttsPlaying/ttsPaused flags and funIntroActive are shared by every playback
 * path. cartoons and adapter stay null until the chain finishes, and most handlers dereference
 * them.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.content.Context;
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
import com.bytedance.speech.speechengine.SpeechEngine;
import com.bytedance.speech.speechengine.SpeechEngineGenerator;
import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.api.ApiErrorMessage;
import com.lorvevia.magictalk.api.BaseApiListener;
import com.lorvevia.magictalk.api.ChatApi;
import com.lorvevia.magictalk.api.RetrofitAdapter;
import com.lorvevia.magictalk.api.SettingApi;
import com.lorvevia.magictalk.data.Album;
import com.lorvevia.magictalk.data.AudioPathModel;
import com.lorvevia.magictalk.data.LocalDatabaseHelper;
import com.lorvevia.magictalk.data.SearchModel;
import com.lorvevia.magictalk.data.User;
import com.lorvevia.magictalk.data.audio.AudioDownloadInfo;
import com.lorvevia.magictalk.data.audio.AudioModel;
import com.lorvevia.magictalk.data.audio.SearchAudioAlbumModel;
import com.lorvevia.magictalk.data.chat.AppSettingConfigModel;
import com.lorvevia.magictalk.data.chat.ChatAsrAttModel;
import com.lorvevia.magictalk.data.chat.ChatAsrModel;
import com.lorvevia.magictalk.data.chat.ChatAstObservableModel;
import com.lorvevia.magictalk.data.chat.ChatCartoonsModel;
import com.lorvevia.magictalk.data.chat.ChatErrorModel;
import com.lorvevia.magictalk.data.chat.ChatMsgModel;
import com.lorvevia.magictalk.data.chat.ChatRemainModel;
import com.lorvevia.magictalk.data.chat.ChatRequest;
import com.lorvevia.magictalk.data.chat.ChatTtsAttModel;
import com.lorvevia.magictalk.data.chat.SettingModel;
import com.lorvevia.magictalk.data.chat.llm.ChatLLMResToolModel;
import com.lorvevia.magictalk.data.video.VideoDownloadInfo;
import com.lorvevia.magictalk.data.video.VideoModel;
import com.lorvevia.magictalk.ui.base.UIBaseActivity;
import com.lorvevia.magictalk.ui.phone.adapter.AiChatAdapter;
import com.lorvevia.magictalk.ui.phone.adapter.WrapContentLinearLayoutManager;
import com.lorvevia.magictalk.util.AESUtil;
import com.lorvevia.magictalk.util.BitmapUtil;
import com.lorvevia.magictalk.util.ChannelUtil;
import com.lorvevia.magictalk.util.ImageDisplayer;
import com.lorvevia.magictalk.util.JSONUtil;
import com.lorvevia.magictalk.util.OkHttpSSEManager;
import com.lorvevia.magictalk.util.ThreadPoolUtil;
import com.lorvevia.magictalk.util.ToastUtil;
import com.lorvevia.magictalk.util.ToastUtils;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.util.permission.PermissionHelperKt;
import com.lorvevia.magictalk.view.chat.ChatConfigManager;
import com.lorvevia.magictalk.view.chat.ChatUtil;
import com.lorvevia.magictalk.view.dialog.MengMengDaDialog;
import com.lorvevia.magictalk.view.dialog.VipRightsDialog;
import com.lorvevia.magictalk.view.login.listener.LoginDismissCallback;
import com.lorvevia.magictalk.view.login.listener.LoginSuccessCallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import app.AppContext;
import app.AppPreferences;
import app.StringDecryptor;
import app.audio.model.AudioQueue;
import app.audio.model.ChatReply;
import app.audio.model.TagHolder;
import app.audio.model.TitleHolder;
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

import java.io.FileDescriptor;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * AI 聊天主页面：
 * - 负责 ASR（语音转文本）、LLM（流式对话）、TTS（文本转语音）媒体链路编排。
 * - 维护消息列表渲染、当前语音播放状态、录音交互（长按说话/滑动取消）与视觉效果切换。
 * - 处理会话配置拉取、额度判定、VIP 引导、语音通话入口跳转等业务分支。
 */
public class AiChatActivity extends UIBaseActivity {
    /**
     * Intent extra key written by start and read in onCreate; when the extra is missing or empty,
     * onCreate finishes the page before any view or engine is set up.
     */
    public static final String EXTRA_CARTOON_ID = StringDecryptor.decrypt("");
    public static final Log LOG = LogFactory.getLog(AiChatActivity.class);

    /**
     * Created in initDataView only after the cartoon detail arrives, so it is null during the
     * loading chain; pausePlayback checks for that, but most other users do not.
     */
    public AiChatAdapter adapter;
    /**
     * Page size for history loading; loadData uses the adapter's item count as the offset, and a
     * page shorter than this marks the end of history.
     */
    public int pageSize = 100;

    @BindView(R.id.aichat_lyTopBgBar)
    public View titleBarView;
    @BindView(R.id.aichat_recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.aichat_watch)
    public ImageView watchView;
    @BindView(R.id.aichat_bg_img)
    public ImageView topBgImgView;
    @BindView(R.id.aichat_bg_img_svga)
    public SVGAImageView topBgImgSvgaView;
    @BindView(R.id.aichat_bg_img_svga_img)
    public ImageView topBgImgSvgaImgView;
    @BindView(R.id.aichat_tips_txt)
    public TextView tipsTxtView;
    @BindView(R.id.aichat_speek_lay)
    public View speekLayView;
    @BindView(R.id.aichat_gradient)
    public View gradientView;
    @BindView(R.id.aichat_bottom_lay)
    public View bottomLay;
    @BindView(R.id.chat_recoder_lay)
    public View recoderLay;
    @BindView(R.id.aichat_recoder_bottom_lay)
    public View recoderBottomLay;
    @BindView(R.id.aichat_vip)
    public ImageView aichatVip;
    @BindView(R.id.aichat_riddle)
    public ImageView aichatRiddle;
    @BindView(R.id.aichat_recoder_svgaimage)
    public SVGAImageView svgaImageView;
    @BindView(R.id.net_error_ly)
    public View netLay;
    @BindView(R.id.img_network_error_default)
    public ImageView networkErrorImgView;
    @BindView(R.id.network_error_title)
    public TextView networkErrorTxtView;
    @BindView(R.id.loading_progress)
    public View loadingView;
    @BindView(R.id.aichat_container)
    public View containerView;
    @BindView(R.id.kalacreate_funcation_introduce_chat)
    public SVGAImageView funIntrChatSvgaView;
    @BindView(R.id.kalacreate_funcation_introduce_call)
    public SVGAImageView funIntrCallSvgaView;

    /**
     * Audio focus state: acquireAudioFocus sets hasAudioFocus from the request result, and the
     * listener clears it on permanent loss; startTTS refuses to speak while it is false.
     */
    public AudioManager audioManager = null;
    public AudioManager.OnAudioFocusChangeListener audioFocusListener = null;
    public boolean hasAudioFocus = false;
    /**
     * recordRunnable is the delayed start posted by startAsr; it stays set after it has run, which
     * recordBtnTouchUp relies on to send the cancel directive during a recording that is not being
     * sent.
     */
    public SpeechEngine asrEngine = null;
    public SpeechEngine.SpeechListener asrListener = null;
    public Handler handler = new Handler();
    public Runnable recordRunnable = null;
    public boolean recording = false;
    /**
     * loadingHistory blocks overlapping loadData calls until the current page returns; historyEnd
     * stops scroll-triggered paging for good once a short page arrives.
     */
    public boolean loadingHistory;
    public boolean historyEnd;

    /**
     * Cartoon detail assigned by loadCartoonsDetail; handleCartoons checks it fully once, after
     * which many methods use its fields without null checks.
     */
    public ChatCartoonsModel cartoons;
    /**
     * Quota model from loadChatRemain, passed to ChatUtil.isCanChat before recording and to
     * ChatUtil.isCanCall before opening the call page.
     */
    public ChatRemainModel remainModel;
    /**
     * Millisecond timestamp taken once in onCreate and sent with every reportChatRecord call, so
     * all records of one page visit share it.
     */
    public String sessionId;
    public String cartoonId;
    public Vibrator vibrator;
    /**
     * Built on a network callback by loadSettingsAndCheckState; it stays null if that request
     * fails, and every reader checks for null first.
     */
    public AppSettingConfigModel appConfig;
    /**
     * Separator-joined channel list from the settings response; when empty or absent, isNeedLogin
     * never asks for login.
     */
    public String loginChannels;

    public SpeechEngine ttsEngine = null;
    public SpeechEngine.SpeechListener ttsListener = null;
    /**
     * Local mirror of the TTS engine state, set by startTTS and the handleTTS* methods and cleared
     * by engine messages 1003 and 1402; handleTTSResume only sends the resume directive while
     * ttsPlaying is true.
     */
    public boolean ttsPlaying;
    public boolean ttsPaused;

    @BindView(R.id.aichat_mengmengda)
    public ImageView mIvMengMengDaIcon;

    /**
     * sendMode is true while the finger is at or below the recording panel's top edge;
     * recordBottomY caches that edge's screen Y, and 0 means it is not measured yet.
     */
    public boolean sendMode = true;
    public int recordBottomY;

    @BindView(R.id.aichat_recoder_cancel_img)
    public ImageView cancelImageView;

    @BindView(R.id.aichat_recoder_cancel_tips)
    public View cancelTipsView;
    @BindView(R.id.aichat_recoder_send_tips)
    public View sendTipsView;

    public VipRightsDialog vipRightsDialog;

    /**
     * Adapter position selected when a pending greeting starts speaking in sayWelcomeMsg; it is
     * the last history item or the index returned by appendMessage for a fresh welcome.
     */
    public int highlightIndex = -1;
    /**
     * The single player shared by the intro clips and replay of recorded user audio; created in
     * initView, reset by stopMusic and nulled by releaseMusic, after which playMedia does nothing.
     */
    public MediaPlayer mediaPlayer = null;

    /**
     * Volatile because gotoLogin is synchronized while the dismiss callback clears the flag; it
     * keeps repeated touches from opening a stack of login pages.
     */
    public volatile boolean loginInProgress = false;
    /**
     * Set by the TagHolder event and consumed in onResume, so the VIP rights dialog opens only
     * once the page is back in front.
     */
    public boolean vipDialogPending;

    public String logTag = StringDecryptor.decrypt("");
    /**
     * welcomeShown and pendingText/needsAutoReply are set by loadData before sayWelcomeMsg and
     * choose what it plays; funIntroActive blocks message taps and the welcome while the intro
     * animation runs; funIntroPlayed records that the intro started during this visit.
     */
    public boolean welcomeShown;
    public boolean needsAutoReply;
    public String pendingText;
    public boolean funIntroActive;
    public boolean paused;
    public boolean funIntroPlayed;

    /**
     * The only entry point shown; it places the id under EXTRA_CARTOON_ID, which onCreate
     * requires.
     */
    public static void start(Context context, String cartoonId) {
        Intent intent = new Intent(context, AiChatActivity.class);
        intent.putExtra(EXTRA_CARTOON_ID, cartoonId);
        context.startActivity(intent);
    }

    /**
     * Runs on the UI thread for TTS engine message 1401. The MediaPlayer is always stopped; TTS is
     * also halted only when the page is paused or a recording is running, and otherwise it
     * continues.
     */
    private void stopPlaybackSafely() {
        try {
            // 停止并重置播放状态
            stopMusic();
            if (paused || recording) {
                // 暂停播放中的 TTS
                pausePlayback();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Clears the list highlight when TTS engine message 1402 arrives; errors are swallowed because
     * the adapter may not exist yet.
     */
    private void resetAdapterPlayState() {
        try {
            adapter.selectPosition(-1);
        } catch (Exception ignored) {
        }
    }

    /**
     * Adds a message from the character with the given autoPlay flag and scrolls to it. Empty text
     * is ignored, and any failure, including a null cartoons or adapter, is dropped silently.
     */
    private void appendChatMessage(String text, boolean autoPlay) {
        try {
            if (!TextUtils.isEmpty(text)) {
                ChatMsgModel msg = ChatUtil.createChatMsg(cartoons.id,
                        StringDecryptor.decrypt(""),
                        text, autoPlay, null, null);
                adapter.addMessage(msg, true);
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Parses the error JSON sent by either engine. The toast appears only when err_code equals one
     * of two decrypted codes, but the list highlight is cleared for any parsable message; a parse
     * exception skips both.
     */
    private void handleErrorResponse(String message) {
        try {
            ChatErrorModel model = JSONUtil.toObject(message, ChatErrorModel.class);
            if (model != null && (StringDecryptor.decrypt("").equals(model.err_code)
                    || StringDecryptor.decrypt("").equals(model.err_code))) {
                // 展示错误提示
                ToastUtils.showShort(StringDecryptor.decrypt(""));
            }
            // 重置当前语句选中状态
            adapter.selectPosition(-1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * First step of the loading chain. A missing payload or an empty key ends the chain on a
     * network error, and the UI changes are posted because the callback thread is not assumed;
     * otherwise loadChatRemain continues off this callback.
     */
    public final void requestChatConfig() {
        // 请求 AI 聊天配置
        ChatConfigManager.getThreadInstance().requestConfig(new ChatConfigManager.ChatConfigListener() {
            @Override
            public void onConfigListener(AESUtil.PayLoadModel payLoadModel) {
                if (payLoadModel == null || TextUtils.isEmpty(payLoadModel.key)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showLoadingView(false);
                            showNetworkError();
                        }
                    });
                } else {
                    loadChatRemain();
                }
            }
        });
    }

    /**
     * Decodes the engine payload with the platform default charset and ignores length. Type 1003
     * is routed to speechError and 1204 to speechAsrResult; every other type is dropped.
     */
    public final void dispatchAsrMessage(int type, byte[] data, int length) {
        String msg = new String(data);
        switch (type) {
            case 1003:
                speechError(msg);
                break;
            case 1204:
                speechAsrResult(msg);
                break;
        }
    }

    /**
     * TTS engine messages: 1003 clears both playback flags and reports the error, 1401 posts
     * stopPlaybackSafely, and 1402 clears the flags and the highlight on the UI thread. Other
     * types are ignored.
     */
    public final void dispatchTtsMessage(int type, byte[] data, int length) {
        String msg = new String(data);
        switch (type) {
            case 1003:
                ttsPlaying = false;
                ttsPaused = false;
                speechError(msg);
                break;
            case 1401:
                runOnUiThread(this::stopPlaybackSafely);
                break;
            case 1402:
                ttsPlaying = false;
                ttsPaused = false;
                runOnUiThread(this::resetAdapterPlayState);
                break;
        }
    }

    /**
     * Called when playback ends, when the player reports an error, or when setup throws, so
     * callers treat it as "finished either way" and chain the next step from it.
     */
    public interface CompletionCallback {
        void onCompletion();
    }

    // 使用 MediaPlayer 播放在线或本地音频
    public final void playMedia(boolean fromAssets, String dataSource, CompletionCallback callback) {
        // A null player (after releaseMusic) returns without calling the callback, so a caller
        // waiting on it never proceeds. Otherwise TTS is paused and stopped and the player reset
        // before the new source is set, because setDataSource is only valid once reset has put the
        // player back in its idle state.
        if (mediaPlayer == null) {
            return;
        }
        try {
            handleTTSPause();
            handleTTSStop();
            stopMusic();
            // Listeners are replaced on every call, so only the callback of the latest playMedia
            // call fires; playback starts only once asynchronous preparation completes.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    try {
                        mp.start();
                    } catch (Exception ignored) {
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                    if (callback != null) {
                        callback.onCompletion();
                    }
                    // Returning false makes MediaPlayer also run the completion listener after an
                    // error, so the callback can be invoked a second time for the same failure.
                    return false;
                }
            });
            mediaPlayer.setOnCompletionListener(player -> {
                if (callback != null) {
                    callback.onCompletion();
                }
            });
            // Assets sit inside the APK, so they are played through the asset file descriptor with
            // its start offset and length rather than through a path.
            if (fromAssets) {
                AssetFileDescriptor afd = getAssets().openFd(dataSource);
                FileDescriptor fd = afd.getFileDescriptor();
                long startOffset = afd.getStartOffset();
                long length = afd.getLength();
                mediaPlayer.setDataSource(fd, startOffset, length);
            } else {
                mediaPlayer.setDataSource(dataSource);
            }
            // Preparation is asynchronous, so this method returns before any sound plays; failures
            // after this point arrive through the error listener.
            mediaPlayer.prepareAsync();
        } catch (Throwable e) {
            // Any setup failure, such as a missing asset or an invalid path, still reports
            // completion so a chained sequence moves on.
            if (callback != null) {
                callback.onCompletion();
            }
        }
    }

    /**
     * Posts the append to the UI thread, since callers include the streaming reply callback.
     */
    public final void postAppendMessage(String text, boolean autoPlay) {
        runOnUiThread(() -> appendChatMessage(text, autoPlay));
    }

    /**
     * Shows the shortcut icon only when an image URI is configured and the show flag equals a
     * decrypted constant; it never hides the icon, which initView does not hide either.
     */
    public final void showMengMengDaIcon() {
        try {
            if (appConfig != null) {
                String imageUri = appConfig.getValue(appConfig.getAi_take_button_image());
                String show = appConfig.getValue(appConfig.getAi_take_button_show());
                if (!TextUtils.isEmpty(imageUri) && TextUtils.equals(StringDecryptor.decrypt(""), show)) {
                    mIvMengMengDaIcon.setVisibility(View.VISIBLE);
                    ImageDisplayer.displayImage(imageUri, mIvMengMengDaIcon, false);
                }
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * Runs on the pool thread after both startup requests. Each gate that fails logs and returns:
     * the check result, the configured image and link, the intro, the show flag, the display count
     * and interval, and an open VIP dialog; nothing here changes the stored count.
     */
    public final synchronized void showFloatImageDialog(boolean bShow) {
        try {
            if (!bShow) {
                com.lorvevia.magictalk.util.Log.i(logTag, StringDecryptor.decrypt(""));
                return;
            }

            if (appConfig == null) {
                return;
            }

            String imgUrl = appConfig.getValue(appConfig.getAi_float_image());
            String linkUrl = appConfig.getValue(appConfig.getAi_float_url());
            if (TextUtils.isEmpty(imgUrl) || TextUtils.isEmpty(linkUrl)) {
                com.lorvevia.magictalk.util.Log.i(logTag, StringDecryptor.decrypt(""));
                return;
            }

            if (funIntroActive) {
                com.lorvevia.magictalk.util.Log.i(logTag, StringDecryptor.decrypt(""));
                return;
            }

            String show = appConfig.getValue(appConfig.getAi_float_show());
            if (!TextUtils.equals(StringDecryptor.decrypt(""), show)) {
                com.lorvevia.magictalk.util.Log.i(logTag, StringDecryptor.decrypt(""));
                return;
            }

            // Example: a count of 2 or more always skips; a count of 1 with an interval of 3
            // skips, while a count of 1 with an interval of 4 passes; a count of 0 ignores the
            // interval.
            int floatShowCount = AppPreferences.getInstance(this).getFloatShowCount();
            if (floatShowCount >= 2) {
                com.lorvevia.magictalk.util.Log.i(logTag, StringDecryptor.decrypt(""));
                return;
            }

            if (floatShowCount != 0 && AppPreferences.getInstance(this).getFloatShowInterval() <= 3) {
                com.lorvevia.magictalk.util.Log.i(logTag, StringDecryptor.decrypt(""));
                return;
            }

            if (vipRightsDialog != null && vipRightsDialog.isShowing()) {
                com.lorvevia.magictalk.util.Log.i(logTag, StringDecryptor.decrypt(""));
                return;
            }

            // The dialog is only shown while the activity is still alive, because this can run
            // after the user has left the page.
            if (!this.isFinishing() && !this.isDestroyed()) {
                MengMengDaDialog mengMengDaDialog = MengMengDaDialog.newInstance(imgUrl, linkUrl);
                mengMengDaDialog.show(getSupportFragmentManager(), MengMengDaDialog.class.getSimpleName());
            }
        } catch (Throwable ex) {
        }
    }

    /**
     * Sends the chat history for a streamed reply. It returns silently, without a placeholder,
     * when any cartoon config part is missing or ChatConfigManager has no key; isVoice goes into
     * the request and becomes the reply's autoPlay flag, and addWaiting adds the thinking
     * placeholder first.
     */
    public void requestLlmReply(boolean isVoice, boolean addWaiting) {
        if (cartoons == null || cartoons.attributes == null || cartoons.character == null || cartoons.conversation == null || cartoons.attributes.llm == null) {
            return;
        }

        String devKey = ChatConfigManager.getThreadInstance().getKey();

        if (TextUtils.isEmpty(devKey)) {
            return;
        }

        if (addWaiting) {
            addThinkingMsg();
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }

        // Read after the placeholder is added, so the request is built from the list exactly as it
        // stands at this moment.
        List<ChatMsgModel> messages = adapter.getMessages();

        ChatRequest chatRequest = ChatUtil.getChatRequest(isVoice, cartoons.attributes.llm, cartoons.character, cartoons.conversation, messages);

        OkHttpSSEManager.getInstance().getSSEData(chatRequest, devKey, new OkHttpSSEManager.OnSSEListener() {
            // State for one stream: sb collects text chunks and toolModels holds the tool list
            // from the latest tool event.
            private StringBuffer sb = new StringBuffer();
            private List<ChatLLMResToolModel> toolModels;

            @Override
            public void callBackSuccess(String eventName, String data, List<ChatLLMResToolModel> modelResToolList) {
                // An event matching the decrypted name clears the collected text and keeps its
                // tool list; any other event drops the tool list and appends its data. Example:
                // chunks "Hel" and "lo" give "Hello", but a later tool event empties it.
                if (StringDecryptor.decrypt("").equals(eventName)) {
                    sb.setLength(0);
                    toolModels = modelResToolList;
                } else {
                    toolModels = null;
                    if (!TextUtils.isEmpty(data)) {
                        sb.append(data);
                    }
                }
            }

            @Override
            public void callBackFinish() {
                // Acts only when the stream ended with no tool results: collected text is appended
                // and spoken, otherwise a null message is passed to the adapter. With tool results
                // present, this listener adds nothing.
                if (toolModels == null || toolModels.size() <= 0) {
                    if (!TextUtils.isEmpty(sb.toString())) {
                        String text = sb.toString();
                        if (!TextUtils.isEmpty(text)) {
                            postAppendMessage(text, isVoice);
                            startTTS(text);
                        }
                    } else {
                        adapter.addMessage(null, true);
                    }
                }
            }

            @Override
            public void callBackFail() {
                // A failed stream discards partial text and tools without adding any message.
                sb.setLength(0);
                toolModels = null;
            }
        });
    }

    /**
     * The recording UI is closed first for every result. An empty or null result stops there;
     * otherwise the user's words are added with their recorded audio path, logged, and answered
     * with a non-voice LLM request that shows a thinking placeholder.
     */
    public final void handleASRResult(ChatAstObservableModel model) {
        recordBtnTouchUp();
        if (model == null || TextUtils.isEmpty(model.resultTxt)) {
            return;
        }
        ChatMsgModel chatMsgModel = ChatUtil.createChatMsgAsrAudio(cartoons.id,
                StringDecryptor.decrypt(""),
                model.resultTxt, false, null, null, model.asrAudioFilePath);
        adapter.addMessage(chatMsgModel, false);
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        reportChatRecord(model.resultTxt, StringDecryptor.decrypt(""));

        requestLlmReply(false, true);
    }

    public final void acquireAudioFocus() {
        if (audioManager != null) {
            // 1 and 0 are the values of AUDIOFOCUS_REQUEST_GRANTED and AUDIOFOCUS_REQUEST_FAILED;
            // any other result leaves hasAudioFocus as it was.
            int result = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
            if (result == 1) {
                // 获取音频焦点
                hasAudioFocus = true;
            } else if (result == 0) {
                // 未获取到焦点
                hasAudioFocus = false;
            }
        }
    }

    /**
     * Adds the placeholder without scrolling; requestLlmReply scrolls right after calling this.
     */
    public final void addThinkingMsg() {
        ChatMsgModel modelThinking = ChatUtil.createChatThinkingMsg(cartoons.id, StringDecryptor.decrypt(""), true);
        adapter.addMessage(modelThinking, false);
    }

    /**
     * The player is released before finishing, so no clip keeps playing after the page closes.
     */
    public final void finishAct() {
        releaseMusic();
        finish();
    }

    /**
     * Ends the intro from any point of its chain. funIntroActive is cleared before sayWelcomeMsg
     * because that method returns early while the flag is set.
     */
    public final void funIntrCompletion() {
        try {
            // 停止语音播放
            stopMusic();
            funIntroActive = false;
            funIntrChatSvgaView.setVisibility(View.GONE);
            funIntrCallSvgaView.setVisibility(View.GONE);
            sayWelcomeMsg();
        } catch (Exception ignored) {
        }
    }

    // 跳转到萌萌答活动页面
    @OnClick(R.id.aichat_mengmengda)
    public void goToMengmegnDa(View view) {
        // The view is disabled briefly to absorb double taps, and the configured URL is passed on
        // only when it is present.
        try {
            Utility.disableFor200m(view);

            if (appConfig != null) {
                String url = appConfig.getValue(appConfig.getAi_take_button_url());
                if (!TextUtils.isEmpty(url)) {
                    Utility.parseTargetUrl(this, url);
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * The touch listener calls this for every motion event while login is needed, so the flag
     * keeps it to one login page; it is cleared only when that page is dismissed, and a success
     * refreshes the VIP icon.
     */
    public final synchronized void gotoLogin() {
        if (loginInProgress) {
            return;
        }

        loginInProgress = true;
        LoginDialogActivity.start(this
                , new LoginSuccessCallback() {
                    @Override
                    public void loginSuccess(int loginType, User user) {
                        updateVipState(user);
                    }
                }, (loginType, user) -> ToastUtil.showMessage(this, StringDecryptor.decrypt("")), new LoginDismissCallback() {
                    @Override
                    public void dismiss() {
                        loginInProgress = false;
                    }
                }, null, StringDecryptor.decrypt(""), true);
    }

    /**
     * Any missing engine config or quota ends the page. The order matters: initDataView creates
     * the adapter that loadData and the engine callbacks use, and the engines are started before
     * history can trigger a greeting.
     */
    public final void handleCartoons() {
        if (cartoons == null || cartoons.attributes == null || cartoons.attributes.asr == null
                || cartoons.attributes.tts == null || cartoons.attributes.llm == null || remainModel == null) {
            finishAct();
            return;
        }

        initDataView();
        immersionBar(cartoons.bg_color);// 配置状态栏样式
        initAsrEngine(cartoons.attributes.asr); // 初始化 ASR 引擎
        initTtsEngine(cartoons.attributes.tts); // 初始化 TTS 引擎
        loadData();
    }

    /**
     * Used when an engine fails to initialise or start; it shows a toast and closes the page.
     */
    public final void handleError() {
        ToastUtils.showShort(StringDecryptor.decrypt(""));
        finishAct();
    }

    /**
     * For a menu event while TTS is playing, taps toggle: paused speech resumes with this message
     * highlighted, and running speech is paused behind the adapter loading state. Otherwise,
     * including a menu event with nothing playing, speech restarts from this message's text.
     */
    public final void handleLeftMsgClicked(ChatMsgModel model, boolean isMenuEvent) {
        try {
            int pos = adapter.indexOfMessage(model);
            stopMusic();

            if (isMenuEvent && ttsPlaying) {
                if (ttsPaused) {
                    adapter.selectPosition(pos);
                    handleTTSResume();
                } else {
                    adapter.showLoading();
                    handleTTSPause();
                }
            } else {
                adapter.selectPosition(pos);
                startTTS(model.getMsg());
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Shielded albums show a toast instead of opening; otherwise the album page opens with fixed
     * arguments.
     */
    public final void handleMediaAlbumClicked(Album album, String tn) {
        if (album == null) {
            return;
        }
        try {
            if (ShieldManager.getSharedInstance().isVideoAlbumShielded(album.getId())) {
                ToastUtils.showShort(R.string.shield_describe_video_album);
                return;
            }
            VideoAlbumActivity.launchWithPurchaseFlag(mActivity, album, album.getName(), album.getVideo_count(), 0, false);
        } catch (Exception ignore) {
        }
    }

    /**
     * The cartoon id goes into the path model as p1 so the playlist page receives where it was
     * opened from.
     */
    public final void handleMediaAudioAlbumClicked(SearchAudioAlbumModel album, String tn) {
        if (album == null) {
            return;
        }
        try {
            if (ShieldManager.getSharedInstance().isAudioAlbumShielded(album.getId())) {
                ToastUtils.showShort(R.string.shield_describe_audio_album);
                return;
            }
            AudioPathModel pathModel = new AudioPathModel();
            if (cartoons != null) {
                pathModel.p1 = "" + cartoons.id;
            }
            pathModel.tn = tn;
            Intent i = new Intent(mActivity, AudioPlayListActivity.class);
            i.putExtra(StringDecryptor.decrypt(""), "" + album.getId());
            AudioPlayListActivity.launch(mActivity, i, pathModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocked when the track or its playlist is shielded. It plays only with a working network or
     * a finished download; otherwise nothing happens, and a track that cannot be played opens the
     * VIP page.
     */
    public final void handleMediaAudioClicked(List<AudioModel> playlist, int position, AudioModel audio, String tn) {
        if (audio == null) {
            return;
        }
        try {
            if (ShieldManager.getSharedInstance().isAudioShielded(audio.getId()) || (audio.getPlaylists() != null && ShieldManager.getSharedInstance().isAudioAlbumShielded(audio.getPlaylists().getId()))) {
                ToastUtils.showShort(R.string.shield_describe_audio);
                return;
            }
            AudioDownloadInfo info = null;
            boolean isDownloaded = false;
            try {
                info = LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().queryForId(audio.getId());
            } catch (Exception ignore) {
            }
            if (info != null && info.is_finished()) {
                isDownloaded = true;
            }
            if (Utility.isNetWorkOk(AppContext.getApplication()) || isDownloaded) {
                if (audio.isCanPlay()) {
                    AudioQueue queue = new AudioQueue(playlist, position, "", 0);
                    AudioPathModel pm = new AudioPathModel();
                    if (cartoons != null) {
                        pm.p1 = "" + cartoons.id;
                    }
                    pm.tn = tn;
                    // The queue is posted on EventBus before the lyric page opens, so the player
                    // receives it when that page starts.
                    EventBus.getDefault().post(queue);
                    LrcActivity.start(mActivity);
                } else {
                    showPayVipPage();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void handleMediaMoreClicked(String keyword) {
        try {
            if (TextUtils.isEmpty(keyword)) {
                return;
            }
            SearchVideoActivity.start(mActivity, keyword);
        } catch (Exception ignore) {
        }
    }

    /**
     * Example: offline and not cached shows the network toast; offline and cached but not fully
     * downloaded does nothing; online, or offline with a file that is both downloaded and cached,
     * goes on to the play check.
     */
    public final void handleMediaVideoClicked(VideoModel video, String tn) {
        if (video == null) {
            return;
        }
        try {
            if (ShieldManager.getSharedInstance().isVideoShielded(video.getId()) || (video.getAlbums() != null && ShieldManager.getSharedInstance().isVideoAlbumShielded(video.getAlbums().getId()))) {
                ToastUtils.showShort(R.string.shield_describe_video);
                return;
            }
            VideoDownloadInfo info = null;
            boolean isDownloaded = false;
            boolean isCached = false;
            try {
                info = LocalDatabaseHelper.getHelper().getDownloadVideosDAO().queryForId(video.getId());
            } catch (Exception ignore) {
            }
            if (info != null) {
                if (info.is_finished() && info.isExist()) {
                    isDownloaded = true;
                }
                if (info.isCached() || info.isDownloaded()) {
                    isCached = true;
                }
            }
            // Download type 1 counts as cached whatever the local record says.
            if (video.getDownload_type() == 1) {
                isCached = true;
            }
            if (!Utility.isNetWorkOk(AppContext.getApplication()) && (!isDownloaded || !isCached)) {
                if (!isCached) {
                    ToastUtils.showLong(R.string.play_in_net);
                }
            } else {
                if (!video.isCanPlay()) {
                    showPayVipPage();
                } else {
                    PlayPermissionHelper.clearLocalPath(mActivity, video);
                }
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * For a menu event the current MediaPlayer source is paused or resumed; a plain tap plays this
     * message's recorded file and clears the highlight once playback finishes or fails.
     */
    public final void handleRightMsgClicked(ChatMsgModel model, boolean isMenuEvent) {
        try {
            int pos = adapter.indexOfMessage(model);

            if (isMenuEvent) {
                if (isPlayingMusic()) {
                    adapter.showLoading();
                    pauseMusic();
                } else {
                    adapter.selectPosition(pos);
                    startMusic();
                }
            } else {
                adapter.selectPosition(pos);
                playMedia(false, model.getAsrAudioPath(), new CompletionCallback() {
                    @Override
                    public void onCompletion() {
                        try {
                            adapter.selectPosition(-1);
                        } catch (Exception ignored) {
                        }
                    }
                });
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Handles a search result from a tool call. A missing payload, tool or message, or a result
     * with no albums, videos or playlists, gets the fixed fallback reply; otherwise the tool
     * message is added and a follow-up reply is requested without a placeholder.
     */
    public final void handleSearchFun(ChatReply evt) {
        Object searchModelObj = evt.payload;
        ChatLLMResToolModel tool = evt.toolResult;
        ChatMsgModel inetModel = evt.message;

        if (searchModelObj == null || !(searchModelObj instanceof SearchModel) || tool == null || inetModel == null) {
            sendFallbackReply();
            return;
        }

        SearchModel searchModel = (SearchModel) searchModelObj;
        if ((searchModel.albums == null || searchModel.albums.size() == 0)
                && (searchModel.videos == null || searchModel.videos.size() == 0)
                && (searchModel.playlists == null || searchModel.playlists.size() == 0)
                && (searchModel.albums == null || searchModel.albums.size() == 0)) {
            sendFallbackReply();
            return;
        }

        ChatMsgModel chatMsgModel = ChatUtil.updateChatMsgForFun(inetModel, searchModel, tool.id, ChatUtil.getSearchVideoFunContent(searchModel), StringDecryptor.decrypt(""));
        if (chatMsgModel != null) {
            adapter.addMessage(chatMsgModel, true);
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
            requestLlmReply(false, false);
        }
    }

    /**
     * The flag is set even without an engine, so later resume logic sees the paused state.
     */
    public final void handleTTSPause() {
        try {
            ttsPaused = true;
            if (ttsEngine != null) {
                ttsEngine.sendDirective(1500, "");
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The resume directive is sent only while ttsPlaying is true; the paused flag is cleared
     * either way.
     */
    public final void handleTTSResume() {
        try {
            ttsPaused = false;
            if (ttsEngine != null && ttsPlaying) {
                ttsEngine.sendDirective(1501, "");
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Both flags are cleared before the directive, so handleTTSResume will not act until startTTS
     * runs again.
     */
    public final void handleTTSStop() {
        try {
            ttsPlaying = false;
            ttsPaused = false;
            if (ttsEngine != null) {
                ttsEngine.sendDirective(2001, "");
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * An empty color gives a white navigation bar; otherwise the color string is used. Both paths
     * reset the bar and keep the title bar below the status bar.
     */
    public final void immersionBar(String bgColor) {
        try {
            if (TextUtils.isEmpty(bgColor)) {
                ImmersionBar.with(this).reset()
                        .titleBarMarginTop(titleBarView)
                        .autoDarkModeEnable(true)
                        .statusBarDarkFont(true)
                        .navigationBarColor(R.color.white)
                        .init();
            } else {
                ImmersionBar.with(this).reset()
                        .titleBarMarginTop(titleBarView)
                        .autoDarkModeEnable(true)
                        .statusBarDarkFont(true)
                        .navigationBarColor(bgColor)
                        .init();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Runs once the cartoon is loaded. It reveals the views initView hid, applies the cartoon's
     * colours and background, and shows the riddle button only when support_riddle is 1.
     */
    public final void initDataView() {
        watchView.setVisibility(View.VISIBLE);
        topBgImgView.setVisibility(View.VISIBLE);
        tipsTxtView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        gradientView.setVisibility(View.VISIBLE);
        bottomLay.setVisibility(View.VISIBLE);

        aichatVip.setVisibility(View.VISIBLE);
        containerView.setBackgroundColor(Utility.parseColor(cartoons.bg_color));
        initTopImgView();

        gradientView.setBackground(BitmapUtil.getGradientDrawable(cartoons.bg_color));

        if (cartoons.support_riddle == 1) {
            aichatRiddle.setVisibility(View.VISIBLE);
        } else {
            aichatRiddle.setVisibility(View.GONE);
        }

        final LinearLayoutManager layoutManager;
        // Item animations are turned off, so messages added or prepended during paging appear
        // without animating.
        layoutManager = new WrapContentLinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);

        // Taps on messages are ignored while the intro runs, when the message cannot be replayed,
        // or when it has no content; with no network a toast is shown instead.
        adapter = new AiChatAdapter(this, cartoons.avatar, new AiChatAdapter.OnMessageClickListener() {
            @Override
            public void onLeftMsgClicked(ChatMsgModel chatMsgModel, boolean isAudioMove) {
                if (funIntroActive) {
                    return;
                }
                if (chatMsgModel == null || !ChatUtil.isShowRePlay(chatMsgModel) || TextUtils.isEmpty(chatMsgModel.getMsg())) {
                    return;
                }
                if (Utility.isNetWorkError(AppContext.getApplication())) {
                    ToastUtils.showShort(getString(R.string.check_network_one));
                    return;
                }
                handleLeftMsgClicked(chatMsgModel, isAudioMove);
            }

            @Override
            public void onRightMsgClicked(ChatMsgModel chatMsgModel, boolean isAudioMove) {
                if (funIntroActive) {
                    return;
                }
                if (chatMsgModel != null && ChatUtil.isShowRePlay(chatMsgModel) && chatMsgModel.isExistASRAudio()) {
                    if (Utility.isNetWorkError(AppContext.getApplication())) {
                        ToastUtils.showShort(getString(R.string.check_network_one));
                        return;
                    }
                    handleRightMsgClicked(chatMsgModel, isAudioMove);
                }
            }

            @Override
            public void onMediaVideoClicked(VideoModel videoModel, String translateName) {
                handleMediaVideoClicked(videoModel, translateName);
            }

            @Override
            public void onMediaAlbumClicked(Album album, String translateName) {
                handleMediaAlbumClicked(album, translateName);
            }

            @Override
            public void onMediaAudioAlbumClicked(SearchAudioAlbumModel audioAlbum, String translateName) {
                handleMediaAudioAlbumClicked(audioAlbum, translateName);
            }

            @Override
            public void onMediaAudioClicked(List<AudioModel> audioList, int position, AudioModel audioModel, String translateName) {
                handleMediaAudioClicked(audioList, position, audioModel, translateName);
            }

            @Override
            public void onMediaMoreClicked(String name) {
                handleMediaMoreClicked(name);
            }

        });
        recyclerView.setAdapter(adapter);

        // Loads an older page when scrolling upward and the first visible item is within the first
        // four. Example: dy -12 with the first visible position 3 loads, while position 4 or a
        // downward scroll does not.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (adapter.getItemCount() == 0) {
                    return;
                }

                int pot = layoutManager.findFirstVisibleItemPosition();
                if (!historyEnd && !loadingHistory && pot < 4 && dy < 0) {
                    loadData();
                }
            }
        });
    }

    /**
     * A background URL ending with the decrypted suffix is decoded as an SVGA animation and played
     * cropped; any other URL is shown as a plain image, and no URL hides both views. A failed
     * decode leaves the animated view blank.
     */
    public final void initTopImgView() {
        if (cartoons == null || TextUtils.isEmpty(cartoons.bg_image)) {
            topBgImgView.setVisibility(View.GONE);
            topBgImgSvgaView.setVisibility(View.GONE);
        } else {
            if (cartoons.bg_image.endsWith(StringDecryptor.decrypt(""))) {
                try {
                    topBgImgView.setVisibility(View.GONE);
                    topBgImgSvgaView.setVisibility(View.VISIBLE);

                    SVGAParser parser = new SVGAParser(getApplicationContext());
                    parser.decodeFromURL(new URL(cartoons.bg_image), new SVGAParser.ParseCompletion() {
                        @Override
                        public void onError() {
                        }

                        @Override
                        public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                            SVGADrawable drawable = new SVGADrawable(videoItem);
                            drawable.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            topBgImgSvgaView.setImageDrawable(drawable);
                            topBgImgSvgaView.startAnimation();
                        }
                    });
                } catch (Exception ignored) {
                }

            } else {
                topBgImgView.setVisibility(View.VISIBLE);
                topBgImgSvgaView.setVisibility(View.GONE);
                ImageDisplayer.displayImage(cartoons.bg_image, topBgImgView, false);
            }
        }
    }

    /**
     * Creates the shared player and hides all content until the cartoon arrives. It also wires the
     * touch, focus and engine listeners that later steps depend on, and decides whether to run the
     * first-visit intro.
     */
    public final void initView() {
        mediaPlayer = new MediaPlayer();

        watchView.setVisibility(View.GONE);
        topBgImgView.setVisibility(View.GONE);
        topBgImgSvgaView.setVisibility(View.GONE);
        topBgImgSvgaImgView.setVisibility(View.GONE);
        tipsTxtView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        gradientView.setVisibility(View.GONE);
        bottomLay.setVisibility(View.GONE);

        recoderLay.setVisibility(View.GONE);

        aichatVip.setVisibility(View.GONE);

        aichatRiddle.setVisibility(View.GONE);
        netLay.setVisibility(View.GONE);
        networkErrorImgView.setVisibility(View.GONE);
        networkErrorTxtView.setVisibility(View.GONE);

        loadingView.setVisibility(View.GONE);

        // Every event first checks login. Down resets the measured edge and starts recording, up
        // and cancel both end it, and move switches between send and cancel; only down, up and
        // cancel are consumed.
        speekLayView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (isNeedLogin()) {
                    gotoLogin();
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    recordBottomY = 0;
                    sendMode = true;
                    recordBtnTouchDown();
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    recordBtnTouchUp();
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    recordBtnTouchUp();
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    recordBtnTouchMove(event);
                }
                return false;
            }
        });

        // Permanent loss stops playback and clears the focus flag; transient loss stops playback
        // but keeps the flag, so the next startTTS requests focus again.
        audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChanged) {
                // 音频焦点变化时，处理播放行为
                switch (focusChanged) {
                    case AudioManager.AUDIOFOCUS_LOSS:
                        // 停止播放并标记失去焦点
                        pausePlayback();
                        hasAudioFocus = false;
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        pausePlayback();
                        break;
                }
            }
        };
        // The audio service name is a decrypted constant, and a null result leaves
        // acquireAudioFocus with nothing to do.
        audioManager = (AudioManager) getApplicationContext().getSystemService(StringDecryptor.decrypt(""));

        ttsListener = new SpeechEngine.SpeechListener() {
            @Override
            public void onSpeechMessage(int type, byte[] data, int len) {
                dispatchTtsMessage(type, data, len);
            }
        };

        asrListener = new SpeechEngine.SpeechListener() {
            @Override
            public void onSpeechMessage(int type, byte[] data, int len) {
                dispatchAsrMessage(type, data, len);
            }
        };

        // The recording animation is decoded and started once here; showRecodeLay only reveals its
        // container.
        try {
            SVGAParser parser = new SVGAParser(getApplicationContext());
            parser.decodeFromAssets(StringDecryptor.decrypt(""), new SVGAParser.ParseCompletion() {
                @Override
                public void onError() {
                }

                @Override
                public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    drawable.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    svgaImageView.setImageDrawable(drawable);
                    svgaImageView.startAnimation();
                }
            });
        } catch (Exception ignored) {
        }

        updateVipState(User.getCurrent());

        // The intro is marked as shown before it plays, so it runs at most once even if
        // interrupted. Chain: chat animation with its audio, then call animation with its audio,
        // then funIntrCompletion; every decode error or exception jumps straight to completion.
        if (ChatUtil.isShowFunIntr()) {
            ChatUtil.setShowFunIntr();

            funIntroPlayed = true;
            funIntroActive = true;

            funIntrChatSvgaView.setVisibility(View.VISIBLE);
            funIntrCallSvgaView.setVisibility(View.GONE);

            try {
                SVGAParser parser = new SVGAParser(getApplicationContext());
                parser.decodeFromAssets(StringDecryptor.decrypt(""), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onError() {
                        funIntrCompletion();
                    }

                    @Override
                    public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                        SVGADrawable drawable = new SVGADrawable(videoItem);
                        drawable.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        funIntrChatSvgaView.setImageDrawable(drawable);
                        funIntrChatSvgaView.startAnimation();

                        playMedia(true, StringDecryptor.decrypt(""), new CompletionCallback() {
                            @Override
                            public void onCompletion() {
                                try {
                                    funIntrChatSvgaView.setVisibility(View.GONE);
                                    funIntrCallSvgaView.setVisibility(View.VISIBLE);

                                    SVGAParser parser = new SVGAParser(getApplicationContext());
                                    parser.decodeFromAssets(StringDecryptor.decrypt(""), new SVGAParser.ParseCompletion() {
                                        @Override
                                        public void onError() {
                                            funIntrCompletion();
                                        }

                                        @Override
                                        public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                                            SVGADrawable drawable = new SVGADrawable(videoItem);
                                            drawable.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                            funIntrCallSvgaView.setImageDrawable(drawable);
                                            funIntrCallSvgaView.startAnimation();


                                            playMedia(true, StringDecryptor.decrypt(""), new CompletionCallback() {
                                                @Override
                                                public void onCompletion() {
                                                    funIntrCompletion();
                                                }
                                            });
                                        }
                                    });

                                } catch (Exception e) {
                                    funIntrCompletion();
                                }
                            }
                        });
                    }
                });
            } catch (Exception e) {
                funIntrCompletion();
            }
        } else {
            funIntroActive = false;
            funIntrChatSvgaView.setVisibility(View.GONE);
            funIntrCallSvgaView.setVisibility(View.GONE);
        }
    }

    /**
     * Login is required only when a channel list exists, nobody is signed in, and the app channel
     * contains one listed entry. Example: list entries "x" and "y" with channel "store_x1" return
     * true.
     */
    public final boolean isNeedLogin() {
        try {
            if (TextUtils.isEmpty(loginChannels)) {
                return false;
            }
            User user = User.getCurrent();
            if (user != null && !TextUtils.isEmpty(user.getUid())) {
                return false;
            }

            String[] channels = loginChannels.split(StringDecryptor.decrypt(""));
            if (channels != null) {
                for (String ch : channels) {
                    if (ChannelUtil.getChannel().contains(ch)) {
                        return true;
                    }
                }
            }
        } catch (Throwable ignore) {
        }
        return false;
    }

    /**
     * Any player error counts as not playing.
     */
    public final boolean isPlayingMusic() {
        try {
            if (mediaPlayer != null) {
                return mediaPlayer.isPlaying();
            }
        } catch (Exception ignore) {
        }
        return false;
    }

    /**
     * The offset is the number of items already shown, so each call asks for the next older page.
     * Example: with 100 items shown, the next call requests offset 100.
     */
    public final void loadData() {
        if (loadingHistory) {
            return;
        }

        loadingHistory = true;
        int offset = adapter.getItemCount();

        ChatUtil.getChatMsgData(cartoons.id, pageSize, offset, new ChatUtil.OnLoadChatMsgListener() {
            @Override
            public void onFail() {
                loadingHistory = false;
            }

            @Override
            public void onSuccess(List<ChatMsgModel> modelList) {
                loadingHistory = false;
                // Example: a page of 37 with a size of 100 sets historyEnd, so scrolling stops
                // paging.
                if (modelList == null || modelList.size() == 0 || modelList.size() < pageSize) {
                    historyEnd = true;
                }

                ChatMsgModel welcomeModel = null;
                String welcomeText = null;

                boolean sayHello = false;
                boolean needVoiceChat = false;

                // Only on the first page: a last item that is a greeting with text is spoken
                // again; otherwise an LLM voice reply is requested as the opening turn.
                if (modelList != null && modelList.size() != 0) {
                    if (adapter.getItemCount() == 0) {
                        ChatMsgModel model = modelList.get(modelList.size() - 1);
                        if (model != null && model.isGreet() && !TextUtils.isEmpty(model.getMsg())) {
                            sayHello = true;
                            welcomeText = model.getMsg();
                            highlightIndex = modelList.size() - 1; // 高亮最后一条问候语
                        } else {
                            needVoiceChat = true;
                        }
                    }

                } else {
                    // An empty first page shows the configured welcome message and speaks it.
                    if (adapter.getItemCount() == 0) {
                        String text = null;
                        if (cartoons != null && cartoons.conversation != null && cartoons.conversation.welcome_message != null &&
                                !TextUtils.isEmpty(cartoons.conversation.welcome_message)) {
                            text = cartoons.conversation.welcome_message;
                            welcomeModel = ChatUtil.createChatMsg(cartoons.id, StringDecryptor.decrypt(""), text, true, null, null);
                            highlightIndex = adapter.appendMessage(welcomeModel, false);
                            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                            welcomeText = text;
                            welcomeShown = true;
                            pendingText = welcomeText;
                            sayWelcomeMsg();
                        }
                        // Returns even when no welcome message is configured, leaving the list
                        // empty.
                        return;
                    }
                }

                // The first page replaces the adapter data and scrolls to the bottom; later pages
                // are prepended as older messages.
                if (adapter.getItemCount() == 0) {
                    adapter.setData(modelList);
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                } else {
                    adapter.prependMessages(modelList);
                }

                if (sayHello && !TextUtils.isEmpty(welcomeText)) {
                    welcomeShown = true;
                    pendingText = welcomeText;
                    sayWelcomeMsg();
                } else if (needVoiceChat) {
                    welcomeShown = true;
                    needsAutoReply = true;
                    sayWelcomeMsg();
                }
            }
        });
    }

    @OnClick(R.id.aichat_back_img)
    public void onBackClicked(View view) {
        Utility.disableFor200m(view);
        finishAct();
    }

    /**
     * ButterKnife binds before anything touches the views. The speech environment is prepared
     * before any engine is created, settings load in parallel, and initView runs before
     * prepareData because the error and loading views it shows must be set up first.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ai_chat);
        ButterKnife.bind(this);

        AppPreferences.getInstance(this).updateDailyCount();

        cartoonId = getIntent().getStringExtra(EXTRA_CARTOON_ID);
        if (TextUtils.isEmpty(cartoonId)) {
            finishAct();
            return;
        }

        sessionId = "" + System.currentTimeMillis();

        SpeechEngineGenerator.PrepareEnvironment(getApplicationContext(), getApplication());
        loadSettingsAndCheckState();
        initView();
        immersionBar(null);
        prepareData();
    }

    /**
     * Engines are destroyed and nulled, a pending record start is removed, focus is abandoned and
     * vibration cancelled; errors are swallowed so super.onDestroy always runs.
     */
    @Override
    public void onDestroy() {

        try {
            releaseMusic();

            if (asrEngine != null) {
                asrEngine.destroyEngine();
            }
            asrEngine = null;

            if (ttsEngine != null) {
                ttsEngine.destroyEngine();
            }
            ttsEngine = null;

            if (recordRunnable != null) {
                handler.removeCallbacks(recordRunnable);
            }
            recordRunnable = null;

            if (audioManager != null && audioFocusListener != null) {
                // 取消音频焦点的监听及相关设置
                audioManager.abandonAudioFocus(audioFocusListener);
            }
            audioManager = null;

            if (vibrator != null) {
                vibrator.cancel();
            }
        } catch (Exception ignored) {
        }

        super.onDestroy();
    }

    /**
     * EventBus delivers this on the main thread; only replies whose text equals the decrypted tag
     * go to the search handler.
     */
    public void onEventMainThread(ChatReply evt) {
        try {
            if (evt != null && !TextUtils.isEmpty(evt.text) && StringDecryptor.decrypt("").equals(evt.text)) {
                handleSearchFun(evt);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Leaving the page stops all playback and cuts the intro short, which also runs the welcome
     * logic.
     */
    @Override
    public void onPause() {
        super.onPause();

        paused = true;
        pausePlayback();
        if (funIntroActive) {
            funIntrCompletion();
        }
    }

    /**
     * Shows the VIP dialog that a TagHolder event deferred while the page was in the background.
     */
    @Override
    public void onResume() {
        super.onResume();

        paused = false;
        if (vipDialogPending) {
            vipDialogPending = false;
            showVipRightsDialog();
        }
    }

    /**
     * Checks network before login, then opens the riddle page with the loaded cartoon.
     */
    @OnClick(R.id.aichat_riddle)
    public void onRiddleClick(View view) {
        Utility.disableFor200m(view);
        if (cartoons == null) {
            return;
        }
        if (Utility.isNetWorkError(this)) {
            ToastUtils.showShort(getString(R.string.check_network));
            return;
        }

        if (isNeedLogin()) {
            gotoLogin();
            return;
        }

        AiChatRiddleActivity.start(this, cartoons);
    }

    /**
     * Requires the loaded cartoon and quota. After the login check, playback stops and microphone
     * permission is requested if missing, in which case the permission callback continues to the
     * call page; no call quota opens the VIP page.
     */
    @OnClick(R.id.aichat_tel)
    public void onTelClicked(View view) {
        Utility.disableFor200m(view);
        if (cartoons == null || remainModel == null) {
            return;
        }

        if (isNeedLogin()) {
            gotoLogin();
            return;
        }

        StringDecryptor.decrypt("");
        User user = User.getCurrent();
        if (user != null && user.isVip()) {
            StringDecryptor.decrypt("");
        }

        pausePlayback();
        if (!PermissionHelperKt.hasRecordAudioPermission(AppContext.getApplication())) {
            requestPermission(true);
            return;
        }
        if (!ChatUtil.isCanCall(remainModel)) {
            StringDecryptor.decrypt("");
            showPayVipPage();
            return;
        }
        AiChatTelActivity.launch(mActivity, cartoons, remainModel);
    }

    /**
     * Works only after the cartoon loads: VIP users see their rights dialog, others the purchase
     * page.
     */
    @OnClick(R.id.aichat_vip)
    public void onVipClicked(View view) {
        if (cartoons != null) {
            if (Utility.isNetWorkError(this)) {
                ToastUtils.showShort(getString(R.string.check_network));
                return;
            }

            Utility.disableFor200m(view);

            User user = User.getCurrent();
            if (user != null && user.isVip()) {
                showVipRightsDialog();
            } else {
                showPayVipPage();
            }

        }
    }

    /**
     * The watch page needs the cartoon, so the tap does nothing while it is still loading.
     */
    @OnClick(R.id.aichat_watch)
    public void onWatchClicked(View view) {
        Utility.disableFor200m(view);

        if (isNeedLogin()) {
            gotoLogin();
            return;
        }

        if (cartoons != null) {
            AiChatWatchActivity.start(mActivity, cartoons);
        }
    }

    /**
     * Pauses without resetting, so startMusic can continue the same source.
     */
    public final void pauseMusic() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.pause();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * TTS is paused and then stopped, the player is reset and the highlight cleared; this is the
     * general stop used by focus loss, onPause, recording and the call button.
     */
    public final void pausePlayback() {
        try {
            handleTTSPause();
            handleTTSStop();
            stopMusic();
            if (adapter != null) {
                adapter.selectPosition(-1);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Without a network the loading chain never starts and only the error view shows.
     */
    public final void prepareData() {
        if (Utility.isNetWorkError(this)) {
            showNetworkError();
            ToastUtils.showShort(getString(R.string.check_network));
            return;
        }
        showLoadingView(true);
        requestChatConfig();
    }

    /**
     * Playback stops before recording starts. A missing permission opens the request and no quota
     * opens the VIP page; in both cases recording does not start on this touch.
     */
    public final void recordBtnTouchDown() {
        StringDecryptor.decrypt("");
        User user = User.getCurrent();
        if (user != null && user.isVip()) {
            StringDecryptor.decrypt("");
        }

        pausePlayback();
        // 检测录音权限；如果麦克风权限未开启，用户点击后请求
        if (!PermissionHelperKt.hasRecordAudioPermission(AppContext.getApplication())) {
            requestPermission(false);
            return;
        } else if (!ChatUtil.isCanChat(remainModel)) {
            StringDecryptor.decrypt("");
            showPayVipPage();
            return;
        }

        startAsr();
    }

    /**
     * Only runs while the recording panel is visible. Above the panel's top edge it switches to
     * cancel, and at or below it back to send; the views change only on a mode change, never on
     * every move.
     */
    public final void recordBtnTouchMove(MotionEvent event) {
        try {
            if (recoderLay.getVisibility() != View.VISIBLE) {
                return;
            }
            float y = event.getRawY();

            if (recordBottomY == 0) {
                int[] location = new int[2];
                recoderBottomLay.getLocationOnScreen(location);
                recordBottomY = location[1];
            }

            // Example: with the edge measured at Y 1500, a finger at 1420 enters cancel mode and a
            // later move to 1510 returns to send mode.
            if (y < recordBottomY) {
                if (sendMode) {
                    recoderBottomLay.setEnabled(false);
                    sendTipsView.setVisibility(View.INVISIBLE);

                    cancelImageView.setVisibility(View.VISIBLE);
                    cancelImageView.setEnabled(false);
                    cancelTipsView.setVisibility(View.VISIBLE);

                    immersionBar(StringDecryptor.decrypt(""));
                }
                sendMode = false;
            } else {
                if (!sendMode) {
                    recoderBottomLay.setEnabled(true);
                    sendTipsView.setVisibility(View.VISIBLE);

                    cancelImageView.setVisibility(View.VISIBLE);
                    cancelImageView.setEnabled(true);
                    cancelTipsView.setVisibility(View.INVISIBLE);
                    immersionBar(StringDecryptor.decrypt(""));
                }
                sendMode = true;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * While recording in send mode, directive 1100 is sent; in any other case a posted start is
     * removed and directive 2001 sent. A release within 100 ms therefore cancels before recording
     * begins, and a release in cancel mode stops without sending.
     */
    public final void recordBtnTouchUp() {
        if(asrEngine == null) {
            return;
        }

        if (recording && sendMode) {
            recording = false;
            asrEngine.sendDirective(1100, "");
        } else {
            if (recordRunnable != null) {
                handler.removeCallbacks(recordRunnable);
                recordRunnable = null;
                asrEngine.sendDirective(2001, "");
            }
        }
        recordBottomY = 0;
        recoderLay.setVisibility(View.GONE);
        topBgImgSvgaImgView.setVisibility(View.GONE);
        immersionBar(cartoons.bg_color);
    }

    /**
     * After this, mediaPlayer is null, and playMedia returns without calling its callback.
     */
    public final void releaseMusic() {
        try {
            stopMusic();
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = null;
        } catch (Throwable ignored) {
        }
    }

    /**
     * A grant acts only for the call page path, opening it or the VIP page according to quota; for
     * the recording path nothing follows, and the user must press again.
     */
    public final void requestPermission(boolean isJumpCallActivity) {
        PermissionHelperKt.requestPermissionNewV3(this
                , StringDecryptor.decrypt("")
                , StringDecryptor.decrypt("")
                , StringDecryptor.decrypt("")
                , StringDecryptor.decrypt("")
                , StringDecryptor.decrypt("")
                , new Function2<Boolean, Boolean, Unit>() {
                    @Override
                    public Unit invoke(Boolean isAllGranted, Boolean isLastedDenied) {
                        try {
                            if (isAllGranted) {
                                if (!isFinished()) {
                                    if (isJumpCallActivity
                                            && PermissionHelperKt.hasRecordAudioPermission(AppContext.getApplication())) {
                                        if (ChatUtil.isCanCall(remainModel)) {
                                            AiChatTelActivity.launch(mActivity, cartoons, remainModel);
                                            return null;
                                        }
                                        showPayVipPage();
                                    }
                                }
                            }
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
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

    /**
     * Does nothing while the intro runs or before loadData has chosen a welcome. A one-time
     * calling hint text, picked by language, takes priority when the intro was not played;
     * otherwise the pending greeting is highlighted and spoken, or an LLM voice reply is
     * requested.
     */
    public final void sayWelcomeMsg() {
        try {
            if (funIntroActive) {
                return;
            }
            if (!welcomeShown) {
                return;
            }

            if (!funIntroPlayed && ChatUtil.isShowFunCallingIntr()) {
                ChatUtil.setShowFunCallingIntr();
                String text = StringDecryptor.decrypt("");
                if (StringDecryptor.decrypt("").equals(cartoons.language)) {
                    text = StringDecryptor.decrypt("");
                }

                ChatMsgModel msgModel = ChatUtil.createChatMsg(cartoons.id, StringDecryptor.decrypt(""), text, false, null, null);
                adapter.addMessage(msgModel, false);
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                startTTS(text);
            } else {
                if (!TextUtils.isEmpty(pendingText)) {
                    adapter.selectPosition(highlightIndex);
                    startTTS(pendingText);
                } else if (needsAutoReply) {
                    requestLlmReply(true, true);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Freezes the animated background as a still image over it while the recording panel is shown;
     * recordBtnTouchUp hides it again.
     */
    public final void setTopBgImgSvgaImg() {
        try {
            if (topBgImgSvgaView.getVisibility() != View.VISIBLE) {
                return;
            }
            Bitmap bitmap = ImageUtils.view2Bitmap(topBgImgSvgaView);
            topBgImgSvgaImgView.setImageBitmap(bitmap);
            topBgImgSvgaImgView.setVisibility(View.VISIBLE);
        } catch (Throwable ignore) {
        }
    }

    /**
     * The same error container serves as the loading overlay, so hiding the loader also hides that
     * container.
     */
    public final void showLoadingView(boolean show) {
        if (ThreadUtils.isMainThread()) {
            netLay.setVisibility(show ? View.VISIBLE : View.GONE);
            loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    netLay.setVisibility(show ? View.VISIBLE : View.GONE);
                    loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });
        }
    }

    /**
     * Can be called from network callbacks, so off the main thread it posts to the UI thread.
     */
    public final void showNetworkError() {
        if (ThreadUtils.isMainThread()) {
            netLay.setVisibility(View.VISIBLE);
            networkErrorImgView.setVisibility(View.VISIBLE);
            networkErrorImgView.setImageResource(R.drawable.error_network);
            networkErrorTxtView.setVisibility(View.VISIBLE);
            networkErrorTxtView.setText(R.string.net_work_error_desc);
        } else {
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

    public final void showPayVipPage() {
        VipDialogActivity.start(mActivity, StringDecryptor.decrypt(""));
    }

    /**
     * Shown only after the engine accepted the start directives, and it begins in send mode.
     */
    public final void showRecodeLay() {
        setTopBgImgSvgaImg();

        recoderLay.setVisibility(View.VISIBLE);
        recoderBottomLay.setEnabled(true);
        sendTipsView.setVisibility(View.VISIBLE);

        cancelImageView.setVisibility(View.VISIBLE);
        cancelImageView.setEnabled(true);
        cancelTipsView.setVisibility(View.INVISIBLE);

        immersionBar(StringDecryptor.decrypt(""));
        sendMode = true;
    }

    /**
     * The dialog is built only for a VIP user, so a pending request for a user who is not VIP is
     * dropped.
     */
    public final void showVipRightsDialog() {
        User user = User.getCurrent();
        if (user != null && user.isVip()) {
            vipRightsDialog = new VipRightsDialog(mActivity);
            vipRightsDialog.show();
        }
    }

    /**
     * Parses the recognition JSON on an IO thread and hands the result to the main thread. The
     * remain counter is incremented even for empty results, which yield an empty model, and a
     * parse error maps to null; both close the recording UI.
     */
    public void speechAsrResult(String messageJson) {
        Observable.create(new ObservableOnSubscribe<ChatAstObservableModel>() {
            @Override
            public void subscribe(ObservableEmitter<ChatAstObservableModel> emitter) throws Exception {
                ChatUtil.addChatRemainCount();
                ChatAsrModel model = JSONUtil.toObject(messageJson, ChatAsrModel.class);
                ChatAstObservableModel observableModel = new ChatAstObservableModel();
                if (model == null || TextUtils.isEmpty(model.reqid) || model.result == null || model.result.size() == 0
                        || model.result.get(0) == null || TextUtils.isEmpty(model.result.get(0).text)) {
                    emitter.onNext(observableModel);
                    emitter.onComplete();
                    return;
                }

                observableModel.resultTxt = model.result.get(0).text;
                observableModel.asrAudioFilePath = ChatUtil.getChatASTAudioFile(model.reqid);
                emitter.onNext(observableModel);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChatAstObservableModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ChatAstObservableModel response) {
                        handleASRResult(response);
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
     * Error messages from both engines arrive off the UI thread, so handling is posted.
     */
    public void speechError(String messageJson) {
        runOnUiThread(() -> handleErrorResponse(messageJson));
    }

    public final void startMusic() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.start();
            } catch (Throwable ignore) {
            }
        }
    }

    /**
     * Resets recording and replaces any pending start, vibrates, then starts the engine after 100
     * ms. Directive 2001 must return 0 before 1000 is sent; any other failing return ends the
     * page.
     */
    public final void startAsr() {
        recording = false;

        if (recordRunnable != null) {
            handler.removeCallbacks(recordRunnable);
            recordRunnable = null;
        }

        recordRunnable = new Runnable() {
            @Override
            public void run() {
                if (null != asrEngine) {
                    recording = true;
                    ChatUtil.configStartAsrParams(asrEngine);
                    int ret = asrEngine.sendDirective(2001, "");
                    if (ret == 0) {
                        ret = asrEngine.sendDirective(1000, "");
                        if (ret == -700) {
                            // 未开启录音权限
                            requestPermission(false);
                        } else if (ret != 0) {
                            handleError();
                        } else {
                            // 显示录音界面
                            showRecodeLay();
                        }
                    } else {
                        handleError();
                    }
                }
            }
        };

        // The vibrator service name is a decrypted constant, and a null service means no
        // vibration.
        if (vibrator == null) {
            vibrator = (Vibrator) getSystemService(StringDecryptor.decrypt(""));
        }

        // 开启震动
        if (vibrator != null) {
            vibrator.vibrate(100);
        }
        // 延时 100 ms 开始录音
        handler.postDelayed(recordRunnable, 100);
    }

    /**
     * Empty text or refused focus clears the highlight and stops. Each call logs the spoken text,
     * sends directive 2001 as handleTTSStop does, and configures and starts speech only when that
     * directive returns 0.
     */
    public final void startTTS(String text) {
        if (TextUtils.isEmpty(text)) {
            adapter.selectPosition(-1);
            return;
        }

        reportChatRecord(text, StringDecryptor.decrypt(""));

        acquireAudioFocus();
        if (!hasAudioFocus) {
            adapter.selectPosition(-1);
            return;
        }

        if (ttsEngine != null) {
            int ttsStopRet = ttsEngine.sendDirective(2001, "");
            ttsPaused = false;
            if (ttsStopRet == 0) {
                ttsPlaying = true;
                ChatUtil.configStartTtsParams(ttsEngine, text);
                ttsEngine.sendDirective(1000, "");
            }
        }
    }

    /**
     * reset runs even when nothing is playing, leaving the player idle and ready for a new source
     * in playMedia.
     */
    public final void stopMusic() {
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    mediaPlayer.stop();
                }
                mediaPlayer.reset();
            } catch (Throwable ignore) {
            }
        }
    }

    /**
     * Does nothing before the cartoon loads or with empty text or type; the result is ignored
     * either way.
     */
    public final void reportChatRecord(String question, String type) {
        if (cartoons == null || TextUtils.isEmpty(question) || TextUtils.isEmpty(type)) {
            return;
        }

        RetrofitAdapter.getThreadInstance().create(ChatApi.class)
                .getChatRecord(cartoons.id + "", sessionId, System.currentTimeMillis() + "", question, type)
                .enqueue(new BaseApiListener<Object>() {
                    @Override
                    public void onApiFailure(ApiErrorMessage error) {
                    }

                    @Override
                    public void onApiSuccess(Object o) {
                    }
                });
    }

    /**
     * The engine is created once and reconfigured on later calls; a failed init ends the page, and
     * the listener is attached only after success.
     */
    public final void initAsrEngine(ChatAsrAttModel asrAttModel) {
        if (asrEngine == null) {
            // 初始化 ASR 引擎
            asrEngine = SpeechEngineGenerator.getInstance();
            asrEngine.createEngine();
            asrEngine.setContext(getApplicationContext());
        }

        // config 配置 asr 数据
        ChatUtil.configASRInitParams(asrEngine, asrAttModel);

        // 设置 ASR 音频文件保存路径
        asrEngine.setOptionString(StringDecryptor.decrypt(""),
                ChatUtil.getChatASRAudioFilePath());

        // 引擎初始化
        int ret = asrEngine.initEngine();
        if (ret != 0) {
            handleError();
        } else {
            // 设置 ASR 回调
            asrEngine.setListener(asrListener);
        }
    }

    /**
     * Third step of the chain: a valid detail hands off to handleCartoons, and a null body or
     * failure shows the network error.
     */
    public final void loadCartoonsDetail() {
        RetrofitAdapter.getInstance().create(ChatApi.class).getChatCartoonsDetail(cartoonId)
                .enqueue(new BaseApiListener<ChatCartoonsModel>() {
                    @Override
                    public void onApiSuccess(ChatCartoonsModel model) {
                        showLoadingView(false);
                        if (model != null) {
                            cartoons = model;
                            handleCartoons();
                        } else {
                            showNetworkError();
                        }
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage error) {
                        showLoadingView(false);
                        showNetworkError();
                    }
                });

    }

    /**
     * Second step: the quota is stored and the local remain counter cleared before the detail
     * request, so later checks use the fresh quota.
     */
    public final void loadChatRemain() {
        RetrofitAdapter.getInstance().create(ChatApi.class).getChatRemain()
                .enqueue(new BaseApiListener<ChatRemainModel>() {
                    @Override
                    public void onApiSuccess(ChatRemainModel model) {
                        if (model != null) {
                            remainModel = model;
                            ChatUtil.cleanChatRemain();
                            loadCartoonsDetail();
                        } else {
                            showLoadingView(false);
                            showNetworkError();
                        }
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage error) {
                        showLoadingView(false);
                        showNetworkError();
                    }
                });
    }

    /**
     * Speaks a fixed reply, picked by the cartoon language, when a search turns up nothing usable.
     */
    public final void sendFallbackReply() {
        try {
            String text = StringDecryptor.decrypt("");
            if (StringDecryptor.decrypt("").equals(cartoons.language)) {
                text = StringDecryptor.decrypt("");
            }
            ChatMsgModel textModel = ChatUtil.createChatMsg(cartoons.id, StringDecryptor.decrypt(""), text, false, null, null);
            adapter.addMessage(textModel, true);
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
            startTTS(text);
        } catch (Exception ignored) {
        }
    }

    /**
     * Like initAsrEngine, created once, reconfigured on each call, and the page ends if init
     * fails.
     */
    public final void initTtsEngine(ChatTtsAttModel ttsAttrModel) {
        if (ttsEngine == null) {
            // 初始化 TTS 引擎
            ttsEngine = SpeechEngineGenerator.getInstance();
            ttsEngine.createEngine();
            ttsEngine.setContext(getApplicationContext());
        }

        // config 配置 tts 数据
        ChatUtil.configTTSInitParams(ttsEngine, ttsAttrModel);

        // 引擎初始化
        int ret = ttsEngine.initEngine();
        if (ret != 0) {
            handleError();
        } else {
            // 设置 TTS 回调
            ttsEngine.setListener(ttsListener);
        }
    }

    // 获取远程数据然后再初始化处理
    public final void loadSettingsAndCheckState() {
        // Runs on a pool thread because it blocks on a latch of 2 until the settings and check
        // requests both call back, success or failure. The dialog's flag is true only when the
        // check returns a null body, so any other outcome skips the dialog.
        ThreadPoolUtil.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    final boolean[] mengCheckState = {false};
                    CountDownLatch countDownLatch = new CountDownLatch(2);

                    String param = StringDecryptor.decrypt("");
                    RetrofitAdapter.getInstance().create(SettingApi.class).getAppSettingConfig(param)
                            .enqueue(new BaseApiListener<List<SettingModel>>() {

                                @Override
                                public void onApiSuccess(List<SettingModel> settingModels) {
                                    if (settingModels != null) {
                                        appConfig = new AppSettingConfigModel(settingModels);
                                        String imgUrl = appConfig.getValue(appConfig.getAi_float_image());
                                        loginChannels = appConfig.getValue(appConfig.getAi_login_channel_strings());

                                        showMengMengDaIcon();
                                        com.lorvevia.magictalk.util.Log.i(logTag, StringDecryptor.decrypt("") + imgUrl);
                                    }
                                    countDownLatch.countDown();
                                }

                                @Override
                                public void onApiFailure(ApiErrorMessage error) {
                                    com.lorvevia.magictalk.util.Log.i(logTag, StringDecryptor.decrypt(""));
                                    countDownLatch.countDown();
                                }
                            });

                    RetrofitAdapter.getInstance().create(ChatApi.class).getMengMengDaCheck()
                            .enqueue(new BaseApiListener<Object>() {
                                @Override
                                public void onApiSuccess(Object o) {
                                    if (o != null) {
                                        mengCheckState[0] = false;
                                    } else {
                                        mengCheckState[0] = true;
                                    }

                                    countDownLatch.countDown();
                                    com.lorvevia.magictalk.util.Log.i(logTag, StringDecryptor.decrypt("") + o);
                                }

                                @Override
                                public void onApiFailure(ApiErrorMessage error) {
                                    countDownLatch.countDown();
                                    com.lorvevia.magictalk.util.Log.i(logTag, StringDecryptor.decrypt(""));
                                }
                            });

                    countDownLatch.await();
                    com.lorvevia.magictalk.util.Log.i(logTag, StringDecryptor.decrypt(""));
                    showFloatImageDialog(mengCheckState[0]);
                } catch (Throwable ignored) {
                }
            }
        });
    }

    /**
     * Only the matching tag defers the VIP dialog until onResume; the icon is refreshed right
     * away.
     */
    public void onEventMainThread(TagHolder holder) {
        if (holder != null && StringDecryptor.decrypt("").equals(holder.tag)) {
            vipDialogPending = true;
            updateVipState(User.getCurrent());
        }
    }

    /**
     * Any title event refreshes the VIP icon from the current user.
     */
    public void onEventMainThread(TitleHolder holder) {
        if (holder != null) {
            updateVipState(User.getCurrent());
        }
    }

    /**
     * A null argument falls back to the current user, and with no user at all the icon shows the
     * off state.
     */
    public final void updateVipState(User user) {

        if (user == null) {
            user = User.getCurrent();
        }

        if (user != null && user.isVip()) {
            aichatVip.setImageResource(R.drawable.icon_aichat_vip_on);
        } else {
            aichatVip.setImageResource(R.drawable.icon_aichat_vip_off);
        }
    }
}
