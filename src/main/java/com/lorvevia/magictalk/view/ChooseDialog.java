/*
 * A dim dialog with three actions: open the feedback web page, open a market link, or stop showing
 * the prompt. The market and no-more buttons first store ReportConfig.defaultCount as the popup
 * time and set never-show-again, and every dismissal then stamps the popup time with the current
 * time.
 */
package com.lorvevia.magictalk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.ui.phone.WebActivity;
import com.lorvevia.magictalk.util.EyeModeUtil;
import com.lorvevia.magictalk.util.Utility;

import app.AppPreferences;
import app.StringDecryptor;
import app.report.ReportConfig;

public class ChooseDialog extends Dialog {


    @BindView(R.id.dialog_message)
    public TextView message;
    private boolean isClickButton;
    private final Context mContext;

    public ChooseDialog(Context context) {
        super(context, R.style.ZZDialogDimEnabled);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_market);
        setCanceledOnTouchOutside(true);
        ButterKnife.bind(this);
        mContext = context;
        message.setText(StringDecryptor.decrypt(""));
    }

    @Override
    public void dismiss() {
        super.dismiss();

        AppPreferences.getInstance(getContext()).setPopupTime(System.currentTimeMillis());
    }

    @OnClick(R.id.btn_feedback)
    public void feedback(View view) {
        WebActivity.start(view.getContext(), Utility.getFeedBackUrl(mContext));
        dismiss();
    }

    @OnClick(R.id.btn_market)
    public void gotoMarket(View view) {
        // A failed market launch, for example no app handling the intent, is caught; the
        // preferences are written only if startActivity returns, but the dialog still dismisses.
        try {
            Uri uri = Uri.parse(StringDecryptor.decrypt(""));

            Intent intent = new Intent(StringDecryptor.decrypt(""), uri);

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            getContext().startActivity(intent);
            AppPreferences.getInstance(getContext()).setPopupTime(ReportConfig.defaultCount);
            AppPreferences.getInstance(getContext()).setNeverShowAgain(true);
        } catch (Exception e) {

        }
        isClickButton = true;
        dismiss();
    }

    @OnClick(R.id.btn_nomore)
    public void noMore(View view) {
        AppPreferences.getInstance(getContext()).setPopupTime(ReportConfig.defaultCount);
        AppPreferences.getInstance(getContext()).setNeverShowAgain(true);
        isClickButton = true;
        dismiss();
    }

    @Override
    public void show() {
        super.show();

        EyeModeUtil.getInstance().checkEyeMode(getWindow().getDecorView());
    }
}
