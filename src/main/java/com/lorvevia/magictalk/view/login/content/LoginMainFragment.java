/*
 * Drives a one-tap phone-number login screen. Once the view exists it asks PreLoginService to
 * pre-login with a 3000 timeout, then onPreLoginResult builds the agreement text and hands the
 * number, slogan, login button, privacy checkbox and agreement views to GYManager.eAccountLogin. A
 * login tap is held back until the agreement box is checked, showing agreementView instead;
 * otherwise startLoginUI disables the controls. A successful response yields a token and gyuid
 * that are signed and sent through UserAPI.geTuiLogin, and the returned User goes to the listener.
 * Most failure paths end in loginErrorAction, which re-enables the controls via finishLoginUI and
 * notifies the listener.
 */
package com.lorvevia.magictalk.view.login.content;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.g.gysdk.EloginActivityParam;
import com.g.gysdk.GYManager;
import com.g.gysdk.GYResponse;
import com.g.gysdk.GyCallBack;
import com.g.gysdk.GyErrorCode;
import com.g.gysdk.GyPreloginResult;
import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.api.ApiErrorMessage;
import com.lorvevia.magictalk.api.BaseApiListener;
import com.lorvevia.magictalk.api.RetrofitUserAdapter;
import com.lorvevia.magictalk.api.UserAPI;
import com.lorvevia.magictalk.data.LoginDeviceInfo;
import com.lorvevia.magictalk.data.User;
import com.lorvevia.magictalk.ui.base.UIBaseFragment;
import com.lorvevia.magictalk.ui.phone.WebActivity;
import com.lorvevia.magictalk.util.ToastUtils;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.view.LoadingView;
import com.lorvevia.magictalk.view.login.listener.LoginGeneralHomeListener;
import com.lorvevia.magictalk.view.login.view.AgreementView;
import com.lorvevia.track.TrackSdk;

import app.StringDecryptor;
import app.audio.model.LoadingShowEvent;
import app.crash.PreLoginService;
import app.report.ReportConfig;
import app.text.TextLimiter;

import de.greenrobot.event.EventBus;

import io.reactivex.disposables.Disposable;

import kotlin.Unit;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Implements KeyBoardInput, but its keyboard and phone-number callbacks are empty here; the state
 * callbacks only touch the loading view.
 */
public class LoginMainFragment extends UIBaseFragment implements KeyBoardInput {

    /**
     * Host callback set through setLoginAction; every use is null-checked, so results arriving
     * before it is set are silently dropped.
     */
    private LoginGeneralHomeListener mListener;
    private ImageView loginGeneralClose;
    private TextView loginGeneralPhoneNum;
    private TextView loginGeneralPhoneDef;
    private TextView loginGeneralPhoneLogin;
    private TextView tvOtherLogin;
    //协议
    private View flLoginGeneralAgreementCheck;
    private CheckBox loginGeneralAgreementCheck;
    private TextView loginGeneralAgreementDetail;
    private LoadingView loginGeneralAgreementLoadingView;
    private AgreementView agreementView;

    private ConstraintLayout loginContentLayout;
    private String mSource;
    private final int selected_check = 1;
    private final int normal_check = 2;
    private Disposable mDisposable;
    /**
     * Set true by startLoginUI and false by finishLoginUI; the three agreement spans read it to
     * ignore link taps while a login is in progress.
     */
    private boolean loginRunning = false;
    private ImageView loginGeneralContent;
    /**
     * Operator privacy URL copied in by agreementInfo; stays empty when no pre-login result is
     * available, and mobileAgreementClickSpan opens whatever it holds.
     */
    private String clickHtml = "";


    private int getAgreementClickResourceId() {
        return R.drawable.cb_login_checked;
    }

    /**
     * Needs an attached context; it is only reached from agreementInfo, which runs after the
     * isAdded check in onPreLoginResult.
     */
    private int getAgreementColor() {
        return getContext().getResources().getColor(R.color.color_FF6F2B);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.login_general_content_main_screen_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration happens per view creation but unregistration only in onDestroy, so the
        // guard prevents a second register when the view is recreated on the same fragment
        // instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(view);
    }

