/*
 * Hosts a phone-number login form. It inflates its layout, wires up the number field, the
 * agreement checkbox, the get-code button and the alternative login button, and reports outcomes
 * to the LoginGeneralHomeListener given to setListener. Whether the agreement is accepted lives
 * only in the checkbox ImageView's tag, which agreementCheck, getPhoneCodeNum, wechatLogin and
 * clearInfoState read or write. While it is unaccepted, the get-code and alternative-login actions
 * hide the form and show AgreementView, whose callbacks set the tag and resume the action. Sending
 * a code runs a signed blocking request on an RxJava io thread and then passes the spaced number
 * to nextPage.
 */
package com.lorvevia.magictalk.view.login.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.KeyboardUtils;
import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.api.ApiResponse;
import com.lorvevia.magictalk.api.RetrofitUserAdapter;
import com.lorvevia.magictalk.api.UserAPI;
import com.lorvevia.magictalk.data.LoginDeviceInfo;
import com.lorvevia.magictalk.ui.phone.WebActivity;
import com.lorvevia.magictalk.ui.phone.activity.web.CommonActivity;
import com.lorvevia.magictalk.util.ScreenUtils;
import com.lorvevia.magictalk.util.ToastUtils;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.view.LoadingView;
import com.lorvevia.magictalk.view.login.listener.LoginGeneralHomeListener;
import com.lorvevia.track.TrackSdk;

import app.AppPreferences;
import app.StringDecryptor;
import app.report.ReportConfig;
import app.text.TextLimiter;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import kotlin.Unit;

import java.util.TreeMap;

import retrofit2.Response;

public class LoginPhoneView extends FrameLayout {
    /**
     * The two tag values kept on loginGeneralPhoneCheck: 1 means agreed and 2 means not agreed.
     * Every reader unboxes the tag to int, so initView sets it before any click handler can run.
     */
    private final int selected_check = 1;
    private final int normal_check = 2;
    private LoadingView loginGeneralPhoneNumLoadingView;
    private TextView loginGeneralPhoneCheckDef;
    private TextView loginGeneralPhoneNumError;
    private ImageView loginGeneralPhoneCheck;
    private ImageView loginGeneralPhoneNumClear;
    private TextView loginGeneralPhoneNumGetCode;
    private ImageView loginGeneralPhoneNumWechat;
    private EditText loginGeneralPhoneNumEt;
    /**
     * Subscription of the latest code request, overwritten by each sendPhoneCode call, so that
     * clearInfoState can cancel a request still in flight.
     */
    private Disposable mDisposable;
    private LoginGeneralHomeListener mListener;
    private String mSource;
    private View loginContentLayout;
    private Activity mActivity;
    private TextView tvOtherLogin;
    private TextView lastLoginType;
    /**
     * Set by lastLoginType and read only when the other-login section is toggled, to decide
     * whether the lastLoginType label appears.
     */
    private boolean isLastTypeShow;
    private AgreementView agreementView;

    /**
     * Each of the three constructors inflates the same layout into this view and then calls
     * initView, so the fields are bound however the view is created.
     */
    public LoginPhoneView(@NonNull Context context) {
        super(context);
        inflate(getContext(), R.layout.layout_login_phone_pop, this);
        initView();
    }

