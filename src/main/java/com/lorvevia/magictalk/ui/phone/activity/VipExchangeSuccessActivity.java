/*
 * Shows the result of a successful code exchange from the ExchangeVipInfo passed in by start.
 * onCreate sets up the top bar. initView reads the info extra, and showVipInfo fills in the
 * product name and, when ext1 parses, a validity line. The right top-bar action opens a
 * WebActivity at an address assembled from decrypted pieces, the package name, a literal 0 and the
 * current uid. initData starts a pay-record check through PayRecordManager.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.ExchangeVipInfo;
import com.lorvevia.magictalk.data.User;
import com.lorvevia.magictalk.data.VipTimeInfo;
import com.lorvevia.magictalk.pay.PayRecordManager;
import com.lorvevia.magictalk.ui.base.UIBaseActivity;
import com.lorvevia.magictalk.ui.phone.WebActivity;
import com.lorvevia.magictalk.util.TimeUtils;

import app.AppContext;
import app.StringDecryptor;

public class VipExchangeSuccessActivity extends UIBaseActivity {
    /**
     * Extra keys shared by start, which writes the extras, and initView, which reads them. They
     * are decrypted once, when the class loads.
     */
    public static final String EXTRA_FLAG = StringDecryptor.decrypt("");
    public static final String EXTRA_INFO = StringDecryptor.decrypt("");
    public static final String EXTRA_CODE = StringDecryptor.decrypt("");
    public static final String EXTRA_EXCHANGE_CODE = StringDecryptor.decrypt("");
    public String defaultText = StringDecryptor.decrypt("");

    @BindView(R.id.vip_exchange_success_warn)
    public TextView vipExchangeSuccessWarn;
    @BindView(R.id.vip_title)
    public TextView vipTitle;
    @BindView(R.id.vip_number)
    public TextView vipNumber;
    @BindView(R.id.vip_layout)
    public RelativeLayout vipLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_exchange_success);
        ButterKnife.bind(this);
        setActivityTitle(R.string.vip_exchange_title_success);
        setActivityTitleColor(getResources().getColor(R.color.pink_7b));
        setTopbarLeftAction(R.drawable.pink_finish_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBackByDeeplink(false);
                mActivity.onBackPressed();
            }
        });
        initView();
        initData();
    }

    public final void initData() {
        PayRecordManager.getInstance().checkPayRecord(null);
    }

    public final void initView() {

        Intent intent = getIntent();
        // The info arrives as a Serializable extra and is cast back to ExchangeVipInfo.
        ExchangeVipInfo vipInfo = (ExchangeVipInfo) intent.getSerializableExtra(EXTRA_INFO);
        showVipInfo(vipInfo);
    }

    /**
     * ext1 holds JSON with start and end times in seconds, and both are formatted with the same
     * decrypted pattern. Any exception in that step hides vipNumber instead of crashing. For
     * example, an ext1 of "null" parses to a null VipTimeInfo, the getter throws, and the line is
     * hidden.
     */
    public final void showVipInfo(ExchangeVipInfo info) {
        vipLayout.setVisibility(View.VISIBLE);
        vipTitle.setText(info.getProductname());

        if (!TextUtils.isEmpty(info.getExt1())) {
            try {
                Gson gson = new Gson();
                VipTimeInfo timeInfo = gson.fromJson(info.getExt1(), VipTimeInfo.class);
                String startTime = TimeUtils.formatBySecond(timeInfo.getVip_statime(), StringDecryptor.decrypt(""));
                String endTime = TimeUtils.formatBySecond(timeInfo.getVip_endtime(), StringDecryptor.decrypt(""));
                vipNumber.setVisibility(View.VISIBLE);
                vipNumber.setText(StringDecryptor.decrypt("") + startTime + StringDecryptor.decrypt("") + endTime);
            } catch (Exception e) {
                vipNumber.setVisibility(View.GONE);
            }
        } else {
            vipNumber.setVisibility(View.GONE);
        }

        setRightColor(getResources().getColor(R.color.pink_80));
        setTopbarRightAction(StringDecryptor.decrypt(""), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no current user, uid stays empty and the address ends with nothing after
                // the last separator.
                User user = User.getCurrent();
                String uid = "";
                if (user != null) {
                    uid = user.getUid();
                }
                String packageName = AppContext.getApplication().getPackageName();
                StringDecryptor.decrypt("");
                String baseUrl = StringDecryptor.decrypt("");
                // The address is built in a fixed order: base, separator, package name, separator,
                // "0", separator, uid.
                StringBuilder str = new StringBuilder();
                str.append(baseUrl);
                str.append(StringDecryptor.decrypt(""));
                str.append(packageName);
                str.append(StringDecryptor.decrypt(""));
                str.append("0");
                str.append(StringDecryptor.decrypt(""));
                str.append(uid);
                String url = str.toString();
                WebActivity.start(mActivity, url);
            }
        });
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
     * A null context is ignored. A context that is not an Activity gets FLAG_ACTIVITY_NEW_TASK,
     * which Android requires when starting an activity from outside an activity. The response
     * code, the info and the typed exchange code are passed as extras.
     */
    public static void start(Context context, String code, ExchangeVipInfo info,
                             String exchangecode) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, VipExchangeSuccessActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_CODE, code);
        intent.putExtra(EXTRA_INFO, info);
        intent.putExtra(EXTRA_EXCHANGE_CODE, exchangecode);
        context.startActivity(intent);
    }
}
