package com.lorvevia.magictalk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.util.AppUtils;
import com.lorvevia.magictalk.util.EyeModeUtil;

public class AudioCopyRightDialog extends Dialog {
    private Context mContext;

    public AudioCopyRightDialog(Context context) {
        // The no-title feature must be requested before setContentView, or the platform throws.
        super(context, R.style.ZZDialogDimEnabled);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_copyright_tips, null);
        setContentView(view);
        // Binds against the inflated view, so the two click ids are found in this layout.
        ButterKnife.bind(this, view);

        EyeModeUtil.getInstance().checkEyeMode(view);
    }

    /**
     * Runs from onCreate, once the window exists; it sets bottom gravity, full width and height,
     * and a 0.3 dim amount on the window's attribute object.
     */
    private void initConfig() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.dimAmount = 0.3f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initConfig();
    }

    @Override
    public void show() {
        // Showing a dialog for a finished activity can fail with a window token error, so in that
        // case the dialog is not shown.
        if (!AppUtils.isActivityFinished(mContext)) {
            super.show();
        }
    }

    @OnClick(R.id.copyright_close)
    public void onCloseClick() {
        dismiss();
    }

    @OnClick(R.id.copyright_empty)
    public void onEmptyClick() {
        dismiss();
    }

}