    public LoginPhoneView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        inflate(getContext(), R.layout.layout_login_phone_pop, this);
        initView();
    }

    public LoginPhoneView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.layout_login_phone_pop, this);
        initView();
    }

    private int getAgreementColor() {
        return getContext().getResources().getColor(R.color.color_FF6F2B);
    }

    private int getAgreementClickResourceId() {
        return R.drawable.cb_login_checked;
    }

    /**
     * Serves as the AutoSeparateTextWatcher listener, so the watcher decides when the typed number
     * is usable. initView and clearInfoState force the button off, and a disabled button is drawn
     * at half opacity.
     */
    private void getCodeUsable(boolean usable) {
        loginGeneralPhoneNumGetCode.setEnabled(usable);
        if (usable) {
            loginGeneralPhoneNumGetCode.setAlpha(1.0f);
        } else {
            loginGeneralPhoneNumGetCode.setAlpha(0.5f);
        }
    }

    /**
     * Setting empty text also notifies the AutoSeparateTextWatcher attached in initView, which
     * then reports the new state through getCodeUsable.
     */
    private void clearPhoneInput() {
        loginGeneralPhoneNumEt.setText("");
    }

    /**
     * Opens CommonActivity for the current region when the error label is tapped.
     */
    private void loginErrorAction() {
        CommonActivity.Companion.start(getContext(), ReportConfig.getRegionName());
    }

    /**
     * Flips the tag and the checkbox image. Example: tag 2 becomes 1 with the checked drawable,
     * and onAgreeClick(1, true, true) is called; tag 1 becomes 2 with the unchecked drawable, and
     * onAgreeClick(1, false, true) is called. When isFirst is true the listener is not told, which
     * lets clearInfoState reset the box silently. Any other tag value changes nothing.
     */
    private void agreementCheck(boolean isFirst) {
        int tag = (int) loginGeneralPhoneCheck.getTag();
        switch (tag) {
            case normal_check:
                loginGeneralPhoneCheck.setTag(selected_check);
                loginGeneralPhoneCheck.setImageResource(getAgreementClickResourceId());
                if (mListener != null) {
                    if (!isFirst) {
                        mListener.onAgreeClick(selected_check, true, true);
                    }
                }
                break;
            case selected_check:
                loginGeneralPhoneCheck.setTag(normal_check);
                loginGeneralPhoneCheck.setImageResource(R.drawable.cb_login_unchecked);
                if (mListener != null) {
                    if (!isFirst) {
                        mListener.onAgreeClick(selected_check, false, true);
                    }
                }
                break;
        }
    }

    /**
     * With the tag at selected_check, the listener starts the alternative login at once. With
     * normal_check, the form is hidden and AgreementView takes over, continuing in
     * onWechatAgreementResult or onWechatAgreementDismiss.
     */
    private void wechatLogin() {
        int tag = (int) loginGeneralPhoneCheck.getTag();
        switch (tag) {
            case selected_check:
                if (mListener != null) {
                    mListener.wechatLoginAction(StringDecryptor.decrypt(""));
                }
                break;
            case normal_check:
                loginContentLayout.setVisibility(GONE);
                agreementView.show(
                        this::onWechatAgreementResult,
                        this::onWechatAgreementDismiss);
                break;
        }

    }

    /**
     * Logs a tracking event on every attempt, before the agreement check. If the agreement is
     * unchecked, it hides the form and keyboard and defers to AgreementView. Otherwise it sends
     * the code: for example, text "123 4567 8901" is sent as "12345678901", while the spaced form
     * is kept for nextPage.
     */
    private void getPhoneCodeNum() {
        String phoneNum = "";
        TrackSdk.onEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), null, null, null, StringDecryptor.decrypt(""), null);
        int tag = (int) loginGeneralPhoneCheck.getTag();
        switch (tag) {
            case normal_check:
                loginContentLayout.setVisibility(GONE);
                hideKeyBoard();
                agreementView.show(
                        this::onPhoneAgreementResult,
                        this::onPhoneAgreementDismiss);
                break;
            case selected_check:
                phoneNum = loginGeneralPhoneNumEt.getText().toString();
                sendPhoneCode(phoneNum, phoneNum.replaceAll(" ", ""));
                break;
        }
    }

    // Agreement dialog result for the verification code flow
    private Unit onPhoneAgreementResult(Boolean isAgreed) {
        // On acceptance, the box is marked checked and the listener is told, with false as the
        // third argument, unlike checkbox taps which pass true. The code is then sent. The form
        // becomes visible again whether or not the user agreed.
        if (isAgreed) {
            loginGeneralPhoneCheck.setTag(selected_check);
            loginGeneralPhoneCheck.setImageResource(getAgreementClickResourceId());
            if (mListener != null) {
                mListener.onAgreeClick(selected_check, true, false);
            }
            String phoneNum = loginGeneralPhoneNumEt.getText().toString();
            sendPhoneCode(phoneNum, phoneNum.replaceAll(" ", ""));
        }
        loginContentLayout.setVisibility(VISIBLE);
        // Returns null to satisfy the Kotlin Unit return type of the callbacks that
        // AgreementView.show takes.
        return null;
    }

    /**
     * Dismissing the agreement dialog asks the listener to close the whole login dialog.
     */
    private Unit onPhoneAgreementDismiss() {
        if (mListener != null) {
            mListener.closeDialog();
        }
        return null;
    }

    // Agreement dialog result for the WeChat login flow
    private Unit onWechatAgreementResult(Boolean isAgreed) {
        // Same steps as onPhoneAgreementResult, but continues with wechatLoginAction, and that
        // call sits inside the null check, so nothing is launched without a listener.
        if (isAgreed) {
            loginGeneralPhoneCheck.setTag(selected_check);
            loginGeneralPhoneCheck.setImageResource(getAgreementClickResourceId());
            if (mListener != null) {
                mListener.onAgreeClick(selected_check, true, false);
                mListener.wechatLoginAction(StringDecryptor.decrypt(""));
            }
        }
        loginContentLayout.setVisibility(VISIBLE);
        return null;
    }

    private Unit onWechatAgreementDismiss() {
        if (mListener != null) {
            mListener.closeDialog();
        }
        return null;
    }

    /**
     * The first argument keeps the spaces for nextPage, and the second, digits only, goes into the
     * request. When the network is down it only shows a toast and returns, leaving mDisposable and
     * the loading view untouched.
     */
    private void sendPhoneCode(String phoneNumWithSpeeder, String phoneNum) {
        if (Utility.isNetWorkError(getContext())) {
            ToastUtils.show(getContext(), R.string.check_network, Toast.LENGTH_SHORT);
            return;
        }
        // The emitter body runs on Schedulers.io() because Retrofit's execute() blocks until the
        // response arrives.
        mDisposable = Observable.create(e -> {
            String randomTemp = Utility.getRandomParam();
            // A TreeMap iterates in key order whatever the insertion order, so the map given to
            // getSignString has a fixed ordering. The same phone number and random value are then
            // sent along with the signature.
            TreeMap<String, Object> map = new TreeMap<>();
            map.put(StringDecryptor.decrypt(""), phoneNum);
            map.put(StringDecryptor.decrypt(""), randomTemp);
            String sign = Utility.getSignString(getContext(), map);
            Response<ApiResponse<Void>> response = RetrofitUserAdapter.getInstance()
                    .create(UserAPI.class)
                    .requestVerifyCode(phoneNum, randomTemp, sign)
                    .execute();
            // There are three outcomes. A successful body stores a timestamp under the digits-only
            // number and completes. A failed body whose code equals one specific value shows a
            // toast and still completes, so the user moves on. Any other failed body, or a non-2xx
            // or empty response, throws, which reaches doOnError with the exception's message.
            if (response.isSuccessful() && response.body() != null) {
                if (response.body().isSuccess()) {
                    ToastUtils.show(getContext(), StringDecryptor.decrypt(""), Toast.LENGTH_SHORT);
                    // Removing the spaces from phoneNumWithSpeeder gives the same digits as
                    // phoneNum, so the timestamp key matches the number that was requested.
                    AppPreferences.getInstance(getContext()).setItemTimestamp(phoneNumWithSpeeder.replaceAll(" ", ""));
                    e.onComplete();
                } else {
                    if (StringDecryptor.decrypt("").equals(response.body().getCode())) {
                        ToastUtils.show(getContext(), StringDecryptor.decrypt(""), Toast.LENGTH_SHORT);
                        e.onComplete();
                    } else {
                        throw new RuntimeException(response.body().getMessage());
                    }
                }
            } else {
                throw new RuntimeException(StringDecryptor.decrypt("") + response.code() + StringDecryptor.decrypt(""));
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnComplete(() -> {
                    loginGeneralPhoneNumLoadingView.hideLoading();
                    if (mListener != null) {
                        mListener.nextPage(phoneNumWithSpeeder);
                    }
                    hideKeyBoard();
                })
                .doOnError(e -> {
                    // A null or empty message shows no toast. The loading view is hidden either
                    // way, and the message is formatted and cut by TextLimiter.limit before it
                    // goes into the tracking event.
                    String errorMessage = e.getMessage();
                    if (!TextUtils.isEmpty(errorMessage)) {
                        ToastUtils.show(getContext(), errorMessage, Toast.LENGTH_SHORT);
                    }
                    loginGeneralPhoneNumLoadingView.hideLoading();
                    String msg = StringDecryptor.decrypt("");
                    msg = String.format(msg, StringDecryptor.decrypt(""), errorMessage);
                    TrackSdk.onEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), null, null, null, TextLimiter.INSTANCE.limit(msg), null);
                })
                .doOnDispose(() -> loginGeneralPhoneNumLoadingView.hideLoading())
                .doOnSubscribe(disposable -> loginGeneralPhoneNumLoadingView.showLoading()).subscribe();
    }

    /**
     * Binds every child view, then attaches the listeners. The tag must be set before the
     * checkbox, get-code and alternative buttons can be clicked, and agreementInfo runs last
     * because it needs loginGeneralPhoneCheckDef and agreementView bound.
     */
    private void initView() {
        loginGeneralPhoneNumEt = findViewById(R.id.loginGeneralPhoneNumEt);
        loginGeneralPhoneNumError = findViewById(R.id.loginGeneralPhoneNumError);
        loginGeneralPhoneCheckDef = findViewById(R.id.loginGeneralPhoneCheckDef);
        loginGeneralPhoneCheck = findViewById(R.id.loginGeneralPhoneCheck);
        loginGeneralPhoneNumGetCode = findViewById(R.id.loginGeneralPhoneNumGetCode);
        loginGeneralPhoneNumWechat = findViewById(R.id.loginGeneralPhoneNumWechat);
        loginGeneralPhoneNumClear = findViewById(R.id.loginGeneralPhoneNumClear);
        loginGeneralPhoneNumClear.setOnClickListener(v -> clearPhoneInput());
        loginGeneralPhoneNumLoadingView = findViewById(R.id.loginGeneralPhoneNumLoadingView);
        loginContentLayout = findViewById(R.id.login_content_layout);
        tvOtherLogin = findViewById(R.id.loginGeneralAgreementOuthorLoginStyleTitle);
        agreementView = findViewById(R.id.agreementView);
        lastLoginType = findViewById(R.id.lastLoginType);


        // The watcher is given the field and the clear button and reports whether the number is
        // usable through getCodeUsable.
        AutoSeparateTextWatcher watcher = new AutoSeparateTextWatcher(loginGeneralPhoneNumEt);
        watcher.setClearView(loginGeneralPhoneNumClear);
        watcher.setListener(this::getCodeUsable);
        loginGeneralPhoneNumEt.addTextChangedListener(watcher);
        loginGeneralPhoneNumEt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyBoard();
            }
        });
        loginGeneralPhoneNumEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Done action starts the same path as the get-code button.
                // Returning false leaves the default editor handling in place.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    getPhoneCodeNum();
                }
                return false;
            }
        });

        // The form starts with the get-code button disabled and the agreement unchecked.
        getCodeUsable(false);
        loginGeneralPhoneCheck.setTag(normal_check);
        loginGeneralPhoneCheck.setOnClickListener(v -> agreementCheck(false));

        loginGeneralPhoneNumError.setOnClickListener(v -> loginErrorAction());
        loginGeneralPhoneNumGetCode.setOnClickListener(v -> {
            // Disables the button for a second after each tap, so a double tap does not run
            // getPhoneCodeNum twice.
            Utility.disableFor1Second(v);
            getPhoneCodeNum();
        });
        loginGeneralPhoneNumWechat.setOnClickListener(v -> wechatLogin());

        // The other-login title starts hidden, although its click handler below stays registered.
        tvOtherLogin.setVisibility(GONE);

        tvOtherLogin.setOnClickListener(v -> {

            // The branch follows the current visibility of the alternative button. The first
            // branch sets a down arrow, hides the last-login label and scrolls to 0. The second
            // sets an up arrow, shows the label only when isLastTypeShow is true, hides the
            // keyboard and scrolls to 25.
            if (loginGeneralPhoneNumWechat.getVisibility() == VISIBLE) {
                loginGeneralPhoneNumWechat.setVisibility(GONE);

                Drawable drawable = getResources().getDrawable(R.drawable.arrow_down_login);
                //必须设置图片大小，否则不显示
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvOtherLogin.setCompoundDrawables(null, null, drawable, null);
                lastLoginType.setVisibility(GONE);

                if (mListener != null) {
                    mListener.scrollBottom(0);
                }
            } else {
                loginGeneralPhoneNumWechat.setVisibility(GONE);

                Drawable drawable = getResources().getDrawable(R.drawable.arrow_upward);
                //必须设置图片大小，否则不显示
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvOtherLogin.setCompoundDrawables(null, null, drawable, null);

                lastLoginType.setVisibility(isLastTypeShow ? VISIBLE : GONE);

                hideKeyBoard();
                if (mListener != null) {
                    mListener.scrollBottom(25);
                }
            }

        });

        agreementInfo();
    }

    /**
     * A null info object is ignored. One type value sets isLastTypeShow to true, four others set
     * it to false, and any other type leaves it as it was. The flag only takes effect the next
     * time the other-login title is toggled.
     */
    public void lastLoginType(LoginDeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return;
        }
        String type = deviceInfo.getType();
        if (type.equals(StringDecryptor.decrypt(""))) {
            isLastTypeShow = true;
        } else if (type.equals(StringDecryptor.decrypt(""))
                || type.equals(StringDecryptor.decrypt(""))
                || type.equals(StringDecryptor.decrypt(""))
                || type.equals(StringDecryptor.decrypt(""))) {
            isLastTypeShow = false;
        }
    }

    /**
     * The label text must contain both titles: indexOf returns -1 for a missing one, and setSpan
     * rejects a negative start. Example: a title found at index 8 with length 6 gets its color and
     * click spans over 8 to 14. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of
     * the span.
     */
    public void agreementInfo() {
        String agreementTips = loginGeneralPhoneCheckDef.getText().toString();
        String userAgreement = StringDecryptor.decrypt("");
        String privacyAgreement = StringDecryptor.decrypt("");
        int userAgreementStartIndex = agreementTips.indexOf(userAgreement);
        int userAgreementEndIndex = userAgreementStartIndex + userAgreement.length();
        int privacyAgreementStartIndex = agreementTips.indexOf(privacyAgreement);
        int privacyAgreementEndIndex = privacyAgreementStartIndex + privacyAgreement.length();
        SpannableStringBuilder builder = new SpannableStringBuilder(agreementTips);
        ForegroundColorSpan userAgreementForegroundSpan = new ForegroundColorSpan(getAgreementColor());
        builder.setSpan(userAgreementForegroundSpan, userAgreementStartIndex, userAgreementEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(userAgreementClickSpan, userAgreementStartIndex, userAgreementEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan privacyAgreementForegroundSpan = new ForegroundColorSpan(getAgreementColor());
        builder.setSpan(privacyAgreementForegroundSpan, privacyAgreementStartIndex, privacyAgreementEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(privacyAgreementClickSpan, privacyAgreementStartIndex, privacyAgreementEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, taps on the TextView would not reach the ClickableSpan
        // onClick handlers.
        loginGeneralPhoneCheckDef.setMovementMethod(LinkMovementMethod.getInstance());
        loginGeneralPhoneCheckDef.setText(builder);
        // AgreementView receives the same builder, so it shows the same colored spans and span
        // objects.
        agreementView.setText(builder);
        agreementView.setPlayerUI();
    }

    /**
     * Instance field initializers run after super() but before initView in each constructor, so
     * this span is non-null when agreementInfo applies it. A tap opens WebActivity with the
     * service parameters, and the underline is turned off so only the color marks the link.
     */
    private final ClickableSpan userAgreementClickSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            WebActivity.start(getContext(), ReportConfig.getServiceParams());
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    };

    /**
     * Same setup as userAgreementClickSpan, but a tap opens WebActivity with the privacy
     * parameters.
     */
    private final ClickableSpan privacyAgreementClickSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            WebActivity.start(getContext(), ReportConfig.getPrivacyParams());
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    };

    public void setListener(LoginGeneralHomeListener listener) {
        this.mListener = listener;
    }

    /**
     * Resets the form for reuse. It hides the loading view and clears the number, then sets the
     * tag to 1 so that agreementCheck(true) flips it to 2 with the unchecked image and no listener
     * call. Last, it cancels a pending code request, whose doOnDispose hides the loading view
     * again.
     */
    public void clearInfoState() {
        if (loginGeneralPhoneNumLoadingView != null) {
            loginGeneralPhoneNumLoadingView.hideLoading();
        }
        if (loginGeneralPhoneNumEt != null) {
            loginGeneralPhoneNumEt.setText("");
        }
        if (loginGeneralPhoneCheck != null) {
            loginGeneralPhoneCheck.setTag(1);
        }
        getCodeUsable(false);
        agreementCheck(true);

        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    public void setSource(String source) {
        this.mSource = source;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * The 400 ms delay gives the field time to attach and take focus before the soft keyboard is
     * requested. The field's own click handler also calls this.
     */
    public void showKeyBoard() {
        if (loginGeneralPhoneNumEt == null) return;
        loginGeneralPhoneNumEt.postDelayed(() -> KeyboardUtils.showSoftInput(loginGeneralPhoneNumEt), 400L);

    }

    public void hideKeyBoard() {
        if (loginGeneralPhoneNumEt == null) return;

        // Posting queues the hide on the field's message queue, so it runs after the UI work
        // already pending there.
        loginGeneralPhoneNumEt.post(() -> KeyboardUtils.hideSoftInput(loginGeneralPhoneNumEt));
    }

    /**
     * Registers a keyboard-height listener on the activity. While this view is visible, a keyboard
     * taller than 10dp makes the listener scroll by 80 and anything lower scrolls back to 0. When
     * the view is not visible, height changes are ignored.
     */
    public void setActivity(Activity activity) {
        mActivity = activity;

        KeyboardUtils.registerSoftInputChangedListener(mActivity, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {

                if (getVisibility() == VISIBLE) {
                    if (height > ScreenUtils.dp2px(10)) {

                        if (mListener != null) {
                            mListener.scrollBottom(80);
                        }
                    } else {
                        if (mListener != null) {
                            mListener.scrollBottom(0);
                        }
                    }
                }
            }
        });
    }

}
