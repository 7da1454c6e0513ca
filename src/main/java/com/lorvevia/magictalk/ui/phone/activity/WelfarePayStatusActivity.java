/*
 * Shows the outcome of a welfare or shop purchase. It reads the order number, order id and product
 * id from the intent, then queries the order status through WelfareAPI. It retries every three
 * seconds until the status is 1 or 2 (success) or the retry limit is hit (failure). The icon,
 * message, action button and support-call layout switch among pending, success and failure states.
 * The action button's current text picks what a tap does: open the VIP page, open the records, or
 * create a new order and start WeChat pay. A MemberRef event delivered on the main thread restarts
 * the polling.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.api.ApiErrorMessage;
import com.lorvevia.magictalk.api.BaseApiListener;
import com.lorvevia.magictalk.api.RetrofitIntegralAdapter;
import com.lorvevia.magictalk.api.WelfareAPI;
import com.lorvevia.magictalk.data.OrderStatus;
import com.lorvevia.magictalk.data.User;
import com.lorvevia.magictalk.data.WXOrderInfo;
import com.lorvevia.magictalk.ui.base.UIBaseActivity;
import com.lorvevia.magictalk.ui.phone.WebActivity;
import com.lorvevia.magictalk.util.LoginUtil;
import com.lorvevia.magictalk.util.ToastUtils;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.util.share.WeChatClient;

import app.support.lib.util.ErrorLogger;
import com.gyf.immersionbar.ImmersionBar;
import app.StringDecryptor;
import app.report.ReportConfig;
import app.audio.model.PayResultEvent;
import app.audio.model.MemberRef;

import de.greenrobot.event.EventBus;

/**
 * 福利屋支付状态页
 *
 */
public class WelfarePayStatusActivity extends UIBaseActivity {
    public final String label = StringDecryptor.decrypt("");
    public final int baseStep = 1;

    /**
     * Intent extra keys, written by start and read back in initData and initView.
     */
    public final static String EXTRA_ORDER_NO = StringDecryptor.decrypt("");
    public final static String EXTRA_ORDER_ID = StringDecryptor.decrypt("");
    public final static String EXTRA_IS_SHOP = StringDecryptor.decrypt("");
    public final static String EXTRA_PRODUCT_ID = StringDecryptor.decrypt("");

    @BindView(R.id.welfare_pay_status_text)
    public TextView welfarePayStatusText;
    @BindView(R.id.welfare_pay_status_icon)
    public ImageView welfarePayStatusIcon;
    @BindView(R.id.welfare_pay_my_vip)
    public TextView welfarePayMyVip;
    @BindView(R.id.welfare_server_call)
    public TextView welfareServerCall;
    @BindView(R.id.welfare_server_layout)
    public LinearLayout welfareServerLayout;
    @BindView(R.id.pbar_network_error_loading)
    public ProgressBar pbarNetworkErrorLoading;

    /**
     * Holds the most recently scheduled poll. Each schedulePoll replaces it, and onDestroy removes
     * only this one.
     */
    public Runnable pollTask;
    /**
     * Created with no Looper argument, so it uses the Looper of the thread that builds the
     * activity, and posted polls run on that thread.
     */
    public final Handler handler = new Handler();
    /**
     * Counts the queries made from scheduled runs. It is reset to 0 on success and after the limit
     * is reached.
     */
    public int pollCount = 0;
    /**
     * Taken from EXTRA_IS_SHOP. false picks the *_shop_* status strings, and true picks the plain
     * welfare strings.
     */
    public boolean shopMode = false;

