/*
 * Settings screen for the app. onCreate sets the layout, binds the views through ButterKnife and
 * makes this activity the click listener for the back button and the four rows. onClick dispatches
 * on the view id to finish, to open the privacy or service page in WebActivity, or to start the
 * about screen. onResume reports a tracking event each time the screen comes to the foreground.
 */
package com.lorvevia.magictalk.ai.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.ui.base.UIBaseActivity;
import com.lorvevia.magictalk.ui.phone.WebActivity;
import com.lorvevia.track.TrackSdk;

import app.StringDecryptor;
import app.report.ReportConfig;

public class MagicSettingActivity extends UIBaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_magic_setting_back)
    public ImageView iv_magic_setting_back;//返回
    @BindView(R.id.tv_magic_versionName)
    public TextView tv_magic_versionName;
    @BindView(R.id.ll_magic_setting_kefu)
    public LinearLayout ll_magic_setting_kefu;//客服
    @BindView(R.id.ll_magic_setting_yinsi)
    public LinearLayout ll_magic_setting_yinsi;//隐私政策
    @BindView(R.id.ll_magic_setting_fuwu)
    public LinearLayout ll_magic_setting_fuwu;//服务协议
    @BindView(R.id.ll_magic_setting_guanyu)
    public LinearLayout ll_magic_setting_guanyu;//关于我们


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magic_ai_setting);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout. initView relies on the bound fields being non-null, so it must come after this.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        iv_magic_setting_back.setOnClickListener(this);
        ll_magic_setting_kefu.setOnClickListener(this);
        ll_magic_setting_yinsi.setOnClickListener(this);
        ll_magic_setting_fuwu.setOnClickListener(this);
        ll_magic_setting_guanyu.setOnClickListener(this);
        // The label is filled once here and nothing in this class updates it later.
        tv_magic_versionName.setText(StringDecryptor.decrypt(""));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first start, so coming back from a sub-screen reports
        // the event again.
        TrackSdk.onEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

    }

    @Override
    public void onClick(View v) {
        // One listener serves all five views, so the branch is chosen by view id; an id not listed
        // here falls through and does nothing.
        if (v.getId() == R.id.iv_magic_setting_back) {
            finish();
        } else if (v.getId() == R.id.ll_magic_setting_kefu) {

        } else if (v.getId() == R.id.ll_magic_setting_yinsi) {
            //隐私协议
            WebActivity.start(MagicSettingActivity.this, ReportConfig.getPrivacyParams());

        } else if (v.getId() == R.id.ll_magic_setting_fuwu) {
            //服务协议
            WebActivity.start(MagicSettingActivity.this, ReportConfig.getServiceParams());
        } else if (v.getId() == R.id.ll_magic_setting_guanyu) {
            //关于我们
            startActivity(new Intent(MagicSettingActivity.this, MagicAboutUsActivity.class));
        }

    }
}
