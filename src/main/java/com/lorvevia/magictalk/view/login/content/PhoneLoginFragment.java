/*
 * Runs the phone-number login screen: the user types a number, accepts the agreement and requests
 * a verification code, or switches to WeChat login. The AutoSeparateTextWatcher formats the input
 * and turns the get-code button on or off through getCodeUsable. The checkbox's tag holds the
 * agreement state, and both the code request and the WeChat path read it. If the agreement is not
 * accepted, the content is hidden and the AgreementView dialog is shown; its callbacks accept the
 * agreement and carry on. A LoadingShowEvent from EventBus shows the spinner, and the code
 * response hides it again.
 */
package com.lorvevia.magictalk.view.login.content;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import org.jetbrains.annotations.NotNull;

import com.blankj.utilcode.util.KeyboardUtils;
import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.ai.api.bean.LoginInfo;
import com.lorvevia.magictalk.ai.api.model.LoginModel;
import com.lorvevia.magictalk.data.LoginDeviceInfo;
import com.lorvevia.magictalk.ui.base.UIBaseFragment;
import com.lorvevia.magictalk.ui.phone.WebActivity;
import com.lorvevia.magictalk.ui.phone.activity.web.CommonActivity;
import com.lorvevia.magictalk.util.ScreenUtils;
import com.lorvevia.magictalk.util.ToastUtil;
import com.lorvevia.magictalk.util.ToastUtils;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.view.LoadingView;
import com.lorvevia.magictalk.view.login.listener.LoginGeneralHomeListener;
import com.lorvevia.magictalk.view.login.view.AgreementView;
import com.lorvevia.magictalk.view.login.view.AutoSeparateTextWatcher;
import com.lorvevia.track.TrackSdk;

import app.AppPreferences;
import app.StringDecryptor;
import app.audio.model.LoadingShowEvent;
import app.report.ReportConfig;


import de.greenrobot.event.EventBus;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import kotlin.Unit;

/**
 * The host reaches this screen through KeyBoardInput: it can reset it (clearState), stop the
 * spinner, show or hide the soft keyboard and pass the last login type.
 */
public class PhoneLoginFragment extends UIBaseFragment implements KeyBoardInput {

    private ImageView loginGeneralClose;
    private EditText loginGeneralPhoneNumEt;
    private TextView loginGeneralPhoneNumError;
    private ImageView loginGeneralPhoneNumClear;
    private TextView loginGeneralPhoneNumGetCode;
    private ImageView loginGeneralPhoneCheck;
    private ImageView loginGeneralPhoneNumWechat;

    private TextView loginGeneralPhoneCheckDef;
    private LoadingView loginGeneralPhoneNumLoadingView;

    /**
     * May be null; every use below checks it first, so the fragment works without a listener but
     * reports nothing.
     */
    private LoginGeneralHomeListener mListener;
    private String mSource;
    private Disposable mDisposable;

    // Tag values of loginGeneralPhoneCheck: agreement accepted / not accepted
    private final int selected_check = 1;
    private final int normal_check = 2;
    private TextView otherLoginTv;
    private TextView lastLoginType;
    /**
     * Set by lastLoginType and read only when the other-login section is expanded, to decide
     * whether the last-login hint shows.
     */
    private boolean isLastTypeShow;
    private View viewKeyboard;
    private AgreementView agreementView;
    private View loginContentLayout;

    @Nullable
    @org.jetbrains.annotations.Nullable
    @Override
    public View onCreateView(@NonNull @NotNull LayoutInflater inflater, @Nullable @org.jetbrains.annotations.Nullable ViewGroup container, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.login_general_phone_num_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull @NotNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The guard lets onViewCreated run again without registering twice, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(view);
    }

    public void setSource(String source) {
        mSource = source;
    }

    public void setListener(LoginGeneralHomeListener listener) {
        mListener = listener;
    }


