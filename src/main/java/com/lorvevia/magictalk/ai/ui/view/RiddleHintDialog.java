/*
 * Shows a titleless hint dialog from dialog_riddle_hint that neither the back key nor an outside
 * touch can cancel, leaving its button as the only way to dismiss it in this code. The field uses
 * the same view ID as ChatHintDialog's, so both layouts must define btn_magic_dialog_talk.
 */
package com.lorvevia.magictalk.ai.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.magictalk.R;

public class RiddleHintDialog extends Dialog implements View.OnClickListener {
    @BindView(R.id.btn_magic_dialog_talk)
    public Button btn_magic_dialog_talk;

    public RiddleHintDialog(@NonNull Context context) {
        super(context, R.style.ZZDialogDimEnabled);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(R.layout.dialog_riddle_hint);
        ButterKnife.bind(this);
        initView(context);
    }

    private void initView(Context context) {
        btn_magic_dialog_talk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_magic_dialog_talk) {
            dismiss();
        }
    }
}
