/*
 * Runs a spoken riddle game with a cartoon character: it loads the character and a riddle
 * category, has a language model pose riddles, listens to the child's spoken answers and reads
 * replies aloud. Startup is a chain of callbacks: onCreate calls initData, which requests the chat
 * config; on success loadCartoonDetail refreshes the character and handleCartoons starts the
 * speech session and opens the category picker. A chosen category arrives in onEventMainThread,
 * which loads the quota when needed, then the riddle items, and starts a round. Each model reply
 * reaches chatLLMListener, which parses it into a new question, a correct verdict or a hint and
 * then speaks it. The boolean fields loading, recording, welcomePlaying, questionChanging and
 * answerSuccessShowing are shared guards that make the touch and click handlers ignore or refuse
 * input while a flip, recording, prompt or celebration is in progress.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.lorvevia.magictalk.api.ApiErrorMessage;
import com.lorvevia.magictalk.api.BaseApiListener;
import com.lorvevia.magictalk.api.ChatApi;
import com.lorvevia.magictalk.api.RetrofitAdapter;
import com.lorvevia.magictalk.data.User;
import com.lorvevia.magictalk.data.chat.ChatAsrModel;
import com.lorvevia.magictalk.data.chat.ChatCartoonsModel;
import com.lorvevia.magictalk.data.chat.ChatErrorModel;
import com.lorvevia.magictalk.data.chat.ChatMsgModel;
import com.lorvevia.magictalk.data.chat.ChatRemainModel;
import com.lorvevia.magictalk.data.chat.ChatRiddleCategories;
import com.lorvevia.magictalk.data.chat.ChatRiddleCategoriesItem;
import com.lorvevia.magictalk.data.chat.llm.ChatLLMResToolModel;
import com.lorvevia.magictalk.ui.base.UIBaseActivity;
import com.lorvevia.magictalk.util.AESUtil;
import com.lorvevia.magictalk.util.ImageDisplayer;
import com.lorvevia.magictalk.util.JSONUtil;
import com.lorvevia.magictalk.util.ToastUtils;
import com.lorvevia.magictalk.util.UiUtils;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.util.animation.Rotate3dAnimation;
import com.lorvevia.magictalk.util.permission.PermissionHelperKt;
import com.lorvevia.magictalk.view.chat.ChatConfigManager;
import com.lorvevia.magictalk.view.chat.ChatUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import com.gyf.immersionbar.ImmersionBar;
import app.AppContext;
import app.StringDecryptor;
import app.speech.chat.SpeechPresenter;
import app.net.callback.AsrListener;
import app.net.callback.ChatLLMListener;
import app.net.callback.CompletionListener;
import app.net.callback.TtsListener;
import app.audio.model.CodeLabel;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The views below are bound by ButterKnife.bind in onCreate, so none of them may be touched before
 * setContentView and bind have run.
 */
public class AiChatRiddleActivity extends UIBaseActivity {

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

    @BindView(R.id.rl_riddle_answer_image)
    public RelativeLayout rlAnswerImage;
    @BindView(R.id.iv_riddle_answer_image)
    public ImageView ivAnswerImage;
    @BindView(R.id.iv_riddle_answer_horn)
    public ImageView ivAnswerHorn;
    @BindView(R.id.svga_riddle_answer_horn)
    public SVGAImageView svgaAnswerHorn;

    @BindView(R.id.rl_riddle_answer_title)
    public RelativeLayout rlAnswerTitle;
    @BindView(R.id.ll_riddle_answer_title)
    public LinearLayout llAnswerTitle;
    @BindView(R.id.iv_riddle_back)
    public ImageView ivRiddleBack;

    @BindView(R.id.iv_aichat_change_category)
    public ImageView ivAichatChangeCategory;
    @BindView(R.id.iv_riddle_question_horn)
    public ImageView ivQuestionHorn;
    @BindView(R.id.iv_riddle_question_change)
    public ImageView ivQuestionChange;
    @BindView(R.id.svga_riddle_question_horn)
    public SVGAImageView svgaQuestionHorn;
    @BindView(R.id.tv_riddle_question_title)
    public TextView tvQuestionTitle;
    @BindView(R.id.tv_riddle_question_content)
    public TextView tvQuestionContent;
    @BindView(R.id.svga_riddle_question_default)
    public SVGAImageView svgaQuestionDefault;

    @BindView(R.id.cl_aichat_riddle_bottom)
    public ConstraintLayout clAudioBottom;
    @BindView(R.id.rl_aichat_riddle_audio)
    public RelativeLayout rlAudio;

    @BindView(R.id.fl_riddle_question_board)
    public FrameLayout flQuestionBoard;
    @BindView(R.id.rl_riddle_question_board_answer)
    public RelativeLayout answerBoard;
    @BindView(R.id.rl_riddle_question_board_question)
    public RelativeLayout questionBoard;
    @BindView(R.id.rl_riddle_answer_success)
    public RelativeLayout answerSuccess;
    @BindView(R.id.svga_riddle_answer_success)
    public SVGAImageView svgaAnswerSuccess;
    @BindView(R.id.svga_aichat_riddle_audio)
    public SVGAImageView svgaAudioSpeaking;

