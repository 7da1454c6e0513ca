/*
 * Shows a multiplication gate. Two factors appear as text from StringUtils.num2Uppercase, and the
 * user taps the tens digit and then the units digit of their product on ten digit buttons. Each
 * constructor stores its texts and listeners and calls init(). init() checks AppPreferences and
 * either calls onSkip and returns without showing, or binds views, builds a question, wires the
 * buttons and shows the dialog. A wrong tap fires onError, and reset() asks a new question. A
 * right answer calls the OK listener after 100 ms and dismisses. dismiss() releases the ring and
 * uses isTrue, isShowClose and isClickClose to pick the callbacks.
 */
package com.lorvevia.magictalk.view;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.util.AppUtils;
import com.lorvevia.magictalk.util.EyeModeUtil;
import com.lorvevia.magictalk.util.MathUnitUtil;
import com.lorvevia.magictalk.util.ScreenUtils;
import com.lorvevia.magictalk.util.StringUtils;
import com.lorvevia.magictalk.util.TimeUtils;
import com.lorvevia.magictalk.util.Utility;

import app.AppContext;
import app.AppPreferences;
import app.StringDecryptor;

public class UnlockDialog extends Dialog {


    public interface OnErrorListener {
        void onError();
    }

    /**
     * Called from closeClick(). It is also called from dismiss() when the dialog closes neither by
     * the close button nor by a solved question, for example after a back press or an outside
     * touch.
     */
    public interface OnCorrectListener {
        void OnCorrect();
    }

    public interface OnCancelListener {
        void OnCancel();
    }

    /**
     * onSkip fires from init() when preferences say the dialog must not appear, and onDialogShow
     * fires right after init() shows it. Only a listener passed to a constructor receives these,
     * because init() runs inside the constructor, before setOnSkipListener can be called.
     */
    public interface OnSkipListener {
        void onSkip();

        void onDialogShow();
    }

    private OnCancelListener mOnCancelListener;


    private OnErrorListener mOnErrorListener;
    private View.OnClickListener mOkListener = null;
    private OnSkipListener mOnSkipListener = null;
    private boolean isTrue = false;

    private String placeholder = StringDecryptor.decrypt("");
    private int ringRes = R.raw.pravicy;

    /**
     * These hold the expected tens and units digits of the current product. They are -1 between
     * reset() clearing them and createQuestion() filling them, which is a value no digit button
     * can match.
     */
    private int first = -1;
    private int second = -1;

    private boolean isShowClose = false;
    private boolean isClickClose;
    public UnlockDialog(@NonNull Context context, String source, String titleString, String tipString, int ringRes, View.OnClickListener listener, OnSkipListener onSkipListener) {
        super(context, R.style.ZZDialogDimEnabled);
        mSource = source;
        mTipString = tipString;
        mTitleString = titleString;
        mOkListener = listener;
        mOnSkipListener = onSkipListener;
        this.ringRes = ringRes;
        isPlayRing = true;
        init();
    }

    public UnlockDialog(@NonNull Context context, String source, String titleString, String tipString, View.OnClickListener listener, OnSkipListener onSkipListener) {
        super(context, R.style.ZZDialogDimEnabled);
        mSource = source;
        mTipString = tipString;
        mTitleString = titleString;
        mOkListener = listener;
        mOnSkipListener = onSkipListener;
        isPlayRing = true;
        init();
    }


    public UnlockDialog(@NonNull Context context, String source, boolean isPlayRing, String titleString, String tipString, View.OnClickListener listener, OnSkipListener onSkipListener) {
        super(context, R.style.ZZDialogDimEnabled);
        mSource = source;
        mTipString = tipString;
        mTitleString = titleString;
        mOkListener = listener;
        mOnSkipListener = onSkipListener;
        this.isPlayRing = isPlayRing;
        init();
    }

    private String mTipString;

    private String mTitleString;
    /**
     * Field initializers run before any constructor body, so the value a constructor assigns is
     * the one init() and show() see.
     */
    private boolean isPlayRing = true;

    private String mSource;

    private SoundPool soundPool = null;
    private int soundId;

