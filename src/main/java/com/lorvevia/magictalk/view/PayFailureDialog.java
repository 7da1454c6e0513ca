/*
 * Dialog whose retry and close methods both dismiss it; retry then runs the action given to the
 * constructor, if that action is not null.
 */
package com.lorvevia.magictalk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import butterknife.ButterKnife;

import com.lorvevia.magictalk.R;

/**
 * Shown when a payment failed: "retry" starts the payment again, "close" closes.
 */
public class PayFailureDialog extends Dialog {
    private final Runnable mRetryAction;

    public PayFailureDialog(Context context, Runnable retryAction) {
        super(context, R.style.ZZDialogDimEnabled);
        mRetryAction = retryAction;
        // Must come before setContentView, which in turn must come before ButterKnife.bind so the
        // layout's views exist.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pay_failure);
        ButterKnife.bind(this);
    }

    public void retry() {
        dismiss();
        if (mRetryAction != null) {
            mRetryAction.run();
        }
    }

    public void close() {
        dismiss();
    }
}