    /**
     * EventBus delivers this on the main thread by its method-name convention; any
     * LoadingShowEvent shows the loading view regardless of its contents.
     */
    public void onEventMainThread(LoadingShowEvent event) {
        loginGeneralAgreementLoadingView.showLoading();
    }

    public void setSource(String source) {
        mSource = source;
    }

    @Override
    public void lastLoginType(final LoginDeviceInfo lastLogin) {
    }

    /**
     * Returns Unit so it can serve as the pre-login callback; a non-null error ends the flow
     * without a toast, and the isAdded check precedes requireActivity, which would throw when
     * detached.
     */
    public Unit onPreLoginResult(String error) {
        finishLoginUI();
        if (error != null) {
            loginErrorAction(false, error);
            return null;
        }
        if (!isAdded()) {
            return null;
        }

        agreementInfo();
        // GYManager renders the pre-login result into these existing views rather than a screen of
        // its own, with the local click listener replacing the default login action.
        EloginActivityParam param = new EloginActivityParam()
                .setActivity(requireActivity())
                .setNumberTextview(loginGeneralPhoneNum)
                .setSloganTextview(loginGeneralPhoneDef)
                .setLoginButton(loginGeneralPhoneLogin)
                .setPrivacyCheckbox(loginGeneralAgreementCheck)
                .setPrivacyTextview(loginGeneralAgreementDetail)
                .setUiErrorListener(gyResponse -> finishLoginUI())
                .setLoginOnClickListener(v -> {
                    TrackSdk.onEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), null, null, null, StringDecryptor.decrypt(""), null);
                    // Unchecked box hides the content and shows agreementView; accepting there
                    // re-checks the box and replays this click, which then falls through to
                    // startLoginUI.
                    if (!loginGeneralAgreementCheck.isChecked()) {
                        loginContentLayout.setVisibility(View.GONE);
                        agreementView.show(agreement -> onAgreementResult(agreement), () -> onCloseRequested());
                        return;
                    }
                    startLoginUI();
                });
        // 5000 is the timeout argument; onFailed and onSuccess below drive the rest of the flow.
        GYManager.getInstance().eAccountLogin(param, 5000, new GyCallBack() {
            @Override
            public void onFailed(GYResponse gyResponse) {
                // Returns without resetting the UI or notifying the listener when the activity is
                // finishing.
                if (requireActivity().isFinishing()) {
                    return;
                }
                try {
                    // The failure message is parsed as JSON for an integer code:
                    // LOGIN_PAGE_DISMISSED is reported without a toast, other codes with one, and
                    // a non-JSON message or missing key falls to the tracking overload.
                    JSONObject jsonObject = new JSONObject(gyResponse.getMsg());
                    int code = jsonObject.getInt(StringDecryptor.decrypt(""));
                    if (code == GyErrorCode.LOGIN_PAGE_DISMISSED.value) {
                        loginErrorAction(false, gyResponse.getMsg());
                    } else {
                        loginErrorAction(true, gyResponse.getMsg());
                    }
                } catch (Exception e) {
                    loginErrorAction(gyResponse.getMsg());
                }
            }

            @Override
            public void onSuccess(GYResponse gyResponse) {
                try {
                    // Token and oAuthTime are read from a nested object; any missing key throws
                    // and lands in the catch below.
                    JSONObject jsonObject = new JSONObject(gyResponse.getMsg());
                    jsonObject = jsonObject.getJSONObject(StringDecryptor.decrypt(""));
                    String token = jsonObject.getString(StringDecryptor.decrypt(""));
                    long oAuthTime = jsonObject.getLong(StringDecryptor.decrypt(""));
                    StringDecryptor.decrypt("");
                    final String url = StringDecryptor.decrypt("") + token + StringDecryptor.decrypt("") + oAuthTime;
                    String gyuid = gyResponse.getGyuid();
                    // TreeMap keeps keys in sorted order, so getSignString sees the entries in key
                    // order regardless of insertion order.
                    TreeMap<String, Object> treeMap = new TreeMap<>();
                    treeMap.put(StringDecryptor.decrypt(""), token);
                    treeMap.put(StringDecryptor.decrypt(""), gyuid);
                    String sign = Utility.getSignString(mActivity, treeMap);
                    // The same sign value fills the first and last arguments of geTuiLogin
                    // alongside the token and gyuid.
                    RetrofitUserAdapter.getInstance().create(UserAPI.class).geTuiLogin(sign, token, gyuid, sign).enqueue(new BaseApiListener<User>() {
                        @Override
                        public void onApiSuccess(User response) {
                            // A null body counts as failure; the single-argument overload tracks
                            // it and toasts, and it also calls finishLoginUI.
                            if (response == null) {
                                loginErrorAction(StringDecryptor.decrypt(""));
                                return;
                            }
                            finishLoginUI();
                            if (mListener != null) {
                                // 3 is the login type passed consistently to loginSuccess,
                                // loginFailed and onAgreeClick in this class.
                                mListener.loginSuccess(3, response);
                            }
                            TrackSdk.onEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), null, null, null, StringDecryptor.decrypt(""), null);
                        }

                        @Override
                        public void onApiFailure(ApiErrorMessage errorMessage) {
                            finishLoginUI();
                            loginErrorAction(errorMessage.getMessage());
                        }
                    });
                } catch (Exception e) {
                    // Parse errors surface the exception message in the toast.
                    loginErrorAction(e.getMessage());
                }
            }


        });
        return null;
    }


    /**
     * Formats a failure description, trims it with TextLimiter for the tracking event, then
     * reports with a toast.
     */
    private void loginErrorAction(String message) {
        String operatorFailure = String.format(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), message);
        TrackSdk.onEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), null, null, null, TextLimiter.limit(operatorFailure), null);
        loginErrorAction(true, message);
    }

    /**
     * Hides the alternative-login button and asks the listener to move on with an empty argument.
     */
    private void outherPhoneNum() {
        tvOtherLogin.setVisibility(View.GONE);
        if (mListener != null) {
            mListener.nextPage("");
        }
    }


    /**
     * Always restores the controls first; with toast set, an empty or null message shows the
     * generic one-click failure string instead. The listener hears mobileLoginFail and loginFailed
     * whether or not a toast was shown.
     */
    private void loginErrorAction(boolean toast, String message) {
        finishLoginUI();
        if (toast) {
            if (!TextUtils.isEmpty(message)) {
                ToastUtils.show(mActivity, message, Toast.LENGTH_SHORT);
            } else {
                ToastUtils.show(mActivity, R.string.one_click_login_failed_please_try_other, Toast.LENGTH_SHORT);
            }
        }
        if (mListener != null) {
            mListener.mobileLoginFail();
            mListener.loginFailed(3, message);
        }
    }

    /**
     * Returns Unit for the agreementView callback; either answer restores the hidden content
     * layout.
     */
    public Unit onAgreementResult(Boolean agreement) {
        if (agreement) {
            loginGeneralAgreementCheck.setChecked(true);
            if (mListener != null) {
                mListener.onAgreeClick(3, true, false);
            }
            loginContentLayout.setVisibility(View.VISIBLE);
            // callOnClick reruns the login click listener, now with the box checked, so the login
            // proceeds without a second tap.
            loginGeneralPhoneLogin.callOnClick();
        } else {
            loginContentLayout.setVisibility(View.VISIBLE);
        }
        return null;
    }

    /**
     * Returns Unit for the agreementView close callback and simply asks the host to close.
     */
    public Unit onCloseRequested() {
        if (mListener != null) {
            mListener.closeDialog();
        }
        return null;
    }

    /**
     * Each change is posted to its view so it runs on the UI thread even when called from an SDK
     * callback thread; loginRunning flips at once, before the posted work runs.
     */
    private void startLoginUI() {
        loginGeneralAgreementLoadingView.post(() -> loginGeneralAgreementLoadingView.showLoading());
        loginGeneralPhoneLogin.post(() -> loginGeneralPhoneLogin.setEnabled(false));
        tvOtherLogin.post(() -> tvOtherLogin.setEnabled(false));
        loginGeneralAgreementCheck.post(() -> loginGeneralAgreementCheck.setEnabled(false));
        loginRunning = true;
    }

    /**
     * Mirror of startLoginUI; called on success, on every reported error and from the SDK UI error
     * listener.
     */
    private void finishLoginUI() {
        loginGeneralAgreementLoadingView.post(() -> loginGeneralAgreementLoadingView.hideLoading());
        loginGeneralPhoneLogin.post(() -> loginGeneralPhoneLogin.setEnabled(true));
        tvOtherLogin.post(() -> tvOtherLogin.setEnabled(true));
        loginGeneralAgreementCheck.post(() -> loginGeneralAgreementCheck.setEnabled(true));
        loginRunning = false;
    }

    /**
     * Each highlighted range starts where its phrase is found in the formatted text and ends start
     * plus length, e.g. a phrase found at 5 with length 6 spans 5 to 11. Each phrase is expected
     * to occur in the text, since setSpan rejects a negative start; an empty operatorName gives
     * indexOf 0 and an empty span 0 to 0.
     */
    private void agreementInfo() {
        String operatorName = "";
        String operatorUrl = "";
        // Without a pre-login result, name and URL stay empty strings.
        GyPreloginResult preLoginResult = GYManager.getInstance().getPreLoginResult();
        if (preLoginResult != null) {
            operatorName = preLoginResult.getPrivacyName();
        }
        if (preLoginResult != null) {
            operatorUrl = preLoginResult.getPrivacyUrl();
        }
        clickHtml = operatorUrl;
        String agreementTextFormat = getString(R.string.user_login_agreement_info, operatorName);
        String userAgreement = StringDecryptor.decrypt("");
        String privacyAgreement = StringDecryptor.decrypt("");
        int userAgreementStart = agreementTextFormat.indexOf(userAgreement);
        int userAgreementEnd = userAgreementStart + userAgreement.length();
        int privacyAgreementStart = agreementTextFormat.indexOf(privacyAgreement);
        int privacyAgreementEnd = privacyAgreementStart + privacyAgreement.length();
        int mobileAgreementStart = agreementTextFormat.indexOf(operatorName);
        int mobileAgreementEnd = mobileAgreementStart + operatorName.length();

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(agreementTextFormat);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getAgreementColor()), userAgreementStart,
                userAgreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(userAgreementClickSpan, userAgreementStart, userAgreementEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getAgreementColor()), privacyAgreementStart,
                privacyAgreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(privacyAgreementClickSpan, privacyAgreementStart, privacyAgreementEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getAgreementColor()), mobileAgreementStart,
                mobileAgreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(mobileAgreementClickSpan, mobileAgreementStart, mobileAgreementEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what routes taps on the text to the ClickableSpan instances.
        loginGeneralAgreementDetail.setMovementMethod(LinkMovementMethod.getInstance());
        loginGeneralAgreementDetail.setText(spannableStringBuilder);
        // The same builder is shown in the inline text and in agreementView, so both share the
        // spans and their click handling.
        agreementView.setText(spannableStringBuilder);
    }

    /**
     * Spans are fields, so repeated agreementInfo calls attach the same instances; updateDrawState
     * only removes the underline, leaving color to the ForegroundColorSpan.
     */
    private final ClickableSpan userAgreementClickSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            if (loginRunning) {
                return;
            }
            WebActivity.start(getContext(), ReportConfig.getServiceParams());
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    };
    /**
     * Same pattern as the user agreement span, opening the privacy parameters.
     */
    private final ClickableSpan privacyAgreementClickSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            if (loginRunning) {
                return;
            }
            WebActivity.start(getContext(), ReportConfig.getPrivacyParams());
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    };

    /**
     * Opens clickHtml, the operator URL captured in agreementInfo.
     */
    private final ClickableSpan mobileAgreementClickSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            if (loginRunning) {
                return;
            }
            WebActivity.start(getContext(), clickHtml);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setUnderlineText(false);
        }
    };

    /**
     * Toggles the box on taps of its surrounding frame; the third onAgreeClick argument is true
     * here and false when acceptance comes from agreementView.
     */
    private void agreementCheck() {
        if (loginGeneralAgreementCheck.isChecked()) {
            loginGeneralAgreementCheck.setChecked(false);
            if (mListener != null) {
                mListener.onAgreeClick(3, false, true);
            }
        } else {
            loginGeneralAgreementCheck.setChecked(true);
            if (mListener != null) {
                mListener.onAgreeClick(3, true, true);
            }
        }
    }

    public void setLoginAction(LoginGeneralHomeListener listener) {
        mListener = listener;
    }

    /**
     * Keyboard and phone-number input are not used by this screen.
     */
    @Override
    public void hideKeyBoard() {

    }

    @Override
    public void phoneNum(String phone) {
    }

    @Override
    public void showKeyBoard(int type, boolean show) {
    }

    /**
     * Binds views and wires clicks before initData, because the pre-login callback uses these
     * fields.
     */
    private void initView(View rootView) {
        loginGeneralClose = rootView.findViewById(R.id.loginGeneralClose);
        loginGeneralContent = rootView.findViewById(R.id.loginGeneralContent);
        loginGeneralPhoneNum = rootView.findViewById(R.id.loginGeneralPhoneNum);
        loginGeneralPhoneDef = rootView.findViewById(R.id.loginGeneralPhoneDef);
        loginGeneralPhoneLogin = rootView.findViewById(R.id.loginGeneralPhoneLogin);
        tvOtherLogin = rootView.findViewById(R.id.tvOtherLogin);
        flLoginGeneralAgreementCheck = rootView.findViewById(R.id.flLoginGeneralAgreementCheck);
        loginGeneralAgreementCheck = rootView.findViewById(R.id.loginGeneralAgreementCheck);
        loginGeneralAgreementDetail = rootView.findViewById(R.id.loginGeneralAgreementDetail);
        loginContentLayout = rootView.findViewById(R.id.login_content_layout);
        loginGeneralAgreementLoadingView = rootView.findViewById(R.id.loginGeneralAgreementLoadingView);
        agreementView = rootView.findViewById(R.id.agreementView);
        loginGeneralClose.setOnClickListener(v -> closeAction());
        tvOtherLogin.setOnClickListener(v -> outherPhoneNum());
        flLoginGeneralAgreementCheck.setOnClickListener(v -> agreementCheck());
        initData();
    }

    private void initData() {
        // Pre-login starts on every view creation; the lambda adapts the error callback to
        // onPreLoginResult.
        PreLoginService.instance.preLogin(3000, error -> onPreLoginResult(error));
    }

    private void closeAction() {
        if (mListener != null) {
            mListener.closeDialog();

        }
    }


    /**
     * Hides directly, while hideLoadingView posts the hide to the view's queue; both skip when the
     * view has not been bound yet.
     */
    @Override
    public void clearState() {
        if (loginGeneralAgreementLoadingView != null) {
            loginGeneralAgreementLoadingView.hideLoading();
        }
    }

    @Override
    public void hideLoadingView() {
        if (loginGeneralAgreementLoadingView != null) {
            loginGeneralAgreementLoadingView.post(() -> loginGeneralAgreementLoadingView.hideLoading());
        }
    }


    /**
     * Unregisters here to pair with the guarded register in onViewCreated, and disposes
     * mDisposable only when set and still active.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }
}
