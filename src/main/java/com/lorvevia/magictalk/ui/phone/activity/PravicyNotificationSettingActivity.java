/*
 * Shows two switches that mirror the push and recommendation flags stored in AppPreferences, and
 * writes each flip straight back to those preferences. onCreate inflates the layout, binds the two
 * SwitchButton fields through ButterKnife, styles the top bar and status bar, then, for each
 * switch, loads the stored value before attaching its listener. Turning push on also asks
 * SdkInitManagerUtil to initialise push with the application context; turning it off only stores
 * the flag.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.ui.base.UIBaseActivity;
import com.lorvevia.magictalk.util.SdkInitManagerUtil;
import com.lorvevia.magictalk.view.switchbutton.SwitchButton;

import com.gyf.immersionbar.ImmersionBar;
import app.AppPreferences;

public class PravicyNotificationSettingActivity extends UIBaseActivity{
    @BindView(R.id.setting_push_enable)
    public SwitchButton mPushBtn;
    @BindView(R.id.setting_recommend_enable)
    public SwitchButton settingRecommendEnable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_pravicy);
        // Must run after setContentView and before the switches are touched: it fills mPushBtn and
        // settingRecommendEnable, which are null until then.
        ButterKnife.bind(this);
        setActivityTitleColor(getResources().getColor(R.color.color_363F56));
        setTopbarLeftAction(R.drawable.icon_arrow_left_gray, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBackByDeeplink(false);
                getActivityForBack().onBackPressed();
            }
        });
        setActivityTitle(R.string.setting_notification_name);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoDarkModeEnable(true)
                .flymeOSStatusBarFontColor(R.color.black)
                .init();

        // The saved value is applied while no listener is attached, so loading it cannot write the
        // preference back or start push setup.
        mPushBtn.setChecked(AppPreferences.getInstance(mActivity).isPushEnabled());
        mPushBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(final CompoundButton checkedView, final boolean isChecked) {
                AppPreferences.getInstance(getActivityForPush()).setPushEnabled(isChecked);

                // Push setup runs on each switch-on; switching off does no matching teardown here,
                // it only records false.
                if (isChecked) {
                    SdkInitManagerUtil.getInstance().initPush(getApplicationContext());
                }
            }
        });

        settingRecommendEnable.setChecked(AppPreferences.getInstance(mActivity).isRecommendEnabled());
        settingRecommendEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(final CompoundButton checkedView, final boolean isChecked) {
                AppPreferences.getInstance(getActivityForRecommend()).setRecommendEnabled(isChecked);
            }
        });
    }

    private Activity getActivityForPush() {
        return mActivity;
    }

    private Activity getActivityForBack() {
        return mActivity;
    }

    private Activity getActivityForRecommend() {
        return mActivity;
    }
}
