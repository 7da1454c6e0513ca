/*
 * Singleton that shows a floating audio playback bar over the current activity's content view and
 * keeps it in step with player events from the EventBus. A ControllerListener set by the host
 * decides whether the bar is enabled, pinned, initially visible and how far from the bottom it
 * sits; without a listener nothing is attached. addToActivity lazily creates the AudioMediaView
 * and moves it into the new activity, the remove methods detach it, and event handlers attach it
 * to the remembered activity when it does not exist yet. When the bar is not pinned, a delayed
 * main-thread message fades it from full to half opacity, and a later one fades it from half to
 * hidden.
 */
package com.lorvevia.magictalk.view.audio;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.lorvevia.magictalk.App;
import com.lorvevia.magictalk.data.AudioPlayerState;
import com.lorvevia.magictalk.data.audio.AudioModel;
import com.lorvevia.magictalk.util.Log;

import app.StringDecryptor;
import app.audio.model.AudioQueue;
import app.audio.model.SwitchState;
import app.audio.model.AdapterUpdateEvent;
import app.audio.model.ImageSlot;
import app.audio.model.AudioDataEvent;

import de.greenrobot.event.EventBus;

/**
 * 音频播放器控制器
 */

public class AudioMediaController implements Handler.Callback,
        AudioMediaView.AudioMediaViewListener {

    /**
     * The auto-hide delay is 30 s in milliseconds; ANIM_DISMISS_TIMER_WHAT is the Handler message
     * code that carries it.
     */
    private static final int ANIM_DISMISS_TIMER = 30000;
    private static final int ANIM_DISMISS_TIMER_WHAT = 100;
    /**
     * The field is volatile so that the double-checked lock in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile AudioMediaController instance;
    private ObjectAnimator animObject;
    private AudioMediaView mAudioMediaView;
    private ControllerListener mControllerListener;

    /**
     * Holds the last activity passed to addToActivity, so an event that arrives before the view
     * exists can attach it there.
     */
    private Activity targetActivity = null;

    public static AudioMediaController getInstance() {
        if (instance == null) {
            synchronized (AudioMediaController.class) {
                if (instance == null) {
                    instance = new AudioMediaController();
                }
            }
        }
        return instance;
    }

    /**
     * The Handler uses the main looper with this class as callback, so delayed fade messages run
     * handleMessage on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper(), this);

    private AudioMediaController() {
        // Registering subscribes the onEventMainThread methods, which EventBus calls on the main
        // thread.
        EventBus.getDefault().register(this);
    }

    /**
     * The activity is remembered even when the controller is disabled, so a later event can still
     * attach the view. A null activity only clears that reference. Any current parent is removed
     * first, because a View can have only one parent.
     */
    public void addToActivity(Activity activity) {
        targetActivity = activity;
        if (activity == null) return;
        if (mAudioMediaView != null && mAudioMediaView.getParent()!= null) {
            ((ViewGroup) mAudioMediaView.getParent()).removeView(mAudioMediaView);
        }
        if (!isShowController()) {
            return;
        }
        // This also reapplies theme, margin and visibility rules on every attach, not only on the
        // first one.
        initAudioMediaView();

        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        ViewGroup container = (ViewGroup) decorView.findViewById(android.R.id.content);
        if (container != null) {
            // Removing before adding keeps the same view from being added twice to one container.
            container.removeView(mAudioMediaView);
            container.addView(mAudioMediaView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Clears the remembered activity only when it is the one passed in, so a late removal from an
     * old activity keeps the newer one. Unlike removeToActivityForce, it leaves the view in place
     * while the controller is disabled.
     */
    public void removeToActivity(Activity activity) {
        if (targetActivity == activity){
            targetActivity = null;
        }
        if (!isShowController()) {
            return;
        }
        if (mAudioMediaView == null) {
            return;
        }

        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        ViewGroup container = (ViewGroup) decorView.findViewById(android.R.id.content);
        if (container != null) {
            container.removeView(mAudioMediaView);
        }
    }

    public void removeToActivityForce(Activity activity) {
        if (targetActivity == activity) {
            targetActivity = null;
        }
        if (mAudioMediaView == null) {
            return;
        }

        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        ViewGroup container = (ViewGroup) decorView.findViewById(android.R.id.content);
        if (container != null) {
            container.removeView(mAudioMediaView);
        }
    }

    /**
     * On first creation it builds the view on the application context, so the view can move
     * between activities, and fills it from the current AudioPlayerState. A missing state or a
     * track index out of range returns early and skips the theme and visibility setup below. Later
     * calls post SwitchState(false) instead.
     */
    private void initAudioMediaView() {
        if (mAudioMediaView == null) {
            Log.i(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            mAudioMediaView = new AudioMediaView(App.getInstance());
            mAudioMediaView.setAudioMediaViewListener(this);
            AudioPlayerState current = AudioPlayerState.getCurrent();
            if (current == null || current.getAudios() == null || current.getIndex() < 0 || current.getIndex() >= current.getAudios().size()) return;
            String audioTitle = current.getAudios().get(current.getIndex()).getName();
            // Times are in ms and are cut to whole seconds before the percentage: 95 s played of
            // 240 s gives 95 / 240 * 100 = 39.58, stored as 39. A zero duration yields 0 instead
            // of a division by zero.
            int duration = (int) (current.getSongDuration() / 1000);
            int position = (int) (current.getCurrentPlayPosition() / 1000);
            int progress;
            if (duration != 0) {
                progress = (int) (position * 1.0 / duration * 100);
            } else {
                progress = 0;
            }
            mAudioMediaView.setAudioProgress(progress);
            mAudioMediaView.setAudioTitle(audioTitle);
            mAudioMediaView.setAudioIcon(current.getAudios().get(current.getIndex()));
        } else {
            EventBus.getDefault().post(new SwitchState(false));
        }
        // 初始化控制器
        mAudioMediaView.initTheme();
        mAudioMediaView.initAudioTitle();
        mAudioMediaView.initAudioIcon();
        if (mControllerListener != null) {
            mAudioMediaView.setMarginBottom(mControllerListener.audioMarginBottom());
            // A default visibility other than VISIBLE wins: the pending fade is cancelled and the
            // pinned and timer logic is skipped.
            if (mControllerListener.audioDefaultVisibility() != View.VISIBLE) {
                mHandler.removeMessages(ANIM_DISMISS_TIMER_WHAT);
                mAudioMediaView.setVisibility(mControllerListener.audioDefaultVisibility());
                return;
            }
            // 设置常规显示
            if (mControllerListener.audioMediaHasAllShow()) {
                if (animObject != null) {
                    animObject.cancel();
                }
                mAudioMediaView.setAlpha(1f);
                mAudioMediaView.setVisibility(View.VISIBLE);
                mHandler.removeMessages(ANIM_DISMISS_TIMER_WHAT);
            } else if (!mHandler.hasMessages(ANIM_DISMISS_TIMER_WHAT)) {
                // 设置自动隐藏
                if (mAudioMediaView.getVisibility() == View.VISIBLE) {
                    mHandler.sendEmptyMessageDelayed(ANIM_DISMISS_TIMER_WHAT,
                            ANIM_DISMISS_TIMER);
                }
            }
        }
    }

    /**
     * Playing shows the bar fully and cancels auto-hide; only audioPauseAction or a new attach
     * schedules it again.
     */
    private void audioPlayAction() {
        mHandler.removeMessages(ANIM_DISMISS_TIMER_WHAT);
        if (mAudioMediaView != null) {
            mAudioMediaView.setAlpha(1);
            mAudioMediaView.setVisibility(View.VISIBLE);
            EventBus.getDefault().post(new SwitchState(true));
        }
    }

    /**
     * Pausing restarts the 30 s countdown, but only when a listener exists and the bar is not
     * pinned.
     */
    private void audioPauseAction() {
        mHandler.removeMessages(ANIM_DISMISS_TIMER_WHAT);
        if (mControllerListener != null && !mControllerListener.audioMediaHasAllShow()) {
            mHandler.sendEmptyMessageDelayed(ANIM_DISMISS_TIMER_WHAT, ANIM_DISMISS_TIMER);
        }
    }

    /**
     * Runs when the timer fires. In pinned mode it only restores the bar. Otherwise the fade
     * target depends on the current alpha, and an already INVISIBLE view is left alone.
     */
    private void audioViewAnim() {
        mHandler.removeMessages(ANIM_DISMISS_TIMER_WHAT);
        if (mControllerListener.audioMediaHasAllShow()) {
            if (mAudioMediaView != null) {
                if (mAudioMediaView.getVisibility() == View.INVISIBLE){
                    mAudioMediaView.setVisibility(View.VISIBLE);
                }
                mAudioMediaView.setAlpha(1);
            }
            return;
        }
        if (mAudioMediaView != null && mAudioMediaView.getVisibility() != View.INVISIBLE) {
            float startAlpha = mAudioMediaView.getAlpha();
            // From alpha 1 the bar fades to 0.5 over 1.5 s. From 0.5, or any other partial alpha,
            // it fades to 0, is then made INVISIBLE with alpha reset to 1, and SwitchState(false)
            // is posted.
            final float finalToAlpha = startAlpha==1 ? 0.5f : 0f;
            animObject = ObjectAnimator.ofFloat(mAudioMediaView, StringDecryptor.decrypt(""),  startAlpha, finalToAlpha);
            animObject.setDuration(1500);
            animObject.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (finalToAlpha == 0f) {
                        mAudioMediaView.setAlpha(1f);
                        mAudioMediaView.setVisibility(View.INVISIBLE);
                        EventBus.getDefault().post(new SwitchState(false));
                    }
                    if (finalToAlpha == 0.5f) {
                        mHandler.removeMessages(ANIM_DISMISS_TIMER_WHAT);
                    }
                }
            });
            animObject.start();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == ANIM_DISMISS_TIMER_WHAT) {
            audioViewAnim();
        }
        // Returning true marks every message as handled, including unknown codes.
        return true;
    }


    public void setControllerListener(ControllerListener listener) {
        mControllerListener = listener;
    }

    public void setMarginBottom(int px) {
        if (mAudioMediaView != null) {
            mAudioMediaView.setMarginBottom(px);
        }
    }

    /**
     * A tap shows the bar fully and then restarts the 30 s countdown unless the bar is pinned, so
     * each interaction postpones the fade.
     */
    @Override
    public void viewClickAction() {
        audioPlayAction();
        audioPauseAction();
    }


    /**
     * Without a listener the controller counts as disabled.
     */
    private boolean isShowController() {
        if (mControllerListener != null) {
            return mControllerListener.audioMediaEnable();
        }
        return false;
    }

    private String getAppTitle() {
        return StringDecryptor.decrypt("");
    }

    /**
     * Does the same as audioPlayAction but posts no SwitchState event.
     */
    public void show() {
        mHandler.removeMessages(ANIM_DISMISS_TIMER_WHAT);
        if (mAudioMediaView != null) {
            mAudioMediaView.setAlpha(1);
            mAudioMediaView.setVisibility(View.VISIBLE);
        }
    }

    public void onEventMainThread(AdapterUpdateEvent event) {
        throw null;
    }

    /**
     * If the view does not exist yet, it is attached to the remembered activity first; if it is
     * still absent because the controller is disabled or no activity is known, the event is
     * dropped.
     */
    public void onEventMainThread(AudioQueue audioQueue) {
        if (mAudioMediaView == null) {
            if (isShowController()) {
                this.addToActivity(targetActivity);
            }
            if (mAudioMediaView == null) {
                return;
            }
        }

        AudioModel audioModel = audioQueue.audios.get(audioQueue.index);
        if (audioModel != null) {
            mAudioMediaView.setAudioTitle(audioModel.getName());
            mAudioMediaView.setAudioIcon(audioModel);
        }
    }

    public void onEventMainThread(ImageSlot slot) {
        if (mAudioMediaView == null) {
            if (isShowController()) {
                this.addToActivity(targetActivity);
            }
            if (mAudioMediaView == null) {
                return;
            }
        }

        // Codes 4, 3 and 6 set the playing state; codes 7 and 2 set the paused state, and 7 also
        // resets progress to 0. Any other code is ignored.
        switch (slot.spacing) {
            case 4:
                mAudioMediaView.setAudioPlayOrPause(true);
                audioPlayAction();
                break;
            case 7:
                mAudioMediaView.setAudioPlayOrPause(false);
                mAudioMediaView.setAudioProgress(0);
                audioPauseAction();
                break;
            case 2:
                mAudioMediaView.setAudioPlayOrPause(false);
                audioPauseAction();
                break;
            case 3:
            case 6:
                mAudioMediaView.setAudioPlayOrPause(true);
                audioPlayAction();
                break;
        }
    }

    public void onEventMainThread(AudioDataEvent event) {
        if (mAudioMediaView == null) {
            if (isShowController()) {
                this.addToActivity(targetActivity);
            }
            if (mAudioMediaView == null) {
                return;
            }
        }
        throw null;
    }

    /**
     * This only cancels a pending fade; the bar's visibility and alpha stay as they are.
     */
    public void hide() {
        mHandler.removeMessages(ANIM_DISMISS_TIMER_WHAT);
    }

    /**
     * Host settings read on each attach: the enable flag, the pinned flag, the initial visibility
     * constant and the bottom margin in pixels.
     */
    public interface ControllerListener {

        boolean audioMediaEnable();

        boolean audioMediaHasAllShow();

        int audioDefaultVisibility();

        int audioMarginBottom();

    }

    public void updateControllerUi() {
        if (mAudioMediaView == null) {
            return;
        }
        // The re-layout request is posted to the controller view, so it runs on its UI queue.
        mAudioMediaView.updateControllerView();
    }
}
