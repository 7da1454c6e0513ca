/*
 * Runs a spoken riddle game in which an AI cartoon character asks riddles and the player answers
 * by holding a push-to-talk area. onCreate reads the character model, sets up audio focus and the
 * touch handler, creates MagicAiChatManager with one ASR listener and one TTS listener, and
 * fetches riddle categories so the category picker can open. A chosen category arrives in
 * onEventMainThread, which starts a round. Each user turn goes through startLLM to the riddle chat
 * API, and handleChatResult either shows a new question, plays the success animation, or flips the
 * board to the answer face, then speaks the reply through TTS. The flags isLoading, isSuccessAnim,
 * isRecording, isWelcomeMsg and isChangeQuestionClick are shared by every click handler to block
 * input while a flip, animation, recording or scripted prompt is in progress.
 */
package com.lorvevia.magictalk.ai.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ThreadUtils;
import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.ai.api.bean.BaseRep;
import com.lorvevia.magictalk.ai.api.bean.ChatResult;
import com.lorvevia.magictalk.ai.api.bean.ChatTTSResultModel;
import com.lorvevia.magictalk.ai.api.bean.RiddleItem;
import com.lorvevia.magictalk.ai.api.model.ChatModel;
import com.lorvevia.magictalk.ai.api.rx.RequestObserver;
import com.lorvevia.magictalk.ai.ui.view.RiddleHintDialog;
import com.lorvevia.magictalk.ai.util.MagicAiChatManager;
import com.lorvevia.magictalk.data.chat.ChatAsrModel;
import com.lorvevia.magictalk.data.chat.ChatAstObservableModel;
import com.lorvevia.magictalk.data.chat.ChatCartoonsModel;
import com.lorvevia.magictalk.data.chat.ChatErrorModel;
import com.lorvevia.magictalk.data.chat.ChatMsgModel;
import com.lorvevia.magictalk.data.chat.ChatRiddleCategories;
import com.lorvevia.magictalk.ui.base.UIBaseActivity;
import com.lorvevia.magictalk.ui.phone.activity.VipDialogActivity;
import com.lorvevia.magictalk.util.ImageDisplayer;
import com.lorvevia.magictalk.util.JSONUtil;
import com.lorvevia.magictalk.util.ToastUtils;
import com.lorvevia.magictalk.util.UiUtils;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.util.animation.Rotate3dAnimation;
import com.lorvevia.magictalk.util.permission.PermissionHelperKt;
import com.lorvevia.magictalk.view.chat.ChatUtil;
import com.lorvevia.track.TrackSdk;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import com.gyf.immersionbar.ImmersionBar;

