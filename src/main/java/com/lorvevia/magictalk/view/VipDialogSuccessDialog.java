/*
 * Dialog telling the user a membership is active. The constructor sets up the window, inflates and
 * binds the layout, then writes the current user's membership end time into timeView.
 */
package com.lorvevia.magictalk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.User;
import com.lorvevia.magictalk.util.EyeModeUtil;
import com.lorvevia.magictalk.util.StringUtils;
import com.lorvevia.magictalk.util.TimeUtils;

import app.StringDecryptor;

/**
 * @Description 会员已开通
 */
public class VipDialogSuccessDialog extends Dialog {

    @BindView(R.id.dialogchatvip_time)
    public TextView timeView;

    private boolean isConfirmFlag;

    public VipDialogSuccessDialog(Context context) {
        super(context, R.style.ZZDialogDimEnabled);
        // Must come before setContentView, because Android refuses window features once content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_chat_vip_success);
        // Binding after setContentView ensures timeView exists before initView writes to it.
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        User user = User.getCurrent();
        if (user != null) {
            if (user.isVip()) {
                // vip_endtime is read as seconds and scaled to milliseconds, so "120" becomes
                // 120000 ms; the 1000L factor keeps the product a long. With no user or a non-VIP
                // user, the label keeps its layout text.
                String timeShow = TimeUtils.format(
                        StringUtils.str2long(user.getVip_endtime()) * 1000L, StringDecryptor.decrypt(""));
                timeView.setText(timeShow);
            }
        }
    }

    @OnClick(R.id.dialogchatvip_lay)
    public void onLayClicked() {
        dismiss();
    }

    @Override
    public void show() {
        super.show();
        // Runs the eye mode check on the decor view each time the dialog is shown.
        EyeModeUtil.getInstance().checkEyeMode(getWindow().getDecorView());
    }
}
