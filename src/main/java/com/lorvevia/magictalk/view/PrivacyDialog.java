/*
 * Shows a privacy consent dialog that cannot be cancelled. Its body text carries two tappable
 * phrases that open web pages, plus buttons to agree or decline. initView, called from the
 * constructor, binds the views and builds the styled text. Agreeing dismisses the dialog, saves
 * consent in AppPreferences and calls onAgree. Declining only calls OnDisAgree and leaves the
 * dialog open for the listener to handle. The listener is set through setOnButtonClickListener
 * after construction.
 */
package com.lorvevia.magictalk.view;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.ui.phone.WebActivity;
import com.lorvevia.magictalk.util.DeviceUtils;
import com.lorvevia.magictalk.util.EyeModeUtil;
import com.lorvevia.magictalk.util.Utility;

import app.AppContext;
import app.AppPreferences;
import app.StringDecryptor;
import app.report.ReportConfig;

public class PrivacyDialog extends Dialog {

    @BindView(R.id.dialog_content)
    public TextView mDialogContent;
    private final String pageView = StringDecryptor.decrypt("");
    private OnButtonClickListener mOnButtonClickListener;

    public PrivacyDialog(Context context) {
        super(context, R.style.ZZDialogDimEnabled);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_privacy_confirm);
        initView();
    }


    @OnClick(R.id.close_btn)
    public void enterApp(View view) {
        mOnButtonClickListener.OnDisAgree();
    }

    @OnClick(R.id.btn_confirm)
    public void gotoRequest(View view) {
        dismiss();
        // Consent is stored before the listener runs, so the flag is already saved when onAgree is
        // called.
        AppPreferences.getInstance(AppContext.getApplication()).setPrivacyAgreed(true);
        if (mOnButtonClickListener != null) {
            mOnButtonClickListener.onAgree();
        }
    }

    public void initView() {
        ButterKnife.bind(this);
        // Neither outside taps nor the back key dismiss it; only the two buttons act.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        String appName = DeviceUtils.getAppName(getContext());
        // The string resource takes the app name in two places.
        String contentStr = String.format(getContext().getResources().getString(R.string.privacy_content), appName, appName);
        SpannableString spannableString = new SpannableString(contentStr);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.pink_80));
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(getContext().getResources().getColor(R.color.pink_80));
        // Spans use fixed character offsets 50 to 60 and 61 to 71 in the formatted text. They
        // match the link phrases only while the resource text, and any app name placed before
        // those offsets, keep the phrases there. Text shorter than 71 characters makes setSpan
        // throw.
        spannableString.setSpan(colorSpan, 50, 60, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(colorSpan2, 61, 71, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // Transparent background spans over the same two ranges as the color spans.
        BackgroundColorSpan colorSpan1 = new BackgroundColorSpan(getContext().getResources().getColor(R.color.transparent));
        BackgroundColorSpan colorSpan3 = new BackgroundColorSpan(getContext().getResources().getColor(R.color.transparent));
        spannableString.setSpan(colorSpan1, 50, 60, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(colorSpan3, 61, 71, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        ClickableSpan transationWebClickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The tapped widget goes to Utility.disableFor2Seconds before the service page
                // opens. The second span does the same for the privacy page.
                Utility.disableFor2Seconds(widget);
                WebActivity.start(getContext(), ReportConfig.getServiceParams());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Without a call to super, ClickableSpan applies neither its default link color
                // nor its underline. The pink foreground span therefore decides the color.
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan webClickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Utility.disableFor2Seconds(widget);
                WebActivity.start(getContext(), ReportConfig.getPrivacyParams());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(transationWebClickSpan, 50, 60, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(webClickSpan, 61, 71, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // LinkMovementMethod routes taps on the text to the ClickableSpans; without it, the
        // phrases would not respond.
        mDialogContent.setMovementMethod(LinkMovementMethod.getInstance());
        mDialogContent.setText(spannableString);
        // A transparent highlight hides the selection color shown while a phrase is pressed.
        mDialogContent.setHighlightColor(getContext().getResources().getColor(R.color.transparent));
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.mOnButtonClickListener = onButtonClickListener;
    }

    @Override
    public void show() {
        super.show();
        // Applied after super.show() so the decor view is attached.
        EyeModeUtil.getInstance().checkEyeMode(getWindow().getDecorView());
    }

    public interface OnButtonClickListener {
        /**
         * Called after consent has been saved and the dialog dismissed.
         */
        public void onAgree();

        /**
         * Called from the close button; the dialog is still showing at that point.
         */
        public void OnDisAgree();
    }
}
