/*
 * Profile screen fragment that shows the current user's name, avatar and VIP state, and hosts a
 * settings child fragment and a history view inside a collapsing app bar. onCreateView registers
 * with EventBus, binds views in initView, wires clicks in initData and attaches child views in
 * initChildViews; this order matters because each step uses views found by the one before. The
 * user card is redrawn from User.getCurrent() by refreshUserInfo, and fetchUserInfo refreshes that
 * user from the server through setCurrentUser. onResume and several EventBus events repeat this
 * cycle, while a tap on the card opens either the login dialog or the account screen.
 */
package com.lorvevia.magictalk.ui.phone.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.api.ApiErrorMessage;
import com.lorvevia.magictalk.data.User;
import com.lorvevia.magictalk.ui.base.UIBaseActivity;
import com.lorvevia.magictalk.ui.base.UIBaseFragment;
import com.lorvevia.magictalk.ui.phone.activity.LoginDialogActivity;
import com.lorvevia.magictalk.ui.phone.activity.MainNewActivity;
import com.lorvevia.magictalk.ui.phone.activity.MyAccountActivity;
import com.lorvevia.magictalk.util.ADUtil;
import com.lorvevia.magictalk.util.AppManager;
import com.lorvevia.magictalk.util.ImageDisplayer;
import com.lorvevia.magictalk.util.LoginUtil;
import com.lorvevia.magictalk.util.ScreenUtils;
import com.lorvevia.magictalk.util.StringUtils;
import com.lorvevia.magictalk.util.TimeUtils;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.view.HistoryView;
import com.lorvevia.magictalk.view.audio.AudioMediaController;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.gyf.immersionbar.ImmersionBar;
import app.AppPreferences;
import app.StringDecryptor;
import app.audio.model.SettingChangedEvent;
import app.audio.model.UserInfoEvent;
import app.audio.model.ToggleHolder;
import app.audio.model.SenderRef;
import app.audio.model.HistoryChangedEvent;
import app.text.pay.PayRequest;

import de.greenrobot.event.EventBus;

/**
 * The AudioMediaController.ControllerListener overrides near the end tell the audio controller how
 * to place itself on this screen.
 */
public class ProfileFragment extends UIBaseFragment implements AudioMediaController.ControllerListener {
    public static final String TAG = ProfileFragment.class.getSimpleName();
    /**
     * 界面名称
     */
    public final String pageIdentifier = StringDecryptor.decrypt("");

    /**
     * View references stay null until initView runs from onCreateView, so methods that touch them
     * must not run before the view exists.
     */
    public View topContentBg;
    public ImageView userPhoto;
    public ImageView vipCircle;
    public TextView userName;
    public TextView loginNotify;
    public TextView vipDes;
    public View vipBg;
    public TextView vipText;
    public AppBarLayout appBar;
    public FrameLayout titleLayout;
    public NestedScrollView stickLayout;

    /**
     * Kept across view recreation: initChildViews only builds a new SettingFragment when this is
     * still null.
     */
    public SettingFragment settingFragment;

    public HistoryView historyView;

    //Fragment是否创建完成
    public boolean viewCreated;
    /**
     * Last app bar offset and when it was recorded, written by onAppBarOffsetChanged at most about
     * once per second.
     */
    public int lastOffset = 0;
    public long lastOffsetTime = 0;

    @Override
    public String pageName() {
        return pageIdentifier;
    }


    /**
     * 绑定事件
     */
    public final void bindEvent() {
        topContentBg.setOnClickListener(this::onUserInfoClick);
        // Tapping the VIP banner builds a payment request and hands it straight to
        // Utility.goToPay.
        vipBg.setOnClickListener(v -> {
            PayRequest payRequest = new PayRequest();
            payRequest.setContent(StringDecryptor.decrypt(""));
            Utility.goToPay(v.getContext(),payRequest,StringDecryptor.decrypt(""),0,"",0,"",0,false,false,false,true);
        });
    }

    private void onUserInfoClick(View v) {
        // Disabled briefly so a double tap does not open two screens.
        Utility.disableFor1Second(v);
        boolean userLogin = Utility.getUserStatus();
        if (!userLogin) {
            showLoginDialog(null, false);
        } else {
            MyAccountActivity.start(requireActivity());
        }
    }

