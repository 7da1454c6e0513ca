/*
 * Dialog showing agreement text with two tappable links plus confirm and close buttons. The
 * constructor sets up the window, inflates the layout, stores the listener and binds the views. It
 * then turns the two named agreement phrases in the text into coloured, non-underlined links that
 * open their urls in WebActivity. isConfirmFlag decides what a dismissal means: confirm sets it
 * and calls onConfirmClick, while close, a tap outside, or any other dismissal reaches onClose
 * through the dismiss listener. show also runs the eye-mode check on the decor view.
 */
package com.lorvevia.magictalk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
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
import com.lorvevia.magictalk.util.EyeModeUtil;

import app.AppContext;
import app.StringDecryptor;
import app.report.ReportConfig;

public class ArgeementDialog extends Dialog {

    /**
     * Must be set before dismiss so the dismiss listener can tell a confirm apart from any other
     * way of closing.
     */
    private boolean isConfirmFlag;
    @BindView(R.id.dialogconfirm_argeement)
    public TextView argeementView;

    /**
     * Opens the first agreement url. updateDrawState turns off the underline, leaving the colour
     * span as the only visible link mark.
     */
    private final ClickableSpan agreementClickSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            if (getContext() != null) {
                WebActivity.start(getContext(), ReportConfig.AGREEMENT_URL);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    };

    /**
     * Same shape as the span above, but opens the contract agreement url.
     */
    private final ClickableSpan contractAgreementClickSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            if (getContext() != null) {
                WebActivity.start(getContext(), ReportConfig.CONTRACT_AGREEMENT_URL);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    };

    public ArgeementDialog(Context context, AgreementListener listener) {
        super(context, R.style.ZZDialogDimEnabled);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        // Content must be set before ButterKnife.bind, which looks the views up inside it.
        setContentView(R.layout.dialog_confirm_argeement);
        mListener = listener;
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Finds each phrase with indexOf in the text from the layout, then applies a colour span and a
     * click span over the same range. For example, a phrase found at 5 with length 6 covers 5 to
     * 11, end exclusive. LinkMovementMethod is what lets the click spans receive taps.
     */
    private void agreementInfo() {
        String s = argeementView.getText().toString();
        String regAgreementName = StringDecryptor.decrypt("");
        String concateAgreementName = StringDecryptor.decrypt("");
        int startIndex = s.indexOf(regAgreementName);
        int endIndex = startIndex + regAgreementName.length();
        int startIndex1 = s.indexOf(concateAgreementName);
        int endIndex1 = startIndex1 + concateAgreementName.length();

        SpannableStringBuilder sb = new SpannableStringBuilder(s);
        sb.setSpan(new ForegroundColorSpan(getAgreementColor()), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(agreementClickSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(getAgreementColor()), startIndex1, endIndex1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(contractAgreementClickSpan, startIndex1, endIndex1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        argeementView.setMovementMethod(LinkMovementMethod.getInstance());
        argeementView.setText(sb);
    }

    private int getAgreementColor() {
        // Reads the colour through the application's resources rather than the dialog's context.
        return AppContext.getApplication().getResources().getColor(R.color.color_FF6F2B);
    }

    private void initView() {
        agreementInfo();
        // The flag is checked here at dismiss time, so onClose fires for close, outside taps and
        // cancels, but not after confirm.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (!isConfirmFlag) {
                    if (mListener != null) {
                        mListener.onClose();
                    }
                }
            }
        });
    }

    @OnClick(R.id.dialogconfirm_argeement_confirm)
    public void onAgreementClicked() {
        // Set before dismiss because the dismiss listener reads it; otherwise a confirm would also
        // report onClose.
        isConfirmFlag = true;
        ArgeementDialog.this.dismiss();
        if (mListener != null) {
            mListener.onConfirmClick();
        }
    }

    @OnClick(R.id.dialogconfirm_close)
    public void onCloseClicked() {
        // Clearing the flag makes the dismiss listener call onClose.
        isConfirmFlag = false;
        ArgeementDialog.this.dismiss();
    }

    /**
     * onConfirmClick follows the confirm button; onClose follows every other dismissal.
     */
    public interface AgreementListener {
        void onConfirmClick();
        void onClose();
    }

    private AgreementListener mListener;

    @Override
    public void show() {
        super.show();
        // Runs the eye-mode check on the window's decor view each time the dialog is shown.
        EyeModeUtil.getInstance().checkEyeMode(getWindow().getDecorView());
    }

}
