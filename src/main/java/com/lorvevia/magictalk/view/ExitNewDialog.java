/*
 * Shows a titled exit dialog that embeds a caller-supplied view and offers three buttons. Each
 * button dismisses the dialog and then reports which button was pressed to an optional listener.
 * The constructor rejects a bad title or view up front. onCreate builds the window, binds the
 * fields through ButterKnife and only then fills in the title and the view, because the bound
 * fields are null before binding. show() does nothing over a finished activity and applies the
 * eye-mode check once the window is up.
 */
package com.lorvevia.magictalk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.util.AppUtils;
import com.lorvevia.magictalk.util.EyeModeUtil;

import app.StringDecryptor;

public class ExitNewDialog extends Dialog {

    @BindView(R.id.exit_title)
    public TextView exitTitle;
    @BindView(R.id.exit_content_layout)
    public RelativeLayout exitContentLayout;
    @BindView(R.id.exit_coles)
    public TextView exitColes;
    @BindView(R.id.exit_hide)
    public TextView exitHide;
    @BindView(R.id.exit_continue)
    public TextView exitContinue;
    private View mAdView;
    private String mTitle;
    private final Context mContext;
    private final String pv = StringDecryptor.decrypt("");

    private boolean isOutsde =true;

    /**
     * Throws IllegalStateException when title is null or empty or adView is null, so initView can
     * use both without checks.
     */
    public ExitNewDialog(Context context, int themeResId, String title, View adView) {
        super(context, themeResId);
        mContext = context;
        mTitle = title;
        mAdView = adView;

        if (TextUtils.isEmpty(mTitle)) {
            throw new IllegalStateException(StringDecryptor.decrypt(""));
        }
        if (mAdView == null) {
            throw new IllegalStateException(StringDecryptor.decrypt(""));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        isOutsde = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.view_exit_new_dialog);
        // Must follow setContentView, since binding looks the ids up in the inflated layout;
        // without it initView would hit null fields.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        exitTitle.setText(mTitle);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // The supplied view is stretched to fill the content area, and addView rejects a view that
        // already has a parent.
        exitContentLayout.addView(mAdView,layoutParams);
    }

    private void initData() {
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
    }

    @OnClick({R.id.exit_coles, R.id.exit_hide, R.id.exit_continue})
    public void onViewClicked(View view) {
        // Every branch dismisses before calling back, so a listener that opens another dialog or
        // finishes the activity does so with this dialog already closed; with no listener set, the
        // button only dismisses.
        switch (view.getId()) {
            case R.id.exit_coles://关闭页面
                dismiss();
                if (onClickListener != null) {
                    onClickListener.onCloseClick();
                }
                break;
            case R.id.exit_hide:
                dismiss();
                if (onClickListener != null) {
                    onClickListener.onHideClick();
                }
                break;
            case R.id.exit_continue:
                dismiss();
                if (onClickListener != null) {
                    onClickListener.onContinueClick();
                }
                break;
        }
    }

    public interface onClickListener{
        void onCloseClick();

        void onHideClick();

        void onContinueClick();
    }

    private onClickListener onClickListener;

    public void setOnClickListener(ExitNewDialog.onClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void show() {
        // Returns without showing when the context's activity has finished, so no window is
        // attached to an activity that is going away.
        if (AppUtils.isActivityFinished(mContext)) {
            return;
        }
        super.show();
        // Runs after super.show(), which calls onCreate on the first show, so the eye-mode check
        // works on the inflated content.
        EyeModeUtil.getInstance().checkEyeMode(getWindow().getDecorView());
    }
}