    /**
     * Intent extra key under which start stores the serialized cartoon and prepareIntent reads it
     * back.
     */
    public static final String CARTOON_EXTRA_KEY = StringDecryptor.decrypt("");
    /**
     * Compared in handleToolCall with the function name of the model's first tool call; a match
     * opens the category picker.
     */
    public static final String RIDDLE_TOOL_NAME = StringDecryptor.decrypt("");
    /**
     * Spoken by sayWelcomeMsg after the first category load; its end of playback starts the first
     * round.
     */
    public static final String WELCOME_MESSAGE = StringDecryptor.decrypt("");
    /**
     * Spoken before a riddle is replaced; when it finishes, onTtsEnded calls startRiddleIfCanPlay.
     */
    public static final String NEXT_RIDDLE_PROMPT = StringDecryptor.decrypt("");
    /**
     * Sent as the user message that opens each round in startRiddleRound.
     */
    public static final String START_RIDDLE_PROMPT = StringDecryptor.decrypt("");
    // Kind of reply recognised in the model's answer
    private static final int MODE_NONE = 0;
    private static final int MODE_CORRECT = 1;
    private static final int MODE_HINT = 2;
    /**
     * Replaced by the server copy in loadCartoonDetail; handleCartoons finishes the activity if
     * its asr, tts or llm attributes are missing.
     */
    public ChatCartoonsModel cartoonModel;
    /**
     * Quota fetched in loadRemainCount; while it is null every ChatUtil.isCanRiddle check is
     * skipped and the VIP page is shown instead.
     */
    public ChatRemainModel remainModel;
    public String cartoonId;
    /**
     * True when the avatar is an SVGA animation, so playback code steps svgaAiImage instead of
     * leaving the static image.
     */
    public boolean aiImageIsSvga;
    /**
     * The last AI text shown in tvAiMsg, already stripped of its verdict prefix by getUserAnswer.
     */
    public String aiMessage;
    /**
     * True only for a category picked from the picker opened by getChatRiddleCategories;
     * onEventMainThread then reloads the quota and loadRiddleItems plays the welcome message
     * instead of starting at once.
     */
    public boolean fromCategoryPicker;
    /**
     * Set in onPause and cleared in onResume; resumeAiImage reads it to interrupt speech that
     * starts while the screen is paused.
     */
    public boolean paused;
    public List<ChatRiddleCategories> categories;
    public List<ChatRiddleCategoriesItem> categoryItems;
    /**
     * Category code taken from the picked CodeLabel and reused by loadRemainCount.
     */
    public int categoryId;
    /**
     * Position in the shuffled categoryItems; advanceRiddleItem wraps it back to 0 after itemCount
     * - 1.
     */
    public int currentIndex;
    public int itemCount;
    public ChatRiddleCategoriesItem currentItem;
    public String questionContent;
    public String answerName;
    /**
     * Number of pinyin columns that buildAnswerTitle inserted at the start of llAnswerTitle, so
     * the next call can remove exactly those.
     */
    public int answerTitleCount;
    /**
     * Set by getUserAnswer and consumed once in chatLLMListener, which resets it to MODE_NONE.
     */
    public int answerMode;
    public UiUtils uiUtils;
    /**
     * True while the question text is hidden behind the default animation; the question horn only
     * speaks when it is false.
     */
    public boolean questionVisible;
    public boolean questionChanging = false;
    /**
     * True while the success overlay plays; every click handler returns early until its animation
     * finishes.
     */
    public boolean answerSuccessShowing;
    public Vibrator vibrator;
    public Rotate3dAnimation openAnimation;
    public Rotate3dAnimation closeAnimation;
    /**
     * True while WELCOME_MESSAGE is spoken; onTtsEnded then clears it and calls startGame.
     */
    public boolean welcomePlaying = false;
    /**
     * True when the board shows or is turning to the answer side; toggled by changeQuestionBoard
     * when a flip starts, not when it ends.
     */
    public boolean answerShowing = false;
    /**
     * Set when the child's speech contains a keyword; tells chatLLMListener that the next question
     * was already shown and counted.
     */
    public boolean answerCorrect = false;
    public SpeechPresenter chatManager;
    public String initTime;
    public String processId;
    public List<String> keywords;
    /**
     * Also set by the flip animations and showLoadingView; the record button and all clicks are
     * ignored while it is true.
     */
    public boolean loading;
    public String riddleTitle;
    @BindView(R.id.loading_progress)
    public View loadingView;

    @BindView(R.id.net_error_ly)
    public View netLay;

    @BindView(R.id.img_network_error_default)
    public ImageView networkErrorImgView;

