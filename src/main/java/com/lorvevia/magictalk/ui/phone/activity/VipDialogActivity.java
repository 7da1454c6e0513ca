/*
 * Shows a VIP purchase dialog and drives it from payment through to a success view. Confirm runs
 * pay(). Without a logged-in user, pay() dims the dialog and opens the login dialog, whose success
 * callback either finishes (the user is already VIP) or calls pay() again; with a user, it hands a
 * PayRequest to Utility.goToPay. A later ReceiverRef event from EventBus reloads the user, and on
 * success the main layout is swapped for the success layout showing the VIP end time. Closing
 * posts a CloseEvent before finishing, and the back key is ignored.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.api.ApiErrorMessage;
import com.lorvevia.magictalk.data.User;
import com.lorvevia.magictalk.ui.base.UIBaseActivity;
import com.lorvevia.magictalk.ui.phone.WebActivity;
import com.lorvevia.magictalk.util.AnimationUtil;
import com.lorvevia.magictalk.util.AppUtils;
import com.lorvevia.magictalk.util.LoginUtil;
import com.lorvevia.magictalk.util.SoundTool;
import com.lorvevia.magictalk.util.StringUtils;
import com.lorvevia.magictalk.util.TimeUtils;
import com.lorvevia.magictalk.util.ToastUtils;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.view.login.listener.LoginCloseCallback;
import com.lorvevia.magictalk.view.login.listener.LoginDismissCallback;
import com.lorvevia.magictalk.view.login.listener.LoginFailedCallback;
import com.lorvevia.magictalk.view.login.listener.LoginSuccessCallback;
import com.lorvevia.track.TrackSdk;

import com.gyf.immersionbar.ImmersionBar;
import app.AppContext;
import app.AppPreferences;
import app.StringDecryptor;
import app.report.ReportConfig;
import app.audio.model.CloseEvent;
import app.audio.model.TagHolder;
import app.audio.model.TitleHolder;
import app.audio.model.ReceiverRef;
import app.audio.model.IdHolder;
import app.text.pay.PayRequest;

import de.greenrobot.event.EventBus;

public class VipDialogActivity extends UIBaseActivity {
    public static final String EXTRA_SOURCE = StringDecryptor.decrypt("");
    @BindView(R.id.vipdialog_main_lay)
    public ConstraintLayout mainLay;
    @BindView(R.id.vip_dialog_pay_success_lay)
    public ConstraintLayout paySuccessLay;
    @BindView(R.id.vipdialog_radiogroup)
    public RadioGroup radiogroupView;
    @BindView(R.id.vipdialog_radiogroup_weixin)
    public RadioButton wxRadioButton;
    @BindView(R.id.vipdialog_radiogroup_zhifubao)
    public RadioButton zfbRadioButton;
    @BindView(R.id.vipdialog_confirm)
    public View confirmView;
    @BindView(R.id.vipdialog_price_txt)
    public TextView priceView;
    @BindView(R.id.vipdialog_GeneralAgreementCheck)
    public CheckBox agreementCheckBoxView;
    @BindView(R.id.vipdialog_GeneralAgreementDetail)
    public TextView agreementDetailView;
    @BindView(R.id.vipdialog_blurview)
    public View blurView;
    @BindView(R.id.dialogchatvip_time)
    public TextView timeView;
    @BindView(R.id.net_error_ly)
    public View netLay;
    @BindView(R.id.loading_progress)
    public View loadingView;
    /**
     * Tapping this span opens WebActivity with ReportConfig.sourceName; updateDrawState drops the
     * underline that ClickableSpan draws by default.
     */
    public final ClickableSpan agreementSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            WebActivity.start(mActivity, ReportConfig.sourceName);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    };
    /**
     * Works like agreementSpan, but opens ReportConfig.targetName instead.
     */
    public final ClickableSpan privacySpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            WebActivity.start(mActivity, ReportConfig.targetName);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    };
    /**
     * True while the weixin button is checked; set in initView and kept current by the radio group
     * listener.
     */
    public boolean weixinChecked;
    /**
     * Guards setDimmed so the scale animation runs only on a real change of state.
     */
    public boolean dimmed;
    /**
     * The source extra, or null when start() was given an empty source; it is carried in the
     * TitleHolder and TagHolder events.
     */
    public String source;
    public final String placeholder = "";
    public boolean loginPending = false;
    public boolean payPending = false;
    public int retryCount = 0;

    public String pendingOrderId;

    /**
     * Returns early when AppUtils.isActivityFinished(context) is true, so no dialog is started
     * from that context. An empty source is left out of the Intent.
     */
    public static void start(Context context, String source) {
        if (AppUtils.isActivityFinished(context)) {
            return;
        }
        final Intent intent = new Intent(context, VipDialogActivity.class);
        if (!TextUtils.isEmpty(source)) {
            intent.putExtra(EXTRA_SOURCE, source);
        }
        context.startActivity(intent);
    }

    @Override
    public void finish(){
        // Passing 0 and 0 right after finish() removes the exit animation, so the dialog
        // disappears at once.
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_dialog_page);
        ButterKnife.bind(this);
        ImmersionBar.with(this)
                .reset()
                .statusBarDarkFont(false)
                .init();
        source = getIntent().getStringExtra(EXTRA_SOURCE);
        // Turns the VIP-dialog-enabled preference off each time this screen is created.
        AppPreferences.getInstance(AppContext.getApplication()).setVipDialogEnabled(false);
        // initView runs after ButterKnife.bind because it uses the bound view fields.
        initView();
        // The sound started here is stopped again in onDestroy.
        SoundTool.getInstance().play(R.raw.pravicy);
        TrackSdk.onEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), null, StringDecryptor.decrypt(""));
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    public void onDestroy() {
        SoundTool.getInstance().stop();
        super.onDestroy();
    }

    /**
     * EventBus calls onEventMainThread methods on the main thread by their name; an IdHolder event
     * clears the pending order id.
     */
    public void onEventMainThread(IdHolder event) {
        pendingOrderId = "";
    }

    @OnClick(R.id.vip_dialog_pay_success_lay)
    public void onLayClicked() {
        finish();
    }


    @OnClick(R.id.vipdialog_close)
    public void onCloseClicked() {
        TrackSdk.onEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), null, StringDecryptor.decrypt(""));
        close(null);
    }

    @OnClick(R.id.vipdialog_confirm)
    public void onConfirmClicked() {
        TrackSdk.onEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), null, StringDecryptor.decrypt(""));
        pay();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Called when a ReceiverRef event arrives. On failure it shows a toast and goes through
     * close(null), which also posts a CloseEvent; on success it posts a TitleHolder with source
     * and switches to the success view.
     */
    public final void requestUserInfo() {
        LoginUtil.requestUserInfo(this, new LoginUtil.LoginResult() {
            @Override
            public void onFailed(ApiErrorMessage message) {
                ToastUtils.showShort(StringDecryptor.decrypt(""));
                close(null);
            }

            @Override
            public void onSuccess(User user) {
                EventBus.getDefault().post(new TitleHolder(source));
                showPaySuccess();
            }
        });
    }

    /**
     * Dimming shrinks mainLay from scale 1 to 0.8 and shows blurView; undimming hides blurView and
     * scales it back from 0.8 to 1. A call that repeats the current state does nothing, so two
     * calls to setDimmed(true) animate only once.
     */
    public final void setDimmed(final boolean dimmed) {
        try {
            if (dimmed) {
                if (!this.dimmed) {
                    this.dimmed = true;
                    AnimationUtil.scale(mainLay, 1, 0.8f, null);
                    blurView.setVisibility(View.VISIBLE);
                }
            } else {
                if (this.dimmed) {
                    this.dimmed = false;
                    blurView.setVisibility(View.GONE);
                    AnimationUtil.scale(mainLay, 0.8f, 1, null);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * After each call exactly one of mainLay and paySuccessLay is visible.
     */
    public final void setPaySuccessVisible(boolean visible) {
        if (visible) {
            mainLay.setVisibility(View.GONE);
            paySuccessLay.setVisibility(View.VISIBLE);
        } else {
            mainLay.setVisibility(View.VISIBLE);
            paySuccessLay.setVisibility(View.GONE);
        }
    }

    /**
     * netLay and loadingView are always shown and hidden together.
     */
    public final void setLoading(boolean loading) {
        netLay.setVisibility(loading ? View.VISIBLE : View.GONE);
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /**
     * Each radio button gets its own drawable instance with explicit 18dp bounds.
     * setCompoundDrawables draws with the bounds exactly as set, so a drawable with no bounds
     * would have zero size.
     */
    public final void initView() {
        setPaySuccessVisible(false);

        int size = Utility.dp2px(18);
        Drawable drawable = getResources().getDrawable(R.drawable.vip_pay_type_selector);
        drawable.setBounds(0, 0, size, size);
        wxRadioButton.setCompoundDrawables(drawable, null, null, null);
        Drawable drawable1 = getResources().getDrawable(R.drawable.vip_pay_type_selector);
        drawable1.setBounds(0, 0, size, size);
        zfbRadioButton.setCompoundDrawables(drawable1, null, null, null);
        // The listener is attached before check() below, so the initial check also runs it and
        // leaves weixinChecked true; any other checked id sets it false.
        radiogroupView.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                weixinChecked = checkedId == R.id.vipdialog_radiogroup_weixin;
            }
        });
        blurView.setVisibility(View.GONE);
        priceView.setText(StringDecryptor.decrypt(""));
        weixinChecked = true;
        radiogroupView.check(R.id.vipdialog_radiogroup_weixin);
        agreementCheckBoxView.setChecked(true);
        setLoading(false);
    }

    /**
     * A null user or an empty uid counts as logged out: the dialog dims, login opens, and the
     * login callback calls pay() again. Once a uid exists the dialog is undimmed, and a PayRequest
     * carrying only the product id goes to Utility.goToPay.
     */
    public final void pay() {
        final User user = User.getCurrent();
        if (user == null || TextUtils.isEmpty(user.getUid())) {
            setDimmed(true);
            gotoLogin();
            return;
        }
        setDimmed(false);
        final PayRequest request = new PayRequest();
        request.setProductId(StringDecryptor.decrypt(""));
        Utility.goToPay(this, request, "", 0, "", 0, "", 0, false, false, false, false);
    }

    /**
     * A null or empty msg shows no toast, but a CloseEvent is posted on every close, with or
     * without a message.
     */
    public final void close(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(msg);
        }
        EventBus.getDefault().post(new CloseEvent());
        finish();
    }

    /**
     * A login that succeeds with a VIP user posts TagHolder(source) and finishes without paying.
     * Any other successful login, including one with a null user, re-enters pay(), which opens
     * login again if User.getCurrent() is still empty. Closing the login dialog undims this one;
     * failure and dismiss do nothing.
     */
    public final void gotoLogin() {
        LoginDialogActivity.start(mActivity, new LoginSuccessCallback() {
            @Override
            public void loginSuccess(int statusCode, User user) {
                if (user != null && user.isVip()) {
                    EventBus.getDefault().post(new TagHolder(source));
                    VipDialogActivity.this.finish();
                } else {
                    VipDialogActivity.this.pay();
                }
            }
        }, new LoginFailedCallback() {
            @Override
            public void loginFailed(int statusCode, String msg) {
            }
        }, new LoginDismissCallback() {
            @Override
            public void dismiss() {
            }
        }, new LoginCloseCallback() {
            @Override
            public void onClose() {
                setDimmed(false);
            }
        }, StringDecryptor.decrypt(""), true);
    }

    /**
     * vip_endtime is read as seconds and multiplied by 1000 for TimeUtils.format; for example,
     * 1500000000 becomes 1500000000000 ms. Without a VIP user the time text is left unchanged, but
     * the success layout still shows.
     */
    public final void showPaySuccess() {
        final User user = User.getCurrent();
        if (user != null && user.isVip()) {
            String time = TimeUtils.format(StringUtils.str2long(user.getVip_endtime()) * 1000L,
                    StringDecryptor.decrypt(""));
            timeView.setText(time);
        }
        // Clearing mainLay's animation stops any scale from setDimmed that is still running before
        // mainLay is hidden.
        mainLay.clearAnimation();
        setPaySuccessVisible(true);
    }

    /**
     * Reloads the user when a ReceiverRef event arrives on the main thread.
     */
    public void onEventMainThread(ReceiverRef event) {
        requestUserInfo();
    }

    // The back key is ignored while this dialog is shown.
    @Override
    public void onBackPressed() {

    }


}
