/*
 * Hosts the login flow as a full-screen pager of login fragments. Callers go through start, which
 * parks the success, failure, dismiss and close callbacks plus the source and dialog flag in
 * static fields; onDestroy fires the dismiss callback and then clears them all. onCreate shows a
 * loading view and asks PreLoginService for a pre-login result, and onPreLoginResult builds the
 * pages from it, adding the main page only when no token came back. Fragments report back through
 * the LoginGeneralHomeListener methods, and login outcomes also arrive as EventBus events handled
 * on the main thread.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AccelerateInterpolator;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.KeyboardUtils;
import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.LoginDeviceInfo;
import com.lorvevia.magictalk.data.User;
import com.lorvevia.magictalk.ui.base.UIBaseActivity;
import com.lorvevia.magictalk.ui.phone.adapter.GeneralPagerAdapter;
import com.lorvevia.magictalk.util.FixedSpeedScroller;
import com.lorvevia.magictalk.util.LoginUtil;
import com.lorvevia.magictalk.util.ToastUtils;
import com.lorvevia.magictalk.util.share.WeChatClient;
import com.lorvevia.magictalk.view.LoadingView;
import com.lorvevia.magictalk.view.login.auto.LoginAutoApi;
import com.lorvevia.magictalk.view.login.content.KeyBoardInput;
import com.lorvevia.magictalk.view.login.content.LoginMainFragment;
import com.lorvevia.magictalk.view.login.content.PhoneCodeLoginFragment;
import com.lorvevia.magictalk.view.login.content.PhoneLoginFragment;
import com.lorvevia.magictalk.view.login.listener.LoginCloseCallback;
import com.lorvevia.magictalk.view.login.listener.LoginDismissCallback;
import com.lorvevia.magictalk.view.login.listener.LoginFailedCallback;
import com.lorvevia.magictalk.view.login.listener.LoginGeneralHomeListener;
import com.lorvevia.magictalk.view.login.listener.LoginSuccessCallback;
import com.lorvevia.magictalk.view.login.view.CustomViewPager;
import com.lorvevia.track.TrackSdk;
import com.dalnotra.attribution.AttributionSdk;

import app.StringDecryptor;
import app.main.core.event.LoginFailEvent;
import app.audio.model.RefreshEvent;
import app.audio.model.SenderRef;
import app.crash.PreLoginService;
import app.net.request.shield.CacheBypassManager;
import app.net.request.shield.ShieldManager;
import app.ui.callbacks.LoginDialogCallback;

import com.gyf.immersionbar.ImmersionBar;

import de.greenrobot.event.EventBus;

import kotlin.Unit;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class LoginDialogActivity extends UIBaseActivity implements LoginGeneralHomeListener, ViewPager.OnPageChangeListener {

    public static final String EXTRA_KEY = StringDecryptor.decrypt("");
    public static final String EXTRA_PARAM = StringDecryptor.decrypt("");
    /**
     * Static so start can hand them over before the activity exists; a second start before
     * onDestroy overwrites the first caller's callbacks, and onDestroy nulls them.
     */
    public static LoginSuccessCallback loginSuccessCallback;
    public static LoginFailedCallback loginFailedCallback;
    public static LoginDismissCallback loginDismissCallback;
    public static LoginCloseCallback loginCloseCallback;
    public static String source;
    public static boolean isDialog;
    public String wechatCode = StringDecryptor.decrypt("");
    /**
     * Holds the same fragments as the pager in the same order, so a pager position is also an
     * index here. It stays null until setupViewPager has run, so closeDialog, hideKeyboards,
     * hideAllLoadingViews and nextPage need the pages built first.
     */
    public ArrayList<KeyBoardInput> keyBoardInputs;
    /**
     * True when the pre-login gave no token; LoginMainFragment is then page 0 and the two phone
     * pages shift up by one.
     */
    public boolean showAutoLogin;
    /**
     * Last position reported by onPageSelected; stays -1 until a page has been selected.
     */
    public int currentPage = -1;
    public GeneralPagerAdapter pagerAdapter;
    public LoadingView loadingView;
    public CustomViewPager viewPager;
    public LoginDeviceInfo lastLoginInfo;
    public boolean extraFlag = false;

    @SuppressLint("ValidFragment")
    public LoginDialogActivity() {
    }

    /**
     * A null token turns auto-login pages on: null gives the pages main, phone and code, while any
     * token gives only phone and code.
     */
    private Unit updatePages(String token) {
        setupViewPager(token == null);
        return null;
    }

    public static void start(Context context, LoginSuccessCallback callback, LoginFailedCallback failedCallback,
                             LoginDismissCallback dismissCallback, LoginCloseCallback closeCallback,
                             String source, boolean isDialog) {
        loginSuccessCallback = callback;
        loginFailedCallback = failedCallback;
        loginDismissCallback = dismissCallback;
        loginCloseCallback = closeCallback;
        // A null source is stored as an empty string, so the fragments never receive null from
        // here.
        LoginDialogActivity.source = (source == null ? "" : source);
        LoginDialogActivity.isDialog = isDialog;
        // No intent flags are added, so the context is expected to be an Activity.
        context.startActivity(new Intent(context, LoginDialogActivity.class));
    }

    @Override
    public void closeDialog() {
        // Keyboards are hidden and each input's state is cleared before finishing. The close
        // callback runs after finish has been requested, and onDestroy later also fires the
        // dismiss callback.
        hideKeyboards();
        for (KeyBoardInput input : keyBoardInputs) {
            input.clearState();
        }
        finish();

        if (LoginDialogActivity.loginCloseCallback != null) {
            LoginDialogActivity.loginCloseCallback.onClose();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Zero for both resources turns off the exit animation, so the screen closes without a
        // transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public LoginDeviceInfo getLastLoginType() {
        return lastLoginInfo;
    }

    public final void initView() {
        viewPager = (CustomViewPager) findViewById(R.id.rootViewpager);
        loadingView = (LoadingView) findViewById(R.id.rootLoading);
        // Swiping is off, so within this class the page changes only through nextPage.
        viewPager.setSlidingEnable(false);
        viewPager.addOnPageChangeListener(this);
        // The scroller is swapped before any adapter is set; if the reflection fails, the default
        // scroller stays.
        replaceScroller();
        // Ends by showing the loading view and starting the pre-login; the pager stays empty until
        // the result arrives.
        startLoading();
    }

    /**
     * All three fragments are built on every call, but the main one joins the pager and
     * keyBoardInputs only when showAutoLogin is set, which keeps both lists aligned by index. The
     * code fragment gets no source.
     */
    public final List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<>();

        LoginMainFragment mainFragment = new LoginMainFragment();
        mainFragment.setSource(source);
        mainFragment.setLoginAction(this);

        PhoneLoginFragment phoneLoginFragment = new PhoneLoginFragment();
        phoneLoginFragment.setSource(source);
        phoneLoginFragment.setListener(this);

        PhoneCodeLoginFragment codeLoginFragment = new PhoneCodeLoginFragment();
        codeLoginFragment.setListener(this);

        if (showAutoLogin) {
            fragments.add(mainFragment);
        }
        fragments.add(phoneLoginFragment);
        fragments.add(codeLoginFragment);

        // Rebuilt on each call so it always matches the fragment list just returned to the
        // adapter.
        keyBoardInputs = new ArrayList<>();
        if (showAutoLogin) {
            keyBoardInputs.add(mainFragment);
        }
        keyBoardInputs.add(phoneLoginFragment);
        keyBoardInputs.add(codeLoginFragment);
        return fragments;
    }

    @Override
    public void loginFailed(int loginType, String message) {
        // The caller's static failure callback and the auto-login API's failure listener are both
        // told, and then every page drops its loading view.
        if (LoginDialogActivity.loginFailedCallback != null) {
            LoginDialogActivity.loginFailedCallback.loginFailed(loginType, message);
        }
        if (LoginAutoApi.getInstance().getAutoLoginFailed() != null) {
            LoginAutoApi.getInstance().getAutoLoginFailed().loginFailed(loginType, message);
        }
        hideAllLoadingViews();
    }

    @Override
    public void loginSuccess(int loginType, User user) {
        // The toast shows for every type, even when user is null and the method returns early.
        ToastUtils.show(this, R.string.login_success, Toast.LENGTH_LONG);

        // Type 2, which onEventMainThread(SenderRef) passes, is the only path that forwards to the
        // success callbacks and finishes. Other types cache the user, sync shields and track, and
        // leave the activity open.
        if (loginType != 2) {
            if (user == null) {
                return;
            }
            // 内存中缓存登录的用户
            User.setCurrent(user);
            // Session tokens come from the user's sid, and the tracking SDK is keyed by uid.
            User.setTokens(user.getSid());
            TrackSdk.setUserId(user.getUid());

            // When the shield sync succeeds, every cache entry is marked and a RefreshEvent is
            // posted so subscribers can reload.
            ShieldManager.getSharedInstance().syncShields(this, new ShieldManager.ShieldSyncListener() {
                @Override
                public void onGetSuccess() {
                    CacheBypassManager.getSharedInstance().markAllCached();
                    EventBus.getDefault().post(new RefreshEvent());
                }
            });

            AttributionSdk.getAttributionManger().trackOnce(StringDecryptor.decrypt(""));

            if (user.isVip()) {
                LoginUtil.xiaomiBlackList(this, StringDecryptor.decrypt(""));
            } else {
                LoginUtil.xiaomiBlackList(this, StringDecryptor.decrypt(""));
            }
        } else {
            // The auto-login listener is called first, then the caller's callback, then finish;
            // the onDestroy that follows fires the dismiss callback and resets the statics.
            if (LoginAutoApi.getInstance().getAutoLoginSuccess() != null) {
                LoginAutoApi.getInstance().getAutoLoginSuccess().loginSuccess(loginType, user);
            }

            if (LoginDialogActivity.loginSuccessCallback != null) {
                LoginDialogActivity.loginSuccessCallback.loginSuccess(loginType, user);
            }

            finish();
        }
    }

    public final void hideKeyboards() {
        // Acts only when the soft keyboard is visible, and then asks each input to hide its own
        // keyboard.
        if (KeyboardUtils.isSoftInputVisible(this)) {
            for (KeyBoardInput input : keyBoardInputs) {
                input.hideKeyBoard();
            }
        }
    }

    @Override
    public void mobileLoginFail() {
        // A failed mobile login moves on to the next page and passes an empty number.
        nextPage("");
    }

    public final void hideAllLoadingViews() {
        for (KeyBoardInput input : keyBoardInputs) {
            input.hideLoadingView();
        }
    }

    @Override
    public void nextPage(String token) {
        hideKeyboards();
        // Example: with showAutoLogin on and page 0 (main) showing, nextIndex is 1, the phone
        // page, which receives the token as its phone number before it is shown. Calling this on
        // the last page would index past the end of keyBoardInputs.
        int nextIndex = viewPager.getCurrentItem() + 1;
        keyBoardInputs.get(nextIndex).phoneNum(token);
        // With smoothScroll false the pager jumps straight to the page, so the replaced scroller's
        // duration does not apply here.
        viewPager.setCurrentItem(nextIndex, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_general_layout);
        // Sets light status-bar icons here directly, while the isImmersionBarEnabled hook below
        // returns false.
        ImmersionBar.with(this).statusBarDarkFont(false).init();
        // initView must follow setContentView because it looks up the pager and loading views by
        // id.
        initView();
        TrackSdk.onEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return false;
    }

    public final void startLoading() {
        loadingView.showLoading();
        // The callback wraps this activity; onPreLoginResult is the entry point that turns the
        // token into pages and hides the loading view.
        PreLoginService.instance.preLogin(1000, new LoginDialogCallback(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dismiss callback fires on every destruction, whether it comes from closeDialog, a
        // type-2 success or the system. All statics are then reset, so the next start carries
        // nothing over.
        if (LoginDialogActivity.loginDismissCallback != null) {
            LoginDialogActivity.loginDismissCallback.dismiss();
        }
        LoginDialogActivity.loginSuccessCallback = null;
        LoginDialogActivity.loginFailedCallback = null;
        LoginDialogActivity.loginDismissCallback = null;
        LoginDialogActivity.loginCloseCallback = null;
        LoginDialogActivity.source = null;
        LoginDialogActivity.isDialog = false;
    }

    /**
     * EventBus 2 delivers onEventMainThread methods on the main thread, matched by parameter type.
     * A SenderRef carries the logged-in user into the type-2 success path.
     */
    public void onEventMainThread(SenderRef senderRef) {
        loginSuccess(2, senderRef.getUser());
        TrackSdk.onEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), null, null, null, StringDecryptor.decrypt(""), null);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

    @Override
    public void onPageSelected(int position) {
        // Every input receives the new position and the flag. The flag matters because page
        // indexes shift by one when the main page is absent.
        for (KeyBoardInput input : keyBoardInputs) {
            input.showKeyBoard(position, showAutoLogin);
        }
        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) { }

    @Override
    public void onResume() {
        super.onResume();
        // The guard is needed because onResume runs on every return to the foreground, and
        // EventBus rejects a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onAgreeClick(int position, boolean isAgree, boolean isAgreePrivacy) {
    }

    @Override
    public void scrollBottom(int position) {
    }

    public final void setupViewPager(boolean showAutoLogin) {
        this.showAutoLogin = showAutoLogin;
        // The flag must be stored before createFragments reads it; a fresh adapter is then
        // attached after the loading view is hidden.
        loadingView.hideLoading();
        pagerAdapter = new GeneralPagerAdapter(getSupportFragmentManager(), createFragments());
        viewPager.setAdapter(pagerAdapter);
    }

    public final void replaceScroller() {
        try {
            // Replaces ViewPager's private scroller field by reflection; any failure is swallowed
            // and paging keeps the stock scroller.
            Field mFieldScroller = ViewPager.class.getDeclaredField(StringDecryptor.decrypt(""));
            mFieldScroller.setAccessible(true);
            FixedSpeedScroller mScroller = new FixedSpeedScroller(this, new AccelerateInterpolator());
            mFieldScroller.set(viewPager, mScroller);
            // The duration is set after installing the scroller, but the pager holds this same
            // object, so the change still takes effect.
            mScroller.setmDuration(300);
        } catch (Exception ignore) {

        }

    }

    public final void loginWithWeChat() {
        // If WeChat is not installed, the user gets a toast and every page's loading view is
        // hidden, and no login is started.
        if (!WeChatClient.getInstance(this).isWXAppInstalled()) {
            ToastUtils.show(this, R.string.weixin_login_not_installed, Toast.LENGTH_SHORT);
            hideAllLoadingViews();
            return;
        }
        WeChatClient.getInstance(this).login();
    }

    @Override
    public void wechatLoginAction(String wechatLoginCode) {
        // The code is stored on the activity before the WeChat login starts.
        wechatCode = wechatLoginCode;
        loginWithWeChat();
    }

    public void onEventMainThread(LoginFailEvent activity) {
        // A login failure from the event bus shows a toast, runs the type-2 failure path with an
        // empty message, and sends a tracking event built from a format string and the failure
        // text.
        ToastUtils.show(this, com.lorvevia.magictalk.R.string.login_failure, Toast.LENGTH_SHORT);
        loginFailed(2, "");
        String eventLog = String.format(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), getString(R.string.login_failure));
        TrackSdk.onEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), null, null, null, eventLog, null);
    }

    /**
     * Public result hook for the pre-login; a null token switches the main page on.
     */
    public Unit onPreLoginResult(String token) {
        updatePages(token);
        return null;
    }
}