    private void playRing() {
        try {
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            soundId = soundPool.load(getContext(), ringRes, 1);
            // play() waits for the load callback because the sample is not ready when load()
            // returns. It plays once, at full volume, without looping, at normal rate.
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    soundPool.play(soundId, 1, 1, 0, 0, 1);
                }
            });
        } catch (Exception e) {
        }
    }


    private DialogInterface.OnDismissListener mOnDismissListener;

    @Override
    public void dismiss() {
        // The isShowing() guard makes a second dismiss do nothing. It also does nothing on a
        // dialog that init() never showed.
        if (isShowing()) {
            super.dismiss();
            if (soundPool != null) {
                if (soundId >= 0) {
                    soundPool.stop(soundId);
                }
                soundPool.release();
                soundPool.setOnLoadCompleteListener(null);
                soundPool = null;
            }

            // Unless the question was solved, the day-skip choice is undone, so ticking it only
            // holds when the right answer is given.
            boolean isDayUnShow = AppPreferences.getInstance(getContext()).isUnlockDayUnShow();
            if (!isShowClose) {
                if (isDayUnShow) {
                    AppPreferences.getInstance(getContext()).setUnlockDayUnShow(false);
                }
            }
            // A back press or an outside touch also ends up here through cancel(). With no flag
            // set, that close gets OnCancel, then the dismiss listener, then OnCorrect.
            if (!isClickClose) {
                if (null != mOnCancelListener && !isTrue) {
                    mOnCancelListener.OnCancel();
                }
            }

            if (mOnDismissListener != null) {
                mOnDismissListener.onDismiss(this);
            }
            // This is skipped for the close button, because closeClick() already called OnCorrect,
            // and for a solved question.
            if (!isClickClose && !isShowClose) {
                if (mOnCorrectListener != null) {
                    mOnCorrectListener.OnCorrect();
                }
            }
        }
    }

    private void reset() {
        input.setText("");
        shake();
        first = -1;
        second = -1;
        createQuestion();
    }

    private void bindEvent() {
        for (int i = 0; i < ivNums.length; i++) {
            // This is a per-iteration copy for the lambda. It is also the digit the button stands
            // for, since ivNums is bound in order ivNum0 through ivNum9.
            int numIndex = i;
            ivNums[i].setOnClickListener(v -> {
                Utility.disableFor1Second(v);
                if (TextUtils.isEmpty(input.getText())) {
                    if (numIndex == first) {
                        input.setText(String.valueOf(numIndex));
                    } else {
                        if (mOnErrorListener != null) mOnErrorListener.onError();
                        reset();
                    }
                } else {

                    if (numIndex == second) {
                        input.setText(input.getText() + String.valueOf(second));
                        // The 100 ms delay lets the full answer, for example "56" for 7 × 8, show
                        // before the OK listener runs and the dialog closes.
                        new Handler().postDelayed(() -> {
                            if (mOkListener != null) {
                                mOkListener.onClick(v);
                                // Both flags are set only when an OK listener exists. Without one,
                                // dismiss() treats the close like a cancel and fires OnCancel and
                                // OnCorrect.
                                isShowClose = true;
                                isTrue = true;


                                // With the day-skip box ticked, a right answer turns the gate off.
                                // init() turns it back on once the saved day differs from today.
                                if (AppPreferences.getInstance(getContext()).isUnlockDayUnShow()) {
                                    AppPreferences.getInstance(getContext()).setUnlockEnabled(false);
                                }

                            }
                            dismiss();
                        }, 100);

                    } else {
                        if (mOnErrorListener != null) mOnErrorListener.onError();
                        reset();
                    }
                }
            });
        }
    }

    private void createQuestion() {


        int a = MathUnitUtil.getRandomA2B(3, 9);
        // b's lower bound is 20 / a rounded up, so a × b is at least 20 while b stays within its
        // bounds. For a = 3 the bound is 20 / 3 + 1 = 7, so the product is at least 21; a = 4
        // divides 20 evenly and gives 5. With both factors at most 9 the product is at most 81, so
        // it has two digits, and 56 would give first = 5 and second = 6.
        int b = MathUnitUtil.getRandomA2B(20 % a > 0 ? (20 / a) + 1 : 20 / a, 9);
        int product = a * b;

        int first = product / 10;
        int second = product % 10;


        this.first = first;
        this.second = second;

        questionFirst.setText(StringUtils.num2Uppercase(a));
        questionSecond.setText(StringUtils.num2Uppercase(b));
    }

    private void init() {


        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.view_unlock_dialog);

        unlockShowTime = AppPreferences.getInstance(getContext()).getUnlockShowTime();
        isDayUnShow = AppPreferences.getInstance(getContext()).isUnlockDayUnShow();

        String day = TimeUtils.format(System.currentTimeMillis(), StringDecryptor.decrypt(""));

        // A day-skip ticked today skips the dialog. One left from an earlier day is cleared and
        // the gate re-enabled, so the skip lasts for that one day only.
        if (isDayUnShow) {
            //自动不再显示
            if (!TextUtils.isEmpty(unlockShowTime) && unlockShowTime.equals(day)) {
                if (mOnSkipListener != null) mOnSkipListener.onSkip();
                return;
            } else {
                AppPreferences.getInstance(getContext()).setUnlockEnabled(true);
                AppPreferences.getInstance(getContext()).setUnlockShowTime("");
                AppPreferences.getInstance(getContext()).setUnlockDayUnShow(false);
            }
        }
        // The skip paths return before ButterKnife.bind, so the view fields stay null and the
        // dialog is never shown.
        if (!AppPreferences.getInstance(AppContext.getApplication()).isUnlockEnabled()) {
            if (mOnSkipListener != null) mOnSkipListener.onSkip();
            return;
        }
        // ButterKnife looks up UnlockDialog_ViewBinding by name and fills the annotated fields
        // from the window's decor view. setContentView above has already built that view.
        ButterKnife.bind(this);
        if (TextUtils.isEmpty(mTipString)) {
            tipText.setText(R.string.tips);
        } else {
            tipText.setText(mTipString);
        }
        if (TextUtils.isEmpty(mTitleString)) {
            title.setText(StringDecryptor.decrypt(""));
        } else {
            title.setText(mTitleString);
        }
        createQuestion();
        bindEvent();

        show();

        if (mOnSkipListener != null) mOnSkipListener.onDialogShow();
    }

    @BindView(R.id.unlock_question_first)
    public TextView questionFirst;
    @BindView(R.id.unlock_question_second)
    public TextView questionSecond;
    @BindView(R.id.unlock_input)
    public TextView input;

    @BindViews({R.id.ivNum0, R.id.ivNum1, R.id.ivNum2, R.id.ivNum3, R.id.ivNum4, R.id.ivNum5, R.id.ivNum6, R.id.ivNum7, R.id.ivNum8, R.id.ivNum9})
    public ImageView[] ivNums;

    @BindView(R.id.root)
    public View root;

    @BindView(R.id.title)
    public TextView title;

    /**
     * isClickClose is set before dismiss(), so dismiss() skips OnCancel and a second OnCorrect.
     * isShowClose stays unset, so the day-skip tick is still cleared.
     */
    @OnClick(R.id.close)
    public void closeClick() {
        isClickClose = true;
        if (mOnCorrectListener != null) {
            mOnCorrectListener.OnCorrect();
        }
        this.dismiss();
    }

    //当天是否不再显示
    private boolean isDayUnShow;

    //选择当天不再显示时保存的日期
    private String unlockShowTime;


    //默认的不进行屏幕最高化操作
    private boolean inFullScreen = false;

    @Override
    public void show() {

        if (AppUtils.isActivityFinished(getContext())) return;
        // The eight-argument constructor sets inFullScreen before init(), so it already applies to
        // the show() call made inside init().
        if (inFullScreen) {
            Window window = getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.height = ScreenUtils.getScreenHeight();
            window.setAttributes(attributes);
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ViewCompat.setOnApplyWindowInsetsListener(window.getDecorView(), (v, insets) -> insets.consumeSystemWindowInsets());
            }
        }
        // The window stays unfocusable while it is added and becomes focusable again afterwards,
        // so once shown it receives focus and key events such as back.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();
        if (isPlayRing) {
            playRing();
        }
        EyeModeUtil.getInstance().checkEyeMode(getWindow().getDecorView());
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    public UnlockDialog(@NonNull Context context, String source, String tipString, String titleString, boolean inFullScreen, View.OnClickListener listener, OnSkipListener onSkipListener,
                        DialogInterface.OnDismissListener dismissListener) {
        super(context, R.style.ZZDialogDimEnabled);
        mSource = source;
        mTipString = tipString;
        mTitleString = titleString;
        mOkListener = listener;
        mOnDismissListener = dismissListener;
        mOnSkipListener = onSkipListener;
        this.isPlayRing = true;
        this.inFullScreen = inFullScreen;

        init();
    }
    //添加震动动画
    public void shake() {
        // The keyframes swing out to ±25, ±15 and ±6 before settling at 0. This gives a damped
        // wobble of the property named by the second argument, applied to root.
        ObjectAnimator animator = ObjectAnimator.ofFloat(root, StringDecryptor.decrypt(""), 0, 25, -25, 25, -25, 15, -15, 6, -6, 0);
        animator.start();
    }

    //是否选择
    @BindView(R.id.unlock_show_choice)
    public ImageView unlockShowChoice;

    @BindView(R.id.tip_text)
    public TextView tipText;

    /**
     * Toggles the day-skip tick. Turning it on stores today's date string next to the flag for
     * init() to compare, and turning it off clears both.
     */
    @OnClick(R.id.unlock_show_choice)
    public void onViewClicked() {
        //点击check按钮，选定
        if (!AppPreferences.getInstance(getContext()).isUnlockDayUnShow()) {
            AppPreferences.getInstance(getContext()).setUnlockDayUnShow(true);
            unlockShowChoice.setImageResource(R.drawable.icon_unlock_radio_check);
            //保存显示时间
            String day = TimeUtils.format(System.currentTimeMillis(), StringDecryptor.decrypt(""));
            AppPreferences.getInstance(getContext()).setUnlockShowTime(day);
        } else {
            //取消
            AppPreferences.getInstance(getContext()).setUnlockDayUnShow(false);
            unlockShowChoice.setImageResource(R.drawable.icon_unlock_radio_uncheck);
            //清理展示时间
            AppPreferences.getInstance(getContext()).setUnlockShowTime("");
        }
    }

    /**
     * These setters run only after the constructor, so their listeners miss the skip and show
     * callbacks from init(). They only see later taps and dismissals.
     */
    public void setOnCancelListener(OnCancelListener mOnCancelListener) {
        this.mOnCancelListener = mOnCancelListener;
    }

    public void setOnCorrectListener(OnCorrectListener onCorrectListener) {
        this.mOnCorrectListener = onCorrectListener;
    }

    public void setOnErrorListener(OnErrorListener onErrorListener) {
        this.mOnErrorListener = onErrorListener;
    }

    public void setOnSkipListener(OnSkipListener mOnSkipListener) {
        this.mOnSkipListener = mOnSkipListener;
    }

    private OnCorrectListener mOnCorrectListener;
}
