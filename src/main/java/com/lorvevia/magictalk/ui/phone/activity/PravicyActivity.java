/*
 * Privacy and agreements screen. It shows the privacy-policy and service-agreement labels with the
 * app name filled in, opens each document in WebActivity with its own ReportConfig parameters, and
 * leads on to a further privacy settings screen. Views and click handlers are wired through
 * ButterKnife in onCreate, after the layout is set.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.ui.base.UIBaseActivity;
import com.lorvevia.magictalk.ui.phone.WebActivity;
import com.lorvevia.magictalk.util.DeviceUtils;

import com.gyf.immersionbar.ImmersionBar;
import app.report.ReportConfig;

public class PravicyActivity extends UIBaseActivity {

    @BindView(R.id.pravicy_txt)
    public TextView mPravicyTxt;
    @BindView(R.id.service_txt)
    public TextView mServiceTxt;
    @BindView(R.id.topbar_left_action_frame)
    public RelativeLayout topbarLeftActionFrame;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pravicy);
        ButterKnife.bind(PravicyActivity.this);

        setActivityTitleColor(getResources().getColor(R.color.pink_80));
        setTopbarLeftAction(R.drawable.pink_finish_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The deeplink-back flag is set to false before onBackPressed, so the back
                // handling runs with that flag off.
                setBackByDeeplink(false);
                mActivity.onBackPressed();
            }
        });

        setActivityTitle(R.string.setting_pravicy);

        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoDarkModeEnable(true)
                .flymeOSStatusBarFontColor(R.color.black)
                .init();

        // Each resource string is a format pattern that receives the app name; String.format
        // ignores the argument if a pattern has no placeholder.
        String appName = DeviceUtils.getAppName(this);
        mPravicyTxt.setText(String.format(getResources().getString(R.string.pravicy_protocol), appName));
        mServiceTxt.setText(String.format(getResources().getString(R.string.service_protocol), appName));

    }

    /**
     * Both document links reuse WebActivity and differ only in the parameter set that ReportConfig
     * supplies.
     */
    @OnClick(R.id.phone_setting_pravicy)
    public void clickPravocy(View view) {
        WebActivity.start(mActivity, ReportConfig.getPrivacyParams());
    }

    @OnClick(R.id.phone_setting_service)
    public void clickService(View view) {
        WebActivity.start(mActivity, ReportConfig.getServiceParams());

    }

    /**
     * 隐私设置
     *
     * @param view
     */
    @OnClick(R.id.privage_setting)
    public void clickSetting(View view) {
        // Unlike the two links, this opens a native screen, the middle settings page, with a plain
        // explicit Intent.
        startActivity(new Intent(this, PravicyMiddleSettingActivity.class));
    }
}
