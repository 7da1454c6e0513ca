/*
 * Intermediate settings menu with two entries: one opens the notification settings screen and the
 * other the privacy settings screen, each with an explicit Intent. onCreate sets the layout before
 * ButterKnife binding, styles the title and status bar, and makes the top bar's left action go
 * back.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.ui.base.UIBaseActivity;

import com.gyf.immersionbar.ImmersionBar;

public class PravicyMiddleSettingActivity extends UIBaseActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_middle_pravicy);
        ButterKnife.bind(PravicyMiddleSettingActivity.this);

        setActivityTitleColor(getResources().getColor(R.color.color_363F56));
        setTopbarLeftAction(R.drawable.icon_arrow_left_gray, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same back handling as the privacy screen: the deeplink-back flag is set to false
                // before onBackPressed.
                setBackByDeeplink(false);
                mActivity.onBackPressed();
            }
        });

        setActivityTitle(R.string.setting_name);

        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoDarkModeEnable(true)
                .flymeOSStatusBarFontColor(R.color.black)
                .init();
    }


    /**
     * 通知设置
     *
     * @param view
     */
    @OnClick(R.id.notification_setting)
    public void clickService(View view) {
        // Despite its name, this handler opens the notification settings screen; it is tied to the
        // notification_setting view.
        startActivity(new Intent(this, PravicyNotificationSettingActivity.class));

    }

    @OnClick(R.id.privage_setting)
    public void clickSetting(View view) {
        startActivity(new Intent(this, PravicySettingActivity.class));
    }
}
