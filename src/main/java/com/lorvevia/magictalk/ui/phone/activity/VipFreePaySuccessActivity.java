/*
 * Underlines the record button's text and opens VipRecordActivity when that button is tapped.
 * ButterKnife.bind runs right after setContentView, so vipRecordBtn is assigned before initView
 * uses it. The generated binding delivers the tap to onViewClicked.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.ui.base.UIBaseActivity;

import app.StringDecryptor;

public class VipFreePaySuccessActivity extends UIBaseActivity {
    public final String tag = StringDecryptor.decrypt("");
    @BindView(R.id.vip_record_btn)
    public TextView vipRecordBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vipfree_pay_success);
        ButterKnife.bind(this);
        setBackButton(true);
        setActivityTitle(R.string.pay_success_title_text);
        initView();
        initData();
    }

    public final void initView() {
        vipRecordBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // setFlags replaces every paint flag, which clears anti-aliasing, so it has to be turned
        // back on after the underline is set.
        vipRecordBtn.getPaint().setAntiAlias(true);
    }

    public final void initData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick(R.id.vip_record_btn)
    public void onViewClicked() {
        VipRecordActivity.start(mActivity);
    }
}
