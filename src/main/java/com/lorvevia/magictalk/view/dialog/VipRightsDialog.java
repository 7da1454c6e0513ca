/*
 * A dim-background dialog that shows the current user's VIP end time as formatted text and closes
 * from its close button or a touch outside. The constructor sets up the window and layout, binds
 * the views and fills the text in that order.
 */
package com.lorvevia.magictalk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.User;
import com.lorvevia.magictalk.util.StringUtils;
import com.lorvevia.magictalk.util.TimeUtils;

import app.StringDecryptor;

public class VipRightsDialog extends Dialog {

    @BindView(R.id.tv_vip_overdue_day)
    public TextView tvVipOverDueDay;


    public VipRightsDialog(@NonNull Context context) {
        super(context, R.style.ZZDialogDimEnabled);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside the dialog dismisses it without the close button.
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_chat_vip_rights);

        ButterKnife.bind(this);
        initView(context);
    }

    private void initView(Context context) {
        User current = User.getCurrent();
        if (current != null && current.isVip()) {
            // vip_endtime is a count of seconds held as a string and is scaled to milliseconds for
            // formatting; for example "120" becomes 120000. With no user, or a non-VIP user, the
            // text keeps the layout's default.
            long time = StringUtils.str2long(current.getVip_endtime()) * 1000L;
            String format = TimeUtils.format(time, StringDecryptor.decrypt(""));
            tvVipOverDueDay.setText(format);
        }
    }

    @OnClick(R.id.viprights_close)
    public void onDialogCloseClick() {
        dismiss();
    }

}