    @BindView(R.id.network_error_title)
    public TextView networkErrorTxtView;
    /**
     * True from the start of listening until the button is released; clicks are refused meanwhile.
     */
    public boolean recording = false;
    /**
     * Forwards recognizer events to handleASRSpeechMsg, which moves results and errors to the UI
     * thread.
     */
    public AsrListener asrListener = new AsrListener() {
        @Override
        public void onASRSpeechMessage(int type, String msg) {
            handleASRSpeechMsg(type, msg);
        }
    };
    /**
     * Accumulates the model's streamed reply: text chunks clear the buffer and any cached tool
     * calls, and a tool call either appends its argument to the text or replaces the text with a
     * cached tool call list.
     */
    public ChatLLMListener chatLLMListener = new ChatLLMListener() {
        // Tool calls cached by onToolCall; used by onError only when the final text is empty.
        public List<ChatLLMResToolModel> toolCalls;

        @Override
        public void onTextChunk(StringBuffer text) {
            text.setLength(0);
            this.toolCalls = null;
        }

        @Override
        public void onToolCall(String name, String arg, List<ChatLLMResToolModel> toolCalls, StringBuffer text) {
            // The two decrypted names pick between tool calls whose argument is shown text and
            // tool calls that are handed to handleToolCall.
            if (StringDecryptor.decrypt("").equals(name)) {
                this.toolCalls = null;
                if (!TextUtils.isEmpty(arg)) {
                    text.append(arg);
                }
            } else if (StringDecryptor.decrypt("").equals(name)) {
                text.setLength(0);
                this.toolCalls = toolCalls;
            }
        }

        // With non-empty text this handles the model's complete reply; with empty text it falls
        // back to any cached tool calls.
        @Override
        public void onError(String text) {
            if (!TextUtils.isEmpty(text)) {
                // getUserAnswer runs first because it also sets answerMode, which the branches
                // below read.
                aiMessage = getUserAnswer(text);
                saveAndUpdateTTS(text);
                changeAiMsg(false);
                String content = getQuestionContent(text);
                // A question was found, so the reply poses a new riddle and the board turns to
                // show it.
                if (!TextUtils.isEmpty(content)) {
                    questionContent = content;
                    changeProcessId();
                    changeQBState(false);
                    // When answerCorrect is set, startRiddleIfCanPlay already advanced, showed and
                    // counted the item, so doing it again here is skipped.
                    if (!answerCorrect) {
                        showCurrentItem();
                        ChatUtil.addChatRiddleRemainCount();
                    }
                } else if (answerMode == MODE_CORRECT) {
                    answerSuccessShowing = true;
                    showRiddleSuccess();
                    answerMode = MODE_NONE;
                } else if (answerMode == MODE_HINT) {
                    if (!answerShowing) {
                        changeQuestionBoard();
                    }
                    answerMode = MODE_NONE;
                }
                answerCorrect = false;
                startTTS(aiMessage);
            } else if (this.toolCalls != null && this.toolCalls.size() > 0) {
                handleToolCall(toolCalls);
            }
        }
    };
    /**
     * Receives TTS events with byte payloads and moves all UI work to the main thread.
     */
    public TtsListener ttsListener = new TtsListener() {
        @Override
        public void onTTSSpeechMessage(int type, byte[] msg, int len) {
            String m = new String(msg);
            switch (type) {
                // Treated as an error: the message is parsed by speechError and both prompt guards
                // are cleared, so a failed welcome or change prompt does not start a round.
                case 1003:
                    speechError(m);
                    welcomePlaying = false;
                    questionChanging = false;
                    runOnUiThread(() -> {
                        resetHornSvga();
                    });
                    break;
                case 1401:
                    // The avatar is only resumed when a speech session exists.
                    if (chatManager == null) {
                        return;
                    }
                    runOnUiThread(this::resumeAiImage);
                    break;
                case 1402:
                    runOnUiThread(this::onTtsEnded);
                    break;
                case 1002:
                    runOnUiThread(this::stopAiImageSvga);
                    break;
            }
        }

        // If the screen is paused or the microphone is recording, the speech just started is
        // interrupted; otherwise the SVGA avatar animates.
        private void resumeAiImage() {
            try {
                if (paused || chatManager.isRecording()) {
                    pausePlayback();
                } else if (aiImageIsSvga) {
                    svgaAiImage.startAnimation();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Resets the avatar to frame 0 and the horn of the visible side, then runs whichever
        // follow-up the finished prompt was waiting for.
        private void onTtsEnded() {
            if (aiImageIsSvga) {
                try {
                    svgaAiImage.stepToFrame(0, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!answerShowing) {
                setQuestionHornSVGA(false);
            } else {
                setAnswerHornSVGA(false);
            }
            // Each flag is cleared before its follow-up runs, so the follow-up fires only once
            // even if a later speech ends.
            if (welcomePlaying) {
                welcomePlaying = false;
                startGame();
            }
            if (questionChanging) {
                questionChanging = false;
                startRiddleIfCanPlay();
            }
        }

        private void stopAiImageSvga() {
            if (aiImageIsSvga) {
                try {
                    svgaAiImage.stepToFrame(0, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        private void resetHornSvga() {
            if (!answerShowing) {
                setQuestionHornSVGA(false);
            } else {
                setAnswerHornSVGA(false);
            }
        }
    };

    /**
     * A null model is ignored and no activity is started.
     */
    public static void start(Context context, ChatCartoonsModel model) {
        if (model == null) {
            return;
        }
        Intent intent = new Intent(context, AiChatRiddleActivity.class);
        intent.putExtra(CARTOON_EXTRA_KEY, model);
        context.startActivity(intent);
    }

    /**
     * Order matters: bind must precede initView, and prepareIntent must set cartoonId before
     * initData leads to loadCartoonDetail.
     */
    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_aichat_riddle);
        ButterKnife.bind(this);
        prepareIntent();
        initView();
        immersionBar(null);
        initData();
        // Millisecond timestamps kept as strings; processId is renewed each time a new question
        // arrives.
        initTime = "" + System.currentTimeMillis();
        changeProcessId();
    }

    /**
     * A null payload or empty key is treated as a network failure; otherwise loading continues
     * with loadCartoonDetail. The failure path is posted to the UI thread because the listener
     * thread is not known here.
     */
    public final void requestChatConfig() {
        ChatConfigManager.getThreadInstance().requestConfig(new ChatConfigManager.ChatConfigListener() {
            @Override
            public void onConfigListener(AESUtil.PayLoadModel encryptModel) {
                if (encryptModel == null || TextUtils.isEmpty(encryptModel.key)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showLoadingView(false);
                            showNetworkError();
                        }
                    });
                } else {
                    loadCartoonDetail();
                }
            }
        });
    }

    /**
     * Restarts from index 0 on a new random order; synchronized like advanceRiddleItem and
     * showCurrentItem, which call it while holding the same monitor.
     */
    public final synchronized void resetAndShuffleItems() {
        currentIndex = 0;
        if (categoryItems != null && !categoryItems.isEmpty()) {
            Collections.shuffle(categoryItems);
        }
    }

    /**
     * Stops speech and horn animation, turns the board back to the question side if needed, and
     * hides the question text.
     */
    public final void resetAll() {
        pausePlayback();
        stopAllSVGA();
        if (answerShowing) {
            changeQuestionBoard();
        }
        changeQBState(true);
    }

    /**
     * Shows the answer image and builds one column per answer character, pinyin above the
     * character. Columns are inserted at index 0 from the last to the first, so the final order
     * matches the name: for a name of 3 characters with pinyin "a b c", "c" goes in first and ends
     * up third.
     */
    public final void buildAnswerTitle() {
        if (currentItem != null) {
            if (!TextUtils.isEmpty(currentItem.image)) {
                ImageDisplayer.loadRoundImage(currentItem.image, ivAnswerImage, 20.0F);
            }
            answerName = currentItem.name;
            // Removes the columns of the previous answer, which were inserted at the start of the
            // row.
            if (answerTitleCount > 0) {
                llAnswerTitle.removeViews(0, answerTitleCount);
            }
            String pinyinStr = currentItem.pinyin;
            String answer = currentItem.name;
            String[] pinyins = pinyinStr.split(" ");
            char[] answerChars = answer.toCharArray();
            String[] answers = new String[answerChars.length];
            for (int i = 0; i < answerChars.length; i++) {
                answers[i] = String.valueOf(answerChars[i]);
            }
            // Columns are built only when the space-separated pinyin count equals the character
            // count; otherwise no new columns are added.
            if (pinyins.length == answers.length) {
                answerTitleCount = pinyins.length;
                for (int i = pinyins.length - 1; i >= 0; i--) {
                    LinearLayout linearLayout = new LinearLayout(mActivity);
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    TextView pinyinTv = new TextView(mActivity);
                    pinyinTv.setTextColor(getResources().getColor(R.color.color_54D81C));
                    pinyinTv.setGravity(Gravity.CENTER);
                    pinyinTv.setTextSize(uiUtils.convertVerSpValue(34));
                    pinyinTv.setText(pinyins[i]);
                    TextView textTV = new TextView(mActivity);
                    textTV.setTextColor(getResources().getColor(R.color.color_686E82));
                    textTV.setGravity(Gravity.CENTER);
                    textTV.setTextSize(uiUtils.convertVerSpValue(52));
                    textTV.setText(answers[i]);
                    linearLayout.addView(pinyinTv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    linearLayout.addView(textTV, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(uiUtils.convertVerValue(120), ViewGroup.LayoutParams.WRAP_CONTENT);
                    llAnswerTitle.addView(linearLayout, 0, layoutParams);
                    linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                }
            }
        }
    }

    /**
     * Moves to the next riddle if the quota allows, otherwise shows the VIP page; speech and horn
     * animation are stopped first in both cases.
     */
    public final void startRiddleIfCanPlay() {
        pausePlayback();
        stopAllSVGA();
        if (remainModel != null && ChatUtil.isCanRiddle(remainModel)) {
            changeQBState(true);
            advanceRiddleItem();
            startRiddleRound();
        } else {
            showPayVipPage();
        }
    }

    /**
     * Starts a fresh conversation for currentItem: history is cleared, the waiting animation
     * shows, the round is counted locally and the start prompt is sent with the answer name.
     */
    public final void startRiddleRound() {
        if (currentItem != null && chatManager != null) {
            chatManager.clearMessages();
            changeAiMsg(true);
            ChatMsgModel riddleMsgs = ChatUtil.createWatchChatMsg(cartoonModel.id, StringDecryptor.decrypt(""), START_RIDDLE_PROMPT);
            ChatUtil.addChatRiddleRemainCount();
            chatManager.askRiddle(currentItem.name, riddleMsgs);
        }
    }

    /**
     * An image URL ending in the decrypted suffix is played as SVGA and parked on frame 0 until
     * speech starts; any other URL is shown as a static image. A malformed URL is rethrown
     * unchecked.
     */
    public final void changeAiImage() {
        if (cartoonModel != null && cartoonModel.riddle != null && !TextUtils.isEmpty(cartoonModel.riddle.image)) {
            if (cartoonModel.riddle.image.endsWith(StringDecryptor.decrypt(""))) {
                aiImageIsSvga = true;
                ivAiImage.setVisibility(View.GONE);
                svgaAiImage.setVisibility(View.VISIBLE);
                SVGAParser parser = new SVGAParser(getApplicationContext());
                try {
                    parser.decodeFromURL(new URL(cartoonModel.riddle.image), new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(@NonNull SVGAVideoEntity videoModel) {
                            com.opensource.svgaplayer.SVGADrawable drawable = new com.opensource.svgaplayer.SVGADrawable(videoModel);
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
                aiImageIsSvga = false;
                ivAiImage.setVisibility(View.VISIBLE);
                svgaAiImage.setVisibility(View.GONE);
                ImageDisplayer.displayImage(cartoonModel.riddle.image, ivAiImage);
            }
        }

    }

    /**
     * true shows the waiting animation in place of the AI text; INVISIBLE keeps the bubble's
     * layout space so the screen does not jump. false shows aiMessage and stops the animation.
     */
    public final void changeAiMsg(boolean isWaiting) {
        if (isWaiting) {
            tvAiMsg.setVisibility(View.INVISIBLE);
            svgaAiMsg.setVisibility(View.VISIBLE);
            try {
                SVGAParser parser = new SVGAParser(getApplicationContext());
                parser.decodeFromAssets(StringDecryptor.decrypt(""), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoModel) {
                        com.opensource.svgaplayer.SVGADrawable drawable = new com.opensource.svgaplayer.SVGADrawable(videoModel);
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
            tvAiMsg.setText(aiMessage);
            svgaAiMsg.setVisibility(View.INVISIBLE);
            if (svgaAiMsg.isAnimating()) {
                svgaAiMsg.stopAnimation();
            }
        }
    }

    public final void changeProcessId() {
        processId = System.currentTimeMillis() + "";
    }

    /**
     * true hides the question text and plays the default animation; false shows the title,
     * question and change button and stops that animation.
     */
    public final void changeQBState(boolean isQuestion) {
        questionVisible = isQuestion;
        if (isQuestion) {
            tvQuestionContent.setVisibility(View.GONE);
            ivQuestionChange.setVisibility(View.GONE);
            tvQuestionTitle.setVisibility(View.GONE);
            ivQuestionHorn.setImageResource(R.drawable.icon_aichat_riddle_horn_off);
            svgaQuestionDefault.setVisibility(View.VISIBLE);
            initQuestionDefaultSVGA(questionVisible);
        } else {
            tvQuestionContent.setVisibility(View.VISIBLE);
            ivQuestionChange.setVisibility(View.VISIBLE);
            tvQuestionTitle.setVisibility(View.VISIBLE);
            // Falls back to an empty title when no category label has been received yet.
            tvQuestionTitle.setText(riddleTitle != null ? StringDecryptor.decrypt("") + riddleTitle : "");
            tvQuestionContent.setText(questionContent);
            ivQuestionHorn.setImageResource(R.drawable.icon_aichat_riddle_horn_on);
            svgaQuestionDefault.setVisibility(View.GONE);
            initQuestionDefaultSVGA(questionVisible);
        }
    }

    /**
     * Starts a half-flip only when neither flip is running, so taps during a turn are dropped.
     * answerShowing changes as the flip starts; the board views are swapped at the midpoint by the
     * animation listeners.
     */
    public final void changeQuestionBoard() {
        if (!openAnimation.hasStarted() || openAnimation.hasEnded()) {
            if (closeAnimation.hasStarted() && !closeAnimation.hasEnded()) {
                return;
            } else if (answerShowing) {
                answerShowing = false;
                flQuestionBoard.startAnimation(closeAnimation);
            } else {
                answerShowing = true;
                flQuestionBoard.startAnimation(openAnimation);
            }
        }
    }

    /**
     * Shows the board side matching answerShowing without animating.
     */
    public final void changeQuestionBoardState() {
        if (answerShowing) {
            questionBoard.setVisibility(View.GONE);
            answerBoard.setVisibility(View.VISIBLE);
        } else {
            questionBoard.setVisibility(View.VISIBLE);
            answerBoard.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the categories and opens the picker with fromCategoryPicker set to true; a failure
     * or an empty list shows a toast and closes this screen.
     */
    public final void getChatRiddleCategories() {
        ChatApi api = RetrofitAdapter.getThreadInstance(this).create(ChatApi.class);
        api.getChatRiddleCategories().enqueue(new BaseApiListener<List<ChatRiddleCategories>>() {
            @Override
            public void onApiFailure(ApiErrorMessage error) {
                showLoadingView(false);
                ToastUtils.showShort(StringDecryptor.decrypt(""));
                finish();
            }

            @Override
            public void onApiSuccess(List<ChatRiddleCategories> categoryList) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoadingView(false);
                        if (cartoonModel != null && categoryList != null && categoryList.size() > 0) {
                            // The list is kept so later picker launches can reuse it without
                            // another request.
                            categories.clear();
                            categories.addAll(categoryList);
                            fromCategoryPicker = true;
                            AiRiddleCategoryActivity.start(mActivity, fromCategoryPicker, (ArrayList<ChatRiddleCategories>) categoryList, cartoonModel);
                        } else {
                            ToastUtils.showShort(StringDecryptor.decrypt(""));
                            finish();
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns the question text between the decrypted markers, or "" when either marker is
     * missing. The reply is split on the first marker, segment 1 is cut at the second marker, and
     * two patterns are replaced by line breaks; replaceAll treats them as regular expressions.
     */
    public final String getQuestionContent(String res) {
        if (res.contains(StringDecryptor.decrypt("")) && res.contains(StringDecryptor.decrypt(""))) {
            String[] split = res.split(StringDecryptor.decrypt(""));
            if (split.length > 1) {
                String content = split[1].split(StringDecryptor.decrypt(""))[0];
                if (content.contains(StringDecryptor.decrypt(""))) {
                    content = content.replaceAll(StringDecryptor.decrypt(""), "\n");
                }
                if (content.contains(StringDecryptor.decrypt(""))) {
                    content = content.replaceAll(StringDecryptor.decrypt(""), "\n");
                }
                return content;
            }
        }
        return "";
    }

    /**
     * Detects a verdict prefix in the trimmed reply and strips it, setting answerMode to
     * MODE_CORRECT for the first form and MODE_HINT for the second. Replies matching neither are
     * returned trimmed and leave answerMode unchanged.
     */
    public final String getUserAnswer(String answer) {
        String title = answer.trim();
        if (title.contains(StringDecryptor.decrypt("")) && title.startsWith(StringDecryptor.decrypt(""))) {
            if (title.contains(StringDecryptor.decrypt("")) || title.contains(StringDecryptor.decrypt("")) || title.contains(StringDecryptor.decrypt("")) || title.contains(StringDecryptor.decrypt("")) || title.contains(StringDecryptor.decrypt(""))) {
                // When one of the listed markers is present, the first 4 characters are cut off: a
                // 10-character reply returns its characters 4 to 9.
                title = title.substring(4, title.length());
            } else {
                title = title.replaceAll(StringDecryptor.decrypt(""), "");
            }
            answerMode = MODE_CORRECT;
        } else if (title.contains(StringDecryptor.decrypt("")) && title.startsWith(StringDecryptor.decrypt(""))) {
            if (title.contains(StringDecryptor.decrypt("")) || title.contains(StringDecryptor.decrypt("")) || title.contains(StringDecryptor.decrypt("")) || title.contains(StringDecryptor.decrypt("")) || title.contains(StringDecryptor.decrypt(""))) {
                // Same as above but cuts 3 characters.
                title = title.substring(3, title.length());
            } else {
                title = title.replaceAll(StringDecryptor.decrypt(""), "");
            }
            answerMode = MODE_HINT;
        }
        return title;
    }

    public final void handleASRSpeechMsg(int resType, String asrJson) {
        // 1003 carries an error, 1204 a recognition result
        switch (resType) {
            case 1003:
                speechError(asrJson);
                break;
            case 1204:
                speechAsrResult(asrJson);
                break;
        }
    }

    /**
     * Runs on the UI thread. The first recognized text is stored in the chat history; a keyword
     * moves on to the next riddle, any other text is sent to the model as an answer to the current
     * riddle. Empty or malformed results are ignored.
     */
    private void handleAsrResult(String asrJson) {
        try {
            ChatAsrModel chatAsrModel = JSONUtil.toObject(asrJson, ChatAsrModel.class);
            if (chatAsrModel != null && chatAsrModel.result != null && chatAsrModel.result.size() != 0 && chatAsrModel.result.get(0) != null && !TextUtils.isEmpty(chatAsrModel.result.get(0).text)) {
                String text = chatAsrModel.result.get(0).text;
                ChatMsgModel chatMegs;
                chatMegs = ChatUtil.createWatchChatMsg(cartoonModel.id, StringDecryptor.decrypt(""), text);
                chatManager.addMessage(chatMegs);
                if (containsKeyword(text)) {
                    answerCorrect = true;
                    startRiddleIfCanPlay();
                } else {
                    answerCorrect = false;
                    changeAiMsg(true);
                    // A null message makes askRiddle rely on the history that now holds the
                    // child's reply.
                    chatManager.askRiddle(currentItem.name, null);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the screen and the speech session once the character is known, then requests the
     * categories. chatManager is reused if it exists but is attached and configured again each
     * time.
     */
    public final void handleCartoons() {
        if (cartoonModel == null || cartoonModel.attributes == null || cartoonModel.attributes.asr == null || cartoonModel.attributes.tts == null || cartoonModel.attributes.llm == null) {
            finish();
        } else {
            initDataView();
            if (chatManager == null) {
                chatManager = new SpeechPresenter();
            }
            chatManager.attach(this);
            chatManager.setCartoon(cartoonModel);
            // The three listeners registered here feed handleASRSpeechMsg, chatLLMListener and
            // ttsListener.
            chatManager.startAsrSession(false, asrListener, chatLLMListener, ttsListener);
            categories = new ArrayList<>();
            categoryItems = new ArrayList<>();
            getChatRiddleCategories();
        }
    }

    /**
     * Acts only on a first tool call named RIDDLE_TOOL_NAME and only when categories are loaded;
     * it opens the picker with fromCategoryPicker false, so the next pick skips the quota reload
     * and the welcome. Callers must pass a non-empty list.
     */
    public final void handleToolCall(List<ChatLLMResToolModel> toolCalls) {
        if (toolCalls.get(0) != null && toolCalls.get(0).function.name.equals(RIDDLE_TOOL_NAME) && cartoonModel != null && categories != null && !categories.isEmpty()) {
            // Shows any pending AI text before leaving for the picker.
            if (!TextUtils.isEmpty(aiMessage)) {
                changeAiMsg(false);
            }
            if (remainModel != null && ChatUtil.isCanRiddle(remainModel)) {
                fromCategoryPicker = false;
                AiRiddleCategoryActivity.start(mActivity, fromCategoryPicker, (ArrayList<ChatRiddleCategories>) categories, cartoonModel);
            } else {
                showPayVipPage();
            }
        }
    }

    /**
     * null or empty uses the default navigation bar colour resource; any other value is passed as
     * a colour string. Errors are swallowed.
     */
    public final void immersionBar(String color) {
        try {
            if (TextUtils.isEmpty(color)) {
                ImmersionBar.with(this).reset().titleBarMarginTop(rlAichatRiddleTopbar).autoDarkModeEnable(true).statusBarDarkFont(true).navigationBarColor(R.color.color_81B4FF).init();
            } else {
                ImmersionBar.with(this).reset().titleBarMarginTop(rlAichatRiddleTopbar).autoDarkModeEnable(true).statusBarDarkFont(true).navigationBarColor(color).init();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Second half of the flip back to the question side: turns 180 to 90 degrees, swaps the boards
     * at the edge-on point, then turns 90 to 0. loading stays true from the first half's start to
     * the second half's end.
     */
    public final void initCloseAnim() {
        closeAnimation = new Rotate3dAnimation(180, 90, true);
        closeAnimation.setDuration(200);
        closeAnimation.setFillAfter(true);
        closeAnimation.setInterpolator(new AccelerateInterpolator());
        closeAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                questionBoard.setVisibility(View.VISIBLE);
                answerBoard.setVisibility(View.GONE);
                Rotate3dAnimation rotate = new Rotate3dAnimation(90, 0, false);
                rotate.setDuration(200);
                rotate.setFillAfter(true);
                rotate.setInterpolator(new DecelerateInterpolator());
                rotate.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        loading = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                flQuestionBoard.startAnimation(rotate);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                loading = true;
            }
        });
    }

    /**
     * Without a network only the error is shown and no request is made; otherwise keywords are
     * loaded before the config request.
     */
    public final void initData() {
        if (Utility.isNetWorkError(this)) {
            showNetworkError();
        } else {
            showLoadingView(true);
            initKeywords();
            requestChatConfig();
        }
    }

    /**
     * Called once the character is loaded; the animations must be built here before any
     * changeQuestionBoard call, which reads them.
     */
    public final void initDataView() {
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
     * First half of the flip to the answer side: turns 0 to 90 degrees, swaps the boards edge-on,
     * then turns 90 to 180 on the board, the answer image and the answer title together with the
     * same animation.
     */
    public final void initOpenAnim() {
        openAnimation = new Rotate3dAnimation(0, 90, true);
        openAnimation.setDuration(200);
        openAnimation.setFillAfter(true);
        openAnimation.setInterpolator(new AccelerateInterpolator());
        openAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                loading = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                questionBoard.setVisibility(View.GONE);
                answerBoard.setVisibility(View.VISIBLE);
                Rotate3dAnimation rotate = new Rotate3dAnimation(90, 180, false);
                rotate.setDuration(200);
                rotate.setFillAfter(true);
                rotate.setInterpolator(new DecelerateInterpolator());
                rotate.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        loading = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                flQuestionBoard.startAnimation(rotate);
                rlAnswerImage.startAnimation(rotate);
                rlAnswerTitle.startAnimation(rotate);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * true decodes and loops the default question animation; false only stops it. A decode
     * exception is rethrown unchecked.
     */
    public final void initQuestionDefaultSVGA(boolean show) {
        if (show) {
            try {
                SVGAParser parser = new SVGAParser(getApplicationContext());
                parser.decodeFromAssets(StringDecryptor.decrypt(""), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NonNull SVGAVideoEntity videoModel) {
                        com.opensource.svgaplayer.SVGADrawable drawable = new com.opensource.svgaplayer.SVGADrawable(videoModel);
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
        } else if (svgaQuestionDefault.isAnimating()) {
            svgaQuestionDefault.stopAnimation();
        }
    }

    /**
     * Plays or stops the speaking animation on the record panel; errors are swallowed.
     */
    public final void initSpeakingSVGA(boolean show) {
        try {
            if (show) {
                SVGAParser parser = new SVGAParser(getApplicationContext());
                parser.decodeFromAssets(StringDecryptor.decrypt(""), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoModel) {
                        com.opensource.svgaplayer.SVGADrawable drawable = new com.opensource.svgaplayer.SVGADrawable(videoModel);
                        drawable.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        svgaAudioSpeaking.setImageDrawable(drawable);
                        svgaAudioSpeaking.startAnimation();
                    }

                    @Override
                    public void onError() {
                    }
                });
            } else if (svgaAudioSpeaking.isAnimating()) {
                svgaAudioSpeaking.stopAnimation();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Hides the game controls until handleCartoons shows them, and turns the audio area into a
     * push-to-talk button.
     */
    public final void initView() {
        uiUtils = UiUtils.getInstance(AiChatRiddleActivity.this);
        ivAichatChangeCategory.setVisibility(View.GONE);
        rlAudio.setVisibility(View.GONE);
        clAudioBottom.setVisibility(View.GONE);
        answerSuccess.setVisibility(View.GONE);
        rlAudio.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches during loading or a flip are not consumed.
                if (loading) {
                    return false;
                }
                // Returning true for ACTION_DOWN keeps the gesture, so ACTION_UP or ACTION_CANCEL
                // arrives here to stop recording.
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

    /**
     * Reopens the picker with the cached categories if the quota allows.
     */
    @OnClick({R.id.iv_aichat_change_category})
    public void onRiddleChangeClick(View view) {
        Utility.disableFor200m(view);
        // Each click handler uses this guard order: ignore during loading, the success overlay or
        // recording; warn while a prompt is playing; warn when offline.
        if (loading || answerSuccessShowing || recording) {
            return;
        }
        if (welcomePlaying || questionChanging) {
            ToastUtils.showShort(StringDecryptor.decrypt(""));
        } else if (Utility.isNetWorkError(this)) {
            ToastUtils.showShort(getString(R.string.check_network));
        } else if (cartoonModel != null && categories != null && !categories.isEmpty()) {
            if (remainModel != null && ChatUtil.isCanRiddle(remainModel)) {
                fromCategoryPicker = false;
                AiRiddleCategoryActivity.start(mActivity, fromCategoryPicker, (ArrayList<ChatRiddleCategories>) categories, cartoonModel);
            } else {
                showPayVipPage();
            }
        }
    }

    /**
     * Speaks NEXT_RIDDLE_PROMPT first; the riddle changes only when that speech ends, via
     * questionChanging in onTtsEnded.
     */
    @OnClick({R.id.iv_riddle_question_change})
    public void onQuestionChangeClick(View view) {
        Utility.disableFor200m(view);
        if (loading || answerSuccessShowing || recording) {
            return;
        }
        if (welcomePlaying || questionChanging) {
            ToastUtils.showShort(StringDecryptor.decrypt(""));
        } else if (Utility.isNetWorkError(this)) {
            ToastUtils.showShort(getString(R.string.check_network));
        } else {
            stopAllSVGA();
            if (remainModel != null && ChatUtil.isCanRiddle(remainModel)) {
                questionChanging = true;
                startTTS(NEXT_RIDDLE_PROMPT);
            } else {
                showPayVipPage();
            }
        }
    }

    /**
     * Reads the current question aloud, only when the question text is showing.
     */
    @OnClick({R.id.iv_riddle_question_horn, R.id.svga_riddle_question_horn})
    public void onQuestionHornClick(View view) {
        Utility.disableFor200m(view);
        if (loading || answerSuccessShowing || recording) {
            return;
        }
        if (welcomePlaying || questionChanging) {
            ToastUtils.showShort(StringDecryptor.decrypt(""));
        } else if (Utility.isNetWorkError(this)) {
            ToastUtils.showShort(getString(R.string.check_network));
        } else if (!TextUtils.isEmpty(questionContent) && !questionVisible) {
            pausePlayback();
            setQuestionHornSVGA(true);
            startTTS(questionContent);
        }
    }

    /**
     * Reads the answer name aloud while animating the answer horn.
     */
    @OnClick({R.id.iv_riddle_answer_horn, R.id.svga_riddle_answer_horn})
    public void onAnswerHornClick(View view) {
        Utility.disableFor200m(view);
        if (loading || answerSuccessShowing || recording) {
            return;
        }
        if (welcomePlaying || questionChanging) {
            ToastUtils.showShort(StringDecryptor.decrypt(""));
        } else if (Utility.isNetWorkError(this)) {
            ToastUtils.showShort(getString(R.string.check_network));
        } else {
            if (!TextUtils.isEmpty(answerName)) {
                pausePlayback();
                setAnswerHornSVGA(true);
                startTTS(answerName);
            }
        }
    }

    @OnClick({R.id.iv_riddle_back})
    public void onRiddleBackClick(View view) {
        Utility.disableFor200m(view);
        finish();
    }

    /**
     * Takes the picked category code and label. A pick from the first picker reloads the quota
     * before items; later picks load items directly.
     */
    public void onEventMainThread(CodeLabel event) {
        if (event != null) {
            try {
                categoryId = event.code;
                riddleTitle = event.label;
                showLoadingView(true);
                if (fromCategoryPicker) {
                    loadRemainCount();
                } else {
                    loadRiddleItems(categoryId);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Interrupts all speech of the session and parks the SVGA avatar on frame 0.
     */
    public final void pausePlayback() {
        if (chatManager != null) {
            chatManager.interruptAll();
        }
        if (aiImageIsSvga) {
            svgaAiImage.stepToFrame(0, false);
        }
    }

    /**
     * cartoonId stays null when no cartoon was passed.
     */
    public final void prepareIntent() {
        Intent intent = getIntent();
        cartoonModel = (ChatCartoonsModel) intent.getSerializableExtra(CARTOON_EXTRA_KEY);
        if (cartoonModel != null) {
            cartoonId = "" + cartoonModel.id;
        }
    }

    /**
     * Starts listening only with the record permission and enough quota; without permission the
     * presenter requests it. Speech and horn animation are stopped first, and all errors are
     * swallowed.
     */
    public final void recordBtnTouchDown() {
        if (chatManager == null) {
            return;
        }
        if (welcomePlaying || questionChanging) {
            ToastUtils.showShort(StringDecryptor.decrypt(""));
            return;
        }
        try {
            pausePlayback();
            stopAllSVGA();
            StringDecryptor.decrypt("");
            User user = User.getCurrent();
            if (user != null && user.isVip()) {
                StringDecryptor.decrypt("");
            }
            if (PermissionHelperKt.hasRecordAudioPermission(AppContext.getApplication())) {
                if (remainModel != null && ChatUtil.isCanRiddle(remainModel)) {
                    // Set before listening starts, so clicks are refused even if startListening
                    // fails.
                    recording = true;
                    chatManager.startListening(new CompletionListener() {
                        @Override
                        public void onSuccess() {
                            showRecodeLay();
                        }

                        @Override
                        public void onFailed() {

                        }
                    });
                } else {
                    StringDecryptor.decrypt("");
                    showPayVipPage();
                }
            } else {
                chatManager.requestPermissionThenStart();
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Also handles ACTION_CANCEL; hides the record panel and restores the default bar colour.
     */
    public final void recordBtnTouchUp() {
        if (chatManager != null) {
            recording = false;
            chatManager.stopListening(true);
            clAudioBottom.setVisibility(View.GONE);
            initSpeakingSVGA(false);
            immersionBar(null);
        }
    }

    /**
     * Advances to the next item, reshuffling at the end: with itemCount 5 and currentIndex 4, the
     * index becomes 5, so the list is reshuffled and item 0 of the new order is shown.
     */
    public final synchronized void advanceRiddleItem() {
        if (categoryItems == null || categoryItems.isEmpty()) {
            return;
        }
        currentIndex++;
        if (currentIndex <= itemCount - 1) {
            showCurrentItem();
        } else {
            resetAndShuffleItems();
            showCurrentItem();
        }
    }

    /**
     * Stores the AI reply in the conversation history so later askRiddle calls can use it; errors
     * are swallowed.
     */
    public final void saveAndUpdateTTS(String aiWord) {
        try {
            if (!TextUtils.isEmpty(aiWord)) {
                ChatMsgModel chatMegs = ChatUtil.createWatchChatMsg(cartoonModel.id, StringDecryptor.decrypt(""), aiWord);
                chatManager.addMessage(chatMegs);
            }
        } catch (Exception e) {
        }
    }

    /**
     * welcomePlaying makes onTtsEnded start the first round when this speech ends.
     */
    public final void sayWelcomeMsg() {
        welcomePlaying = true;
        aiMessage = WELCOME_MESSAGE;
        changeAiMsg(false);
        startTTS(aiMessage);
    }

    /**
     * Shows the animated answer horn while the answer is spoken, or restores the static icon; it
     * decodes anew on every true call.
     */
    public final void setAnswerHornSVGA(boolean isSvga) {
        if (isSvga) {
            ivAnswerHorn.setVisibility(View.GONE);
            svgaAnswerHorn.setVisibility(View.VISIBLE);
            try {
                SVGAParser parser = new SVGAParser(getApplicationContext());
                parser.decodeFromAssets(StringDecryptor.decrypt(""), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NonNull SVGAVideoEntity videoModel) {
                        com.opensource.svgaplayer.SVGADrawable drawable = new com.opensource.svgaplayer.SVGADrawable(videoModel);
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
     * Like setAnswerHornSVGA, but skips decoding when the horn is already animating.
     */
    public final void setQuestionHornSVGA(boolean isSvga) {
        if (isSvga) {
            ivQuestionHorn.setVisibility(View.GONE);
            svgaQuestionHorn.setVisibility(View.VISIBLE);
            if (!svgaQuestionHorn.isAnimating()) {
                try {
                    SVGAParser parser = new SVGAParser(getApplicationContext());
                    parser.decodeFromAssets(StringDecryptor.decrypt(""), new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(@NonNull SVGAVideoEntity videoModel) {
                            com.opensource.svgaplayer.SVGADrawable drawable = new com.opensource.svgaplayer.SVGADrawable(videoModel);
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
     * Can be called from any thread; off the main thread the change is posted to it. The loading
     * field is updated with it and blocks touch and clicks.
     */
    public final void showLoadingView(boolean loading) {
        if (ThreadUtils.isMainThread()) {
            netLay.setVisibility(loading ? View.VISIBLE : View.GONE);
            loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
            networkErrorTxtView.setVisibility(View.GONE);
            networkErrorImgView.setVisibility(View.GONE);
            this.loading = loading;
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    netLay.setVisibility(loading ? View.VISIBLE : View.GONE);
                    loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
                    networkErrorTxtView.setVisibility(View.GONE);
                    networkErrorImgView.setVisibility(View.GONE);
                    AiChatRiddleActivity.this.loading = loading;
                }
            });
        }
    }

    /**
     * Shows the network toast and hides the overlay; callable from any thread.
     */
    public final void showNetworkError() {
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

    public final void showPayVipPage() {
        VipDialogActivity.start(mActivity, StringDecryptor.decrypt(""));
    }

    /**
     * Shows the record panel once listening has started, vibrates 200 ms and tints the bar.
     */
    public final void showRecodeLay() {
        clAudioBottom.setVisibility(View.VISIBLE);
        initSpeakingSVGA(true);
        if (vibrator == null) {
            vibrator = (Vibrator) getSystemService(StringDecryptor.decrypt(""));
        }
        if (vibrator != null) {
            vibrator.vibrate(200);
        }
        immersionBar(StringDecryptor.decrypt(""));
    }


    /**
     * Plays the success overlay once; when it finishes the board turns to the answer side and
     * clicks are allowed again. If decoding fails the overlay is just hidden.
     */
    public final void showRiddleSuccess() {
        answerSuccess.setVisibility(View.VISIBLE);
        svgaAnswerSuccess.setVisibility(View.VISIBLE);
        immersionBar(StringDecryptor.decrypt(""));
        try {
            SVGAParser parser = new SVGAParser(getApplicationContext());
                parser.decodeFromAssets(StringDecryptor.decrypt(""), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NonNull SVGAVideoEntity videoModel) {
                        com.opensource.svgaplayer.SVGADrawable drawable = new com.opensource.svgaplayer.SVGADrawable(videoModel);
                        drawable.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        svgaAnswerSuccess.setImageDrawable(drawable);
                        svgaAnswerSuccess.setCallback(new com.opensource.svgaplayer.SVGACallback() {
                            @Override
                            public void onFinished() {
                                answerSuccess.setVisibility(View.GONE);
                                svgaAnswerSuccess.setVisibility(View.GONE);
                                immersionBar(null);
                                changeQuestionBoard();
                                answerSuccessShowing = false;
                            }

                            @Override
                            public void onPause() {
                            }

                            @Override
                            public void onRepeat() {

                            }

                            @Override
                            public void onStep(int frame, double percentage) {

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

    /**
     * Recognizer callbacks arrive off the UI thread, so the result is handled there.
     */
    public final void speechAsrResult(String asrJson) {
        runOnUiThread(() -> {
            handleAsrResult(asrJson);
        });
    }

    /**
     * Parses the error JSON on the UI thread and shows a network toast only for the two decrypted
     * error codes.
     */
    public final void speechError(String message) {
        runOnUiThread(() -> {
            try {
                ChatErrorModel errorModel = JSONUtil.toObject(message, ChatErrorModel.class);
                if (errorModel != null && (StringDecryptor.decrypt("").equals(errorModel.err_code) || StringDecryptor.decrypt("").equals(errorModel.err_code))) {
                    ToastUtils.showShort(getString(R.string.check_network_one));
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Shows currentItem and opens a round for it, without advancing the index.
     */
    public final void startGame() {
        showCurrentItem();
        startRiddleRound();
    }

    /**
     * Empty text is ignored; any current speech is interrupted first so only one reply plays.
     */
    public final void startTTS(String message) {
        if (!TextUtils.isEmpty(message)) {
            pausePlayback();
            if (chatManager != null) {
                chatManager.speak(message);
            }
        }
    }

    /**
     * Resets only the horn on the visible board side.
     */
    public final void stopAllSVGA() {
        if (!answerShowing) {
            setQuestionHornSVGA(false);
        } else {
            setAnswerHornSVGA(false);
        }
    }

    /**
     * Stops speech when leaving; paused also makes resumeAiImage interrupt any speech that starts
     * later.
     */
    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        pausePlayback();
        stopAllSVGA();
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    /**
     * Refreshes the character by cartoonId; a null result or failure shows the network error.
     */
    public final void loadCartoonDetail() {
        RetrofitAdapter.getInstance().create(ChatApi.class).getChatCartoonsDetail(cartoonId).enqueue(new BaseApiListener<ChatCartoonsModel>() {
            @Override
            public void onApiSuccess(ChatCartoonsModel model) {
                if (model != null) {
                    cartoonModel = model;
                    handleCartoons();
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
     * Stores the quota and clears the local round count before loading items; a null model stops
     * the chain here.
     */
    public final void loadRemainCount() {
        RetrofitAdapter.getInstance().create(ChatApi.class).getChatRemain().enqueue(new BaseApiListener<ChatRemainModel>() {
            @Override
            public void onApiSuccess(ChatRemainModel model) {
                if (model != null) {
                    remainModel = model;
                    ChatUtil.clearChatRiddleRemain();
                    loadRiddleItems(categoryId);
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
     * Replaces the item list, shuffles it and starts from index 0; an empty list shows a toast and
     * changes nothing.
     */
    public final void loadRiddleItems(int category) {
        ChatApi api = RetrofitAdapter.getThreadInstance(AiChatRiddleActivity.this).create(ChatApi.class);
        api.getChatRiddleCategoriesItem(category).enqueue(new BaseApiListener<List<ChatRiddleCategoriesItem>>() {
            @Override
            public void onApiFailure(ApiErrorMessage error) {
                showLoadingView(false);
                ToastUtils.showShort(StringDecryptor.decrypt(""));
            }

            @Override
            public void onApiSuccess(List<ChatRiddleCategoriesItem> items) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoadingView(false);
                        if (items != null && items.size() > 0) {
                            categoryItems.clear();
                            categoryItems.addAll(items);
                            itemCount = categoryItems.size();
                            resetAndShuffleItems();
                            if (fromCategoryPicker) {
                                sayWelcomeMsg();
                            } else {
                                resetAll();
                                startGame();
                            }
                        } else {
                            ToastUtils.showShort(StringDecryptor.decrypt(""));
                        }
                    }
                });
            }
        });
    }

    /**
     * Picks categoryItems[currentIndex] and turns the board back to the question side.
     */
    public final synchronized void showCurrentItem() {
        if (categoryItems == null || categoryItems.isEmpty()) {
            return;
        }
        currentItem = categoryItems.get(currentIndex);
        if (answerShowing) {
            changeQuestionBoard();
            // Forced to false even when changeQuestionBoard dropped the call because a flip was
            // running.
            answerShowing = false;
        }
        // The 500 ms delay is longer than the two 200 ms flip halves, so the new answer is built
        // only after the answer side has turned away.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                buildAnswerTitle();
            }
        }, 500);
    }

    /**
     * Substring match against any keyword; null keywords or empty text give false.
     */
    public final boolean containsKeyword(String text) {
        if (keywords != null && !TextUtils.isEmpty(text)) {
            for (int i = 0; i < keywords.size(); i++) {
                if (text.contains(keywords.get(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    // Phrases in the user's reply that move straight on to the next riddle
    public final void initKeywords() {
        // Also resets answerCorrect; the list is rebuilt with ten entries on each call.
        answerCorrect = false;
        if (keywords == null) {
            keywords = new ArrayList<>();
        }
        keywords.clear();
        keywords.add(StringDecryptor.decrypt(""));
        keywords.add(StringDecryptor.decrypt(""));
        keywords.add(StringDecryptor.decrypt(""));
        keywords.add(StringDecryptor.decrypt(""));
        keywords.add(StringDecryptor.decrypt(""));
        keywords.add(StringDecryptor.decrypt(""));
        keywords.add(StringDecryptor.decrypt(""));
        keywords.add(StringDecryptor.decrypt(""));
        keywords.add(StringDecryptor.decrypt(""));
        keywords.add(StringDecryptor.decrypt(""));
    }

    /**
     * Stops vibration and releases the speech session before the activity is torn down.
     */
    @Override
    public void onDestroy() {
        if (vibrator != null) {
            vibrator.cancel();
        }
        if (chatManager != null) {
            chatManager.release();
        }
        super.onDestroy();
    }
}
