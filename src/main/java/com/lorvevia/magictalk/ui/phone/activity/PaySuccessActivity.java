/*
 * Shows a confirmation screen after a completed payment, filled from an OrderDetail that is handed
 * over through static fields rather than Intent extras. start stores the order, source tag and pay
 * activity info, then launches the screen for a result. onCreate binds the views, styles the
 * status bar and fills the texts. It then refreshes the user profile in the background and, when
 * the pay activity info passes its check, opens a dialog for jumping to a WeChat mini program. The
 * top bar's right action posts PayFinishEvent and closes the screen.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.api.ApiErrorMessage;
import com.lorvevia.magictalk.data.ActivityInfo;
import com.lorvevia.magictalk.data.OrderDetail;
import com.lorvevia.magictalk.data.User;
import com.lorvevia.magictalk.ui.base.UIBaseActivity;
import com.lorvevia.magictalk.util.LoginUtil;
import com.lorvevia.magictalk.util.TimeUtils;
import com.lorvevia.magictalk.util.ToastUtils;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.view.JumpWxMiniDialog;

import com.blankj.utilcode.util.LogUtils;
import com.gyf.immersionbar.ImmersionBar;
import app.StringDecryptor;
import app.shared.core.event.PayFinishEvent;
import app.audio.model.ReceiverRef;

import de.greenrobot.event.EventBus;

/**
 * 支付成功Activity
 */
public class PaySuccessActivity extends UIBaseActivity {
    public final String placeholderText = StringDecryptor.decrypt("");

    @BindView(R.id.pay_success_username)
    public TextView paySuccessUsername;
    @BindView(R.id.pay_success_money)
    public TextView paySuccessMoney;
    @BindView(R.id.pay_success_product)
    public TextView paySuccessProduct;
    @BindView(R.id.pay_success_time)
    public TextView paySuccessTime;
    @BindView(R.id.pay_success_end_time)
    public TextView paySuccessEndTime;

    /**
     * These are static so start can pass them to the next instance. A later start call overwrites
     * them, and they outlive the activity.
     */
    public static OrderDetail orderDetail;
    public static String sourceTag = "";
    public static ActivityInfo.PayAct payAct;

    /**
     * context must be an Activity, since it is cast in order to start for a result; a null context
     * launches nothing. CLEAR_TOP removes any activities stacked above an existing instance of
     * this screen in the task.
     */
    public static void start(Context context, OrderDetail orderDetail,String sourceTag, int requestCode, ActivityInfo.PayAct payAct) {
        if (context != null) {
            Intent intent = new Intent(context, PaySuccessActivity.class);
            PaySuccessActivity.orderDetail = orderDetail;
            PaySuccessActivity.sourceTag = sourceTag;
            PaySuccessActivity.payAct = payAct;
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        // Binding must come before initData, because bindDetail writes to the annotated TextViews.
        ButterKnife.bind(PaySuccessActivity.this);

        setTopbarRightAction(getResources().getString(R.string.welfare_pay_complete), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new PayFinishEvent());
                finish();
            }
        });

        initView();
        initData();
        // orderDetail is checked again because initData calls finish() for a null order, yet
        // onCreate still continues to this line.
        if (payAct != null && payAct.checkData() && orderDetail != null){
            showJumpWxMiniDialog();
        }
    }

    public final void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoDarkModeEnable(true)
                .flymeOSStatusBarFontColor(R.color.black)
                .init();
    }

    public final void initData() {
        // Without an order there is nothing to show, so a toast appears and the screen closes;
        // return skips the binding and the profile request.
        if (orderDetail == null) {
            ToastUtils.showLong(StringDecryptor.decrypt(""));
            finish();
            return;
        }
        bindDetail(orderDetail);
        requestUserInfo();
    }

    public final void requestUserInfo() {
        // The result is passed on only through EventBus, as a ReceiverRef carrying the user.
        // Failures are logged and leave the screen unchanged.
        LoginUtil.requestUserInfo(PaySuccessActivity.this, new LoginUtil.LoginResult() {
            @Override
            public void onFailed(ApiErrorMessage error) {
                LogUtils.iTag(StringDecryptor.decrypt(""), error.getMessage());
            }

            @Override
            public void onSuccess(User user) {
                EventBus.getDefault().post(new ReceiverRef(user));
            }
        });
    }


    public final void showJumpWxMiniDialog() {
        JumpWxMiniDialog jumpWxMiniDialog = new JumpWxMiniDialog(this,payAct,orderDetail.getOrderid(), Utility.getUserId());
        jumpWxMiniDialog.show();
    }
    public final void bindDetail(OrderDetail orderDetail) {
        // Assumes a current user exists; its nickname fills the name line.
        User user = User.getCurrent();
        String nickName = user.getNickname();
        paySuccessUsername.setText(nickName);
        // An empty or non-numeric amount leaves 0. For example, "12a" fails parseInt, so the
        // screen shows the formatted price for 0.
        int amount = 0;
        String price = orderDetail.getAmount();
        if (!TextUtils.isEmpty(price)) {
            try {
                amount = Integer.parseInt(price);
            } catch (Exception e) {
            }
        }
        paySuccessMoney.setText(Utility.getShowPrice(amount) + StringDecryptor.decrypt(""));
        paySuccessProduct.setText(orderDetail.getProductname());

        long startTime = 0;
        long endTime = 0;
        String vipStartTime = orderDetail.getVip_statime();
        String vipEndTime = orderDetail.getVip_endtime();
        // Both times share one try block and the end time is parsed first. An unparsable end time
        // therefore also leaves the start time at 0, even if the start value is valid; empty
        // values also stay 0.
        try {
            if (!TextUtils.isEmpty(vipEndTime)) {
                endTime = Long.parseLong(vipEndTime);
            }
            if (!TextUtils.isEmpty(vipStartTime)) {
                startTime = Long.parseLong(vipStartTime);
            }
        } catch (Exception e) {
        }
        paySuccessTime.setText(TimeUtils.formatBySecond(startTime, StringDecryptor.decrypt("")));
        paySuccessEndTime.setText(TimeUtils.formatBySecond(endTime, StringDecryptor.decrypt("")));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only payAct is cleared here; orderDetail and sourceTag stay until the next start call
        // overwrites them.
        payAct = null;
    }
}
