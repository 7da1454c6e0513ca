/*
 * Shows a full-screen wheel picker for a custom preset and, on confirm, stores a new custom
 * TimeSetModel in PresetTimeUtil. The showType fixed at construction (34 or 35) decides the wheel
 * range, the titles, how a wheel index maps to mSelectTime, and whether the stored time is a count
 * or milliseconds. All setup runs inside a catch of Throwable, so the constructor does not throw
 * even if a view is missing.
 */
package com.lorvevia.magictalk.view.video;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cncoderx.wheelview.Wheel3DView;
import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.video.TimeSetModel;
import com.lorvevia.magictalk.util.PresetTimeUtil;

import app.StringDecryptor;

public class PresetCustomCountWindow extends PopupWindow {

    private int mShowType;
    /**
     * Stays 0 until the wheel moves. For type 34 it holds the index; for 35 it holds the index
     * plus one, which is the number shown, so index 4 (labelled 5) gives 5.
     */
    private int mSelectTime;

    public PresetCustomCountWindow(Context context, int showType) {
        super(LayoutInflater.from(context).inflate(R.layout.layout_custom_count_window, null, false)
                , ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


        // showType is stored before initView because every branch in initView reads it.
        mShowType = showType;
        initView();
    }

    private void initView() {
        try {
            setClippingEnabled(false);
            setBackgroundDrawable(new BitmapDrawable());
            setAnimationStyle(R.style.DlnaPopupWindowAnimation);

            Wheel3DView numberPickerView = getContentView().findViewById(R.id.number_picker_view);
            // Type 34 gets ten entries labelled 1 to 10 and starts on index 1, the entry labelled
            // 2.
            if (mShowType == 34) {
                String[] datas = new String[10];
                for (int i = 0; i < 10; i++) {
                    datas[i] = (i + 1) + StringDecryptor.decrypt("");
                }
                numberPickerView.setEntries(datas);
                numberPickerView.setCurrentIndex(1, true);
            } else {
                String[] datas = new String[60];
                for (int i = 0; i < 60; i++) {
                    datas[i] = (i + 1) + StringDecryptor.decrypt("");
                }
                numberPickerView.setEntries(datas);
                int index = 0;
                // Other types get 60 entries. If the current preset is custom, its milliseconds
                // become whole minutes and then an index: 300000 ms gives 5 minutes and index 4,
                // labelled 5. Anything under one minute is clamped to index 0.
                TimeSetModel timeSetModel = PresetTimeUtil.getInstance().getSelectPreSetModel();
                if (timeSetModel != null && timeSetModel.isCustom()) {
                    index = (int) (timeSetModel.getPresetTime() / (1000 * 60));
                    index = Math.max(index - 1, 0);
                }
                numberPickerView.setCurrentIndex(index, true);
            }

            TextView mCountdownTitleTV = getContentView().findViewById(R.id.countdown_title_tv);
            TextView mPresetTitleTV = getContentView().findViewById(R.id.preset_title_tv);
            if (mShowType == 34) {
                mPresetTitleTV.setText(StringDecryptor.decrypt(""));
                mCountdownTitleTV.setText(StringDecryptor.decrypt(""));
            } else if (mShowType == 35) {
                mPresetTitleTV.setText(StringDecryptor.decrypt(""));
                mCountdownTitleTV.setText(StringDecryptor.decrypt(""));
            }

            numberPickerView.setOnWheelChangedListener((view, oldIndex, newIndex) -> {
                if (mShowType == 34) {
                    mSelectTime = newIndex;
                } else if (mShowType == 35) {
                    mSelectTime = newIndex + 1;
                }
            });

            getContentView().setOnClickListener(view -> dismiss());
            getContentView().findViewById(R.id.player_more_menu_back_button).setOnClickListener(view -> dismiss());

            getContentView().findViewById(R.id.custom_preset_confirm_tv).setOnClickListener(view -> {
                // A zero left when the wheel was never moved, or when type 34 sits on index 0, is
                // raised to 1 before use.
                if (mSelectTime == 0) {
                    mSelectTime += 1;
                }

                String tip;
                long time;
                // Type 35 turns minutes into milliseconds with a long multiply, so 5 gives 300000.
                // Other types store mSelectTime itself and put mSelectTime + 1 in the tip, so
                // index 2 gives time 2 and a tip showing 3.
                if (mShowType == 35) {
                    tip = mSelectTime + StringDecryptor.decrypt("");
                    time = mSelectTime * 60 * 1000L;
                } else {
                    tip = StringDecryptor.decrypt("") + (mSelectTime + 1) + StringDecryptor.decrypt("");
                    time = mSelectTime;
                }
                // The model is marked custom, which is the flag that initView checks on the next
                // open to restore the 60-entry wheel's position.
                PresetTimeUtil.getInstance().setSelectPreSetModel(new TimeSetModel(mShowType, time, tip, true));

                dismiss();
            });

        } catch (Throwable ignore) {

        }

    }
}
