/*
 * Shows a one-click phone-number login panel: each constructor inflates the layout, binds the
 * widgets and starts a pre-login through PreLoginService. When the pre-login ends,
 * onPreLoginResult either reports the error or fills in the agreement text and passes the widgets
 * to GYManager.eAccountLogin. The SDK's success message yields a token, which is signed and
 * exchanged for a User through UserAPI.geTuiLogin. startLoginUI and finishLoginUI switch the
 * loading state and the shared loginRunning flag, which the agreement links check. If the
 * agreement box is unchecked, a login tap opens AgreementView, which answers through
 * onAgreementChecked and onCloseRequested.
 */
package com.lorvevia.magictalk.view.login.view;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.lorvevia.magictalk.data.User;
import com.lorvevia.magictalk.ui.phone.WebActivity;
import com.lorvevia.magictalk.util.ToastUtils;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.view.LoadingView;
import com.lorvevia.magictalk.view.login.listener.LoginGeneralHomeListener;
import com.lorvevia.track.TrackSdk;

import app.StringDecryptor;
import app.crash.PreLoginService;
import app.report.ReportConfig;
import app.text.TextLimiter;

import io.reactivex.disposables.Disposable;

import kotlin.Unit;

import java.util.TreeMap;

import org.json.JSONObject;

public class LoginMainView extends FrameLayout {
    /**
     * Tag values for the agreement checkbox; initView tags it with normal_check, while the code
     * reads the checked state from isChecked().
     */
    private final int selected_check = 1;
    private final int normal_check = 2;
    private Disposable mDisposable;
    private String mSource;
    private TextView tvOtherLogin;
    private View flLoginGeneralAgreementCheck;
    private CheckBox loginGeneralAgreementCheck;
    private TextView loginGeneralAgreementDetail;
    private LoadingView loginGeneralAgreementLoadingView;
    private TextView loginGeneralPhoneDef;
    private TextView loginGeneralPhoneLogin;
    private TextView loginGeneralPhoneNum;
    private LoginGeneralHomeListener mListener;
    private ConstraintLayout loginContentLayout;
    private AgreementView agreementView;
    /**
     * Privacy URL from the SDK pre-login result, set by agreementInfo and opened by
     * mobileAgreementClickSpan; reset to empty when there is no pre-login result.
     */
    private String clickHtml = "";
    /**
     * True from startLoginUI until finishLoginUI; while true, the three agreement links ignore
     * taps so no web page opens during a login.
     */
    private boolean loginRunning = false;

    public LoginMainView(@NonNull Context context) {
        super(context);
        // The layout must be inflated into this view before initView runs, because findViewById
        // only finds children that already exist; initData comes last because its callback uses
        // the bound widgets.
        FrameLayout.inflate(getContext(), R.layout.layout_login_main_pop, this);
        initView();
        initData();
    }

