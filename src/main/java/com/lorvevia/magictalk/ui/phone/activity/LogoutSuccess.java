/*
 * Shows the screen that confirms the account was removed. The static start method launches it from
 * a given Context, as requestLogout does with its activity. Once the layout is bound, the top-bar
 * close icon and the success button both lead to MainNewActivity. No other action is offered.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.ui.base.UIBaseActivity;

import com.gyf.immersionbar.ImmersionBar;

import app.StringDecryptor;

public class LogoutSuccess extends UIBaseActivity {

    @BindView(R.id.logout_success_button)
    public TextView logoutSuccessButton;
    public final String titleText = StringDecryptor.decrypt("");

    /**
     * The Intent carries no extras or flags, so callers are expected to pass an Activity context.
     * requestLogout passes mActivity.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, LogoutSuccess.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout_success);
        // Views must be bound before initData attaches the button listener.
        ButterKnife.bind(this);

        setTopbarLeftAction(R.drawable.web_close_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon does the same as the success button. This class never calls
                // finish on itself.
                MainNewActivity.start(mActivity);
            }
        });
        setActivityTitle(StringDecryptor.decrypt(""));
        setActivityTitleColor(getResources().getColor(R.color.pink_80));
        // Status bar styling
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).autoDarkModeEnable(true).flymeOSStatusBarFontColor(R.color.black).init();
        initData();
    }

    public final void initData() {
        logoutSuccessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainNewActivity.start(mActivity);
            }
        });
    }
}
