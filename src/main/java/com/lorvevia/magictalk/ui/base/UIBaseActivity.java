/*
 * Base activity that the app's screens extend, sharing lifecycle wiring and a reusable top bar.
 * onCreate reads the audio-path and position extras from the launching intent, applies
 * ImmersionBar styling and registers with EventBus; onDestroy unregisters and cancels this
 * activity's requests through RequestManager. onResume and onPause pair MobclickAgent page start
 * and end and attach or detach the shared AudioMediaController, while onStart and onStop attach
 * and detach the FloatingView. onStop and onResume together use the isActive flag to notice when
 * the whole app leaves the foreground and comes back. The top bar setters look views up by fixed
 * ids on first use and cache them in fields, so they take effect only after a layout containing
 * those ids has been set.
 */
package com.lorvevia.magictalk.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.AppUtils;
import com.lorvevia.magictalk.App;
import com.lorvevia.magictalk.R;
import app.AppContext;
import app.AppPreferences;
import app.StringDecryptor;
import app.download.DownloadQueue;
import app.net.request.RequestManager;
import app.soldelin.SoldeLinManager;
import com.lorvevia.magictalk.base.NetworkChangedEvent;
import com.lorvevia.magictalk.data.AudioPathModel;
import com.lorvevia.magictalk.util.AppManager;
import com.lorvevia.magictalk.util.EyeModeUtil;
import com.lorvevia.magictalk.util.JSONUtil;
import com.lorvevia.magictalk.util.Log;
import com.lorvevia.magictalk.util.TrackEventUtil;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.view.audio.AudioMediaController;
import com.lorvevia.magictalk.view.floatingview.FloatingView;
import com.umeng.analytics.MobclickAgent;

import com.gyf.immersionbar.ImmersionBar;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Implements AudioMediaController.ControllerListener; the audio* overrides near the end give the
 * controller its defaults, and subclasses override them to change how the player bar behaves on
 * their screen.
 */
public class UIBaseActivity extends FragmentActivity implements AudioMediaController.ControllerListener {
    public static final String INTENT_KEY_AUDIO_PATH = StringDecryptor.decrypt("");
    public static final String INTENT_KEY_ACTIVITY_POSITION = StringDecryptor.decrypt("");
    private final String TAG = StringDecryptor.decrypt("");
    /**
     * Starts true; onStop sets it false when no app activity is in the foreground, and onResume
     * sets it back to true and records a new start time on App.
     */
    private boolean isActive = true;
    /**
     * Set by stopApp so that the following onStop treats the exit as deliberate and does not mark
     * the app inactive or start the SoldeLinManager timer.
     */
    public boolean isAppExit = false;
    public Activity mActivity;
    private View mTopbar;
    private View mTopbarExtra;
    private TextView mTextViewTitle;
    private TextView mTextViewCounts;
    private TextView mTextViewRightTop;
    private ImageView mImageViewLeftTop;
    private ImageView mImageViewRightTop;
    /**
     * Mirrors whether hideTopBar has hidden the R.id.topbar view, so repeated hide or show calls
     * do nothing.
     */
    private boolean mHideTopbar;
    public AudioPathModel mAudioPathModel;
    public String mActivityPosition;
    private View lineView;
    /**
     * Defaults to true, so back presses are routed through the deeplink exit whenever
     * Utility.isBackSoureApp reports it; a subclass must call setBackByDeeplink(false) to opt out.
     */
    private boolean isBackByDeeplink = true;

