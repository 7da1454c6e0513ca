/*
 * Shows an account log-off confirmation screen where the user must tick a checkbox before
 * confirming. onCreate binds the views, colours part of two text labels and turns one range of the
 * contact label into a link. It then wires the checkbox to updateBtn, so the button background
 * follows the checked state. Pressing confirm calls logoff, which raises the loading overlay
 * through showLoading and subscribes to the LoginModel request. The isLoading flag, kept by
 * showLoading, blocks a second request while one is running. A zero result code logs the user out,
 * posts events 9 and 16 through EventBusUtils and closes the screen.
 */
package com.lorvevia.magictalk.ai.ui.activity;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.ai.api.bean.Event;
import com.lorvevia.magictalk.ai.api.bean.LoginInfo;
import com.lorvevia.magictalk.ai.api.model.LoginModel;
import com.lorvevia.magictalk.ai.util.EventBusUtils;
import com.lorvevia.magictalk.data.User;
import com.lorvevia.magictalk.ui.base.UIBaseActivity;
import com.lorvevia.magictalk.ui.phone.WebActivity;
import com.lorvevia.magictalk.util.ToastUtils;

import app.StringDecryptor;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class MagicLogoffActivity extends UIBaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_magic_logoff_back)
    public ImageView iv_magic_logoff_back;

    @BindView(R.id.tv_magic_logoff1)
    public TextView tv_magic_logoff1;

    @BindView(R.id.tv_magic_logoff_contact)
    public TextView tv_magic_logoff_contact;

    @BindView(R.id.cb_magic_logoff)
    public CheckBox cb_magic_logoff;

    @BindView(R.id.btn_logoff_confirm)
    public Button btn_logoff_confirm;
    @BindView(R.id.net_error_ly)
    public RelativeLayout net_error_ly;
    @BindView(R.id.loading_progress)
    public RelativeLayout loading_progress;

    /**
     * True from showLoading(true) until showLoading(false); onClick checks it so repeated taps
     * don't start overlapping requests.
     */
    private boolean isLoading;
    /**
     * Click target for characters 7 to 15 of tv_magic_logoff_contact; it opens a WebActivity with
     * a decrypted string argument.
     */
    private final ClickableSpan logoffContactClickSpan = new ClickableSpan() {
        @Override
        public void updateDrawState(TextPaint ds) {
            // Drops the default link underline, so the range is marked only by the colour span.
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            WebActivity.start(MagicLogoffActivity.this, StringDecryptor.decrypt(""));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magic_logoff);
        ButterKnife.bind(this);
        iv_magic_logoff_back.setOnClickListener(this);
        btn_logoff_confirm.setOnClickListener(this);

        String label = getString(R.string.logoff2);
        SpannableString spanText = new SpannableString(label);

        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.color_8C36FC));
        // Indices 10 to 14 are character offsets into the logoff2 text, so that string must be at
        // least 14 characters long or setSpan throws IndexOutOfBoundsException.
        spanText.setSpan(colorSpan2, 10, 14, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        tv_magic_logoff1.setText(spanText);


        String label1 = getString(R.string.logoff4);
        SpannableStringBuilder spanText1 = new SpannableStringBuilder(label1);

        ForegroundColorSpan colorSpan4 = new ForegroundColorSpan(getResources().getColor(R.color.color_8C36FC));
        // The same 7-to-15 range gets both the colour and the click span. The colour span is
        // inclusive at both ends, so text inserted at either edge would take the colour, while the
        // exclusive clickable span would not grow.
        spanText1.setSpan(colorSpan4, 7, 15, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spanText1.setSpan(logoffContactClickSpan, 7, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass touches on to the ClickableSpan.
        tv_magic_logoff_contact.setMovementMethod(LinkMovementMethod.getInstance());
        tv_magic_logoff_contact.setText(spanText1);

        cb_magic_logoff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateBtn();
            }
        });
        // Called once here because the listener fires only on later changes, so the starting
        // background matches the checkbox's initial state.
        updateBtn();
    }

    /**
     * Changes only the background: the button stays clickable, and onClick enforces the checkbox
     * rule itself.
     */
    private void updateBtn() {
        if (cb_magic_logoff.isChecked()) {
            btn_logoff_confirm.setBackground(getResources().getDrawable(R.drawable.btn_magic_upgrade));
        } else {
            btn_logoff_confirm.setBackground(getResources().getDrawable(R.drawable.btn_magic_no_ready));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_magic_logoff_back) {
            finish();
        } else if (v.getId() == R.id.btn_logoff_confirm) {
            // Unchecked: show a toast and send nothing.
            if (!cb_magic_logoff.isChecked()) {
                ToastUtils.showShort(StringDecryptor.decrypt(""));
                return;
            }
            if (isLoading) return;
            logoff();
        }
    }

    private void logoff() {
        showLoading(true);
        LoginModel.getInstance().logoff().subscribe(new Observer<LoginInfo>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(LoginInfo infoBean) {
                showLoading(false);
                // Non-zero code: the overlay is already hidden, a toast is shown and the user
                // stays on this screen, so confirm can be pressed again.
                if (infoBean.code != 0) {
                    ToastUtils.showShort(StringDecryptor.decrypt(""));
                } else {
                    // Clears the local session first, then broadcasts events 9 and 16 for other
                    // listeners, and only then closes the screen.
                    User.logout();
                    EventBusUtils.sendEvent(new Event<>(9));
                    EventBusUtils.sendEvent(new Event<>(16));
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                // On error only the overlay is hidden and isLoading reset, so confirm works again;
                // no message is shown.
                showLoading(false);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * net_error_ly and loading_progress are shown and hidden together, and isLoading always
     * matches their visibility.
     */
    private void showLoading(boolean show) {
        if (show) {
            net_error_ly.setVisibility(View.VISIBLE);
            loading_progress.setVisibility(View.VISIBLE);
            isLoading = true;
        } else {
            net_error_ly.setVisibility(View.GONE);
            loading_progress.setVisibility(View.GONE);
            isLoading = false;
        }
    }
}
