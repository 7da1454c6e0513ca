/*
 * Lets the user type an exchange code, removes the characters matched by a decrypted pattern,
 * requires exactly 16 characters to remain, and sends the result to the user API together with a
 * random value and a signature. The text watcher only restyles the buttons. The click handler runs
 * submitExchange, which shows the progress overlay and then calls requestExchange to enqueue the
 * call. On one response code, the returned data becomes an ExchangeVipInfo, the success screen
 * opens, the profile is refreshed and this screen finishes; other outcomes end in a toast. The
 * overlay is hidden again on the error, failure and exception paths.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.os.Bundle;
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

import com.google.gson.Gson;
import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.api.ApiErrorMessage;
import com.lorvevia.magictalk.api.ApiResponse;
import com.lorvevia.magictalk.api.RetrofitUserAdapter;
import com.lorvevia.magictalk.api.UserAPI;
import com.lorvevia.magictalk.data.ExchangeVipInfo;
import com.lorvevia.magictalk.data.User;
import com.lorvevia.magictalk.ui.base.UIBaseActivity;
import com.lorvevia.magictalk.util.LoginUtil;
import com.lorvevia.magictalk.util.ToastUtils;
import com.lorvevia.magictalk.util.Utility;

import com.blankj.utilcode.util.LogUtils;
import com.gyf.immersionbar.ImmersionBar;
import app.StringDecryptor;
import app.core.common.event.UserUpdatedEvent;

import de.greenrobot.event.EventBus;

import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VipExchangeActivity extends UIBaseActivity {
    /**
     * Log tag that requestUserInfo uses when the profile refresh fails.
     */
    public String tag = StringDecryptor.decrypt("");
    @BindView(R.id.vip_exchange_clean)
    public LinearLayout vipExchangeClean;
    @BindView(R.id.vip_exchange_et)
    public EditText vipExchangeEt;
    @BindView(R.id.vip_exchange_tv)
    public TextView vipExchangeTv;
    @BindView(R.id.pbar_network_error_loading)
    public ProgressBar pbarNetworkErrorLoading;
    @BindView(R.id.progress_layout)
    public RelativeLayout progressLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_exchange);
        ButterKnife.bind(this);
        setActivityTitle(R.string.vip_exchange_title);
        setActivityTitleColor(getResources().getColor(R.color.pink_7b));
        setTopbarLeftAction(R.drawable.pink_finish_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The deeplink-back flag is cleared before the normal back handling runs.
                setBackByDeeplink(false);
                mActivity.onBackPressed();
            }
        });
        initView();
        initData();
    }

    public final void initView() {
        // Fits the content below the system bars, paints the status bar white, lets the library
        // pick dark icons automatically, and sets a black status-bar font on Flyme.
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).autoDarkModeEnable(true).flymeOSStatusBarFontColor(R.color.black).init();
        vipExchangeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The raw text is read here, before the pattern stripping that submitExchange
                // applies.
                String txt = s.toString();
                if (TextUtils.isEmpty(txt)) {
                    vipExchangeClean.setVisibility(View.GONE);
                    vipExchangeTv.setBackgroundResource(R.drawable.dredge_button_bg_normal);
                } else {
                    vipExchangeClean.setVisibility(View.VISIBLE);
                    // Only the raw length is compared. For example, 15 characters keep the normal
                    // background and 16 switch it to the active one, even if submitExchange later
                    // strips characters and rejects the code.
                    if (txt.length() >= 16) {
                        vipExchangeTv.setBackgroundResource(R.drawable.dredge_button_bg);
                    } else {
                        vipExchangeTv.setBackgroundResource(R.drawable.dredge_button_bg_normal);
                    }
                }
            }
        });
    }

    public final void initData() {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The generated binding routes clicks from both views here. Calling setText("") also fires
     * afterTextChanged, which hides the clear button.
     */
    @OnClick({R.id.vip_exchange_clean, R.id.vip_exchange_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.vip_exchange_clean:
                vipExchangeEt.setText("");
                vipExchangeTv.setBackgroundResource(R.drawable.dredge_button_bg_normal);
                break;
            case R.id.vip_exchange_tv:
                Utility.hideKeyBoard(mActivity, vipExchangeTv);
                submitExchange();
                break;
        }
    }

    /**
     * Rejects empty input, then strips the pattern matches and requires exactly 16 characters. For
     * example, if the pattern matches 3 characters of a 19-character entry, 16 remain and the
     * stripped value is sent.
     */
    public final void submitExchange() {
        String code = vipExchangeEt.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showLong(getString(R.string.vip_exchange_code_empty));
            return;
        }
        // Remove the characters matched by the pattern before checking the code length
        Pattern pattern = Pattern.compile(StringDecryptor.decrypt(""));
        Matcher matcher = pattern.matcher(code);
        code = matcher.replaceAll("");
        if (code.length() != 16) {
            ToastUtils.showLong(getString(R.string.vip_exchange_code_error));
            return;
        }
        // The overlay stays up until a callback or the catch block hides it.
        showProgress();
        requestExchange(code);
    }

    /**
     * The code and the random value go into a TreeMap, so Utility.getSignString sees the keys in
     * sorted order. The same code, random value and signature are then passed to getExchange, and
     * the call is enqueued asynchronously.
     */
    public final void requestExchange(String code) {
        try {
            String rd = Utility.getRandomParam();
            TreeMap<String, Object> params = new TreeMap<>();
            params.put(StringDecryptor.decrypt(""), code);
            params.put(StringDecryptor.decrypt(""), rd);
            String sign = Utility.getSignString(this, params);
            // The callback declares its own local variable named code, which holds the response
            // code and shadows this parameter. codeFinal keeps the submitted exchange code so it
            // can be passed to the success screen.
            final String codeFinal = code;
            RetrofitUserAdapter.getInstance().create(UserAPI.class).getExchange(code,
                    rd, sign)
                .enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        // A missing response or body is reported as a network error.
                        if (response != null && response.body() != null) {
                            String code = response.body().getCode();
                            if (TextUtils.isEmpty(code)) {
                                return;
                            }
                            hideProgress();
                            // The data object is serialised back to JSON with Gson, so it can be
                            // parsed into the typed ExchangeVipInfo.
                            if (response.body().isSuccess()) {
                                Gson gson = new Gson();
                                Object dataObj = response.body().getData();
                                if (dataObj == null) {
                                    return;
                                }
                                String json = gson.toJson(dataObj);

                                // On this response code, the success screen receives the response
                                // code, the parsed info and the submitted code. finish() runs
                                // whether or not parsing produced info.
                                if (StringDecryptor.decrypt("").equals(code)) {
                                    ExchangeVipInfo info = gson.fromJson(json,
                                        ExchangeVipInfo.class);
                                    if (info != null) {
                                        VipExchangeSuccessActivity.start(VipExchangeActivity.this
                                                , code, info,
                                            codeFinal);
                                        // The profile is refreshed so that subscribers receive
                                        // UserUpdatedEvent once the new user data arrives.
                                        requestUserInfo();
                                    }
                                    finish();
                                }
                                else if (StringDecryptor.decrypt("").equals(code)) {
                                    ToastUtils.show(mActivity, StringDecryptor.decrypt(""), 0);
                                }
                            } else {
                                // An unsuccessful body shows the server's own message.
                                ToastUtils.showLong(response.body().getMessage());
                            }
                        } else {
                            hideProgress();
                            ToastUtils.showLong(getResources().getString(R.string.message_network_error));
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        hideProgress();
                        ToastUtils.showLong(t.getMessage());
                    }
                });
        } catch (Exception e) {
            // An exception while building the parameters or the signature, or while enqueuing the
            // call, only hides the overlay.
            hideProgress();
        }
    }

    /**
     * Shows the container, the bar and the bar's parent together. hideProgress reverses each of
     * these steps.
     */
    public final void showProgress() {
        progressLayout.setVisibility(View.VISIBLE);
        pbarNetworkErrorLoading.setVisibility(View.VISIBLE);
        ((View)pbarNetworkErrorLoading.getParent()).setVisibility(View.VISIBLE);
    }

    public final void hideProgress() {
        progressLayout.setVisibility(View.GONE);
        pbarNetworkErrorLoading.setVisibility(View.GONE);
        ((View)pbarNetworkErrorLoading.getParent()).setVisibility(View.GONE);
    }

    /**
     * On success, a UserUpdatedEvent is posted on the default EventBus. On failure, the error
     * message is logged under tag.
     */
    public final void requestUserInfo() {
        LoginUtil.requestUserInfo(this, new LoginUtil.LoginResult() {
            @Override
            public void onSuccess(User user) {
                EventBus.getDefault().post(new UserUpdatedEvent());
            }

            @Override
            public void onFailed(ApiErrorMessage error) {
                LogUtils.iTag(tag, error.getMessage());
            }
        });
    }
}
