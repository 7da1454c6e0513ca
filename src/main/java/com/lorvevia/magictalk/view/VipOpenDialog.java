/*
 * Dialog offering membership: its confirm button forwards the click to the VipOpen callback passed
 * to the constructor. Showing the dialog also runs the eye mode check on its window.
 */
package com.lorvevia.magictalk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.util.EyeModeUtil;

import app.StringDecryptor;

public class VipOpenDialog extends Dialog {


    @BindView(R.id.btn_confirm)
    public Button btnConfirm;
    private VipOpen vipOpen;
    private static final String vipOpenKey = StringDecryptor.decrypt("");

    public VipOpenDialog(@NonNull Context context, VipOpen vipOpen) {
        super(context, R.style.ZZDialogDimEnabled);
        // Requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_vip_open);
        this.vipOpen = vipOpen;
        initView();
    }


    public void initView() {
        // Binds after setContentView so that btn_confirm exists.
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(true);
        setCancelable(true);


    }

    public interface VipOpen {
        void onClicik();
    }


    @OnClick(R.id.btn_confirm)
    public void onViewClicked() {

        // vipOpen is not null-checked, so the constructor must get a non-null callback. The dialog
        // does not dismiss itself here.
        vipOpen.onClicik();
    }

    @Override
    public void show() {
        super.show();
        EyeModeUtil.getInstance().checkEyeMode(getWindow().getDecorView());
    }


}