    /**
     * Uses reflection to read a declared ActivityInfo field of Activity, named by a decrypted
     * string, and resets its screenOrientation to unspecified, so no fixed orientation is applied
     * to this activity. Any reflective failure is caught and reported as false, leaving the
     * activity unchanged.
     */
    private boolean fixOrientation() {
        try {
            Field field = Activity.class.getDeclaredField(StringDecryptor.decrypt(""));
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            // Turns the field's accessibility back off once the value has been written.
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Loads an int[] styleable array by reflection from a class and field named by decrypted
     * strings, resolves it against this activity's theme, and passes the TypedArray to a static
     * ActivityInfo method found by name. Any exception, including a missing class or method, makes
     * the result false.
     */
    private boolean isTranslucentOrFloating() {
        boolean result = false;
        try {

            int[] styleableRes = (int[]) Class.forName(StringDecryptor.decrypt("")).getField(StringDecryptor.decrypt("")).get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod(StringDecryptor.decrypt(""), TypedArray.class);
            m.setAccessible(true);
            // The method is invoked with a null receiver, which Method.invoke only accepts for a
            // static method.
            result = (Boolean) m.invoke(null, ta);

            m.setAccessible(false);

        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Applies only when SDK_INT equals Android 8.0 exactly, not later releases: requests to
        // change orientation are silently dropped for translucent or floating activities, in line
        // with the reset done in onCreate.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Android 8.0: a translucent or floating activity must not have a fixed orientation
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            // Runs before super.onCreate, so the orientation is already cleared when the
            // framework's own onCreate runs.
            fixOrientation();
        }
        super.onCreate(savedInstanceState);
        // Keeps a reference to this activity for ImmersionBar, AppPreferences and the deeplink
        // exit, which all take an Activity.
        mActivity = this;
        // Parsing the extras this early means mAudioPathModel and mActivityPosition are ready
        // before subclass onCreate code reads them.
        recordtExtendPath();
        if (isImmersionBarEnabled()) {
            initImmersion();
        }
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
        // An activity relaunched with FLAG_ACTIVITY_BROUGHT_TO_FRONT finishes at once. The rest of
        // onCreate has already run, so the EventBus registration is undone later in onDestroy.
        int flag = getIntent().getFlags();
        if ((flag & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        }
    }

    /**
     * Deserialises the audio-path extra from JSON into an AudioPathModel with JSONUtil. If that
     * extra is present but empty, the method returns early, which also skips reading the position
     * extra.
     */
    private void recordtExtendPath() {
        if (getIntent().hasExtra(INTENT_KEY_AUDIO_PATH)) {
            String audioPathJson = getIntent().getStringExtra(INTENT_KEY_AUDIO_PATH);
            if (TextUtils.isEmpty(audioPathJson)) {
                return;
            }
            mAudioPathModel = JSONUtil.toObject(audioPathJson, AudioPathModel.class);
        }
        if (getIntent().hasExtra(INTENT_KEY_ACTIVITY_POSITION)) {
            mActivityPosition = getIntent().getStringExtra(INTENT_KEY_ACTIVITY_POSITION);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // After a configuration change handled by the activity, asks the shared player controller
        // to redraw its UI.
        super.onConfigurationChanged(newConfig);
        //      更新播放器
        AudioMediaController.getInstance().updateControllerUi();
    }

    /**
     * Styles the system bars with white status and navigation bars, lets ImmersionBar choose dark
     * or light icons automatically, and sets fitsSystemWindows so the content is not laid out
     * under the status bar.
     */
    public void initImmersion() {
        ImmersionBar.with(mActivity)
                .fitsSystemWindows(true)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .statusBarColor(R.color.white)
                .autoDarkModeEnable(true)
                .flymeOSStatusBarFontColor(R.color.black)
                .navigationBarColor(R.color.white)
                .init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the registration in onCreate; useEventBus must return the same value at both
        // points, or the unregister call will not match the register call.
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        // Cancels the network calls that RequestManager holds for this activity, passing true as
        // its second argument.
        RequestManager.getInstance().cancelCalls(this, true);
    }

    /**
     * EventBus from de.greenrobot delivers events to methods named onEventMainThread on the main
     * thread. This handler unpacks a NetworkChangedEvent into the onNetworkChanged hook.
     */
    public void onEventMainThread(NetworkChangedEvent event) {
        onNetworkChanged(event.isConnected(), event.getNetType());
    }

    /**
     * Empty hook; subclasses override it to react to connectivity changes without registering for
     * events themselves.
     */
    public void onNetworkChanged(boolean isConnected, int networkType) {
    }

    /**
     * Subclasses return false to skip EventBus registration; the value is read in both onCreate
     * and onDestroy.
     */
    public boolean useEventBus() {
        return true;
    }

    public boolean isImmersionBarEnabled() {
        return true;
    }

    /**
     * 设置是否可以拦截活动结束的dp接入
     * 针对深度关联的页面的关闭动作的拦截如 搜索结果列表-->搜索详情->的关闭动作 需要拦截
     *
     * @param isBackByDeeplink
     */
    public void setBackByDeeplink(boolean isBackByDeeplink) {
        this.isBackByDeeplink = isBackByDeeplink;
    }

    /**
     * 判断是否可以拦截活动结束的dp接入
     * 针对深度关联的页面的关闭动作的拦截如 搜索结果列表-->搜索详情->的关闭动作 需要拦截
     *
     * @return
     */
    public boolean isBackByDeeplink() {
        return isBackByDeeplink;
    }

    @Override
    public void onBackPressed() {
        // When interception is enabled and Utility reports that back should return to the source
        // app, deeplinkExitApp replaces the normal back navigation.
        if (isBackByDeeplink && Utility.isBackSoureApp()) {
            // 深度接入返回拦截
            Utility.deeplinkExitApp(mActivity);
            return;
        }
        // Any exception thrown by the default back handling is swallowed, so the press is simply
        // ignored.
        try {
            super.onBackPressed();
        } catch (Exception e) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Attached on every start and detached in onStop, so the floating view follows whichever
        // activity is visible.
        FloatingView.get().attach(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        umengPageEnd();
        // Removes the player controller from this activity on pause; onResume adds it back after a
        // short delay.
        AudioMediaController.getInstance().removeToActivity(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        umengPageStart();

        // The listener is set straight away, while attaching the controller and the tracking view
        // waits 200 ms on the decor view's message queue.
        AudioMediaController.getInstance().setControllerListener(this);
        getWindow().getDecorView().postDelayed(() -> {
            AudioMediaController.getInstance().addToActivity(this);
            TrackEventUtil.Companion.getInstance().attachView(this);
        }, 200);

        // Eye mode and foreground tracking run only after the user has agreed to the privacy
        // terms; until then onResume stops here.
        if (!AppPreferences.getInstance(AppContext.getApplication()).isPrivacyAgreed()) {
            return;
        }
        EyeModeUtil.getInstance().checkEyeMode(getWindow().getDecorView());

        // isActive is false only if onStop saw the app go to the background, so this block marks a
        // return to the foreground and stamps App's start time.
        if (!isActive) {
            isActive = true;
            Log.d(TAG, StringDecryptor.decrypt(""));
            App app = (App) AppContext.getApplication();
            app.setStartTime(System.currentTimeMillis());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        FloatingView.get().detach(this);
        if (!AppPreferences.getInstance(AppContext.getApplication()).isPrivacyAgreed()) {
            return;
        }
        // Marks the app inactive and starts the SoldeLinManager timer only when the stop was not
        // triggered by stopApp and AppUtils reports that no part of the app is in the foreground.
        if (!isAppExit && !AppUtils.isAppForeground()) {
            isActive = false;
            Log.d(TAG, StringDecryptor.decrypt(""));
            SoldeLinManager.getInstance().startTimer();
        }
    }

    /**
     * Reports the page to MobclickAgent under pageName(), falling back to the class's simple name
     * when that is empty; umengPageEnd uses the same name rule, so start and end events match.
     */
    private void umengPageStart() {
        //       umeng
        if (!AppPreferences.getInstance(AppContext.getApplication()).isPrivacyAgreed()) {
            return;
        }
        String pageName = pageName();
        MobclickAgent.onPageStart(TextUtils.isEmpty(pageName) ? getClass().getSimpleName() : pageName);
    }

    private void umengPageEnd() {
        //       umeng
        if (!AppPreferences.getInstance(AppContext.getApplication()).isPrivacyAgreed()) {
            return;
        }
        String pageName = pageName();
        MobclickAgent.onPageEnd(TextUtils.isEmpty(pageName) ? getClass().getSimpleName() : pageName);
    }

    /**
     * 需要使用umeng统计活动PV的页面，完成此方法进
     * 行getClass().getSimpleName()之外的重置
     *
     * @return
     */
    public String pageName() {
        return "";
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (!AppPreferences.getInstance(AppContext.getApplication()).isPrivacyAgreed()) {
            return;
        }
    }

    //  跳转广告页面
    public void onJumpAdAct() {

    }

    /**
     * 关闭眼保护
     */
    public void closeEyeMode() {
        // Both eye-mode methods pass the window's decor view to EyeModeUtil and differ only in the
        // on/off flag.
        EyeModeUtil.getInstance().openEyeMode(false, getWindow().getDecorView());
    }

    /**
     * 开启眼保护
     */
    public void openEyeMode() {
        EyeModeUtil.getInstance().openEyeMode(true, getWindow().getDecorView());
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    /**
     * Shares the cached mTextViewRightTop with setTopbarRightAction, setTopbarTextColor and
     * setTopbarRightText, so whichever runs first performs the lookup.
     */
    public void setRightColor(int textColor) {
        if (mTextViewRightTop == null)
            mTextViewRightTop = (TextView) findViewById(R.id.topbar_right_action_text);
        mTextViewRightTop.setTextColor(textColor);
    }

    public void setActivityTitle(String title) {
        if (mTextViewTitle == null)
            mTextViewTitle = (TextView) findViewById(R.id.topbar_title);
        if (mTextViewTitle != null)
            mTextViewTitle.setText(title);
    }

    public void setActivityTitle(@StringRes int res) {
        if (mTextViewTitle == null)
            mTextViewTitle = (TextView) findViewById(R.id.topbar_title);
        if (mTextViewTitle != null)
            mTextViewTitle.setText(res);
    }

    public void setActivityTitleColor(int res) {
        if (mTextViewTitle == null)
            mTextViewTitle = (TextView) findViewById(R.id.topbar_title);
        if (mTextViewTitle != null)
            mTextViewTitle.setTextColor(res);
    }

    /**
     * Makes the count view visible on first use and shows the given text followed by a fixed
     * decrypted suffix.
     */
    public void setSongCount(String songCounts) {
        if (mTextViewCounts == null)
            mTextViewCounts = (TextView) findViewById(R.id.topbar_title_count);
        if (mTextViewCounts != null) {
            if (!mTextViewCounts.isShown())
                mTextViewCounts.setVisibility(View.VISIBLE);
            mTextViewCounts.setText(songCounts + StringDecryptor.decrypt(""));
        }
    }

    /**
     * A null text hides the right text view, while the listener is set either way, null included.
     */
    public void setTopbarRightAction(String rightText, View.OnClickListener listener) {
        if (mTextViewRightTop == null)
            mTextViewRightTop = (TextView) findViewById(R.id.topbar_right_action_text);
        if (mTextViewRightTop != null) {
            if (rightText != null) {
                mTextViewRightTop.setVisibility(View.VISIBLE);
                mTextViewRightTop.setText(rightText);
            } else {
                mTextViewRightTop.setVisibility(View.GONE);
            }
            mTextViewRightTop.setOnClickListener(listener);
        }
    }

    public void setTopbarTextColor(int color) {
        if (mTextViewRightTop == null)
            mTextViewRightTop = (TextView) findViewById(R.id.topbar_right_action_text);
        if (mTextViewRightTop != null)
            mTextViewRightTop.setTextColor(color);
    }

    public void setTopbarAlpha(float alpha) {
        // Looks up R.id.topbar on each call; this is the view hideTopBar and showTopBar toggle,
        // not the R.id.top_bar view cached in mTopbar.
        findViewById(R.id.topbar).setAlpha(alpha);
    }


    /**
     * An iconResId of zero or less hides the left image, for example setTopbarLeftAction(0, null)
     * removes it; the listener is set regardless.
     */
    public void setTopbarLeftAction(int iconResId, View.OnClickListener listener) {
        if (mImageViewLeftTop == null)
            mImageViewLeftTop = (ImageView) findViewById(R.id.topbar_left_action_image);
        if (mImageViewLeftTop != null) {
            if (iconResId > 0) {
                mImageViewLeftTop.setImageResource(iconResId);
                mImageViewLeftTop.setVisibility(View.VISIBLE);
            } else {
                mImageViewLeftTop.setVisibility(View.GONE);
            }
            mImageViewLeftTop.setOnClickListener(listener);
        }
    }

    public void setTitleClickListener(View.OnClickListener listener) {
        // Always looks the title up again instead of reusing the cached view, then overwrites the
        // cache with the result.
        mTextViewTitle = (TextView) findViewById(R.id.topbar_title);
        if (mTextViewTitle != null) {
            mTextViewTitle.setOnClickListener(listener);
        }
    }

    /**
     * true shows the common back icon wired to onBackPressed, so the deeplink interception also
     * applies to the on-screen button; false hides the left image.
     */
    public void setBackButton(boolean isVisible) {
        if (mImageViewLeftTop == null)
            mImageViewLeftTop = (ImageView) findViewById(R.id.topbar_left_action_image);
        if (mImageViewLeftTop != null) {
            mImageViewLeftTop.setVisibility(View.VISIBLE);
            if (isVisible) {
                mImageViewLeftTop.setImageResource(R.drawable.icon_common_back);
                mImageViewLeftTop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                });
            } else {
                mImageViewLeftTop.setVisibility(View.GONE);
            }
        }
    }

    /**
     * This overload replaces the cached mImageViewLeftTop with the view at rId, so later calls
     * such as setBackButton act on that view instead.
     */
    public void setTopbarLeftAction(int rId,
                                    int iconResId,
                                    View.OnClickListener listener) {
        mImageViewLeftTop = (ImageView) findViewById(rId);
        if (mImageViewLeftTop != null) {
            if (iconResId > 0) {
                mImageViewLeftTop.setImageResource(iconResId);
                mImageViewLeftTop.setVisibility(View.VISIBLE);
            } else {
                mImageViewLeftTop.setVisibility(View.GONE);
            }
            mImageViewLeftTop.setOnClickListener(listener);
        }
    }

    /**
     * Works on any image view id without caching it; zero or less for iconResId hides the view.
     */
    public void setRightAction(int rId,
                               int iconResId,
                               View.OnClickListener listener) {
        ImageView topbarRightActionImage = (ImageView) findViewById(rId);
        if (topbarRightActionImage != null) {
            if (iconResId > 0) {
                topbarRightActionImage.setVisibility(View.VISIBLE);
                topbarRightActionImage.setImageResource(iconResId);
            } else {
                topbarRightActionImage.setVisibility(View.GONE);
            }
            topbarRightActionImage.setOnClickListener(listener);
        }
    }

    public void setTopbarRightIcon(int iconResId) {
        if (mImageViewRightTop == null)
            mImageViewRightTop = (ImageView) findViewById(R.id.topbar_right_action_image);
        if (mImageViewRightTop != null) {
            if (iconResId > 0) {
                mImageViewRightTop.setVisibility(View.VISIBLE);
                mImageViewRightTop.setImageResource(iconResId);
            } else {
                mImageViewRightTop.setVisibility(View.GONE);
            }
        }
    }

    public void setTopbarRightText(String text) {
        if (mTextViewRightTop == null)
            mTextViewRightTop = (TextView) findViewById(R.id.topbar_right_action_text);
        if (mTextViewRightTop != null) {
            if (text != null) {
                mTextViewRightTop.setVisibility(View.VISIBLE);
                mTextViewRightTop.setText(text);
            } else {
                mTextViewRightTop.setVisibility(View.GONE);
            }
        }
    }



    public void setTopbarRightAction(int iconResId, View.OnClickListener listener) {
        if (mImageViewRightTop == null)
            mImageViewRightTop = (ImageView) findViewById(R.id.topbar_right_action_image);
        if (mImageViewRightTop != null) {
            if (iconResId > 0) {
                mImageViewRightTop.setVisibility(View.VISIBLE);
                mImageViewRightTop.setImageResource(iconResId);
            } else {
                mImageViewRightTop.setVisibility(View.GONE);
            }
            mImageViewRightTop.setOnClickListener(listener);
        }
    }


    /**
     * The argument goes to setBackgroundResource, so it must be a resource id such as
     * R.color.white, not a packed colour value.
     */
    public void setTopbarBackground(int color) {
        if (mTopbar == null)
            mTopbar = findViewById(R.id.top_bar);
        if (mTopbar != null)
            mTopbar.setBackgroundResource(color);
    }

    /**
     * mTopbar is used only to check that the top bar exists in the layout; the red dot view is
     * looked up separately on each call.
     */
    public void showRedPoint() {
        if (mTopbar == null)
            mTopbar = findViewById(R.id.top_bar);
        if (mTopbar != null)
            (findViewById(R.id.topbar_left_action_redview)).setVisibility(View.VISIBLE);
    }

    public void hideRedPoint() {
        if (mTopbar == null)
            mTopbar = findViewById(R.id.top_bar);
        if (mTopbar != null)
            (findViewById(R.id.topbar_left_action_redview)).setVisibility(View.GONE);
    }

    /**
     * 仅仅针对miui6
     *
     * @param show
     */
    public void showExtraForMiui6(boolean show) {
        if (mTopbarExtra == null)
            mTopbarExtra = findViewById(R.id.top_bar_extra);
        if (mTopbarExtra != null) {
            mTopbarExtra.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void hideTopBar() {
        if (!mHideTopbar) {
            mHideTopbar = true;
            findViewById(R.id.topbar).setVisibility(View.GONE);
        }
    }

    public void showTopBar() {
        if (mHideTopbar) {
            mHideTopbar = false;
            findViewById(R.id.topbar).setVisibility(View.VISIBLE);
        }
    }

    public boolean isActive() {
        return isActive;
    }

    /**
     * Returns the window's content frame, the parent of the view set by setContentView.
     */
    public View getRootView() {
        return getWindow().getDecorView().findViewById(android.R.id.content);
    }

    /**
     * Order matters: isAppExit is set first so onStop does not start the background timer,
     * activities are closed through AppManager, and applyConfigs runs only if forceStop did not
     * end the process. The value 12 is passed unchanged to saveExitState.
     */
    public void stopApp() {
        isAppExit = true;
        App.created = false;
        AppPreferences.getInstance(mActivity).saveExitState(12);
        AppManager.getInstance().AppExit();
        finish();
        forceStop();
        SoldeLinManager.getInstance().applyConfigs();
    }

    private void forceStop() {
        // The process is killed only when there is no Wi-Fi or the download queue is empty, and
        // the audio service is not running. MobclickAgent.onKillProcess is called before
        // System.exit(0).
        if (!Utility.isWifiOk(AppContext.getApplication()) || DownloadQueue.getInstance().isEmpty()) {
            if (!Utility.isAudioServiceRunning()) {
                MobclickAgent.onKillProcess(AppContext.getApplication());
                System.exit(0);
            }
        }
    }

    public void showLine(boolean bool) {
        if (lineView == null)
            lineView = findViewById(R.id.line);
        if (lineView != null)
            lineView.setVisibility(bool ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Exceptions from the default key-up handling are swallowed and reported as an unhandled
        // key.
        try {
            return super.onKeyUp(keyCode, event);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public int audioMarginBottom() {
        // Gives the player bar a bottom margin of 70 dp, converted to pixels by Utility.dp2px.
        return Utility.dp2px(70);
    }

    @Override
    public boolean audioMediaHasAllShow() {
        return false;
    }

    @Override
    public int audioDefaultVisibility() {
        return View.VISIBLE;
    }

    /**
     * Defaults to false; a subclass overrides this to turn the player bar on for its screen.
     */
    @Override
    public boolean audioMediaEnable() {
        return false;
    }

    public String getDataName() {
        return StringDecryptor.decrypt("");
    }

    public AudioPathModel getAudioPathModel() {
        return mAudioPathModel;
    }

    public boolean isFinished() {
        // True once finishing has started, or on API 17 and later, where isDestroyed exists, once
        // the activity is destroyed.
        return isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed());
    }

    @Override
    public void finish() {
        super.finish();
        // Removing the activity from AppManager on each finish, including the early finish in
        // onCreate, keeps its activity list in step with the activities still alive.
        AppManager.getInstance().removeActivity(this);
    }
}
