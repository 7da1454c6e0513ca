/*
 * Shows a modal tips dialog with no title that cannot be dismissed by tapping outside; both of its
 * bound buttons simply dismiss it.
 */
package com.lorvevia.magictalk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevia.magictalk.R;

public class TimerSettingTipsDialog extends Dialog {

    public TimerSettingTipsDialog(Context context) {
        super(context, R.style.ZZDialogDimEnabled);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.layout_timer_tips);
        // Binding must follow setContentView because the views are looked up in the window's decor
        // view.
        ButterKnife.bind(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @OnClick(R.id.retry_pay_btn)
    public void purchase() {
        dismiss();
    }

    @OnClick(R.id.close)
    public void close() {
        dismiss();
    }
}
