/*
 * Runs a screen where the user enters a phone number and a verification code, asks the server to
 * send a code to that number, then submits both to bind the phone. A watcher on the phone field
 * rewrites the digits as "xxx xxxx xxxx" and, with a watcher on the code field, turns the send and
 * confirm buttons on or off by input length. Requesting a code calls the user API with a signed
 * parameter map and, on success, starts a 60-second countdown. While the countdown runs, the
 * counting flag stops later edits from changing the send button. A successful bind hands the
 * spaceless number back to the caller in the result Intent and finishes the activity.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.api.ApiErrorMessage;
import com.lorvevia.magictalk.api.BaseApiListener;
import com.lorvevia.magictalk.api.RetrofitUserAdapter;
import com.lorvevia.magictalk.api.UserAPI;
import com.lorvevia.magictalk.ui.base.UIBaseActivity;
import com.lorvevia.magictalk.util.ToastUtils;
import com.lorvevia.magictalk.util.Utility;

import com.gyf.immersionbar.ImmersionBar;
import app.StringDecryptor;

import java.util.TreeMap;

public class BindPhoneActivity extends UIBaseActivity {

    @BindView(R.id.phone_number_clean)
    public LinearLayout phoneNumberClean;
    @BindView(R.id.phone_number_et)
    public EditText phoneNumberEt;
    @BindView(R.id.verification_code_send_layout)
    public LinearLayout verificationCodeSendLayout;
    @BindView(R.id.verification_code_et)
    public EditText verificationCodeEt;
    @BindView(R.id.bind_phone_confirm)
    public TextView bindPhoneConfirm;
    @BindView(R.id.pbar_network_error_loading)
    public ProgressBar pbarNetworkErrorLoading;
    @BindView(R.id.progress_layout)
    public RelativeLayout progressLayout;
    @BindView(R.id.verification_code_send)
    public TextView verificationCodeSend;
    public String phoneNumber = StringDecryptor.decrypt("");
    public CountDownTimer countDownTimer;
    /**
     * True from the countdown's first tick until it finishes or stopCountDown runs; while it is
     * set, setSendButtonEnabled and setSendButtonDisabled return at once, so the countdown alone
     * controls the send button.
     */
    public boolean counting = false;
    /**
     * This and lastCursor are the text length and cursor position captured in beforeTextChanged;
     * onTextChanged reads them to tell an insertion from a deletion and to place the cursor after
     * the text is reformatted.
     */
    public int lastLength = 0;
    public int lastCursor = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        ButterKnife.bind(this);

        setActivityTitle(R.string.bind_phone_title);
        setActivityTitleColor(getResources().getColor(R.color.pink_7b));
        setTopbarLeftAction(R.drawable.pink_finish_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBackByDeeplink(false);
                mActivity.onBackPressed();
            }
        });
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling here keeps the timer's callbacks from touching views after the activity is
        // destroyed.
        stopCountDown();
    }

    /**
     * Clears the flag, then cancels and drops the timer if there is one; with no timer only the
     * flag changes.
     */
    public final void stopCountDown() {
        counting = false;

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


    /**
     * The enabled and disabled states are shown only by the background drawable and by
     * clickability; the view's enabled property is never changed.
     */
    public final void setConfirmEnabled() {
        bindPhoneConfirm.setBackgroundResource(R.drawable.dredge_button_bg);
        bindPhoneConfirm.setClickable(true);
    }

    public final void setConfirmDisabled() {
        bindPhoneConfirm.setBackgroundResource(R.drawable.dredge_button_bg_normal);
        bindPhoneConfirm.setClickable(false);
    }

    public final void setSendButtonEnabled() {
        if (counting) {
            return;
        }

        verificationCodeSend.setTextColor(getResources().getColor(R.color.welfare_server_call));
        verificationCodeSendLayout.setClickable(true);
    }

    public final void setSendButtonDisabled() {
        if (counting) {
            return;
        }

        verificationCodeSend.setTextColor(getResources().getColor(R.color.color_text_99));
        verificationCodeSendLayout.setClickable(false);
    }

    /**
     * Makes the overlay, the bar and the bar's direct parent visible; hideProgress reverses all
     * three, and each request path calls it on failure, on success or when an exception is thrown.
     */
    public final void showProgress() {
        progressLayout.setVisibility(View.VISIBLE);
        pbarNetworkErrorLoading.setVisibility(View.VISIBLE);
        ((View) pbarNetworkErrorLoading.getParent()).setVisibility(View.VISIBLE);
    }

    public final void hideProgress() {
        progressLayout.setVisibility(View.GONE);
        pbarNetworkErrorLoading.setVisibility(View.GONE);
        ((View) pbarNetworkErrorLoading.getParent()).setVisibility(View.GONE);
    }

    public final void initData() {

    }

    /**
     * Checks the input strictly before any network call: spaces are removed and the number must be
     * exactly 11 digits and the code exactly 6 characters. For example, "138 1234 5678" becomes
     * "13812345678" (11) and passes, while a 7-character code is rejected here even though the
     * code watcher enables confirm at 6 or more.
     */
    public final void submitBindPhone() {
        Utility.hideKeyBoard(this, verificationCodeEt);

        String phoneNumber = phoneNumberEt.getText().toString();
        int phoneNumberLength = 0;
        if (!TextUtils.isEmpty(phoneNumber)) {
            phoneNumber = phoneNumber.replace(" ", "");
            phoneNumberLength = phoneNumber.length();
        }
        String verificationCode = verificationCodeEt.getText().toString();
        int verificationCodeLength = 0;
        if (!TextUtils.isEmpty(verificationCode)) {
            verificationCodeLength = verificationCode.length();
        }
        // Each failed check shows a toast and returns before showProgress, so no overlay is left
        // on screen.
        if (phoneNumberLength != 11) {
            ToastUtils.showLong(StringDecryptor.decrypt(""));
            return;
        }

        if (verificationCodeLength != 6) {
            ToastUtils.showLong(StringDecryptor.decrypt(""));
            return;
        }

        // Final copy for the callback, so the result carries the spaceless number that was
        // actually sent.
        final String remotePhone = phoneNumber;
        showProgress();
        try {
            RetrofitUserAdapter.getInstance().create(UserAPI.class).bindPhone(phoneNumber, verificationCode).enqueue(new BaseApiListener<Void>() {
                @Override
                public void onApiFailure(ApiErrorMessage error) {
                    hideProgress();
                    String message = error.getMessage();
                    ToastUtils.showLong(TextUtils.isEmpty(message) ? StringDecryptor.decrypt("") : message);
                }

                @Override
                public void onApiSuccess(Void bean) {
                    hideProgress();
                    ToastUtils.showLong(StringDecryptor.decrypt(""));

                    Intent intent = new Intent();
                    intent.putExtra(StringDecryptor.decrypt(""), remotePhone);
                    // Returns RESULT_OK with the number as an Intent extra to whichever activity
                    // started this one for a result.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        } catch (Exception ex) {
            // Reached only if building or enqueueing the call throws; hiding the overlay keeps it
            // from staying up with no callback to clear it.
            hideProgress();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick({R.id.phone_number_clean, R.id.verification_code_send_layout, R.id.bind_phone_confirm})
    public void onViewClicked(View view) {
        // Utility.disableFor1Second runs on every clicked view, in addition to the debouncing
        // listener attached by the binding class.
        Utility.disableFor1Second(view);
        switch (view.getId()) {
            case R.id.phone_number_clean:
                // Clearing the text fires the phone watcher, which disables send but leaves
                // confirm alone, so confirm is reset explicitly here.
                phoneNumberEt.setText("");
                phoneNumberClean.setVisibility(View.GONE);
                setSendButtonDisabled();
                setConfirmDisabled();
                break;
            case R.id.verification_code_send_layout:
                // No length check is made here because the send layout becomes clickable only in
                // setSendButtonEnabled, once 13 formatted characters (11 digits) are present, or
                // when a countdown finishes.
                showProgress();
                String phoneNumber = phoneNumberEt.getText().toString();
                if (!TextUtils.isEmpty(phoneNumber)) {
                    phoneNumber = phoneNumber.replace(" ", "");
                }
                sendVerificationCode(phoneNumber);
                break;
            case R.id.bind_phone_confirm:
                submitBindPhone();
                break;
        }
    }

    public final void startCountDown() {
        // Runs for 60,000 ms in 1,000 ms steps; each tick shows whole seconds left followed by a
        // suffix string, so 59,400 ms remaining shows 59.
        countDownTimer = new CountDownTimer(60 * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Counting becomes true on the first tick rather than when start() is called.
                counting = true;
                verificationCodeSend.setText(millisUntilFinished / 1000L + StringDecryptor.decrypt(""));
            }

            @Override
            public void onFinish() {
                // Restores the send button directly, not through setSendButtonEnabled, so it
                // becomes clickable whatever the current input length is.
                counting = false;
                verificationCodeSend.setTextColor(getResources().getColor(R.color.welfare_server_call));
                verificationCodeSend.setText(R.string.verification_code_resend);
                verificationCodeSendLayout.setClickable(true);
                // Clears the flag again and drops the reference to the finished timer.
                stopCountDown();
            }
        }.start();
    }

    public final void sendVerificationCode(String phone) {
        try {
            String random = Utility.getRandomParam();
            // A TreeMap iterates by key regardless of insertion order; the same random value goes
            // both into the signed map and into the request.
            TreeMap<String, Object> params = new TreeMap<>();
            params.put(StringDecryptor.decrypt(""), phone);
            params.put(StringDecryptor.decrypt(""), random);
            String sign = Utility.getSignString(this, params);

            RetrofitUserAdapter.getInstance().create(UserAPI.class).requestVerifyCode(phone, random, sign).enqueue(new BaseApiListener<Void>() {
                @Override
                public void onApiFailure(ApiErrorMessage error) {
                    hideProgress();
                    String message = error.getMessage();
                    ToastUtils.showLong(TextUtils.isEmpty(message) ? getString(R.string.verification_code_fail) : message);
                }

                @Override
                public void onApiSuccess(Void data) {
                    hideProgress();
                    // Locked directly while counting is still false; the countdown started next
                    // then keeps edits from unlocking it.
                    verificationCodeSend.setTextColor(getResources().getColor(R.color.color_text_99));
                    verificationCodeSendLayout.setClickable(false);
                    startCountDown();
                }
            });
        } catch (Exception ex) {
            hideProgress();
        }
    }

    public final void initView() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).autoDarkModeEnable(true).flymeOSStatusBarFontColor(R.color.black).init();
        // Both buttons start disabled until the watchers see enough input.
        setSendButtonDisabled();
        setConfirmDisabled();

        phoneNumberEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                String value = charSequence.toString();
                lastCursor = phoneNumberEt.getSelectionStart();
                lastLength = TextUtils.isEmpty(value) ? 0 : value.length();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Group the digits as "xxx xxxx xxxx" and move the cursor past the inserted spaces
                String value = charSequence.toString();
                // Strips spaces, then inserts one after index 3 and another after index 8 of the
                // result: "13812345678" becomes "138 12345678" and then "138 1234 5678" (13
                // characters), while "1381" becomes "138 1".
                value = value.replace(" ", "");
                int sl = value.length();
                if (sl > 3) {
                    value = value.substring(0, 3) + " " + value.substring(3, value.length());
                }
                if (value.length() > 8) {
                    value = value.substring(0, 8) + " " + value.substring(8, value.length());
                }

                // Detaching the watcher around setText keeps the rewrite from calling
                // onTextChanged again recursively.
                phoneNumberEt.removeTextChangedListener(this);
                phoneNumberEt.setText(value);
                phoneNumberEt.addTextChangedListener(this);

                // When the text is not longer than before, the edit was a deletion. The cursor
                // moves one step back from its old position, never below 0, or goes to the end if
                // that old position is now past the text.
                if (lastLength >= value.length()) {
                    if (lastCursor <= value.length()) {
                        phoneNumberEt.setSelection(lastCursor - 1 >= 0 ? lastCursor - 1 : 0);
                    } else {
                        phoneNumberEt.setSelection(value.length());
                    }
                } else {
                    // On an insertion the cursor advances one place, or two when it was at 3 or 8,
                    // where a space has just been inserted. For example, typing the fourth digit
                    // with the cursor at 3 gives "138 1" with the cursor at 5. The result is
                    // clamped to the text length.
                    if (lastCursor <= value.length()) {
                        if (lastCursor == 3 || lastCursor == 8) {
                            phoneNumberEt.setSelection(lastCursor + 2 > value.length() ? value.length() : lastCursor + 2);
                        } else {
                            phoneNumberEt.setSelection(lastCursor + 1 > value.length() ? value.length() : lastCursor + 1);
                        }
                    } else {
                        phoneNumberEt.setSelection(phoneNumberEt.getText().toString().length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String phoneNumber = editable.toString();

                // A lone space is treated as empty.
                if (TextUtils.isEmpty(phoneNumber) || " ".equals(phoneNumber)) {
                    phoneNumberClean.setVisibility(View.GONE);
                    setSendButtonDisabled();
                } else {
                    phoneNumberClean.setVisibility(View.VISIBLE);
                    // 13 characters in the "xxx xxxx xxxx" layout means 11 digits.
                    if (phoneNumber.length() >= 13) {
                        setSendButtonEnabled();
                    } else {
                        setSendButtonDisabled();
                    }
                    String verificationCode = verificationCodeEt.getText().toString();
                    int verificationCodeLength = 0;
                    if (!TextUtils.isEmpty(verificationCode)) {
                        verificationCodeLength = verificationCode.length();
                    }
                    if (phoneNumber.length() >= 13 && verificationCodeLength >= 6) {
                        setConfirmEnabled();
                    } else {
                        setConfirmDisabled();
                    }
                }
            }
        });

        phoneNumberEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The clear button shows only while the field has focus and holds text.
                if (hasFocus) {
                    String phoneNumber = phoneNumberEt.getText().toString();
                    if (!TextUtils.isEmpty(phoneNumber)) {
                        phoneNumberClean.setVisibility(View.VISIBLE);
                    } else {
                        phoneNumberClean.setVisibility(View.GONE);
                    }
                } else {
                    phoneNumberClean.setVisibility(View.GONE);
                }
            }
        });

        verificationCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String verificationCode = editable.toString();

                if (TextUtils.isEmpty(verificationCode)) {
                    setConfirmDisabled();
                    return;
                }

                String phone = phoneNumberEt.getText().toString();
                int phoneLength = 0;
                if (!TextUtils.isEmpty(phone)) {
                    phone = phone.replace(" ", "");
                    phoneLength = phone.length();
                }

                // Compares the spaceless phone length with 11, the same point the phone watcher
                // reaches at 13 formatted characters.
                if (verificationCode.length() >= 6 && phoneLength >= 11) {
                    setConfirmEnabled();
                } else {
                    setConfirmDisabled();
                }
            }
        });
    }
}
