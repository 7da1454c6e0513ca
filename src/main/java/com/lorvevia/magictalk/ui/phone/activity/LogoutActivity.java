/*
 * Lets the signed-in user revoke their account after ticking an agreement circle. Tapping the
 * circle toggles agreed and swaps the circle icon and the start button background, and the start
 * button runs checkCanLogout only while agreed is set. checkCanLogout asks the server for the
 * user's purchase data, then either revokes at once through doRevoke or shows LogoutWarnDialog,
 * whose connect-service action closes the screen with result 201. A successful revoke logs the
 * user out locally and opens the main screen.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.api.ApiErrorMessage;
import com.lorvevia.magictalk.api.BaseApiListener;
import com.lorvevia.magictalk.api.RetrofitAdapter;
import com.lorvevia.magictalk.api.RetrofitUserAdapter;
import com.lorvevia.magictalk.api.UserAPI;
import com.lorvevia.magictalk.data.BuyData;
import com.lorvevia.magictalk.data.RevokeData;
import com.lorvevia.magictalk.data.User;
import com.lorvevia.magictalk.ui.base.UIBaseActivity;
import com.lorvevia.magictalk.ui.phone.WebActivity;
import com.lorvevia.magictalk.util.ToastUtil;
import com.lorvevia.magictalk.util.ToastUtils;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.view.LogoutWarnDialog;

import com.gyf.immersionbar.ImmersionBar;

import app.StringDecryptor;
import app.audio.model.ToggleHolder;
import app.report.ReportConfig;

import de.greenrobot.event.EventBus;

import kotlin.Unit;

import java.util.TreeMap;

public class LogoutActivity extends UIBaseActivity {

    @BindView(R.id.logout_start_button)
    public TextView logoutStartButton;

    @BindView(R.id.logout_agreement)
    public TextView logoutAgreement;

    @BindView(R.id.logout_circle)
    public ImageView logoutCircle;

    @BindView(R.id.logout_des)
    public TextView logoutDesTv;

    /**
     * Agreement state; the circle listener keeps the circle icon and the button background in step
     * with it.
     */
    public boolean agreed = false;

    public LogoutWarnDialog warnDialog;


    /**
     * Started for result with request code 3, so the caller's onActivityResult sees 201 when the
     * warning dialog's service action closes this screen.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, LogoutActivity.class);
        context.startActivityForResult(intent, 3);
    }

    public final void initData() {
        logoutAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blocks repeat taps for a second so that a double tap does not open two web
                // pages.
                Utility.disableFor1Second(view);
                WebActivity.start(mActivity, ReportConfig.packageName);
            }
        });

        logoutCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Example: the first tap sets agreed to true and shows the changed icon and active
                // button; a second tap sets it back to false and restores the unchanged look.
                if (!agreed){
                    agreed = true;
                    logoutCircle.setImageResource(R.drawable.logout_circle_change);
                    logoutStartButton.setBackgroundResource(R.drawable.dredge_button_bg);
                }else {
                    agreed = false;
                    logoutCircle.setImageResource(R.drawable.logout_circle_unchange);
                    logoutStartButton.setBackgroundResource(R.drawable.logout_start_unchange);
                }
            }
        });

        logoutStartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Without agreement, only a toast is shown and no request is made.
                if (agreed){
                    checkCanLogout();
                }else {
                    ToastUtil.showMessage(getApplicationContext(), StringDecryptor.decrypt(""));
                }

            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout);
        // ButterKnife.bind fills the @BindView fields through LogoutActivity_ViewBinding, and
        // everything below uses them, so it must come right after setContentView.
        ButterKnife.bind(this);

        setActivityTitle(StringDecryptor.decrypt(""));
        setActivityTitleColor(getResources().getColor(R.color.pink_80));

        setTopbarLeftAction(R.drawable.pink_finish_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the deep-link back flag before delegating to onBackPressed.
                setBackByDeeplink(false);
                mActivity.onBackPressed();
            }
        });

        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).autoDarkModeEnable(true).flymeOSStatusBarFontColor(R.color.black).init();

        warnDialog = new LogoutWarnDialog(this);

        warnDialog.setOnClickConnectService(new kotlin.jvm.functions.Function0<Unit>() {
            @Override
            public Unit invoke() {

                // Result 201 tells the caller that the connect-service action was chosen instead
                // of revoking.
                setResult(201);
                finish();
                return null;
            }
        });

        // Colours characters 10 to 13 of the description, since the end index 14 is exclusive. If
        // the text is too short or the colour fails to parse, the exception is swallowed and the
        // text stays plain.
        try {
            String logoutDes = logoutDesTv.getText().toString();
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(logoutDes);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecryptor.decrypt(""))),
                    10, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            logoutDesTv.setText(spannableStringBuilder);
        }catch (Exception e){
        }
        // Listeners are wired last, after the views and the dialog exist.
        initData();
    }

    public final void checkCanLogout() {

        // A false user status stops here with a toast, before any network call.
        if (!Utility.getUserStatus()) {
            ToastUtils.show(this, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT);
            return;
        }

        RetrofitAdapter.getInstance().create(UserAPI.class).queryUserBuyData(User.getCurrent().getId()).enqueue(new BaseApiListener<BuyData>() {
            @Override
            public void onApiSuccess(BuyData data) {
                // The revoke goes ahead only when there is no purchase record or hasMedia is zero
                // or less, and the user is not VIP. Example: null data for a non-VIP user revokes,
                // while hasMedia 1, or any VIP user, shows the warning dialog instead.
                if ((data == null || data.getHasMedia() <= 0) && !User.getCurrent().isVip()) {
                    doRevoke();
                } else {
                    warnDialog.show();
                }
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {
                // A failed query only shows a toast; nothing is revoked.
                ToastUtils.show(LogoutActivity.this, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT);
            }
        });

    }

    public final void doRevoke() {
        String random = Utility.getRandomParam();
        // TreeMap keeps the keys sorted, which gives the signature a fixed order; its values match
        // the 0 and the random passed to revoke.
        TreeMap<String, Object> map = new TreeMap<>();
        map.put(StringDecryptor.decrypt(""), 0);
        map.put(StringDecryptor.decrypt(""), random);
        String sign = Utility.getSignString(mActivity, map);
        User user = User.getCurrent();
        // Checked after signing; with no current user, no request is sent.
        if (user == null) {
            return;
        }
        RetrofitUserAdapter.getInstance().create(UserAPI.class).revoke(User.getCurrent().getId(), 0, random, sign).enqueue(new BaseApiListener<RevokeData>() {
            @Override
            public void onApiSuccess(RevokeData entity) {
                // A null body is ignored, so the user stays signed in and the screen stays open.
                if (entity == null) {
                    return;
                }
                // Logs out locally first, then posts ToggleHolder(true) for subscribers, shows a
                // toast and opens the main screen.
                User.logout();
                EventBus.getDefault().post(new ToggleHolder(true));
                ToastUtils.show(LogoutActivity.this, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT);
                MainNewActivity.start(mActivity);
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {
                // A failure only shows a toast, and the user stays signed in.
                ToastUtils.show(LogoutActivity.this, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT);
            }
        });


    }

}