    public String productId = "";
    public String orderNo = "";
    public String orderId = "";

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, because Android requires a
     * new task when starting an activity from a non-activity context.
     */
    public static void start(Context context, String orderNo, String orderId, boolean shop, String productId) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, WelfarePayStatusActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_ORDER_NO, orderNo);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        intent.putExtra(EXTRA_IS_SHOP, shop);
        intent.putExtra(EXTRA_PRODUCT_ID, productId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welfare_pay);
        ButterKnife.bind(this);
        setBackButton(false);
        setActivityTitle(R.string.pay_success_title_text);
        setRightColor(getResources().getColor(R.color.pink_80));
        // The right top-bar action posts a PayResultEvent and closes the page whatever state is
        // shown.
        setTopbarRightAction(getResources().getString(R.string.welfare_pay_complete), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PayResultEvent paySuccess = new PayResultEvent();
                EventBus.getDefault().post(paySuccess);
                finish();
            }
        });
        setActivityTitleColor(getResources().getColor(R.color.pink_7b));

        // initView runs first so that shopMode is set before any state method picks its strings.
        initView();
        initData();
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
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending poll so it cannot fire after the views are destroyed.
        if (handler != null && pollTask != null) {
            handler.removeCallbacks(pollTask);
        }
    }

    public final void enterRecord() {
        WebActivity.goRecord(mActivity, "", false, -1);
    }

    /**
     * Requests a fresh order for the same order id and product, then hands the returned WeChat
     * order data to startPay. A null body shows a long toast instead. An API failure, or an
     * exception while building the call, only hides the progress bar.
     */
    public final void createWelfareOrder() {
        try {
            WelfareAPI welfareAPI = RetrofitIntegralAdapter.getInstance().create(WelfareAPI.class);
            welfareAPI.createOrder(orderId, productId, 1).enqueue(new BaseApiListener<WXOrderInfo>() {
                @Override
                public void onApiSuccess(WXOrderInfo resp) {
                    hideProgress();
                    if (resp == null) {
                        ToastUtils.show(WelfarePayStatusActivity.this, StringDecryptor.decrypt(""), Toast.LENGTH_LONG);
                        return;
                    }
                    startPay(resp);
                }

                @Override
                public void onApiFailure(ApiErrorMessage error) {
                    hideProgress();
                }
            });
        } catch (Exception e) {
            hideProgress();
        }
    }

    public final void hideProgress() {
        pbarNetworkErrorLoading.setVisibility(View.GONE);
        ((View) pbarNetworkErrorLoading.getParent()).setVisibility(View.GONE);
    }

    /**
     * If the order number or order id is missing, the failure state is shown at once and nothing
     * is queried. Otherwise the first status query is made here, and it is not counted in
     * pollCount.
     */
    public final void initData() {
        orderNo = getIntent().getStringExtra(EXTRA_ORDER_NO);
        orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
        productId = getIntent().getStringExtra(EXTRA_PRODUCT_ID);

        if (TextUtils.isEmpty(orderNo) || TextUtils.isEmpty(orderId)) {
            hideProgress();
            showFailureState();
            return;
        }

        showProgress();
        queryOrderStatus(orderNo, orderId);
    }

    /**
     * The action button stays hidden until a final state is reached. The pending message depends
     * on shopMode.
     */
    public final void initView() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true).navigationBarColor(R.color.black).init();
        shopMode = getIntent().getBooleanExtra(EXTRA_IS_SHOP, false);
        welfarePayMyVip.setVisibility(View.GONE);
        if (!shopMode) {
            welfarePayStatusText.setText(R.string.welfare_opening_shop_text);
        } else {
            welfarePayStatusText.setText(R.string.welfare_opening_text);
        }
    }

    /**
     * Clicks are debounced for one second. The action depends on the label that showSuccessState
     * or showFailureState last put on the button, so changing those strings or setText calls
     * changes the routing. For example, a failure with shopMode false sets welfare_repay_text, and
     * a tap then calls createWelfareOrder.
     */
    @OnClick({R.id.welfare_pay_my_vip, R.id.welfare_server_call})
    public void onViewClicked(View view) {
        Utility.disableFor1Second(view);
        switch (view.getId()) {
            case R.id.welfare_pay_my_vip:
                String title = welfarePayMyVip.getText().toString();
                if (getString(R.string.welfare_pay_my_vip).equals(title)) {
                    //跳转VIP页面
                    WebActivity.start(mActivity, Utility.formatWelfareUrl(ReportConfig.stateLabel));
                } else if (getString(R.string.pay_success_look_record).equals(title)) {
                    //跳转充值记录页面
                    enterRecord();
                } else if (getString(R.string.welfare_reopen_text).equals(title)) {
                    createWelfareOrder();
                } else if (getString(R.string.welfare_repay_text).equals(title)) {
                    createWelfareOrder();
                }
                break;
            case R.id.welfare_server_call:
                Utility.callPhone(WelfarePayStatusActivity.this, StringDecryptor.decrypt(""));
                break;
            default:
                break;
        }
    }

    /**
     * Returns the page to the pending look and queries again. pollCount is not reset here, so the
     * retry limit continues from whatever value earlier polling left.
     */
    public void onEventMainThread(MemberRef event) {//根据支付结果刷新用户信息
        showPendingState();
        showProgress();
        queryOrderStatus(orderNo, orderId);
    }

    /**
     * 创建订单查询的定时器
     *
     * @param orderNo
     * @param orderId
     */
    public final void schedulePoll(String orderNo, String orderId) {
        // Each run either queries again or gives up. Trace: the initial query is pending, runs 1
        // to 5 each query and raise pollCount to 5, and run 6 shows failure. That is six queries,
        // with at least 18 seconds of delays plus network time.
        pollTask = new Runnable() {
            @Override
            public void run() {
                if (pollCount < 5) {
                    queryOrderStatus(orderNo, orderId);
                    pollCount++;
                } else {
                    hideProgress();
                    showFailureState();
                    pollCount = 0;
                }
            }
        };
        handler.postDelayed(pollTask, 3000);
    }

    /**
     * 查询订单状态
     *
     * @param orderNo
     * @param orderId
     */
    public final void queryOrderStatus(String orderNo, String orderId) {
        try {
            WelfareAPI welfareAPI = RetrofitIntegralAdapter.getInstance().create(WelfareAPI.class);
            welfareAPI.requestOrderStatus(orderId, orderNo).enqueue(new BaseApiListener<OrderStatus>() {
                @Override
                public void onApiSuccess(OrderStatus resp) {
                    // A null response counts as status 0, so it keeps the polling going.
                    int status = 0;
                    if (resp != null) {
                        status = resp.getStatus();
                    }
                    //状态1或2视为支付成功，否则继续轮询
                    if (status == 1 || status == 2) {
                        hideProgress();
                        requestUserInfo();
                        showSuccessState();
                    } else {
                        schedulePoll(orderNo, orderId);
                    }
                }

                @Override
                public void onApiFailure(ApiErrorMessage error) {
                    // An API error also schedules another poll, so errors count toward the same
                    // five-retry limit.
                    error.getMessage();
                    schedulePoll(orderNo, orderId);
                }
            });
        } catch (Exception e) {
            // An exception while building the call hides the progress bar without scheduling a
            // retry, leaving the pending message on screen.
            hideProgress();
        }
    }

    /**
     * On success, replaces the current User with fresh data. A failure is only logged and does not
     * change the displayed state.
     */
    public final void requestUserInfo() {
        LoginUtil.requestUserInfo(WelfarePayStatusActivity.this, new LoginUtil.LoginResult() {
            @Override
            public void onSuccess(User user) {
                User.setCurrent(user);
            }

            @Override
            public void onFailed(ApiErrorMessage error) {
                ErrorLogger.log(StringDecryptor.decrypt(""), error.getMessage());
            }
        });
    }

    public final void showProgress() {
        pbarNetworkErrorLoading.setVisibility(View.VISIBLE);
        ((View) pbarNetworkErrorLoading.getParent()).setVisibility(View.VISIBLE);
    }

    /**
     * Passes the server's WeChat order fields unchanged to WeChatClient.pay. body must be
     * non-null, which createWelfareOrder checks first.
     */
    public final void startPay(WXOrderInfo body) {
        String appId = body.getAppid();
        String partnerId = body.getPartnerid();
        String prepayId = body.getPrepayid();
        String nonceStr = body.getNoncestr();
        String packageValue = body.getPackagevalue();
        String timeStamp = body.getTimestamp();
        String sign = body.getSign();

        WeChatClient.getInstance(WelfarePayStatusActivity.this).pay(appId, partnerId, prepayId, nonceStr, packageValue, timeStamp, sign);
    }

    /**
     * Resetting pollCount gives any later event-triggered polling the full five retries.
     */
    public final void showSuccessState() {
        pollCount = 0;
        welfarePayStatusIcon.setBackgroundResource(R.drawable.welfare_pay_success);
        welfarePayMyVip.setVisibility(View.VISIBLE);
        if (!shopMode) {
            welfarePayStatusText.setText(R.string.welfare_open_shop_success);
            welfarePayMyVip.setText(R.string.pay_success_look_record);
        } else {
            welfarePayStatusText.setText(R.string.welfare_open_success);
            welfarePayMyVip.setText(R.string.welfare_pay_my_vip);
        }
        welfareServerLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the support-call layout, and relabels the action button as repay or reopen, both of
     * which lead to createWelfareOrder. pollCount is not touched here.
     */
    public final void showFailureState() {
        welfarePayStatusIcon.setBackgroundResource(R.drawable.welfare_pay_failed);
        welfarePayMyVip.setVisibility(View.VISIBLE);
        if (!shopMode) {
            welfarePayStatusText.setText(R.string.welfare_open_shop_fail);
            welfarePayMyVip.setText(R.string.welfare_repay_text);
        } else {
            welfarePayStatusText.setText(R.string.welfare_open_fail);
            welfarePayMyVip.setText(R.string.welfare_reopen_text);
        }
        welfareServerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Reuses the success icon while waiting. The action button is hidden so it cannot be tapped
     * until a final state is reached.
     */
    public final void showPendingState() {
        welfarePayStatusIcon.setBackgroundResource(R.drawable.welfare_pay_success);
        welfarePayMyVip.setVisibility(View.GONE);
        if (!shopMode) {
            welfarePayStatusText.setText(R.string.welfare_opening_shop_text);
        } else {
            welfarePayStatusText.setText(R.string.welfare_opening_text);
        }
        welfareServerLayout.setVisibility(View.GONE);
    }
}