import app.AppContext;
import app.StringDecryptor;
import app.audio.model.CodeLabel;
import app.net.callback.AsrListener;
import app.net.callback.CompletionListener;
import app.net.callback.TtsListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class MagicAiChatRiddleActivity extends UIBaseActivity {

    /**
     * Intent extra key under which start() stores the ChatCartoonsModel and prepareIntent() reads
     * it back.
     */
    public static final String INTENT_MODEL = StringDecryptor.decrypt("");
    private static final String RIDDLE_SWITCH_CATEGORY = StringDecryptor.decrypt("");
    /**
     * Spoken by sayWelcomeMsg after the first category choice; when its playback ends, the TTS end
     * handler calls startGame.
     */
    private static final String welComeMsg = StringDecryptor.decrypt("");
    /**
     * Spoken by switchQuestion; the next riddle is only requested after this prompt finishes
     * playing.
     */
    private static final String changeQuestionMsg = StringDecryptor.decrypt("");
    /**
     * User-side message that nextGame sends to the model to ask for another riddle in the current
     * category.
     */
    private static final String nextQuestionMsg = StringDecryptor.decrypt("");
    /**
     * User-side message that startGame sends as the opening turn of a riddle round.
     */
    private static final String startMsg = StringDecryptor.decrypt("");


    @BindView(R.id.rl_aichat_riddle_topbar)
    public RelativeLayout rlAichatRiddleTopbar;

    @BindView(R.id.iv_aichat_riddle_ai_image)
    public ImageView ivAiImage;
    @BindView(R.id.svga_aichat_riddle_ai_image)
    public SVGAImageView svgaAiImage;

    @BindView(R.id.tv_aichat_riddle_ai_msg)
    public TextView tvAiMsg;
    @BindView(R.id.svga_aichat_riddle_ai_msg)
    public SVGAImageView svgaAiMsg;

    /**
     * The container that the 3D flip animations rotate; questionBoard and answerBoard are its two
     * faces, and only one of them is visible at a time.
     */
    @BindView(R.id.fl_riddle_question_board)
    public FrameLayout flQuestionBoard;
    @BindView(R.id.rl_riddle_question_board_question)
    public RelativeLayout questionBoard;
    @BindView(R.id.rl_riddle_question_board_answer)
    public RelativeLayout answerBoard;

    //问题面板
    @BindView(R.id.tv_riddle_question_title)
    public TextView tvQuestionTitle;
    @BindView(R.id.tv_riddle_question_content)
    public TextView tvQuestionContent;
    @BindView(R.id.iv_riddle_question_change)
    public ImageView ivQuestionChange;
    @BindView(R.id.iv_riddle_question_horn)
    public ImageView ivQuestionHorn;
    @BindView(R.id.svga_riddle_question_horn)
    public SVGAImageView svgaQuestionHorn;
    @BindView(R.id.svga_riddle_question_default)
    public SVGAImageView svgaQuestionDefault;
    /**
     * True while the placeholder animation replaces the question text; onQuestionHornClick ignores
     * taps while it is set.
     */
    private boolean qBoardDefaultState;

    //答案面板
    @BindView(R.id.ll_riddle_answer_title)
    public LinearLayout llAnswerTitle;
    @BindView(R.id.rl_riddle_answer_title)
    public RelativeLayout rlAnswerTitle;
    @BindView(R.id.rl_riddle_answer_image)
    public RelativeLayout rlAnswerImage;
    @BindView(R.id.iv_riddle_answer_image)
    public ImageView ivAnswerImage;
    @BindView(R.id.iv_riddle_answer_horn)
    public ImageView ivAnswerHorn;
    @BindView(R.id.svga_riddle_answer_horn)
    public SVGAImageView svgaAnswerHorn;

    @BindView(R.id.rl_aichat_riddle_audio)
    public RelativeLayout rlAudio;
    @BindView(R.id.svga_aichat_riddle_audio)
    public SVGAImageView svgaAudioSpeaking;
    @BindView(R.id.cl_aichat_riddle_bottom)
    public ConstraintLayout clAudioBottom;

    //网络异常
    @BindView(R.id.net_error_ly)
    public View netLay;
    @BindView(R.id.img_network_error_default)
    public ImageView networkErrorImgView;
    @BindView(R.id.network_error_title)
    public TextView networkErrorTxtView;
    @BindView(R.id.loading_progress)
    public View loadingView;

    @BindView(R.id.iv_aichat_change_category)
    public ImageView ivAichatChangeCategory;

    //回答正确
    @BindView(R.id.rl_riddle_answer_success)
    public RelativeLayout answerSuccess;
    @BindView(R.id.svga_riddle_answer_success)
    public SVGAImageView svgaAnswerSuccess;

    @BindView(R.id.iv_riddle_back)
    public ImageView ivRiddleBack;


    /**
     * categoryId and categoryName come from the CodeLabel picked in the category screen; the id is
     * sent as the plan id of every riddle request and the name is shown in the question title.
     */
    private int categoryId;
    private String categoryName;

    private UiUtils resolution;

    /**
     * True when the picker was opened by the initial category load and false when the player asked
     * to switch; onEventMainThread uses it to choose between the welcome prompt and a reset.
     */
    private boolean isFirst;
    private List<ChatRiddleCategories> mChatRiddleCategories;

    /**
     * questionContent holds the last question extracted from a model reply; answer holds the
     * riddle item name that the answer horn speaks.
     */
    private String questionContent;
    private String answer;
    /**
     * Set by getUserAnswer: 1 means the reply marked the guess as correct, 2 means the answer
     * should be revealed; handleChatResult resets it to 0 after acting on it.
     */
    private int userAnswer;
    /**
     * Number of pinyin/character columns that setAnswerBoard last added to llAnswerTitle, so the
     * next call can remove them before building new ones.
     */
    private int answerSize;


    private ChatCartoonsModel mCartoonsModelNew;


    /**
     * mProcessId is a millisecond timestamp string renewed for each new question; mCartoonId is
     * the character id as text, used in tracking events.
     */
    private String mProcessId;
    private String mCartoonId;


    /**
     * isSuccessAnim is true while the correct-answer overlay plays; isLoading is true while the
     * loading view is shown or a board flip runs. Both block the click and touch handlers.
     */
    private boolean isSuccessAnim;
    private boolean isLoading;
    /**
     * Set by changeAiImage when the character image is an SVGA file, so TTS callbacks know whether
     * to animate or reset svgaAiImage.
     */
    private boolean isAiImageSVGA;
    /**
     * Mirrors onPause/onResume so that a playback start arriving while the screen is paused gets
     * paused immediately.
     */
    private boolean isPause;


    /**
     * Built once in initDataView; changeQuestionBoard checks both so a new flip cannot start while
     * one is still running.
     */
    private Rotate3dAnimation closeAnimation;
    private Rotate3dAnimation openAnimation;


    /**
     * Raised while the 1407 handler is uploading a TTS file, so a second event cannot enter the
     * upload branch at the same time.
     */
    private boolean ttsUploadTag;
    private Vibrator mVibrator;
    private AudioManager mAudioManager = null;
    private AudioManager.OnAudioFocusChangeListener mAFChangeListener = null;
    /**
     * Result of the latest audio focus request; startTTS speaks only while it is true, and a
     * permanent focus loss clears it.
     */
    private boolean mPlaybackNowAuthorized = false;

    private MagicAiChatManager aiChatManager;

    private String mTTSTxt;

    /**
     * True from the moment switchQuestion speaks the change prompt until that prompt ends (then
     * nextGame runs) or fails.
     */
    private boolean isChangeQuestionClick = false;
    /**
     * Millisecond timestamp string sent with every aiRiddle request; it is renewed in onCreate and
     * on each category choice, so each category starts a fresh conversation.
     */
    private String mSession_id;    //每次对话的ID

    /**
     * Id of the latest AI message; TTS audio files are uploaded against it.
     */
    private String messageId = "";
    /**
     * Maps a TTS reqid to true once its local file has been found, so later 1407 events for the
     * same reqid return early instead of uploading again.
     */
    private ConcurrentHashMap<String, Boolean> ttsAudioMap = new ConcurrentHashMap<>();
    private String ttsFileName;

    /**
     * True while the welcome prompt is playing; the playback end handler clears it and starts the
     * game.
     */
    private boolean isWelcomeMsg = false;
    /**
     * True while the answer face is shown or being flipped to; changeQuestionBoard sets it when
     * the flip starts, not when it ends.
     */
    private boolean isAnswerState = false;    //是否在显示答案面板

    /**
     * True from a successful quota check on touch down until the finger is lifted.
     */
    private boolean isRecording = false;

    /**
     * Tracks whether the finger is still down, because the quota check in recordBtnTouchDown
     * answers asynchronously and must not start recording after release.
     */
    private boolean isSpeakPressed = false;

    /**
     * Recognition callbacks are forwarded unchanged to handleASRSpeechMsg.
     */
    private AsrListener asrResultListener = new AsrListener() {
        @Override
        public void onASRSpeechMessage(int what, String msg) {
            handleASRSpeechMsg(what, msg);
        }
    };

    /**
     * Speech synthesis callbacks; every view change is posted with runOnUiThread, so the listener
     * can be called from any thread.
     */
    private TtsListener ttsResultListener = new TtsListener() {
        @Override
        public void onTTSSpeechMessage(int msgType, byte[] data, int extra) {
            // Raw payload decoded with the platform default charset; only the 1003 branch uses
            // this string, while 1407 parses the bytes directly.
            String s = new String(data);
            switch (msgType) {
                // Resets the character animation to its first frame without playing it.
                case 1002: {
                    runOnUiThread(() -> {
                        if (isAiImageSVGA) {
                            try {
                                svgaAiImage.stepToFrame(0, false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                }
                // 播放结束
                case 1402: {
                    // On playback end the character is reset, the horn animation of the visible
                    // board face is stopped, and any pending scripted step continues.
                    if (isAiImageSVGA) {
                        runOnUiThread(() -> {
                            try {
                                svgaAiImage.stepToFrame(0, false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                    }

                    runOnUiThread(() -> {
                        if (!isAnswerState) {
                            setQuestionHornSVGA(false);
                        } else {
                            setAnswerHornSVGA(false);
                        }
                        // The welcome prompt chains into startGame only after it has been heard
                        // completely.
                        if (isWelcomeMsg) {
                            isWelcomeMsg = false;
                            startGame();
                        }
                        // The board returns to its placeholder before nextGame, so the old
                        // question is hidden while the next one is requested.
                        if (isChangeQuestionClick) {
                            isChangeQuestionClick = false;
                            changeQBState(true);
                            nextGame();
                        }
                    });
                    break;
                }
                // 开始播放
                case 1401: {
                    // Returns before posting anything if the engine manager was never created, for
                    // example when the network check in initData failed.
                    if (aiChatManager == null) {
                        return;
                    }
                    runOnUiThread(() -> {
                        try {
                            // Playback that starts while the activity is paused or while the user
                            // is recording is paused immediately; otherwise the character
                            // animation plays.
                            if (isPause || aiChatManager.isRecordIsRunning()) {
                                pausePlayback();
                            } else {
                                if (isAiImageSVGA) {
                                    svgaAiImage.startAnimation();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                    break;
                }
                // 播放出错
                case 1003: {
                    // A failed playback also cancels the pending welcome or change-question step,
                    // so neither startGame nor nextGame runs and the click guards are released.
                    speechError(s);
                    isWelcomeMsg = false;
                    isChangeQuestionClick = false;
                    runOnUiThread(() -> {
                        if (!isAnswerState) {
                            setQuestionHornSVGA(false);
                        } else {
                            setAnswerHornSVGA(false);
                        }

                    });
                    break;
                }

                // 上传TTS音频
                case 1407: {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (aiChatManager != null) {
                                    // Tells the manager that speech output is active before the
                                    // file is looked up.
                                    aiChatManager.setTTSSpeaking(true);
                                }
                                // The JSON payload names the audio by reqid, which also serves as
                                // the local file name and the key in ttsAudioMap.
                                ChatTTSResultModel ttsResultModel = JSONUtil.toObject(data, ChatTTSResultModel.class);
                                ttsFileName = ttsResultModel.reqid;
                                // A reqid already marked in the map was handled before, so the
                                // event is ignored; only true is ever stored, so the unboxing here
                                // does not meet null.
                                if (ttsAudioMap.containsKey(ttsFileName) && ttsAudioMap.get(ttsFileName)) {
                                    return;
                                }
                                if (ttsUploadTag) {
                                    return;
                                }
                                ttsUploadTag = true;
                                // An empty path means no local file exists for this reqid; nothing
                                // is marked, so a later event for the same reqid can still try.
                                String filePath = ChatUtil.getChatTTSAudioFile(ttsFileName);
                                if (!TextUtils.isEmpty(filePath)) {
                                    ttsAudioMap.put(ttsFileName, true);
                                    // The file is uploaded only once a message id from a model
                                    // reply is known.
                                    if (!TextUtils.isEmpty(messageId) && !messageId.equals(StringDecryptor.decrypt(""))) {
                                        uploadAudio(filePath, StringDecryptor.decrypt(""), messageId);
                                    }
                                    ttsUploadTag = false;
                                } else {
                                    ttsUploadTag = false;
                                }


                            } catch (Exception e) {
                                // Any failure, such as a payload that does not parse, lowers the
                                // flag so later uploads are not blocked.
                                ttsUploadTag = false;
                            }

                        }
                    });
                    break;
                }


            }
        }

    };

    /**
     * Entry point: a null model is ignored; otherwise it is passed as a Serializable extra, which
     * prepareIntent casts back.
     */
    public static void start(Context context, ChatCartoonsModel cartoonsModel) {
        if (cartoonsModel == null) return;
        Intent intent = new Intent(context, MagicAiChatRiddleActivity.class);
        intent.putExtra(INTENT_MODEL, cartoonsModel);
        context.startActivity(intent);
    }

    /**
     * 获取分类接口
     */
    private void getChatRiddleCategories() {
        // Loads the category list; on success it caches the list and opens
        // MagicRiddleCategoryActivity with isFirst true, and on a non-200 code, an empty list or a
        // missing model it shows a toast and closes this screen.
        ChatModel.getInstance().getRiddleCategory().subscribe(new RequestObserver<ArrayList<ChatRiddleCategories>>() {
            @Override
            public void onResp(BaseRep<ArrayList<ChatRiddleCategories>> rep) {
                // The loading overlay is hidden before the result is checked, so it also goes away
                // on the failure paths.
                showLoadingView(false);
                if (rep.code == 200) {
                    //参数：是否第一次进入谜语界面、分类信息、模型信息
                    if (mCartoonsModelNew == null || rep.data == null || rep.data.size() <= 0) {
                        ToastUtils.showShort(StringDecryptor.decrypt(""));
                        finish();
                        return;
                    }
                    // Cached copy that switchCategory later passes to the picker.
                    mChatRiddleCategories.clear();
                    mChatRiddleCategories.addAll(rep.data);
                    isFirst = true;
                    MagicRiddleCategoryActivity.start(mActivity, isFirst, rep.data, mCartoonsModelNew);
                } else {
                    ToastUtils.showShort(StringDecryptor.decrypt(""));
                    finish();
                }
            }
        });
    }

    /**
     * 系统的初始化操作
     */
    private void initData() {
        // Without network the screen stays bare and aiChatManager stays null, which is why many
        // handlers check it for null.
        if (Utility.isNetWorkError(this)) {
            showNetworkError();
            return;
        }

        // The engine environment is prepared before handleCartoons initializes the engine with the
        // listeners.
        aiChatManager = new MagicAiChatManager(this);
        aiChatManager.prepareEngineEnvironment();
        showLoadingView(true);
        handleCartoons();
    }

    /**
     * Reveals the controls that initView hid, loads the character image and builds both flip
     * animations before the board is set to its placeholder.
     */
    private void initDataView() {
        ivAichatChangeCategory.setVisibility(View.VISIBLE);
        rlAudio.setVisibility(View.VISIBLE);
        clAudioBottom.setVisibility(View.GONE);

        tvAiMsg.setVisibility(View.GONE);
        svgaAiMsg.setVisibility(View.GONE);

        changeAiImage();

        initOpenAnim();
        initCloseAnim();

        changeQuestionBoardState();
        changeQBState(true);
    }

    /**
     * true shows the animated placeholder and hides title, text and change button; false shows the
     * category title and the stored question with the active horn icon. The flag is stored for
     * onQuestionHornClick.
     */
    private void changeQBState(boolean defaultImage) {
        qBoardDefaultState = defaultImage;
        if (defaultImage) {
            tvQuestionContent.setVisibility(View.GONE);
            ivQuestionChange.setVisibility(View.GONE);
            tvQuestionTitle.setVisibility(View.GONE);

            ivQuestionHorn.setImageResource(R.drawable.icon_aichat_riddle_horn_off);

            svgaQuestionDefault.setVisibility(View.VISIBLE);


            initQuestionDefaultSVGA(defaultImage);
        } else {
            tvQuestionContent.setVisibility(View.VISIBLE);
            ivQuestionChange.setVisibility(View.VISIBLE);
            tvQuestionTitle.setVisibility(View.VISIBLE);

            // Prefixes the category name with a fixed label; a null name gives an empty title.
            tvQuestionTitle.setText(categoryName != null ? StringDecryptor.decrypt("") + categoryName : "");
            tvQuestionContent.setText(questionContent);
            ivQuestionHorn.setImageResource(R.drawable.icon_aichat_riddle_horn_on);

            svgaQuestionDefault.setVisibility(View.GONE);

            initQuestionDefaultSVGA(defaultImage);
        }
    }

    /**
     * 解析回复中的答题标记，并设置 userAnswer
     */
    private String getUserAnswer(String content) {
        content = content.trim();
        if (content.contains(StringDecryptor.decrypt("")) && content.startsWith(StringDecryptor.decrypt(""))) {
            if (content.contains(StringDecryptor.decrypt("")) || content.contains(StringDecryptor.decrypt(""))
                    || content.contains(StringDecryptor.decrypt("")) || content.contains(StringDecryptor.decrypt(""))
                    || content.contains(StringDecryptor.decrypt(""))) {
                content = content.substring(4, content.length());
            } else {
                content = content.replaceAll(StringDecryptor.decrypt(""), "");
            }
            userAnswer = 1;
        } else if (content.contains(StringDecryptor.decrypt("")) && content.startsWith(StringDecryptor.decrypt(""))) {
            if (content.contains(StringDecryptor.decrypt("")) || content.contains(StringDecryptor.decrypt(""))
                    || content.contains(StringDecryptor.decrypt("")) || content.contains(StringDecryptor.decrypt(""))
                    || content.contains(StringDecryptor.decrypt(""))) {
                content = content.substring(3, content.length());
            } else {
                content = content.replaceAll(StringDecryptor.decrypt(""), "");
            }
            userAnswer = 2;
        }

        return content;
    }

    /**
     * 点击答案提示
     */
    @OnClick({R.id.iv_riddle_answer_horn, R.id.iv_riddle_answer_image})
    public void onAnswerHornClick(View view) {
        // Each click handler disables the view briefly against double taps, then checks the shared
        // busy flags in the same order.
        Utility.disableFor200m(view);
        if (isLoading || isSuccessAnim || isRecording) {
            return;
        }

        // Scripted prompts must finish first, so a toast is shown instead of speaking.
        if (isWelcomeMsg || isChangeQuestionClick) {
            ToastUtils.showShort(StringDecryptor.decrypt(""));
            return;
        }

        if (Utility.isNetWorkError(this)) {
            ToastUtils.showShort(getString(R.string.check_network));
            return;
        }

        // Current speech is paused before the answer is spoken; with no riddle answer yet, the tap
        // does nothing.
        if (!TextUtils.isEmpty(answer)) {
            pausePlayback();
            setAnswerHornSVGA(true);
            startTTS(answer);
        }
    }

    /**
     * Also bound to one more view given by raw id; taps are ignored while no question exists or
     * the placeholder is shown.
     */
    @OnClick({R.id.iv_riddle_question_horn, 2131231474})
    public void onQuestionHornClick(View view) {
        Utility.disableFor200m(view);
        if (isLoading || isSuccessAnim || isRecording) {
            return;
        }
        if (isWelcomeMsg || isChangeQuestionClick) {
            ToastUtils.showShort(StringDecryptor.decrypt(""));
            return;
        }
        if (Utility.isNetWorkError(this)) {
            ToastUtils.showShort(getString(R.string.check_network));
            return;
        }

        if (TextUtils.isEmpty(questionContent) || qBoardDefaultState) {
            return;
        }
        pausePlayback();
        setQuestionHornSVGA(true);
        startTTS(questionContent);
    }

    @OnClick(R.id.iv_riddle_question_change)
    public void onQuestionChangeClick(View view) {
        Utility.disableFor200m(view);
        // switchQuestion applies its own busy and network checks.
        switchQuestion();
    }

    /**
     * Returns an empty string unless both markers are present. It splits the reply on one marker,
     * keeps the second piece, cuts it at the first match of another marker, and turns two
     * separator patterns into line breaks. With split marker M and end marker E, "introMriddle
     * textEtail" gives "riddle text". split and replaceAll treat the markers as regular
     * expressions.
     */
    private String getQuestionContent(String mResultTxt) {
        String questionContent = "";
        if (!mResultTxt.contains(StringDecryptor.decrypt("")) || !mResultTxt.contains(StringDecryptor.decrypt(""))) {
            return questionContent;
        }
        String[] array = mResultTxt.split(StringDecryptor.decrypt(""));

        if (array.length <= 1) {
            return questionContent;
        }

        String middleArray = array[1].split(StringDecryptor.decrypt(""))[0];

        if (middleArray.contains(StringDecryptor.decrypt(""))) {
            middleArray = middleArray.replaceAll(StringDecryptor.decrypt(""), "\n");
        }

        if (middleArray.contains(StringDecryptor.decrypt(""))) {
            middleArray = middleArray.replaceAll(StringDecryptor.decrypt(""), "\n");
        }

        return middleArray;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magic_aichat_riddle);

        // Views must be bound before prepareIntent and initView touch them.
        ButterKnife.bind(this);

        prepareIntent();
        initView();
        immersionBar(null);
        initData();
        // Session and process ids are set here; the category request started in initData answers
        // asynchronously, so they exist before any riddle request is sent.
        mSession_id = System.currentTimeMillis() + "";
        changeProcessId();
    }

    private void changeProcessId() {
        // Millisecond timestamp string; a new one is made for each new question.
        mProcessId = System.currentTimeMillis() + "";
    }

    /**
     * A null or empty color uses the default navigation bar color resource, any other string is
     * used as the color; failures are swallowed so styling never breaks the screen.
     */
    private void immersionBar(String colorString) {
        try {
            if (TextUtils.isEmpty(colorString)) {
                ImmersionBar.with(this)
                        .reset()
                        .titleBarMarginTop(rlAichatRiddleTopbar)
                        .autoDarkModeEnable(true)
                        .statusBarDarkFont(true)
                        .navigationBarColor(R.color.color_81B4FF)
                        .init();
            } else {
                ImmersionBar.with(this)
                        .reset()
                        .titleBarMarginTop(rlAichatRiddleTopbar)
                        .autoDarkModeEnable(true)
                        .statusBarDarkFont(true)
                        .navigationBarColor(colorString)
                        .init();
            }

        } catch (Exception e) {
        }
    }

    private void prepareIntent() {
        // A missing model only returns here; handleCartoons later closes the screen.
        mCartoonsModelNew = (ChatCartoonsModel) getIntent().getSerializableExtra(INTENT_MODEL);
        if (mCartoonsModelNew == null) {
            return;
        }
        mCartoonId = mCartoonsModelNew.id + "";
        TrackSdk.onEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), mCartoonId + StringDecryptor.decrypt("") + mCartoonsModelNew.name);
    }


    private void initView() {
        // Stored once; startTTS requests audio focus through it before each utterance.
        mAudioManager = (AudioManager) getApplicationContext().getSystemService(StringDecryptor.decrypt(""));
        // Both transient and permanent focus loss pause speech, but only permanent loss clears the
        // playback authorization; because startTTS asks for focus again each time, the flag is
        // refreshed on the next utterance.
        mAFChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            public void onAudioFocusChange(int focusChange) {
                switch (focusChange) {
                    case (AudioManager.AUDIOFOCUS_LOSS_TRANSIENT):
                        //暂时失去AudioFocus，暂停播放
                        pausePlayback();
                        break;
                    case (AudioManager.AUDIOFOCUS_LOSS):
                        //完全失去AudioFocus，暂停播放并不再允许播放
                        pausePlayback();
                        mPlaybackNowAuthorized = false;
                        break;
                }
            }
        };

        resolution = UiUtils.getInstance(this);

        // Controls stay hidden until the character data is loaded and initDataView shows them.
        ivAichatChangeCategory.setVisibility(View.GONE);
        rlAudio.setVisibility(View.GONE);
        clAudioBottom.setVisibility(View.GONE);
        answerSuccess.setVisibility(View.GONE);

        // Push-to-talk: finger down starts the recording flow and up or cancel stops it, so a
        // gesture taken over by a parent still ends recording. While loading, false is returned
        // and the touch is not consumed.
        rlAudio.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isLoading) {
                    return false;
                }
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
    }

    private void startGame() {
        changeAiMsg(true);
        // Opens the round with the fixed start message; the typing animation shows until
        // handleChatResult replaces it.
        ChatMsgModel chatMsgModel = ChatUtil.createMagicRiddleMsg(mCartoonsModelNew.id, 1, startMsg, false, "");
        ArrayList<ChatMsgModel> list = new ArrayList<>();
        list.add(chatMsgModel);
        startLLM(categoryId, list, null);
    }

    private void nextGame() {
        changeAiMsg(true);
        // Same request as startGame but asks for another riddle in the current category.
        ChatMsgModel chatMsgModel = ChatUtil.createMagicRiddleMsg(mCartoonsModelNew.id, 1, nextQuestionMsg, false, "");
        ArrayList<ChatMsgModel> list = new ArrayList<>();
        list.add(chatMsgModel);
        startLLM(categoryId, list, null);
    }

    /**
     * Does nothing without a riddle image. An image whose URL ends with the SVGA suffix is decoded
     * from the URL and parked on its first frame until speech starts it; any other URL loads as a
     * static image. A malformed URL is rethrown as a RuntimeException.
     */
    private void changeAiImage() {
        if (mCartoonsModelNew == null || TextUtils.isEmpty(mCartoonsModelNew.riddle_image)) {
            return;
        }
        if (mCartoonsModelNew.riddle_image.endsWith(StringDecryptor.decrypt(""))) {
            isAiImageSVGA = true;
            ivAiImage.setVisibility(View.GONE);
            svgaAiImage.setVisibility(View.VISIBLE);
            try {
                SVGAParser parser = new SVGAParser(getApplicationContext());
                parser.decodeFromURL(new URL(mCartoonsModelNew.riddle_image), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NonNull SVGAVideoEntity svgaVideoEntity) {
                        com.opensource.svgaplayer.SVGADrawable drawable = new com.opensource.svgaplayer.SVGADrawable(svgaVideoEntity);
                        drawable.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        svgaAiImage.setImageDrawable(drawable);
                        svgaAiImage.stepToFrame(0, false);

                    }

                    @Override
                    public void onError() {
                    }

                });
            } catch (MalformedURLException e) {
                throw new RuntimeException(e);
            }
        } else {
            isAiImageSVGA = false;
            ivAiImage.setVisibility(View.VISIBLE);
            svgaAiImage.setVisibility(View.GONE);
            ImageDisplayer.displayImage(mCartoonsModelNew.riddle_image, ivAiImage);
        }

    }

    /**
     * true hides the text with INVISIBLE, keeping its layout space, and plays the talking
     * animation from assets; false shows mTTSTxt and stops the animation.
     */
    private void changeAiMsg(boolean aiTalking) {
        if (aiTalking) {
            tvAiMsg.setVisibility(View.INVISIBLE);
            svgaAiMsg.setVisibility(View.VISIBLE);
            try {
                new SVGAParser(getApplicationContext()).decodeFromAssets(StringDecryptor.decrypt(""), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                        com.opensource.svgaplayer.SVGADrawable drawable = new com.opensource.svgaplayer.SVGADrawable(svgaVideoEntity);
                        drawable.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        svgaAiMsg.setImageDrawable(drawable);
                        svgaAiMsg.startAnimation();
                    }

                    @Override
                    public void onError() {

                    }
                });
            } catch (Exception e) {

            }
        } else {
            tvAiMsg.setVisibility(View.VISIBLE);
            tvAiMsg.setText(mTTSTxt);
            svgaAiMsg.setVisibility(View.INVISIBLE);
            if (svgaAiMsg.isAnimating()) {
                svgaAiMsg.stopAnimation();
            }
        }
    }


    @OnClick({R.id.iv_riddle_back})
    public void onRiddleBackClick(View view) {
        Utility.disableFor200m(view);
        // Closing the screen leaves cleanup to onDestroy.
        finish();
    }


    @OnClick({R.id.iv_aichat_change_category})
    public void onRiddleChangeClick(View view) {
        Utility.disableFor200m(view);
        switchCategory();
    }

    /**
     * Opens the category picker with isFirst false so the next choice resets the board instead of
     * replaying the welcome. It needs the cached list and the model; it is also reached from a
     * model reply asking to switch, and the same guards apply then.
     */
    private void switchCategory() {
        if (isLoading || isSuccessAnim || isRecording) {
            return;
        }

        if (isWelcomeMsg || isChangeQuestionClick) {
            ToastUtils.showShort(StringDecryptor.decrypt(""));
            return;
        }

        if (Utility.isNetWorkError(this)) {
            ToastUtils.showShort(getString(R.string.check_network));
            return;
        }
        if (mCartoonsModelNew == null || mChatRiddleCategories == null || mChatRiddleCategories.isEmpty()) {
            return;
        }
        isFirst = false;
        // The cast holds because handleCartoons creates this list as an ArrayList.
        MagicRiddleCategoryActivity.start(mActivity, isFirst, (ArrayList<ChatRiddleCategories>) mChatRiddleCategories, mCartoonsModelNew);

    }

    /**
     * 换题
     */
    private void switchQuestion() {
        if (isLoading || isSuccessAnim || isRecording) {
            return;
        }

        if (isWelcomeMsg || isChangeQuestionClick) {
            ToastUtils.showShort(StringDecryptor.decrypt(""));
            return;
        }

        if (Utility.isNetWorkError(this)) {
            ToastUtils.showShort(getString(R.string.check_network));
            return;
        }
        stopAllSVGA();
        isChangeQuestionClick = true;
        startTTS(changeQuestionMsg);
    }


    private void showPayVipPage() {
        VipDialogActivity.start(mActivity, StringDecryptor.decrypt(""));
    }


    private void recordBtnTouchUp() {
        // The press flag is cleared before the null check, so a quota response still pending will
        // see the release.
        isSpeakPressed = false;
        if (aiChatManager == null) {
            return;
        }
        isRecording = false;
        // Ends recognition and passes true to stopAsr; the recognized text comes back later
        // through the 1204 callback.
        aiChatManager.stopAsr(true);
        clAudioBottom.setVisibility(View.GONE);
        initSpeakingSVGA(false);
        immersionBar(null);
    }


    /**
     * Pauses speech and horn animations, then checks the record permission. With permission, a
     * quota check runs; a non-200 reply shows the hint dialog, and recording starts only if the
     * finger is still down. Failures anywhere are swallowed.
     */
    private void recordBtnTouchDown() {
        if (aiChatManager == null) {
            return;
        }
        if (isWelcomeMsg || isChangeQuestionClick) {
            ToastUtils.showShort(StringDecryptor.decrypt(""));
            return;
        }
        try {
            isSpeakPressed = true;
            pausePlayback();
            stopAllSVGA();
            if (PermissionHelperKt.hasRecordAudioPermission(AppContext.getApplication())) {
                ChatModel.getInstance().getChatRemain(2).subscribe(new RequestObserver<String>() {
                    @Override
                    public void onResp(BaseRep<String> rep) {
                        if (rep.code != 200) {
                            showTalkHintDialog();
                            return;
                        }
                        if (!isSpeakPressed) {
                            return;
                        }
                        isRecording = true;
                        // isRecording is set before the engine confirms, so click handlers are
                        // already blocked; the recording layout appears only on success.
                        aiChatManager.startAsr(new CompletionListener() {
                            @Override
                            public void onSuccess() {
                                showRecodeLay();
                            }

                            @Override
                            public void onFailed() {
                            }
                        });
                    }
                });

            } else {
                requestPermission();
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Asks for microphone access with five text arguments; when the first callback value is true
     * it calls isFinished and ignores an IllegalStateException. The other two callbacks do
     * nothing.
     */
    private void requestPermission() {
        PermissionHelperKt.requestPermissionNewV3(this,
                StringDecryptor.decrypt(""),
                StringDecryptor.decrypt(""),
                StringDecryptor.decrypt(""),
                StringDecryptor.decrypt(""),
                StringDecryptor.decrypt(""),
                new Function2<Boolean, Boolean, Unit>() {
                    @Override
                    public Unit invoke(Boolean aBoolean, Boolean aBoolean2) {
                        if (aBoolean) {
                            try {
                                isFinished();
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }
                        }
                        return null;
                    }
                }, new kotlin.jvm.functions.Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        return null;
                    }
                }, new kotlin.jvm.functions.Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        return null;
                    }
                });
    }


    /**
     * 初始化引擎并获取分类
     */
    private void handleCartoons() {
        // Without a model there is nothing to play, so the screen closes.
        if (mCartoonsModelNew == null) {
            finish();
            return;
        }
        initDataView();

        // The engine gets the character data before initEngine registers both listeners.
        aiChatManager.setAiData(mCartoonsModelNew);
        aiChatManager.initEngine(true, asrResultListener, ttsResultListener);
        // Created before the request so that its response can clear and refill it.
        mChatRiddleCategories = new ArrayList<>();

        getChatRiddleCategories();


    }


    /**
     * 展示加载View
     */
    private void showLoadingView(final boolean show) {
        if (ThreadUtils.isMainThread()) {
            netLay.setVisibility(show ? View.VISIBLE : View.GONE);
            loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
            networkErrorTxtView.setVisibility(View.GONE);
            networkErrorImgView.setVisibility(View.GONE);
            isLoading = show;
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    netLay.setVisibility(show ? View.VISIBLE : View.GONE);
                    loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
                    networkErrorTxtView.setVisibility(View.GONE);
                    networkErrorImgView.setVisibility(View.GONE);
                    isLoading = show;
                }
            });
        }
    }

    /**
     * 展示网络异常
     */
    private void showNetworkError() {
        // Shows a toast and hides the overlay, posting to the main thread when needed.
        if (ThreadUtils.isMainThread()) {
            ToastUtils.showShort(getString(R.string.check_network));
            netLay.setVisibility(View.GONE);
            networkErrorImgView.setVisibility(View.GONE);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showShort(getString(R.string.check_network));
                    netLay.setVisibility(View.GONE);
                    networkErrorImgView.setVisibility(View.GONE);
                }
            });
        }
    }


    /**
     * Shown only after the engine confirms recording: reveals the bottom bar, plays the speaking
     * animation, vibrates for 200 ms and recolors the system bars.
     */
    private void showRecodeLay() {
        clAudioBottom.setVisibility(View.VISIBLE);
        initSpeakingSVGA(true);
        if (mVibrator == null) {
            mVibrator = (Vibrator) getSystemService(StringDecryptor.decrypt(""));
        }
        if (mVibrator != null) {
            mVibrator.vibrate(200);
        }

        immersionBar(StringDecryptor.decrypt(""));
    }

    /**
     * 播放欢迎语，播放结束后开始游戏
     */
    private void sayWelcomeMsg() {
        // The flag is set before speaking so the playback end handler knows to start the game; the
        // welcome text is also shown on screen.
        isWelcomeMsg = true;
        mTTSTxt = welComeMsg;
        changeAiMsg(false);
        startTTS(welComeMsg);
    }

    /**
     * 重置播放、动画和问题面板
     */
    private void resetAll() {
        pausePlayback();
        stopAllSVGA();
        if (isAnswerState) {
            changeQuestionBoard();
        }
        changeQBState(true);
    }

    /**
     * 谜语回复开始播放TTS
     */
    private void startTTS(final String txt) {
        // Empty text is ignored. Focus is requested before every utterance, and without it nothing
        // is spoken and no callback follows.
        if (TextUtils.isEmpty(txt)) {
            return;
        }
        acquireAudioFocus();

        if (!mPlaybackNowAuthorized) {
            return;
        }
        if (aiChatManager != null) {
            aiChatManager.startTTS(txt);
        }
    }

    /**
     * Requests permanent focus on the music stream; failed clears the authorization, granted sets
     * it, and any other result leaves it unchanged.
     */
    private void acquireAudioFocus() {
        if (mAudioManager != null) {
            int result = mAudioManager.requestAudioFocus(mAFChangeListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);

            if (result == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                mPlaybackNowAuthorized = false;
            } else if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                mPlaybackNowAuthorized = true;
            }
        }
    }

    /**
     * 对应Activity的生命周期 onPause
     */
    @Override
    public void onPause() {
        super.onPause();
        // Later playback start callbacks read this flag and pause themselves.
        isPause = true;
        pausePlayback();
        stopAllSVGA();
    }

    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
    }

    @Override
    public void onDestroy() {
        // Vibration, the engine manager and audio focus are released before the superclass
        // teardown.
        if (mVibrator != null) {
            mVibrator.cancel();
        }
        mVibrator = null;
        if (aiChatManager != null) {
            aiChatManager.destroy();
        }
        resolution = null;
        if (mAudioManager != null && mAFChangeListener != null) {
            mAudioManager.abandonAudioFocus(mAFChangeListener);
        }
        mAudioManager = null;
        super.onDestroy();
    }

    /**
     * 选择分类后开始新的对话
     */
    public void onEventMainThread(CodeLabel event) {
        if (event == null) {
            return;
        }
        try {
            mSession_id = System.currentTimeMillis() + "";
            categoryId = event.code;
            categoryName = event.label;
            if (isFirst) {
                sayWelcomeMsg();
            } else {
                resetAll();
                startGame();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Pauses speech output and returns the character animation to its first frame.
     */
    private void pausePlayback() {
        if (aiChatManager != null) {
            aiChatManager.pauseTTSplay();
        }
        if (isAiImageSVGA) {
            svgaAiImage.stepToFrame(0, false);
        }
    }

    /**
     * 处理大模型回复：userAnswer 为 1 时播放答对动画，为 2 时翻到答案面板
     */
    private void handleChatResult(ChatResult result) {
        if (result == null) {
            return;
        }
        if (result.switching_type == 1) {
            pausePlayback();
            switchCategory();
        } else {
            String content = result.content;
            // getUserAnswer runs twice over the reply; mTTSTxt holds the result of the second
            // pass, which is also what the screen shows.
            content = getUserAnswer(content);
            mTTSTxt = getUserAnswer(content);
            setAnswerBoard(result.riddle_item);
            changeAiMsg(false);
            String questionContent = getQuestionContent(content);
            if (!TextUtils.isEmpty(questionContent)) {
                if (isAnswerState) {
                    changeQuestionBoard();
                    isAnswerState = false;
                }
                this.questionContent = questionContent;
                // Each new question gets a new process id and is reported to tracking with the
                // category and riddle name.
                changeProcessId();
                changeQBState(false);
                RiddleItem riddleItem = result.riddle_item;
                TrackSdk.onEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), categoryName + StringDecryptor.decrypt("") + (riddleItem != null ? riddleItem.name : ""));
            } else {
                // The success overlay flips to the answer face when it finishes, so only
                // userAnswer 2 flips here, and only if the question face is showing.
                if (userAnswer == 1) {
                    isSuccessAnim = true;
                    showRiddleSuccess();
                    userAnswer = 0;
                } else if (userAnswer == 2) {
                    if (!isAnswerState) {
                        changeQuestionBoard();
                    }
                    userAnswer = 0;
                }
            }


            if (!aiChatManager.isRecordIsRunning()) {
                startTTS(mTTSTxt);
            }
            //上传用户的语音
            if (!TextUtils.isEmpty(result.text_audio) && result.user_message_id != 0) {
                // text_audio holds the recorded ASR file path that startLLM attached, uploaded
                // against the user message id.
                uploadAudio(result.text_audio, StringDecryptor.decrypt(""), result.user_message_id + "");
            }
            if (result.message_id != 0) {
                // Kept so the TTS file of this reply can be uploaded against it when the 1407
                // event arrives.
                messageId = result.message_id + "";
            }


        }
    }


    /**
     * 中断所有的svga
     */
    private void stopAllSVGA() {
        // Only the horn of the face currently showing is stopped.
        if (!isAnswerState) {
            setQuestionHornSVGA(false);
        } else {
            setAnswerHornSVGA(false);
        }
    }

    private void changeQuestionBoard() {
        // A flip already running makes this call do nothing, so the board state never flips twice
        // mid-animation.
        if (openAnimation.hasStarted() && !openAnimation.hasEnded()) {
            return;
        }
        if (closeAnimation.hasStarted() && !closeAnimation.hasEnded()) {
            return;
        }
        // isAnswerState changes when the flip starts, so code that runs right after already sees
        // the target face.
        if (isAnswerState) {
            isAnswerState = false;
            flQuestionBoard.startAnimation(closeAnimation);
        } else {
            isAnswerState = true;
            flQuestionBoard.startAnimation(openAnimation);
        }
    }


    /**
     * Sets the faces without animation, used once when the views are first shown.
     */
    private void changeQuestionBoardState() {
        if (isAnswerState) {
            questionBoard.setVisibility(View.GONE);
            answerBoard.setVisibility(View.VISIBLE);
        } else {
            questionBoard.setVisibility(View.VISIBLE);
            answerBoard.setVisibility(View.GONE);
        }
    }


    /**
     * 语音转文本
     */
    private void handleASRResult(ChatAstObservableModel msg) {
        // Runs on the main thread. Empty or null results are ignored; otherwise the recognized
        // text and its audio file become one user message, the talking animation shows, and
        // startLLM sends it with the file path for later upload.
        runOnUiThread(() -> {
            try {
                if (msg != null && !TextUtils.isEmpty(msg.resultTxt)) {
                    ChatMsgModel chatMsgModel = ChatUtil.createMagicRiddleMsg(mCartoonsModelNew.id, 1, msg.resultTxt, false, msg.asrAudioFilePath);
                    ArrayList<ChatMsgModel> list = new ArrayList<>();
                    list.add(chatMsgModel);


                    changeAiMsg(true);
                    //执行对接大模型接口
                    startLLM(categoryId, list, msg.asrAudioFilePath);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

        });
    }

    /**
     * 处理语音识别回调
     */
    private void handleASRSpeechMsg(int what, String msg) {
        // Only recognition results and errors are handled; other codes are dropped.
        switch (what) {
            // 识别结果
            case 1204: {
                speechAsrResult(msg);
                break;
            }
            // 识别出错
            case 1003: {
                speechError(msg);
                break;
            }
        }
    }

    /**
     * asr请求成功 返回数据处理
     */
    private void speechAsrResult(String data) {
        // Parsing runs on the io scheduler and the result is delivered on the main thread.
        // Whenever any part of the model, reqid or first result text is missing, an empty model is
        // emitted, which handleASRResult ignores; an error passes null.
        Observable.create(new ObservableOnSubscribe<ChatAstObservableModel>() {
            @Override
            public void subscribe(ObservableEmitter<ChatAstObservableModel> emitter) throws Exception {
                // The remaining count is updated before parsing, so it changes even when
                // recognition returned no text.
                ChatUtil.addChatRemainCount();
                ChatAsrModel asrModel = JSONUtil.toObject(data, ChatAsrModel.class);
                ChatAstObservableModel chatAstObservableModel = new ChatAstObservableModel();
                if (asrModel == null || TextUtils.isEmpty(asrModel.reqid) || asrModel.result == null || asrModel.result.size() == 0 || asrModel.result.get(0) == null || TextUtils.isEmpty(asrModel.result.get(0).text)) {
                    emitter.onNext(chatAstObservableModel);
                    emitter.onComplete();
                    return;
                }
                chatAstObservableModel.resultTxt = asrModel.result.get(0).text;
                chatAstObservableModel.asrAudioFilePath = ChatUtil.getChatASTAudioFile(asrModel.reqid);
                emitter.onNext(chatAstObservableModel);
                emitter.onComplete();

            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChatAstObservableModel>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

                    }

                    @Override
                    public void onNext(ChatAstObservableModel chatAstObservableModel) {
                        handleASRResult(chatAstObservableModel);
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
     * Sends character id, session id, category id and messages to the riddle API. On 200 the ASR
     * file path is attached to the result for upload. Code 5000009 also shows the server message
     * and the hint dialog; every non-200 reply ends in handleChatResult(null), which returns at
     * once.
     */
    private void startLLM(int mPlanId, ArrayList<ChatMsgModel> list, String chatALTAudioFile) {
        if (mCartoonsModelNew == null) {
            return;
        }
        ChatModel.getInstance().aiRiddle(
                mCartoonsModelNew.id, mSession_id, mPlanId, list).subscribe(new RequestObserver<ChatResult>() {
            @Override
            public void onResp(BaseRep<ChatResult> rep) {
                if (rep.code == 200) {
                    if (rep.data != null) {
                        rep.data.text_audio = chatALTAudioFile;
                        handleChatResult(rep.data);
                    } else {
                        handleChatResult(null);
                    }
                } else {
                    if (rep.code == 5000009) {
                        ToastUtils.showShort(rep.msg);
                        showTalkHintDialog();
                    }

                    handleChatResult(null);
                }
            }
        });
    }

    private void showTalkHintDialog() {
        // Dismissing the dialog triggers nothing; showing it is reported to tracking.
        Dialog talkHintDialog = new RiddleHintDialog(this);
        talkHintDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
        talkHintDialog.show();
        TrackSdk.onEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
    }


    /**
     * 语音错误处理
     */
    private void speechError(String msg) {

        // Parses the error JSON on the main thread and shows the network toast only for two
        // specific error codes; other errors are silent.
        runOnUiThread(() -> {
            try {
                ChatErrorModel errorModel = JSONUtil.toObject(msg, ChatErrorModel.class);
                if (errorModel != null) {
                    if (StringDecryptor.decrypt("").equals(errorModel.err_code) || StringDecryptor.decrypt("").equals(errorModel.err_code)) {
                        ToastUtils.showShort(getString(R.string.check_network_one));
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 初始化缩小的动画
     */
    private void initCloseAnim() {
        // First half of the flip back: 200 ms from 180 to 90 with acceleration. At the midpoint
        // the faces are swapped and a second 200 ms animation from 90 to 0 decelerates, so the
        // whole flip takes 400 ms. isLoading stays true from start to the end of the second half.
        closeAnimation = new Rotate3dAnimation(180, 90, true);
        closeAnimation.setDuration(200);
        closeAnimation.setFillAfter(true);
        closeAnimation.setInterpolator(new AccelerateInterpolator());
        closeAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                isLoading = true;
            }

            public void onAnimationEnd(Animation animation) {
                questionBoard.setVisibility(View.VISIBLE);
                answerBoard.setVisibility(View.GONE);

                Rotate3dAnimation rotate3dAnimation = new Rotate3dAnimation(90, 0, false);
                rotate3dAnimation.setDuration(200);
                rotate3dAnimation.setFillAfter(true);
                rotate3dAnimation.setInterpolator(new DecelerateInterpolator());

                rotate3dAnimation.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        isLoading = false;
                    }
                });

                flQuestionBoard.startAnimation(rotate3dAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 初始化放大动画
     */
    private void initOpenAnim() {
        // First half of the flip to the answer: 200 ms from 0 to 90, then the faces swap and a
        // second 200 ms animation from 90 to 180 finishes it. The same second animation is also
        // started on the answer image and title, and isLoading is cleared when it ends.
        openAnimation = new Rotate3dAnimation(0, 90, true);
        openAnimation.setDuration(200);
        openAnimation.setFillAfter(true);
        openAnimation.setInterpolator(new AccelerateInterpolator());
        openAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isLoading = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                questionBoard.setVisibility(View.GONE);
                answerBoard.setVisibility(View.VISIBLE);

                Rotate3dAnimation rotate3dAnimation = new Rotate3dAnimation(90, 180, false);
                rotate3dAnimation.setDuration(200);
                rotate3dAnimation.setFillAfter(true);
                rotate3dAnimation.setInterpolator(new DecelerateInterpolator());


                rotate3dAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        isLoading = false;

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                flQuestionBoard.startAnimation(rotate3dAnimation);
                rlAnswerImage.startAnimation(rotate3dAnimation);
                rlAnswerTitle.startAnimation(rotate3dAnimation);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 设置答案面板
     */
    private void setAnswerBoard(RiddleItem riddleItem) {
        // Null items are ignored. The image loads with corner radius 20, the name becomes the
        // spoken answer, and old columns are removed. Pinyin is split on single spaces and the
        // name into characters; if counts differ, no columns are added. Example: pinyin "a b" with
        // a two-character name gives two columns.
        if (riddleItem == null) {
            return;
        }
        if (!TextUtils.isEmpty(riddleItem.image)) {
            ImageDisplayer.loadRoundImage(riddleItem.image, ivAnswerImage, 20.0F);
        }
        answer = riddleItem.name;
        if (answerSize > 0) {
            llAnswerTitle.removeViews(0, answerSize);
        }
        String pinyin = riddleItem.pinyin;
        String name = riddleItem.name;
        // Splitting on a single space means a double space yields an empty entry, e.g. "a  b"
        // gives three parts, which then mismatches a two-character name.
        String[] pinyinArray = pinyin.split(" ");
        char[] nameArray = name.toCharArray();
        String[] nameNewArray = new String[nameArray.length];
        for (int i = 0; i < nameArray.length; i++) {
            nameNewArray[i] = String.valueOf(nameArray[i]);
        }


        if (pinyinArray.length != nameNewArray.length) {
            return;
        }
        answerSize = pinyinArray.length;
        // Columns are built from last to first and each is inserted at index 0, so the final order
        // matches the name.
        for (int i = pinyinArray.length - 1; i >= 0; i--) {
            LinearLayout linearLayout = new LinearLayout(mActivity);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            TextView textView1 = new TextView(mActivity);
            textView1.setTextColor(getResources().getColor(R.color.color_54D81C));
            textView1.setGravity(Gravity.CENTER);
            textView1.setTextSize(resolution.convertVerSpValue(34));
            textView1.setText(pinyinArray[i]);
            TextView textView2 = new TextView(mActivity);
            textView2.setTextColor(getResources().getColor(R.color.color_686E82));
            textView2.setGravity(Gravity.CENTER);
            textView2.setTextSize(resolution.convertVerSpValue(52));
            textView2.setText(nameNewArray[i]);
            linearLayout.addView(textView1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            linearLayout.addView(textView2, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            // Each column is 120 units wide after UiUtils scaling, with pinyin above its
            // character.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(resolution.convertVerValue(120), ViewGroup.LayoutParams.WRAP_CONTENT);
            llAnswerTitle.addView(linearLayout, 0, layoutParams);
            linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        }
    }


    /**
     * 设置问题喇叭的动画
     */
    private void setQuestionHornSVGA(boolean start) {
        // true swaps the static icon for the animation and decodes it only if it is not already
        // playing; false restores the icon and stops the animation. Decode failures are rethrown
        // as RuntimeException.
        if (start) {
            ivQuestionHorn.setVisibility(View.GONE);
            svgaQuestionHorn.setVisibility(View.VISIBLE);
            if (!svgaQuestionHorn.isAnimating()) {
                try {
                    new SVGAParser(getApplicationContext()).decodeFromAssets(StringDecryptor.decrypt(""), new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(@NonNull SVGAVideoEntity svgaVideoEntity) {
                            com.opensource.svgaplayer.SVGADrawable drawable = new com.opensource.svgaplayer.SVGADrawable(svgaVideoEntity);
                            drawable.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            svgaQuestionHorn.setImageDrawable(drawable);
                            svgaQuestionHorn.startAnimation();
                        }

                        @Override
                        public void onError() {

                        }
                    });
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        } else {
            ivQuestionHorn.setVisibility(View.VISIBLE);
            svgaQuestionHorn.setVisibility(View.GONE);
            if (svgaQuestionHorn.isAnimating()) {
                svgaQuestionHorn.stopAnimation();
            }
        }
    }


    /**
     * 切换没有问题的背景图
     */
    private void initQuestionDefaultSVGA(boolean show) {
        // true decodes and plays the placeholder animation from assets; false only stops it.
        // Visibility is handled by changeQBState.
        if (show) {
            try {
                new SVGAParser(getApplicationContext()).decodeFromAssets(StringDecryptor.decrypt(""), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NonNull SVGAVideoEntity svgaVideoEntity) {
                        com.opensource.svgaplayer.SVGADrawable drawable = new com.opensource.svgaplayer.SVGADrawable(svgaVideoEntity);
                        drawable.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        svgaQuestionDefault.setImageDrawable(drawable);
                        svgaQuestionDefault.startAnimation();
                    }

                    @Override
                    public void onError() {

                    }
                });
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } else {
            if (svgaQuestionDefault.isAnimating()) {
                svgaQuestionDefault.stopAnimation();
            }
        }
    }


    /**
     * 设置答案喇叭的动画
     */
    private void setAnswerHornSVGA(boolean start) {
        // Works like setQuestionHornSVGA but decodes again on every start, even if already
        // animating.
        if (start) {
            ivAnswerHorn.setVisibility(View.GONE);
            svgaAnswerHorn.setVisibility(View.VISIBLE);
            try {
                new SVGAParser(getApplicationContext()).decodeFromAssets(StringDecryptor.decrypt(""), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NonNull SVGAVideoEntity svgaVideoEntity) {
                        com.opensource.svgaplayer.SVGADrawable drawable = new com.opensource.svgaplayer.SVGADrawable(svgaVideoEntity);
                        drawable.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        svgaAnswerHorn.setImageDrawable(drawable);
                        svgaAnswerHorn.startAnimation();

                    }

                    @Override
                    public void onError() {

                    }
                });
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } else {
            ivAnswerHorn.setVisibility(View.VISIBLE);
            svgaAnswerHorn.setVisibility(View.GONE);
            if (svgaAnswerHorn.isAnimating()) {
                svgaAnswerHorn.stopAnimation();
            }
        }
    }

    /**
     * @param start 开始或结束svga
     */
    private void initSpeakingSVGA(boolean start) {
        // true decodes and plays the recording animation; false stops it. Errors are swallowed.
        try {
            if (start) {
                new SVGAParser(getApplicationContext()).decodeFromAssets(StringDecryptor.decrypt(""), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                        com.opensource.svgaplayer.SVGADrawable drawable = new com.opensource.svgaplayer.SVGADrawable(svgaVideoEntity);
                        drawable.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        svgaAudioSpeaking.setImageDrawable(drawable);
                        svgaAudioSpeaking.startAnimation();


                    }

                    @Override
                    public void onError() {

                    }
                });
            } else {
                if (svgaAudioSpeaking.isAnimating()) {
                    svgaAudioSpeaking.stopAnimation();
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * 保存本地文件后，上传录音
     */
    private void uploadAudio(String audioFilePath, String targetId, String messageId) {
        // Without a message id nothing is uploaded; the server response is ignored.
        if (TextUtils.isEmpty(messageId) || messageId.equals(StringDecryptor.decrypt(""))) {
            return;
        }

        File file = new File(audioFilePath);
        ChatModel.getInstance().uploadAudio(file, targetId, messageId).subscribe(new RequestObserver<String>() {
            @Override
            public void onResp(BaseRep<String> rep) {
            }

        });
    }

    /**
     * Shows the full-screen overlay and recolors the bars. When the animation finishes, the
     * overlay hides, the bars reset, the board flips (from the question face this reveals the
     * answer), and isSuccessAnim is cleared. A decode error only hides the overlay.
     */
    private void showRiddleSuccess() {

        answerSuccess.setVisibility(View.VISIBLE);
        svgaAnswerSuccess.setVisibility(View.VISIBLE);
        immersionBar(StringDecryptor.decrypt(""));

        try {
            new SVGAParser(getApplicationContext()).decodeFromAssets(StringDecryptor.decrypt(""), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NonNull SVGAVideoEntity svgaVideoEntity) {
                    com.opensource.svgaplayer.SVGADrawable drawable = new com.opensource.svgaplayer.SVGADrawable(svgaVideoEntity);
                    drawable.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    svgaAnswerSuccess.setImageDrawable(drawable);
                    svgaAnswerSuccess.setCallback(new com.opensource.svgaplayer.SVGACallback() {
                        @Override
                        public void onStep(int i, double v) {

                        }

                        @Override
                        public void onPause() {

                        }

                        @Override
                        public void onRepeat() {

                        }

                        @Override
                        public void onFinished() {
                            answerSuccess.setVisibility(View.GONE);
                            svgaAnswerSuccess.setVisibility(View.GONE);

                            immersionBar(null);

                            changeQuestionBoard();

                            isSuccessAnim = false;
                        }
                    });

                    svgaAnswerSuccess.startAnimation();

                }

                @Override
                public void onError() {
                    answerSuccess.setVisibility(View.GONE);
                    svgaAnswerSuccess.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            throw new RuntimeException(e);

        }
    }
}
