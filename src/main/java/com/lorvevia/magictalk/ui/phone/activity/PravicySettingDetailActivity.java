/*
 * Shows the explanation for one permission, chosen by an integer type in the launching intent,
 * plus a line whose tail opens the privacy page. start() packs the type under EXTRA_TYPE. onCreate
 * binds the views, reads the type and sets the title and body for it. It then builds a
 * SpannableString that colours that tail and makes it launch WebActivity with
 * ReportConfig.getPrivacyParams().
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.ui.base.UIBaseActivity;
import com.lorvevia.magictalk.ui.phone.WebActivity;
import com.lorvevia.magictalk.util.DeviceUtils;

import com.gyf.immersionbar.ImmersionBar;
import app.StringDecryptor;
import app.report.ReportConfig;

public class PravicySettingDetailActivity extends UIBaseActivity {

    public static final String EXTRA_TYPE = StringDecryptor.decrypt("");
    @BindView(R.id.redirect)
    public TextView mRedirect;
    @BindView(R.id.content)
    public TextView mContent;
    /**
     * -1 marks a missing extra; it matches no case, so the title and body are left unset.
     */
    public int detailType = -1;

    /**
     * Valid types are 1 storage, 2 location, 3 phone and 4 camera, matching the switch in
     * onCreate.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, PravicySettingDetailActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pravicy_settinng_detail);
        ButterKnife.bind(this);
        setActivityTitleColor(getResources().getColor(R.color.color_363F56));
        setTopbarLeftAction(R.drawable.icon_arrow_left_gray, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBackByDeeplink(false);
                getHostActivity().onBackPressed();
            }
        });
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoDarkModeEnable(true)
                .flymeOSStatusBarFontColor(R.color.black)
                .init();

        detailType = getIntent().getIntExtra(EXTRA_TYPE, -1);
        switch (detailType) {
            case 1:
                setActivityTitle(R.string.storage_title);
                mContent.setText(getResources().getString(R.string.storage_content));
                break;
            case 2:
                setActivityTitle(R.string.location_title);
                mContent.setText(getResources().getString(R.string.location_content));
                break;
            case 3:
                setActivityTitle(R.string.phone_title);
                // Only the phone text is formatted with the app name; the other bodies are shown
                // as stored.
                mContent.setText(String.
                        format(getResources().getString(R.string.phone_content), DeviceUtils.getAppName(this)));
                break;
            case 4:
                setActivityTitle(R.string.camera_title);
                mContent.setText(getResources().getString(R.string.camera_content));
                break;
            default:
                break;
        }

        String redirect = String.format(getResources().getString(R.string.redirect), DeviceUtils.getAppName(this));
        SpannableString redirectSpannable = new SpannableString(redirect);
        ClickableSpan click = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.start(getWebHostActivity(), ReportConfig.getPrivacyParams());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Removes the underline ClickableSpan draws by default; because super is not
                // called, the link colour comes only from the ForegroundColorSpan.
                ds.setUnderlineText(false);
            }
        };
        // The span runs from the first occurrence of the decrypted marker to the end. For example,
        // a 40-character string with the marker at 28 styles characters 28 to 39. The marker must
        // be present: indexOf returns -1 otherwise, and setSpan rejects a negative start.
        int index = redirect.indexOf(StringDecryptor.decrypt(""));
        redirectSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FF6F2B)), index, redirect.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        redirectSpannable.setSpan(click, index, redirect.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpan, so
        // the tail would be coloured but do nothing.
        mRedirect.setMovementMethod(LinkMovementMethod.getInstance());
        mRedirect.setText(redirectSpannable);

    }

    private Activity getHostActivity() {
        return mActivity;
    }

    private Activity getWebHostActivity() {
        return mActivity;
    }
}
