/*
 * Builds a titleless dialog that the user can dismiss and fills its single text field once, at
 * construction, with the device ID, OAID, channel, version name, version code and lowercase
 * manufacturer, each preceded by a label from StringDecryptor. The constructor must set the
 * content view before ButterKnife.bind so that et_app_info exists when initView writes to it.
 */
package com.lorvevia.magictalk.ai.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.util.ChannelUtil;
import com.lorvevia.magictalk.util.DeviceUtils;

import app.AppContext;
import app.StringDecryptor;

public class AppInfoDialog extends Dialog implements View.OnClickListener {
    @BindView(R.id.et_app_info)
    public EditText et_app_info;

    public AppInfoDialog(@NonNull Context context) {
        super(context, R.style.ZZDialogDimEnabled);
        // requestWindowFeature has to come before setContentView, because Android throws if a
        // window feature is requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setContentView(R.layout.dialog_app_info);
        ButterKnife.bind(this);
        initView(context);
    }

    private void initView(Context context) {
        String id = DeviceUtils.getDeviceId(AppContext.getApplication());
        String manufacturer = DeviceUtils.getManufacturer().toLowerCase();
        String channel = ChannelUtil.getChannel();
        String version = ChannelUtil.getVersion();
        String
                versionCode = ChannelUtil.getVersionCode();
        String oaid = DeviceUtils.getOaid();
        // Labels and values alternate in a fixed order, so reordering these terms changes which
        // label ends up in front of which value.
        et_app_info.setText(StringDecryptor.decrypt("") + id + StringDecryptor.decrypt("") + oaid + StringDecryptor.decrypt("") + channel
                + StringDecryptor.decrypt("") + version + StringDecryptor.decrypt("") + versionCode + StringDecryptor.decrypt("") + manufacturer);
    }

    @Override
    public void onClick(View v) {
    }
}
