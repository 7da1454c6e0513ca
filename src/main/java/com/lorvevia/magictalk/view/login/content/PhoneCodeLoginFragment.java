/*
 * Runs the code-entry step of phone login. It shows the number passed in through phoneNum, runs a
 * resend countdown, requests a verification code and submits the code the user types. The host
 * drives it through the KeyBoardInput methods: phoneNum must run first to set realPhoneNum, and
 * showKeyBoard starts the countdown. When PhoneCodeView reports complete input, loginButtonEnable
 * runs loginAction. That call chains the phone login, token storage and a user-info fetch, and
 * handles the result on the main thread. clearInfoState disposes the timer and request
 * subscriptions and resets the code view, while isLoading blocks overlapping login attempts.
 */
package com.lorvevia.magictalk.view.login.content;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.ai.api.bean.BaseRep;
import com.lorvevia.magictalk.ai.api.bean.LoginInfo;
import com.lorvevia.magictalk.ai.api.model.LoginModel;
import com.lorvevia.magictalk.ai.api.model.MainModel;
import com.lorvevia.magictalk.ai.api.rx.RequestObserver;
import com.lorvevia.magictalk.api.RetrofitUserAdapter;
import com.lorvevia.magictalk.api.UserAPI;
import com.lorvevia.magictalk.data.LoginDeviceInfo;
import com.lorvevia.magictalk.data.User;
import com.lorvevia.magictalk.ui.base.UIBaseFragment;
import com.lorvevia.magictalk.util.DeviceUtils;
import com.lorvevia.magictalk.util.ScreenUtils;
import com.lorvevia.magictalk.util.ToastUtils;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.view.LoadingView;
import com.lorvevia.magictalk.view.login.listener.LoginGeneralHomeListener;
import com.lorvevia.magictalk.view.login.view.PhoneCodeView;
import com.lorvevia.track.TrackSdk;

import app.AppPreferences;
import app.StringDecryptor;
import app.report.ReportConfig;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscription;