    /**
     * 刷新用户信息
     */
    public final void refreshUserInfo() {
        User user = User.getCurrent();
        // Reset to the "open VIP" label first; only the VIP and expired branches below switch it
        // to "renew".
        vipText.setText(R.string.open_vip);
        // A user only counts as logged in when one exists and has a non-empty uid.
        if (user != null && !TextUtils.isEmpty(user.getUid())) {
            userName.setText(user.getNewNickName());
            ImageDisplayer.displayImage(user.getNewAvatar(), userPhoto, R.drawable.btn_head_deafault);
            vipCircle.setVisibility(View.VISIBLE);
            loginNotify.setVisibility(View.VISIBLE);
            // Days of VIP the user has ever had; used below to tell an expired member from someone
            // who never paid.
            long vipDay = StringUtils.str2long(user.getVip_day());
            if (ADUtil.isVip()) {
                long endTimeLong = 0L;
                String endTime = user.getVip_endtime();
                if (!TextUtils.isEmpty(endTime)) {
                    try {
                        // An unparsable end time is ignored and leaves endTimeLong at 0.
                        endTimeLong = Long.parseLong(endTime);
                    } catch (Exception ignore) {

                    }
                }
                // The stored end time is in seconds and TimeUtils expects milliseconds, so
                // 1700000000 becomes 1700000000000.
                String formatTime = TimeUtils.format(endTimeLong * 1000L, StringDecryptor.decrypt(""));
                if (!TextUtils.isEmpty(formatTime)) {
                    // If formatting gives an empty string the notice line is cleared rather than
                    // showing a broken sentence.
                    loginNotify.setText(String.format(getString(R.string.your_vip_end_time), formatTime));
                } else {
                    loginNotify.setText("");
                }
                vipCircle.setImageResource(R.drawable.icon_vip_pic);
                vipText.setText(R.string.renew_vip);
            } else {
                // Not VIP now but vipDay > 0 means the membership lapsed, so the screen offers a
                // renewal.
                if (vipDay > 0) {
                    loginNotify.setText(R.string.your_vip_over);
                    vipCircle.setImageResource(R.drawable.icon_vip_pic_over);
                    vipText.setText(R.string.renew_vip);
                } else {
                    loginNotify.setText(R.string.you_are_not_vip);
                    vipCircle.setImageResource(R.drawable.icon_vip_pic_over);
                }
            }
        } else {
            userName.setText(R.string.please_login);
            loginNotify.setText(R.string.login_will_niu_b);
            // The logged-out text is set but the line is hidden, so only "please login" and the
            // default photo remain.
            loginNotify.setVisibility(View.GONE);
            userPhoto.setImageResource(R.drawable.icon_default_photo);
            vipCircle.setVisibility(View.GONE);
        }
    }

    public final void initData() {
        bindEvent();
    }

