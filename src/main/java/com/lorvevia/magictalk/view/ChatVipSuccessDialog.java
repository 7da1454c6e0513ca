/*
 * A dim-background dialog confirming VIP status: it shows the current user's VIP end time and
 * closes on a touch outside or a tap on its main layout. Eye mode is applied to its window each
 * time it is shown.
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

public class ChatVipSuccessDialog extends Dialog {


    @BindView(R.id.dialogchatvip_time)
    public TextView timeView;

    public ChatVipSuccessDialog(Context context) {
        super(context, R.style.ZZDialogDimEnabled);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_chat_vip_success);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Only VIP users get a date: vip_endtime is parsed as seconds and multiplied by 1000 for
     * TimeUtils, so 1500 becomes 1500000 ms; otherwise the time view keeps its layout text.
     */
    private void initView() {
        User user = User.getCurrent();
        if(user != null && user.isVip()){
            long l = StringUtils.str2long(user.getVip_endtime());
            String date = TimeUtils.format(l * 1000L,StringDecryptor.decrypt(""));
            timeView.setText(date);
        }
    }

    @Override
    public void show() {
        super.show();
        // Eye mode is applied to the decor view on every show, after the dialog is displayed.
        EyeModeUtil.getInstance().checkEyeMode(getWindow().getDecorView());
    }


    @OnClick(R.id.dialogchatvip_lay)
    public void onLayClicked() {
        dismiss();
    }
}