import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public class PhoneCodeLoginFragment extends UIBaseFragment implements KeyBoardInput {
    private LoginGeneralHomeListener mListener;
    private ImageView loginGeneralClose;
    private TextView loginPhoneCodeDef;
    private PhoneCodeView loginPhoneCodeView;
    private TextView loginPhoneCodeRetry;
    private TextView loginPhoneCodeButton;
    private LoadingView loginPhoneCodeLoadingView;
    private View loginContentLayout;

    /**
     * Set true when loginAction starts a request, and cleared in onResp, closeAction and
     * clearState, so a second tap or auto-submit during a request is ignored.
     */
    private boolean isLoading = false;
    /**
     * Countdown timer subscription for the resend label. Disposing it in clearInfoState fires
     * doOnCancel, which restores the label.
     */
    private Disposable mDisposable;
    private Disposable sendCodeDisposable;
    private Disposable loginDisposable;
    /**
     * Number with spaces removed. It is used both for the requests and as the preferences key for
     * the last code-send time.
     */
    private String realPhoneNum;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.login_general_phone_code_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        loginGeneralClose = view.findViewById(R.id.loginGeneralClose);
        loginPhoneCodeDef = view.findViewById(R.id.loginPhoneCodeDef);
        loginPhoneCodeView = view.findViewById(R.id.loginPhoneCodeView);
        loginPhoneCodeRetry = view.findViewById(R.id.loginPhoneCodeRetry);
        loginPhoneCodeButton = view.findViewById(R.id.loginPhoneCodeButton);
        loginPhoneCodeLoadingView = view.findViewById(R.id.loginPhoneCodeLoadingView);
        loginContentLayout = view.findViewById(R.id.login_content_layout);
        // The button starts disabled until PhoneCodeView reports a complete code.
        loginButtonEnable(false);
        // A true report enables the button and, through loginButtonEnable, also submits at once,
        // so finishing the code logs in without a tap.
        loginPhoneCodeView.setListener(aBoolean -> loginButtonEnable(aBoolean));
        loginGeneralClose.setOnClickListener(view1 -> closeAction());
        loginPhoneCodeRetry.setOnClickListener(view1 -> retryAction(true));
        loginPhoneCodeButton.setOnClickListener(view1 -> loginAction());

        // Lift the content above the soft keyboard when the keyboard would cover it
        KeyboardUtils.registerSoftInputChangedListener(getActivity(), new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                int screenHeight = com.blankj.utilcode.util.ScreenUtils.getAppScreenHeight();
                int contentHeight = loginContentLayout.getHeight();
                // diffHeight is the free space below the vertically centred content. For example,
                // with a screen of 2000 and content of 800, diffHeight is 600. A 900 px keyboard
                // then gives a bottomMargin of 900 - 600 + 80dp, while a 500 px keyboard fits and
                // resets the margin to 0.
                int diffHeight = (screenHeight - contentHeight) / 2;
                if (diffHeight < height) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) loginContentLayout.getLayoutParams();
                    layoutParams.bottomMargin = height - diffHeight + ScreenUtils.dp2px(80);
                } else {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) loginContentLayout.getLayoutParams();
                    layoutParams.bottomMargin = 0;
                }
            }
        });

    }

    private void loginAction() {
        // The network is checked before the input, so an offline user gets a toast even with an
        // incomplete code.
        if (Utility.isNetWorkError(getActivity())) {
            ToastUtils.show(mActivity, getString(R.string.check_network), 0);
            return;
        }
        final String phoneCode = loginPhoneCodeView.getPhoneCode();
        // Returns silently while the code is empty or phoneNum has not yet supplied a number.
        if (TextUtils.isEmpty(phoneCode) || TextUtils.isEmpty(realPhoneNum)) {
            return;
        }

        if(isLoading){
            return;
        }

        isLoading = true;

        LoginModel.getInstance().loginWithPhone(realPhoneNum, phoneCode, ReportConfig.channelCode)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        loginPhoneCodeLoadingView.showLoading();
                    }
                }).doOnNext(new Consumer<LoginInfo>() {
                    @Override
                    public void accept(LoginInfo info) throws Exception {
                        // Each level is null-checked before the token is stored. doOnNext runs
                        // before flatMap, so the token is already set when getUserInfo is issued.
                        if (info != null && info.session != null && info.session.token != null) {
                            StringDecryptor.decrypt("");
                            String token = StringDecryptor.decrypt("") + info.session.token;
                            DeviceUtils.setToken(info.session.token);
                        }
                    }
                }).observeOn(Schedulers.io()).flatMap(new Function<LoginInfo, ObservableSource<BaseRep<User>>>() {
                    @Override
                    public ObservableSource<BaseRep<User>> apply(LoginInfo loginInfo) {
                        return MainModel.getInstance().getUserInfo(1);
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestObserver<User>() {
                    @Override
                    public void onResp(BaseRep<User> rep) {
                        // Loading, keyboard and isLoading are reset for both success and failure
                        // responses.
                        loginPhoneCodeLoadingView.hideLoading();
                        KeyboardUtils.hideSoftInput(mActivity);
                        isLoading = false;
                        // Only code 200 counts as success. The success tracking event is sent only
                        // when a listener is attached.
                        if (rep.code == 200) {

                            if (mListener != null) {
                                TrackSdk.onEvent(
                                        StringDecryptor.decrypt("")
                                        , StringDecryptor.decrypt("")
                                        , null, null, null, StringDecryptor.decrypt(""), null);
                            }
                        } else {
                            // On failure the entered code is cleared so the user can type it
                            // again.
                            loginPhoneCodeView.clearInfo();
                            TrackSdk.onEvent(
                                    StringDecryptor.decrypt("")
                                    , StringDecryptor.decrypt("")
                                    , null, null, null, StringDecryptor.decrypt(""), null);
                        }
                    }
                });
    }

    private void retryAction(boolean isSendCode) {
        // The resend window is 60 seconds.
        long duration = 60000;
        if (isSendCode) {
            // A real send stores the current time for this number, which makes the elapsed time
            // below roughly zero and starts a full countdown.
            AppPreferences.getInstance(getContext()).setItemTimestamp(realPhoneNum);
        }
        // Resume the resend countdown from the last stored send time
        long timeStamp = AppPreferences.getInstance(getContext()).getItemTimestamp(realPhoneNum);
        // Seconds since the last stored send. A negative value (a clock moved back) or a value of
        // 59 or more resets to 0 and starts a full countdown.
        long item = (System.currentTimeMillis() - timeStamp) / 1000;
        if (item < 0 || item >= 59) {
            item = 0;
        }
        // The timer emits from item to 60 with no initial delay, once per second. For example, if
        // a send happened 20s ago, item is 20 and the count is 41. The emitted values are 20..60,
        // so the label counts down from 40 to 0.
        mDisposable = Flowable.intervalRange(item, duration / 1000 - item + 1, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        loginPhoneCodeRetry.setText(StringDecryptor.decrypt("") + (duration / 1000 - aLong) + StringDecryptor.decrypt(""));
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // When the countdown finishes, the retry label is re-enabled and turns
                        // orange.
                        loginPhoneCodeRetry.setEnabled(true);
                        loginPhoneCodeRetry.setText(StringDecryptor.decrypt(""));
                        loginPhoneCodeRetry.setTextColor(getContext().getResources().getColor(R.color.color_FF6F2B));
                    }
                })
                .doOnCancel(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Disposal in clearInfoState lands here, so closing mid-countdown also
                        // leaves the label re-enabled.
                        loginPhoneCodeRetry.setEnabled(true);
                        loginPhoneCodeRetry.setText(StringDecryptor.decrypt(""));
                        loginPhoneCodeRetry.setTextColor(getContext().getResources().getColor(R.color.color_FF6F2B));
                    }
                })
                .doOnSubscribe(new Consumer<Subscription>() {
                    @Override
                    public void accept(Subscription subscription) throws Exception {
                        // While counting, the retry label is disabled and grey.
                        loginPhoneCodeRetry.setEnabled(false);
                        loginPhoneCodeRetry.setTextColor(getContext().getResources().getColor(R.color.color_8F98B5));
                    }
                }).subscribe();
        if (isSendCode) {
            // The countdown still runs without a number, but no code request is sent.
            if (TextUtils.isEmpty(realPhoneNum)) {
                return;
            }
            // The TreeMap keeps the parameters in key order for Utility.getSignString. The request
            // runs synchronously with execute() on the IO scheduler, and its response is not read
            // here.
            sendCodeDisposable = Observable.create(emitter -> {
                final String callId = Utility.getRandomParam();
                TreeMap<String, Object> params = new TreeMap<>();
                params.put(StringDecryptor.decrypt(""), realPhoneNum);
                params.put(StringDecryptor.decrypt(""), callId);
                String sign = Utility.getSignString(getActivity(), params);
                RetrofitUserAdapter.getInstance().create(UserAPI.class).requestVerifyCode(realPhoneNum, callId, sign).execute();
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe();
        }
    }


    /**
     * Resets the loading flag and the view state before asking the listener to close the dialog.
     */
    private void closeAction() {
        isLoading = false;
        clearInfoState();
        if (mListener != null) {
            mListener.closeDialog();
        }
    }

    /**
     * A disabled button is shown at half opacity.
     */
    private void loginButtonEnable(boolean enable) {
        if (enable) {
            loginPhoneCodeButton.setEnabled(true);
            loginPhoneCodeButton.setAlpha(1.0f);
        } else {
            loginPhoneCodeButton.setEnabled(false);
            loginPhoneCodeButton.setAlpha(0.5f);
        }

        // Enabling also submits. Because of this, the initial call with false in initView does not
        // trigger a login.
        if (enable) {
            loginAction();
        }
    }

    /**
     * Every view is null-checked because the host can call this before initView has assigned them.
     */
    public void clearInfoState() {
        if (loginPhoneCodeLoadingView != null) {
            loginPhoneCodeLoadingView.hideLoading();
        }
        if (loginPhoneCodeView != null) {
            loginPhoneCodeView.clearInfo();
        }
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        if (sendCodeDisposable != null && !sendCodeDisposable.isDisposed()) {
            sendCodeDisposable.dispose();
        }
        if (loginDisposable != null && !loginDisposable.isDisposed()) {
            loginDisposable.dispose();
        }
    }

    public void setListener(LoginGeneralHomeListener listener) {
        this.mListener = listener;
    }

    @Override
    public void phoneNum(String phoneNum) {
        if (TextUtils.isEmpty(phoneNum)) {
            return;
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(StringDecryptor.decrypt("") + phoneNum);
        // Only the first seven characters of the combined prefix and number are coloured grey.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_8F98B5)), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        loginPhoneCodeDef.setText(spannableStringBuilder);
        // Spaces are stripped before storage, so "12 34 56" becomes "123456" for the requests and
        // the preferences key.
        realPhoneNum = phoneNum.replaceAll(" ", "");
    }

    @Override
    public void showKeyBoard(int type, boolean isFullScreen) {
        // Acts only for its own step: type 2 in full-screen mode and type 1 otherwise. All other
        // types are ignored.
        if (type != (isFullScreen ? 2 : 1)) {
            return;
        }
        if (loginPhoneCodeView != null) {
            loginPhoneCodeView.showKeyBoard();
        }
        // Resumes the countdown without sending a code, so any remaining time comes from the
        // stored send timestamp.
        retryAction(false);
    }

    @Override
    public void hideKeyBoard() {
        if (loginPhoneCodeView != null) {
            loginPhoneCodeView.hideKeyBoard();
        }
    }

    @Override
    public void clearState() {
        // Also clears isLoading, which clearInfoState on its own does not touch.
        clearInfoState();
        isLoading = false;
    }

    @Override
    public void hideLoadingView() {
        if (loginPhoneCodeLoadingView != null) {
            // post queues hideLoading on the view's UI thread, so the host can call this from
            // another thread.
            loginPhoneCodeLoadingView.post(() -> loginPhoneCodeLoadingView.hideLoading());
        }
    }

    @Override
    public void lastLoginType(LoginDeviceInfo loginDeviceInfo) {
    }
}