    private void initView(View view) {
        loginGeneralClose = view.findViewById(R.id.loginGeneralClose);
        loginGeneralPhoneNumEt = view.findViewById(R.id.loginGeneralPhoneNumEt);
        loginGeneralPhoneNumError = view.findViewById(R.id.loginGeneralPhoneNumError);
        loginGeneralPhoneNumGetCode = view.findViewById(R.id.loginGeneralPhoneNumGetCode);
        loginGeneralPhoneCheck = view.findViewById(R.id.loginGeneralPhoneCheck);
        loginGeneralPhoneNumWechat = view.findViewById(R.id.loginGeneralPhoneNumWechat);
        loginGeneralPhoneNumClear = view.findViewById(R.id.loginGeneralPhoneNumClear);
        loginGeneralPhoneCheckDef = view.findViewById(R.id.loginGeneralPhoneCheckDef);
        loginGeneralPhoneNumLoadingView = view.findViewById(R.id.loginGeneralPhoneNumLoadingView);
        otherLoginTv = view.findViewById(R.id.loginGeneralAgreementOuthorLoginStyleTitle);
        viewKeyboard = view.findViewById(R.id.viewKeyboard);
        agreementView = view.findViewById(R.id.agreementView);
        loginContentLayout = view.findViewById(R.id.login_content_layout);
        // Starts unchecked; every later read casts getTag() to int, so the tag must be set before
        // any click handler runs.
        loginGeneralPhoneCheck.setTag(normal_check);
        lastLoginType = view.findViewById(R.id.lastLoginType);
        // The button stays disabled until the text watcher reports a usable number.
        getCodeUsable(false);
        loginGeneralPhoneNumClear.setVisibility(View.GONE);
        loginGeneralClose.setOnClickListener(v -> closeAction());
        loginGeneralPhoneCheck.setOnClickListener(v -> agreementCheck(false));
        loginGeneralPhoneNumError.setOnClickListener(v -> loginErrorAction());
        loginGeneralPhoneNumGetCode.setOnClickListener(v -> {
            Utility.disableFor1Second(v);
            getPhoneCodeNum();
        });
        otherLoginTv.setVisibility(View.GONE);
        otherLoginTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the other-login section: collapsing shows a down arrow and hides the
                // last-login hint; expanding shows an up arrow, shows the hint if isLastTypeShow
                // and hides the keyboard.
                if (loginGeneralPhoneNumWechat.getVisibility() == View.VISIBLE) {
                    loginGeneralPhoneNumWechat.setVisibility(View.GONE);
                    Drawable drawableUp = mActivity.getResources().getDrawable(R.drawable.arrow_down_login);
                    drawableUp.setBounds(0, 0, drawableUp.getMinimumWidth(), drawableUp.getMinimumHeight());
                    otherLoginTv.setCompoundDrawables(null, null, drawableUp, null);
                    lastLoginType.setVisibility(View.GONE);

                } else {
                    loginGeneralPhoneNumWechat.setVisibility(View.GONE);
                    Drawable drawableUp = mActivity.getResources().getDrawable(R.drawable.arrow_upward);
                    drawableUp.setBounds(0, 0, drawableUp.getMinimumWidth(), drawableUp.getMinimumHeight());
                    otherLoginTv.setCompoundDrawables(null, null, drawableUp, null);
                    lastLoginType.setVisibility(isLastTypeShow ? View.VISIBLE : View.GONE);
                    hideKeyBoard();
                }
            }
        });
        KeyboardUtils.registerSoftInputChangedListener(getActivity(), new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // Lift the content above the soft keyboard when it would overlap it
                int diff = (ScreenUtils.getScreenHeight() - loginContentLayout.getHeight()) / 2;
                // Example: screen 2000 px, content 1200 px, so diff is 400; a 700 px keyboard
                // gives bottomMargin 300 px plus 80 dp, while a 300 px keyboard leaves the margin
                // at 0.
                if (diff < height) {
                    ((ViewGroup.MarginLayoutParams) loginContentLayout.getLayoutParams()).bottomMargin = height - diff + ScreenUtils.dp2px(80f);
                } else {
                    ((ViewGroup.MarginLayoutParams) loginContentLayout.getLayoutParams()).bottomMargin = 0;
                }
            }
        });
        loginGeneralPhoneNumWechat.setOnClickListener(v -> wechatLogin());
        loginGeneralPhoneNumClear.setOnClickListener(v -> clearPhoneInput());
        AutoSeparateTextWatcher autoSeparateTextWatcher = new AutoSeparateTextWatcher(loginGeneralPhoneNumEt);
        autoSeparateTextWatcher.setClearView(loginGeneralPhoneNumClear);
        // The watcher calls getCodeUsable with its own verdict on the typed text, so this button's
        // enabled state follows the input.
        autoSeparateTextWatcher.setListener(this::getCodeUsable);
        loginGeneralPhoneNumEt.addTextChangedListener(autoSeparateTextWatcher);
        loginGeneralPhoneNumEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    getPhoneCodeNum();
                }
                // Returning false leaves the editor action unconsumed, so default IME handling
                // still runs after the request.
                return false;
            }
        });
        agreementInfo();
        // Keep a spacer below the content at least as tall as the soft keyboard
        KeyboardUtils.registerSoftInputChangedListener(requireActivity().getWindow(), keyboardHeight -> {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) viewKeyboard.getLayoutParams();
            // A closed keyboard reports 0, so the spacer falls back to 45 dp; a 900 px keyboard
            // makes it 900 px if that exceeds 45 dp.
            layoutParams.height = Math.max(keyboardHeight, ScreenUtils.dp2px(45f));
            viewKeyboard.setLayoutParams(layoutParams);
        });
    }

    private void wechatLogin() {
        // The tag is unboxed to int; a value other than the two constants matches no case and the
        // tap does nothing.
        int tag = (int) loginGeneralPhoneCheck.getTag();
        switch (tag) {
            case normal_check:
                // The content is hidden while the dialog is open and is shown again in
                // onWechatAgreementConfirmed, whichever answer is given.
                loginContentLayout.setVisibility(View.GONE);
                agreementView.show(this::onWechatAgreementConfirmed, this::onWechatDialogClosed);
                break;
            case selected_check:
                if (mListener != null) {
                    mListener.wechatLoginAction(StringDecryptor.decrypt(""));
                }
                break;
        }
    }

    private void clearPhoneInput() {
        loginGeneralPhoneNumEt.setText("");
    }

    private void loginErrorAction() {
        CommonActivity.Companion.start(mActivity, ReportConfig.getRegionName());
    }

    private void closeAction() {
        clearInfoState();
        if (mListener != null) {
            mListener.closeDialog();
        }
    }

    private void getPhoneCodeNum() {
        // The event is tracked before the agreement check, so it fires on every attempt, including
        // those that only open the dialog.
        TrackSdk.onEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), null, null, null, StringDecryptor.decrypt(""), null);
        int tag = (int) loginGeneralPhoneCheck.getTag();
        switch (tag) {
            case normal_check:
                loginContentLayout.setVisibility(View.GONE);
                agreementView.show(this::onPhoneAgreementConfirmed, this::onPhoneDialogClosed);
                return;
            case selected_check:
                String numText = loginGeneralPhoneNumEt.getText().toString();
                // Passes the formatted text and the digits with spaces removed, e.g. "123 4567
                // 8901" and "12345678901".
                sendPhoneCode(numText, numText.replaceAll(" ", ""));
                break;
        }
    }

    /**
     * Resets the screen to its initial state; it runs on close and from clearState.
     */
    private void clearInfoState() {
        if (loginGeneralPhoneNumLoadingView != null) {
            loginGeneralPhoneNumLoadingView.hideLoading();
        }
        if (null != loginGeneralPhoneNumEt) {
            loginGeneralPhoneNumEt.setText("");
        }
        if (loginGeneralPhoneCheck != null) {
            // Forcing selected_check makes agreementCheck(true) below flip it back to normal_check
            // with the unchecked image; isKeyboard true keeps onAgreeClick from firing, so the
            // checkbox is cleared without notifying the listener.
            loginGeneralPhoneCheck.setTag(selected_check);
        }
        getCodeUsable(false);
        agreementCheck(true);
        if (null != mDisposable && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }


    /**
     * Both decrypted substrings must appear in the layout's default text: indexOf returns -1 for a
     * missing one, and setSpan then throws for the negative start.
     */
    private void agreementInfo() {
        String string = loginGeneralPhoneCheckDef.getText().toString();
        String firstSpanText = StringDecryptor.decrypt("");
        String secondSpanText = StringDecryptor.decrypt("");
        int startIndex = string.indexOf(firstSpanText);
        int endIndex = startIndex + firstSpanText.length();
        int startIndex2 = string.indexOf(secondSpanText);
        int endIndex2 = startIndex2 + secondSpanText.length();
        SpannableStringBuilder builder = new SpannableStringBuilder(string);
        builder.setSpan(new ForegroundColorSpan(getAgreementColor()), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(userAgreementClickSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getAgreementColor()), startIndex2, endIndex2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(privacyAgreementClickSpan, startIndex2, endIndex2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpans would be drawn but never receive taps.
        loginGeneralPhoneCheckDef.setMovementMethod(LinkMovementMethod.getInstance());
        loginGeneralPhoneCheckDef.setText(builder);
        // The dialog gets the same builder, so its agreement text carries the same colors and
        // clickable links.
        agreementView.setText(builder);
    }

    /**
     * The null check matters because clearState can reach this before initView has bound the
     * button; a disabled button is drawn at half opacity.
     */
    private void getCodeUsable(boolean usable) {
        if (null != loginGeneralPhoneNumGetCode) {
            loginGeneralPhoneNumGetCode.setEnabled(usable);
            if (usable) {
                loginGeneralPhoneNumGetCode.setAlpha(1f);
            } else {
                loginGeneralPhoneNumGetCode.setAlpha(0.5f);
            }
        }
    }

    private int getAgreementColor() {
        // Called only from agreementInfo during initView, while the fragment has a context.
        return getContext().getResources().getColor(R.color.color_FF6F2B);
    }

    /**
     * Toggles between the two tag values and swaps the image. isKeyboard true suppresses the
     * listener; otherwise onAgreeClick gets selected_check, the new checked state and true,
     * marking a direct tap, whereas the dialog callbacks pass false.
     */
    private void agreementCheck(boolean isKeyboard) {
        if (loginGeneralPhoneCheck == null) {
            return;
        }
        int tag = (int) loginGeneralPhoneCheck.getTag();
        if (tag == selected_check) {
            loginGeneralPhoneCheck.setTag(normal_check);
            loginGeneralPhoneCheck.setImageResource(R.drawable.cb_login_unchecked);
            if (mListener != null && !isKeyboard) {
                mListener.onAgreeClick(selected_check, false, true);
            }
        } else if (tag == normal_check) {
            loginGeneralPhoneCheck.setTag(selected_check);
            loginGeneralPhoneCheck.setImageResource(getAgreementClickResourceId());
            if (mListener != null && !isKeyboard) {
                mListener.onAgreeClick(selected_check, true, true);
            }
        }
    }

    private int getAgreementClickResourceId() {
        return R.drawable.cb_login_checked;
    }

    private void sendPhoneCode(String numberText, String phoneNum) {
        // With no network it shows a toast and returns before any request is made.
        if (Utility.isNetWorkError(mActivity)) {
            ToastUtils.show(mActivity, R.string.check_network, Toast.LENGTH_SHORT);
            return;
        }
        LoginModel.getInstance().requestVerifyCode(phoneNum).subscribe(new Observer<LoginInfo>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull LoginInfo result) {
                // Hides the spinner shown by onEventMainThread, for any result, including null.
                loginGeneralPhoneNumLoadingView.hideLoading();
                if (null != result) {
                    // Code 0 means success: a toast, a timestamp stored under the space-free
                    // number, then nextPage with the formatted text. Any other code only shows a
                    // toast.
                    if (0 == result.code) {
                        ToastUtil.showMessage(mActivity, StringDecryptor.decrypt(""));
                        AppPreferences.getInstance(getContext()).setItemTimestamp(numberText.replaceAll(" ", ""));
                        if (mListener != null) {
                            mListener.nextPage(numberText);
                        }
                    } else {
                        ToastUtil.showMessage(mActivity, StringDecryptor.decrypt(""));

                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // A failed request only stops the spinner and shows no message.
                loginGeneralPhoneNumLoadingView.hideLoading();
            }

            @Override
            public void onComplete() {

            }
        });
    }


    @Override
    public void clearState() {
        clearInfoState();

    }

    @Override
    public void hideLoadingView() {
        // post puts the hide on the view's message queue, so the host can call this from any
        // thread.
        if (loginGeneralPhoneNumLoadingView != null) {
            loginGeneralPhoneNumLoadingView.post(new Runnable() {
                @Override
                public void run() {
                    loginGeneralPhoneNumLoadingView.hideLoading();
                }
            });
        }
    }

    @Override
    public void showKeyBoard(int phone, boolean sign) {
        // Shows the keyboard only when phone is 1 with sign true or 0 with sign false; e.g. phone
        // 1 with sign false does nothing. The request waits 400 ms.
        if (phone == (sign ? 1 : 0)) {
            if (loginGeneralPhoneNumEt == null) {
                return;
            }
            loginGeneralPhoneNumEt.postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtils.showSoftInput(loginGeneralPhoneNumEt);
                }
            }, 400);
        }
    }

    @Override
    public void hideKeyBoard() {
        if (loginGeneralPhoneNumEt == null) {
            return;
        }
        // Posted so the hide runs on the view's message queue after pending work.
        loginGeneralPhoneNumEt.post(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.hideSoftInput(loginGeneralPhoneNumEt);
            }
        });
    }

    @Override
    public void lastLoginType(LoginDeviceInfo type) {
        // Null is ignored, but getType() must not return null. A type matching neither group
        // leaves isLastTypeShow unchanged; the new value takes effect only on the next expand of
        // the other-login section.
        if (type == null) return;
        String loginType = type.getType();
        if (loginType.equals(StringDecryptor.decrypt(""))) {
            isLastTypeShow = true;
        } else if (loginType.equals(StringDecryptor.decrypt(""))
                || loginType.equals(StringDecryptor.decrypt(""))
                || loginType.equals(StringDecryptor.decrypt(""))
                || loginType.equals(StringDecryptor.decrypt(""))) {
            isLastTypeShow = false;
        }

    }

    @Override
    public void phoneNum(String phoneNum) {

    }

    /**
     * EventBus 2 delivers onEventMainThread on the main thread, so the spinner can be shown
     * directly.
     */
    public void onEventMainThread(LoadingShowEvent event) {
        loginGeneralPhoneNumLoadingView.showLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration from onViewCreated so the bus no longer holds this fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (null != mDisposable && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    /**
     * AgreementView callback, returning null for the Kotlin Unit result. True means accepted: the
     * checkbox is set, the listener is told (third argument false), and the code request from
     * getPhoneCodeNum continues. The content is shown again either way.
     */
    private Unit onPhoneAgreementConfirmed(Boolean aBoolean) {
        if (aBoolean) {
            loginGeneralPhoneCheck.setTag(selected_check);
            loginGeneralPhoneCheck.setImageResource(getAgreementClickResourceId());
            if (mListener != null) {
                mListener.onAgreeClick(selected_check, true, false);
            }
            String numText = loginGeneralPhoneNumEt.getText().toString();
            sendPhoneCode(numText, numText.replaceAll(" ", ""));
        }
        loginContentLayout.setVisibility(View.VISIBLE);
        return null;
    }

    /**
     * Closing the agreement dialog closes the whole login dialog through the listener rather than
     * returning to the form.
     */
    private Unit onPhoneDialogClosed() {
        if (mListener != null) {
            mListener.closeDialog();
        }
        return null;
    }

    /**
     * Opens the service agreement page; underlining is switched off, and the orange color comes
     * from the ForegroundColorSpan set in agreementInfo.
     */
    private final ClickableSpan userAgreementClickSpan = new ClickableSpan() {
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(@NonNull View widget) {
            WebActivity.start(getContext(), ReportConfig.getServiceParams());
        }
    };

    /**
     * Same as the span above, but opens the page built from the privacy parameters.
     */
    private final ClickableSpan privacyAgreementClickSpan = new ClickableSpan() {
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(@NonNull View widget) {
            WebActivity.start(getContext(), ReportConfig.getPrivacyParams());
        }
    };

    /**
     * Mirrors onPhoneAgreementConfirmed for WeChat: acceptance checks the box and starts WeChat
     * login, but only when a listener is present. The content is shown again either way.
     */
    private Unit onWechatAgreementConfirmed(Boolean aBoolean) {
        if (aBoolean) {
            loginGeneralPhoneCheck.setTag(selected_check);
            loginGeneralPhoneCheck.setImageResource(getAgreementClickResourceId());
            if (mListener != null) {
                mListener.onAgreeClick(selected_check, true, false);
                mListener.wechatLoginAction(StringDecryptor.decrypt(""));
            }
        }
        loginContentLayout.setVisibility(View.VISIBLE);
        return null;
    }

    /**
     * As with the phone path, dismissing the WeChat agreement dialog closes the whole login
     * dialog.
     */
    private Unit onWechatDialogClosed() {
        if (mListener != null) {
            mListener.closeDialog();
        }
        return null;
    }

}