    public final void initView(View view) {

        topContentBg = view.findViewById(R.id.vTopContentBg);
        userPhoto = view.findViewById(R.id.ivUserPhoto);
        vipCircle = view.findViewById(R.id.ivVipCircle);
        userName = view.findViewById(R.id.tvUserName);
        loginNotify = view.findViewById(R.id.tvLoginNotify);
        titleLayout = view.findViewById(R.id.title_fl);
        stickLayout = view.findViewById(R.id.stick_layout);

        vipDes = view.findViewById(R.id.tvVipDes);
        // The stored VIP description replaces the layout's text only when it is non-empty.
        String vipDescribe = AppPreferences.getInstance(mActivity).getVipDescription();
        if (!TextUtils.isEmpty(vipDescribe)) {
            vipDes.setText(vipDescribe);
        }

        // Both the floating title and the top card are pushed below the status bar, which the
        // immersion bar makes transparent.
        int statusBarHeight = ImmersionBar.getStatusBarHeight(this);
        titleLayout.setPadding(0, statusBarHeight, 0, 0);
        ViewGroup.MarginLayoutParams titleLayoutParams = (ViewGroup.MarginLayoutParams) topContentBg.getLayoutParams();
        titleLayoutParams.setMargins(0, statusBarHeight, 0, 0);
        topContentBg.setLayoutParams(titleLayoutParams);

        stickLayout.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The title bar appears after 50dp of scrolling and fades in with alpha 1 - (100dp
                // - scrollY) / 100dp, so 50dp gives 0.5, 75dp gives 0.75 and 100dp gives 1.
                if (scrollY > ScreenUtils.dp2px(50.0F)) {
                    titleLayout.setVisibility(View.VISIBLE);
                    float mAlpha = ((float) (ScreenUtils.dp2px(100.0F) - scrollY) / ScreenUtils.dp2px(100.0F));
                    titleLayout.setAlpha(1 - mAlpha);
                } else {
                    titleLayout.setVisibility(View.GONE);
                }
            }
        });

        vipBg = view.findViewById(R.id.vBgVip);
        vipText = view.findViewById(R.id.tvVip);
        appBar = view.findViewById(R.id.app_bar_pr);
        appBar.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            onAppBarOffsetChanged(appBarLayout, verticalOffset);
        });
    }

    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        long currentTime = System.currentTimeMillis();
        // Offsets arriving within 1000 ms of the last recorded one are dropped; otherwise the time
        // is always refreshed and the offset stored only if it changed.
        if (currentTime - lastOffsetTime > 1000) {//连续1秒的回调
            if (lastOffset == verticalOffset) {
                lastOffsetTime = currentTime;
            } else {
                lastOffsetTime = currentTime;
                lastOffset = verticalOffset;
            }
        }
    }

    /**
     * The error code is ignored; only a returned user is stored, and only then does the pending
     * action run.
     */
    private void onLoginResult(Runnable runnable, int errCode, User u) {
        if (u != null) {
            setCurrentUser(u);
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run again while the fragment lives, and unregistering happens only in
        // onDestroy, so the check avoids a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_profile, null);
        ButterKnife.bind(this, view);
        // initView must come first because bindEvent and initChildViews use the views it finds.
        initView(view);
        initData();
        initChildViews();
        // Lets refreshUserInfoIfReady know the views are bound.
        viewCreated = true;
        return view;
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cached data is shown at once, then fetchUserInfo replaces it when the server answers.
        refreshUserInfo();
        fetchUserInfo();
        if (historyView != null) {
            historyView.refresh();
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // The status bar style is left alone while MainNewActivity is in full-screen playback.
        if (!(mActivity instanceof MainNewActivity)
                || !((MainNewActivity) mActivity).isFullScreenPlayback())
            initImmersionBar2();
        if (settingFragment != null) {
            settingFragment.flushData();
        }
    }

    /**
     * Keeps the audio controller 53dp above the bottom of the screen.
     */
    @Override
    public int audioMarginBottom() {
        return Utility.dp2px(53);
    }

    @Override
    public boolean audioMediaHasAllShow() {
        return false;
    }

    @Override
    public int audioDefaultVisibility() {
        // The audio controller starts invisible on this screen.
        return View.INVISIBLE;
    }

    @Override
    public boolean audioMediaEnable() {
        return true;
    }

    /**
     * 设置个人信息
     */
    public final void setCurrentUser(User u) {
        // The user is stored globally first so that refreshUserInfo and the settings child both
        // read the new data.
        User.setCurrent(u);
        refreshUserInfo();
        if (settingFragment != null) {
            settingFragment.flushData();
        }
    }

    public final void initChildViews() {
        if (settingFragment == null) {
            settingFragment = new SettingFragment();
        }
        // commitAllowingStateLoss avoids an exception if this runs after the activity state was
        // saved.
        getChildFragmentManager().beginTransaction().replace(R.id.content_fl, settingFragment).commitAllowingStateLoss();
        // A new HistoryView is created and added to the app bar, 16dp below the content above it,
        // each time the view is built.
        historyView = new HistoryView(mActivity);
        AppBarLayout.LayoutParams layoutParams = new AppBarLayout.LayoutParams(AppBarLayout.LayoutParams.MATCH_PARENT, AppBarLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = SizeUtils.dp2px(16.0F);
        appBar.addView(historyView, layoutParams);
    }

    /**
     * A user info event triggers a fresh server request instead of reading cached data.
     */
    public void onEventMainThread(final UserInfoEvent userInfoEvent) {
        fetchUserInfo();
    }

    public final void fetchUserInfo() {
        LoginUtil.requestUserInfo(mActivity, new LoginUtil.LoginResult() {
            @Override
            public void onFailed(ApiErrorMessage error) {
                // On failure the error is only logged and the screen keeps its cached user.
                LogUtils.iTag(StringDecryptor.decrypt(""), error.getMessage());
            }

            @Override
            public void onSuccess(User user) {
                setCurrentUser(user);

            }
        });
    }

    public final void showLoginDialog(Runnable runnable, boolean isShare) {
        String from = isShare ? "" : "";
        // The dialog needs a UIBaseActivity on top; otherwise nothing is shown and the runnable
        // never runs.
        if (AppManager.getInstance().currentActivity() != null && AppManager.getInstance().currentActivity() instanceof UIBaseActivity) {
            LoginDialogActivity.start((UIBaseActivity) AppManager.getInstance().currentActivity(), (errCode, u) -> {
                onLoginResult(runnable, errCode, u);
            }, null, null, null, StringDecryptor.decrypt(from), true);
        }
    }

    public void initImmersionBar2() {
        // Errors from the status bar library are caught and dropped so they cannot crash the
        // screen.
        try {
            ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).flymeOSStatusBarFontColor(R.color.black).init();
        } catch (Exception e) {
        }
    }

    /**
     * 由外界通知刷新用户信息
     */
    public void refreshUserInfoIfReady() {
        // Events can arrive before onCreateView, so the refresh waits until views are bound.
        if(viewCreated && vipText!=null) {
            refreshUserInfo();
        }
    }

    /**
     * Settings changes are answered by calling flushData.
     */
    public void onEventMainThread(SettingChangedEvent event) {
        flushData();
    }

    public void onEventMainThread(ToggleHolder holder) {
        // Only an enabled toggle redraws the user card; a disabled one is ignored.
        if (holder.getEnabled()) {
            refreshUserInfo();
        }
    }

    public void onEventMainThread(HistoryChangedEvent event) {
        // The history list is reloaded only once initChildViews has created it.
        if (historyView != null) {
            historyView.refresh();
        }
    }

    /**
     * A SenderRef event refetches the user from the server.
     */
    public void onEventMainThread(SenderRef senderRef) {
        fetchUserInfo();
    }
}