    public LoginMainView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        FrameLayout.inflate(getContext(), R.layout.layout_login_main_pop, this);
        initView();
        initData();
    }

    public LoginMainView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FrameLayout.inflate(getContext(), R.layout.layout_login_main_pop, this);
        initView();
        initData();
    }


    /**
     * Callback from AgreementView with the user's choice. On agreement it ticks the box, reports
     * it to the listener (third argument false here, true when the box itself is tapped), shows
     * the panel again and replays the login click, so the login handler now finds the box checked.
     */
    public Unit onAgreementChecked(Boolean agreed) {
        if (agreed) {
            loginGeneralAgreementCheck.setChecked(true);
            if (mListener != null) {
                mListener.onAgreeClick(3, true, false);
            }
            loginContentLayout.setVisibility(VISIBLE);
            loginGeneralPhoneLogin.callOnClick();
        } else {
            loginContentLayout.setVisibility(VISIBLE);
        }
        return null;
    }

    /**
     * Close callback from AgreementView; it only asks the listener to close the dialog and leaves
     * the panel hidden.
     */
    public Unit onCloseRequested() {
        if (mListener != null) {
            mListener.closeDialog();
        }
        return null;
    }

    /**
     * Called by PreLoginService with null on success or with error text. An error is passed on
     * with showToast false, so the listener is told but no toast appears.
     */
    public Unit onPreLoginResult(String errorInfo) {
        // Clears any loading state first, whatever the outcome.
        finishLoginUI();
        if (errorInfo != null) {
            loginErrorAction(false, errorInfo);
            return null;
        }

        // Must run before the params are built, so the agreement TextView already holds the
        // spanned text with the SDK's privacy name and URL when the SDK takes it over.
        agreementInfo();
        //********************************直接登录流程********************************************************//
        EloginActivityParam eloginActivityParam = new EloginActivityParam();//实例化外部UI布局的参数配置类
        // The view must be created with an Activity context, or this cast throws
        // ClassCastException.
        eloginActivityParam.setActivity((Activity) getContext())//[必要]设置启动登录页面的activity
                .setLoginButton(loginGeneralPhoneLogin)
                .setNumberTextview(loginGeneralPhoneNum)//[必要]设置展示mobile的TextView
                .setSloganTextview(loginGeneralPhoneDef)//[必要]设置展示品牌slogan的TextView
                .setPrivacyCheckbox(loginGeneralAgreementCheck)//设置隐私协议外部checkbox
                .setPrivacyTextview(loginGeneralAgreementDetail)//设置展示隐私协议的TextView
                .setUiErrorListener(new EloginActivityParam.UIErrorListener() {
                    @Override
                    public void onError(String s) {
                        // A page error only restores the buttons; the listener is not notified on
                        // this path.
                        finishLoginUI();
                    }
                })//设置页面异常的回调
                .setLoginOnClickListener(v -> {
                    // The tap is tracked before the consent check, so taps made without consent
                    // are counted too.
                    TrackSdk.onEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), null, null, null, StringDecryptor.decrypt(""), null);
                    // Without consent the panel is hidden and the agreement dialog shown;
                    // startLoginUI runs only when the box is already checked.
                    if (!loginGeneralAgreementCheck.isChecked()) {
                        loginContentLayout.setVisibility(GONE);
                        agreementView.show(LoginMainView.this::onAgreementChecked, LoginMainView.this::onCloseRequested);
                    } else {
                        startLoginUI();
                    }
                });


        //调用eAccountLogin发起登录
        GYManager.getInstance().eAccountLogin(eloginActivityParam, 5000, new GyCallBack() {
            @Override
            public void onSuccess(GYResponse object) {
                try {
                    // The SDK message is JSON holding a nested object with the token and a numeric
                    // id; a missing key or bad JSON throws, and the catch below reports it through
                    // the tracked loginErrorAction.
                    JSONObject object1 = new JSONObject(object.getMsg());
                    JSONObject jsonObject = object1.getJSONObject(StringDecryptor.decrypt(""));
                    String token = jsonObject.getString(StringDecryptor.decrypt(""));
                    long openId = jsonObject.getLong(StringDecryptor.decrypt(""));
                    StringDecryptor.decrypt("");
                    String logStr = StringDecryptor.decrypt("") + token + StringDecryptor.decrypt("") + openId;
                    String uuid = object.getGyuid();
                    // TreeMap passes the two parameters to getSignString sorted by key.
                    TreeMap<String, Object> param = new TreeMap<>();
                    param.put(StringDecryptor.decrypt(""), token);
                    param.put(StringDecryptor.decrypt(""), uuid);
                    String sign = Utility.getSignString(getContext(), param);
                    // The request is queued asynchronously, so the UI stays in its loading state
                    // until one of the callbacks below runs.
                    RetrofitUserAdapter.getInstance().create(UserAPI.class).geTuiLogin(sign, token, uuid, sign).enqueue(new BaseApiListener<User>() {
                        @Override
                        public void onApiFailure(ApiErrorMessage error) {
                            finishLoginUI();
                            loginErrorAction(error.getMessage());
                        }

                        @Override
                        public void onApiSuccess(User user) {
                            // A null user counts as a failure; loginErrorAction resets the UI
                            // itself.
                            if (user == null) {
                                loginErrorAction(StringDecryptor.decrypt(""));
                                return;
                            }
                            // The buttons are restored before the listener acts on the user; 3 is
                            // the same value this view passes in every listener call.
                            finishLoginUI();
                            if (mListener != null) {
                                mListener.loginSuccess(3, user);
                            }
                            TrackSdk.onEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), null, null, null, StringDecryptor.decrypt(""), null);
                        }
                    });
                } catch (Exception e) {
                    loginErrorAction(e.getMessage());
                }
            }

            @Override
            public void onFailed(GYResponse object) {
                try {
                    // If the host Activity is closing, nothing is reported, so no toast or
                    // callback reaches a closing screen.
                    if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) {
                        return;
                    }
                    JSONObject jo = new JSONObject(object.getMsg());
                    int errorCode = jo.getInt(StringDecryptor.decrypt(""));
                    // When the code is LOGIN_PAGE_DISMISSED, showToast is false: the listener is
                    // still told, but no toast appears. This path uses the untracked overload.
                    loginErrorAction(errorCode != GyErrorCode.LOGIN_PAGE_DISMISSED.value, object.getMsg());
                } catch (Exception exception) {
                    // If the message is not JSON or has no code, the raw message goes through the
                    // tracked overload, which always shows a toast.
                    loginErrorAction(object.getMsg());
                }
            }
        });
        return null;
    }

    private void initData() {
        // Gives the pre-login 3000 ms; it runs once per constructed view, and its result arrives
        // in onPreLoginResult.
        PreLoginService.INSTANCE.preLogin(3000, this::onPreLoginResult);
    }

    /**
     * Opens the service agreement page; updateDrawState turns off the underline, and agreementInfo
     * adds the color through a separate ForegroundColorSpan.
     */
    private final ClickableSpan userAgreementClickSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View v) {
            if (loginRunning) {
                return;
            }
            WebActivity.start(getContext(), ReportConfig.getServiceParams());
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setUnderlineText(false);
        }
    };

    private final ClickableSpan privacyAgreementClickSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View v) {
            if (loginRunning) {
                return;
            }
            WebActivity.start(getContext(), ReportConfig.getPrivacyParams());
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setUnderlineText(false);
        }
    };

    private final ClickableSpan mobileAgreementClickSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View v) {
            if (loginRunning) {
                return;
            }
            // clickHtml comes from the last agreementInfo call and is empty if the SDK had no
            // pre-login result.
            WebActivity.start(getContext(), clickHtml);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setUnderlineText(false);
        }
    };

    private int getAgreementColor() {
        return getContext().getResources().getColor(R.color.color_FF6F2B);
    }

    private int getAgreementClickResourceId() {
        return R.drawable.cb_login_checked;
    }

    private void initView() {
        //获取聚焦
        setFocusable(true);
        // Each id must exist in layout_login_main_pop; a missing view leaves a null field that
        // fails at the first setTag or setOnClickListener below.
        loginGeneralPhoneNum = (TextView) findViewById(R.id.loginGeneralPhoneNum);
        loginGeneralPhoneDef = (TextView) findViewById(R.id.loginGeneralPhoneDef);
        tvOtherLogin = (TextView) findViewById(R.id.tvOtherLogin);
        loginGeneralAgreementCheck = (CheckBox) findViewById(R.id.loginGeneralAgreementCheck);
        flLoginGeneralAgreementCheck = findViewById(R.id.flLoginGeneralAgreementCheck);
        loginGeneralAgreementLoadingView = (LoadingView) findViewById(R.id.loginGeneralAgreementLoadingView);
        loginGeneralPhoneLogin = (TextView) findViewById(R.id.loginGeneralPhoneLogin);
        loginGeneralAgreementDetail = (TextView) findViewById(R.id.loginGeneralAgreementDetail);
        loginContentLayout = findViewById(R.id.login_content_layout);
        agreementView = findViewById(R.id.agreementView);

        loginGeneralAgreementCheck.setTag(normal_check);

        //点击其他手机号登录
        tvOtherLogin.setOnClickListener(v -> outherPhoneNum());
        //点击切换勾选框
        flLoginGeneralAgreementCheck.setOnClickListener(v -> agreementCheck());


        agreementView.setPlayerUI();
    }

    /**
     * Builds the agreement sentence from a string resource with the SDK privacy name inserted,
     * then makes the three agreement names colored and clickable.
     */
    public void agreementInfo() {
        String clickPrivacy = "";
        GyPreloginResult result = GYManager.getInstance().getPreLoginResult();
        if (result != null) {
            clickPrivacy = result.getPrivacyName();
        }
        if (result != null) {
            clickHtml = result.getPrivacyUrl();
        } else {
            clickHtml = "";
        }
        String content = getContext().getString(R.string.user_login_agreement_info, clickPrivacy);
        String userAgreementName = StringDecryptor.decrypt("");
        String privacyAgreementName = StringDecryptor.decrypt("");
        // Each span covers the first match found by indexOf; a name that is not in content gives
        // -1, and setSpan rejects a negative start.
        int userAgreementNameStart = content.indexOf(userAgreementName);
        int userAgreementNameEnd = userAgreementNameStart + userAgreementName.length();
        int privacyAgreementNameStart = content.indexOf(privacyAgreementName);
        int privacyAgreementNameEnd = privacyAgreementNameStart + privacyAgreementName.length();
        int mobileAgreementNameStart = content.indexOf(clickPrivacy);
        int mobileAgreementNameEnd = mobileAgreementNameStart + clickPrivacy.length();
        // 三个协议名称分别着色并可点击打开对应页面
        SpannableStringBuilder agreementContent = new SpannableStringBuilder(content);
        agreementContent.setSpan(new ForegroundColorSpan(getAgreementColor()), userAgreementNameStart, userAgreementNameEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementContent.setSpan(userAgreementClickSpan, userAgreementNameStart, userAgreementNameEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementContent.setSpan(new ForegroundColorSpan(getAgreementColor()), privacyAgreementNameStart, privacyAgreementNameEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementContent.setSpan(privacyAgreementClickSpan, privacyAgreementNameStart, privacyAgreementNameEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementContent.setSpan(new ForegroundColorSpan(getAgreementColor()), mobileAgreementNameStart, mobileAgreementNameEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementContent.setSpan(mobileAgreementClickSpan, mobileAgreementNameStart, mobileAgreementNameEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is needed for taps on a ClickableSpan to reach its onClick.
        loginGeneralAgreementDetail.setMovementMethod(LinkMovementMethod.getInstance());
        loginGeneralAgreementDetail.setText(agreementContent);
        // The dialog gets the same Spanned text, so its links use the same span objects and obey
        // the same loginRunning check.
        agreementView.setText(agreementContent);
    }

    private void outherPhoneNum() {
        tvOtherLogin.setVisibility(View.GONE);
        if (mListener != null) {
            // An empty string is passed as the argument to nextPage.
            mListener.nextPage("");
        }
    }

    /**
     * Flips the checkbox by hand and tells the listener its new state, with true as the third
     * argument to mark a tap on the box.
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

    public void setListener(LoginGeneralHomeListener mListener) {
        this.mListener = mListener;
    }

    public void setSource(String source) {
        this.mSource = source;
    }

    /**
     * View.post queues each widget change on the UI thread, so any thread can call this.
     * loginRunning changes at once, before the queued changes run.
     */
    private void finishLoginUI() {
        loginGeneralAgreementLoadingView.post(() -> {
            loginGeneralAgreementLoadingView.hideLoading();
        });
        loginGeneralPhoneLogin.post(() -> {
            loginGeneralPhoneLogin.setEnabled(true);
        });
        tvOtherLogin.post(() -> {
            tvOtherLogin.setEnabled(true);
        });
        loginGeneralAgreementCheck.post(() -> {
            loginGeneralAgreementCheck.setEnabled(true);
        });
        loginRunning = false;
    }

    /**
     * Mirrors finishLoginUI: shows the loading view and disables the login button, the
     * other-number link and the checkbox, so no second login or agreement toggle can start.
     */
    private void startLoginUI() {
        loginGeneralAgreementLoadingView.post(() -> {
            loginGeneralAgreementLoadingView.showLoading();
        });
        loginGeneralPhoneLogin.post(() -> {
            loginGeneralPhoneLogin.setEnabled(false);
        });
        tvOtherLogin.post(() -> {
            tvOtherLogin.setEnabled(false);
        });
        loginGeneralAgreementCheck.post(() -> {
            loginGeneralAgreementCheck.setEnabled(false);
        });
        loginRunning = true;
    }

    /**
     * Tracked overload: formats the message into a tracking event, cut to size by TextLimiter,
     * then always reports with a toast.
     */
    private void loginErrorAction(String errorMsg) {
        String trackMsg = String.format(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), errorMsg);
        String eventId = StringDecryptor.decrypt("");
        String eventType = StringDecryptor.decrypt("");
        TrackSdk.onEvent(eventId, eventType, null, null, null, TextLimiter.INSTANCE.limit(trackMsg), null);
        loginErrorAction(true, errorMsg);
    }

    /**
     * With showToast set, a non-empty message is shown as is and an empty or null one falls back
     * to the generic failure string. The listener gets mobileLoginFail and then loginFailed with
     * the raw message, whether or not a toast was shown.
     */
    private void loginErrorAction(boolean showToast, String errorMsg) {
        finishLoginUI();
        if (showToast) {
            if (!TextUtils.isEmpty(errorMsg)) {
                ToastUtils.show(getContext(), errorMsg, Toast.LENGTH_SHORT);
            } else {
                ToastUtils.show(getContext(), R.string.one_click_login_failed_please_try_other, Toast.LENGTH_SHORT);
            }
        }
        if (mListener != null) {
            mListener.mobileLoginFail();
            mListener.loginFailed(3, errorMsg);
        }
    }
}
