/*
 * Lets the user pick one of three reasons and then asks the server to remove the account. Each
 * reason radio button is handled by this activity's onClick, which stores a reason code from 1 to
 * 3, records that a choice was made and switches the continue button to its active background.
 * When continue is tapped, it checks that a reason is chosen and the network is up before
 * requestLogout sends the code through UserAPI.sysRemove. A successful reply opens LogoutSuccess,
 * logs the local user out and posts a ToggleHolder(true) event. A failed call shows a toast.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.api.RetrofitUserAdapter;
import com.lorvevia.magictalk.api.UserAPI;
import com.lorvevia.magictalk.data.SysRemove;
import com.lorvevia.magictalk.data.User;
import com.lorvevia.magictalk.ui.base.UIBaseActivity;
import com.lorvevia.magictalk.util.ToastUtil;
import com.lorvevia.magictalk.util.Utility;

import app.StringDecryptor;

import app.audio.model.ToggleHolder;

import com.gyf.immersionbar.ImmersionBar;

import de.greenrobot.event.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LogoutCauseChooseActiviy extends UIBaseActivity implements View.OnClickListener{

    @BindView(R.id.cause_choose_continue)
    public TextView causeChooseContinue;
    @BindView(R.id.logout_cause_choose_wechat)
    public RadioButton logoutCauseChooseWechat;
    @BindView(R.id.logout_cause_choose_other)
    public RadioButton logoutCauseChooseOther;
    @BindView(R.id.logout_cause_choose_excess)
    public RadioButton logoutCauseChooseExcess;

    /**
     * Gates the continue button. It is set true by any reason tap, and nothing in this class
     * resets it, so selectedCause is never sent while still 0.
     */
    public boolean causeSelected = false;
    // Reason code sent with the account removal request
    public int selectedCause = 0 ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout_cause_choose_activiy);
        // Binding must come before initData, which dereferences the bound views at once; swapping
        // the order would throw a NullPointerException.
        ButterKnife.bind(this);

        setTopbarLeftAction(R.drawable.web_close_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogoutCauseChooseActiviy.this.finish();
            }
        });
        setActivityTitle(StringDecryptor.decrypt(""));
        setActivityTitleColor(getResources().getColor(R.color.pink_80));
        // The pink finish icon marks the exit as not coming from a deeplink, then hands over to
        // the normal back handling.
        setTopbarLeftAction(R.drawable.pink_finish_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogoutCauseChooseActiviy.this.setBackByDeeplink(false);
                mActivity.onBackPressed();
            }
        });
        // Status bar styling
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).autoDarkModeEnable(true).flymeOSStatusBarFontColor(R.color.black).init();
        initData();
    }

    public final void initData() {
        // The button starts with the inactive background and switches only in onClick once a
        // reason is picked.
        causeChooseContinue.setBackgroundResource(R.drawable.logout_start_unchange);
        // All three radio buttons share the activity-level onClick, so adding a reason means
        // adding a case there too.
        logoutCauseChooseExcess.setOnClickListener(this);
        logoutCauseChooseWechat.setOnClickListener(this);
        logoutCauseChooseOther.setOnClickListener(this);
        causeChooseContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection is checked before connectivity, so each blocked case shows its own
                // toast and no request is made.
                if (causeSelected){
                    if (Utility.isNetWorkOk(getApplicationContext())){
                        requestLogout();
                    }else {
                        ToastUtil.showMessage(getApplicationContext(),StringDecryptor.decrypt(""));
                    }

                }else {
                    ToastUtil.showMessage(getApplicationContext(),StringDecryptor.decrypt(""));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The last tap wins: tapping the excess option and then other leaves selectedCause at 3.
        // Clicks from any other view id change nothing.
        switch (v.getId()){
            case R.id.logout_cause_choose_wechat :
                selectedCause = 1;
                causeSelected = true;
                causeChooseContinue.setBackgroundResource(R.drawable.dredge_button_bg);
                break;
            case R.id.logout_cause_choose_excess :
                selectedCause = 2;
                causeSelected = true;
                causeChooseContinue.setBackgroundResource(R.drawable.dredge_button_bg);
                break;
            case R.id.logout_cause_choose_other :
                selectedCause = 3;
                causeSelected = true;
                causeChooseContinue.setBackgroundResource(R.drawable.dredge_button_bg);
                break;
        }
    }
    /**
     * Builds the API from the shared Retrofit adapter and enqueues the call, so the result arrives
     * later in the callbacks below and this method returns at once.
     */
    public final void requestLogout(){
        UserAPI userAPI = RetrofitUserAdapter.getInstance().create(UserAPI.class);
        Call<SysRemove> call = userAPI.sysRemove(selectedCause);
        call.enqueue(new Callback<SysRemove>() {
            @Override
            public void onResponse(Call<SysRemove> call, Response<SysRemove> response) {
                SysRemove remove = response.body();
                // A reply without a body, as Retrofit gives for an error HTTP status, ends here
                // with no message to the user.
                if (remove == null) {
                    return;
                }
                // Only a success flag leads to the steps below. An unsuccessful reply is ignored
                // in the same way as a missing body.
                if (remove.isSuccess()){
                    // The success screen is started first, then the local session is cleared, then
                    // subscribers are told through EventBus.
                    LogoutSuccess.start(mActivity);
                    User.logout();
                    EventBus.getDefault().post(new ToggleHolder(true));
                }
            }

            @Override
            public void onFailure(Call<SysRemove> call, Throwable t) {
                // Reached on transport or conversion errors, not on HTTP error statuses, which go
                // to onResponse.
                ToastUtil.showMessage(getApplication(), StringDecryptor.decrypt(""));
            }
        });


    }
}
