/*
 * Bottom-anchored dialog where the user sets how long playback may run. The choice comes from a
 * row of five preset tiles or, through the custom tile, from a wheel of 1 to 60 minutes. Each
 * choice is saved to AppPreferences as a duration in milliseconds plus a play mode (1 for presets,
 * 2 for the wheel). RestUtil is then reset and the listener receives the duration. The tile and
 * wheel views swap in place, with isCustomType and mCustomIndex carrying state between them and
 * the two buttons.
 */
package com.lorvevia.magictalk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cncoderx.wheelview.Wheel3DView;
import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.video.PlaySetTimeModelNew;
import com.lorvevia.magictalk.ui.phone.adapter.PlayTimeAdapterNew;
import com.lorvevia.magictalk.util.AppUtils;
import com.lorvevia.magictalk.util.EyeModeUtil;
import com.lorvevia.magictalk.util.RestUtil;
import com.lorvevia.magictalk.util.ScreenUtils;

import app.AppContext;
import app.AppPreferences;
import app.StringDecryptor;

import java.util.ArrayList;

public class PlayTimeDialog extends Dialog  {

    @BindView(R.id.playtime_title)
    public TextView titleView;

    @BindView(R.id.playtime_select_lay)
    public View selectLay;

    @BindView(R.id.playtime_time_box)
    public RecyclerView timeBoxView;
    public PlayTimeAdapterNew playTimeAdapterNew;

    @BindView(R.id.playtime_custom_lay)
    public View customLay;

    @BindView(R.id.playtime_picker_view)
    public Wheel3DView pickerView;

    @BindView(R.id.playtime_btn_cancel)
    public View cancelBtnView;

    @BindView(R.id.playtime_btn_confirm)
    public View confirmBtnView;

    /**
     * Zero-based wheel position; the minutes it stands for are mCustomIndex + 1.
     */
    private int mCustomIndex;
    private PlayTimeDialogListener mListener;
    private Context mContext;
    /**
     * True while the wheel view is showing. It decides whether cancel returns to the tiles or
     * closes the dialog.
     */
    private boolean isCustomType;

    public PlayTimeDialog(Context context, PlayTimeDialogListener listener)  {
        super(context, R.style.ZZDialogDimEnabled);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_play_time);
        setCanceledOnTouchOutside(false);
        mContext = context;
        mListener = listener;
        ButterKnife.bind(this);

        initView();
    }

    /**
     * Four entries have type 1 and a fixed duration in ms (0, 600000, 1200000, 1800000). The fifth
     * has type 2 and its own images. The count of five matches the five grid columns.
     */
    private ArrayList<PlaySetTimeModelNew> createPlayTimeData() {
        ArrayList<PlaySetTimeModelNew> timeList = new ArrayList<>();
        timeList.add(new PlaySetTimeModelNew(1, R.drawable.settingbtn_new_se_0, R.drawable.settingbtn_new_0, 0));
        timeList.add(new PlaySetTimeModelNew(1, R.drawable.settingbtn_new_se_10, R.drawable.settingbtn_new_10, 10 * 60 * 1000));
        timeList.add(new PlaySetTimeModelNew(1, R.drawable.settingbtn_new_se_20, R.drawable.settingbtn_new_20, 20 * 60 * 1000));
        timeList.add(new PlaySetTimeModelNew(1, R.drawable.settingbtn_new_se_30, R.drawable.settingbtn_new_30, 30 * 60 * 1000));
        timeList.add(new PlaySetTimeModelNew(2, R.drawable.settingbtn_new_se_custom, R.drawable.settingbtn_new_custom, 0));

        return timeList;
    }

    /**
     * Builds labels for 1 to 60 minutes and, as a side effect, sets mCustomIndex to the saved
     * custom choice. Example: play mode 2 with a saved 900000 ms matches value 15, so mCustomIndex
     * becomes 14. Any other saved state leaves index 0, which is one minute.
     */
    private String[] createPickerData() {
        long duration = AppPreferences.getInstance(AppContext.getApplication()).getDuration();
        int playMode = AppPreferences.getInstance(AppContext.getApplication()).getPlayMode();
        boolean checked = false;

        String[] array = new String[60];
        for (int i = 0; i < array.length; ++i)  {
            int value = i + 1;
            array[i] = value + StringDecryptor.decrypt("");
            // play mode 2 is a custom duration in minutes
            if (2 == playMode && duration == value * 60 * 1000) {
                checked = true;
                mCustomIndex = i;
            }
        }
        if (!checked) {
            mCustomIndex = 0;
        }
        return array;
    }

    private void handelCustomClick() {
        showCustomLay();
    }

    /**
     * A preset is saved with play mode 1 and closes the dialog at once, with no confirm step.
     */
    private void handelTimeClick(long time) {
        setTime(time, 1);
        dismiss();
    }

    private void initView() {
        playTimeAdapterNew = new PlayTimeAdapterNew(mContext, new PlayTimeAdapterNew.TimeSelectListener() {
            @Override
            public void onCustomClick() {
                handelCustomClick();
            }

            @Override
            public void onTimeClick(long time) {
                handelTimeClick(time);
            }
        });
        playTimeAdapterNew.replaceAll(createPlayTimeData());
        // Five columns hold all five tiles in a single row.
        timeBoxView.addItemDecoration(new GridSpaceItemDecoration(5, 0, ScreenUtils.dp2px(21)));
        timeBoxView.setLayoutManager(new GridLayoutManager(mContext, 5));
        timeBoxView.setAdapter(playTimeAdapterNew);
        pickerView.setEntries(createPickerData());
        // Must run after setEntries, because mCustomIndex is only set while the entries are built.
        pickerView.setCurrentIndex(mCustomIndex, true);
        showSelectLay();
    }

    @OnClick(R.id.playtime_btn_cancel)
    public void onCancelClick() {
        // In the wheel view, cancel only goes back to the tiles; from the tiles, it closes the
        // dialog.
        if (isCustomType) {
            showSelectLay();
        } else {
            dismiss();
        }
    }

    @OnClick(R.id.playtime_btn_confirm)
    public void onConfirmClick() {
        mCustomIndex = pickerView.getCurrentIndex();
        // Converts the wheel position back to milliseconds: index 14 gives (14 + 1) * 60 * 1000 =
        // 900000. The product is computed as an int and then widened; the largest, 3600000 for
        // index 59, fits.
        long time = (mCustomIndex + 1) * 60 * 1000;
        setTime(time, 2);
        dismiss();
    }

    /**
     * Duration and mode are stored and RestUtil is reset before the listener runs, so the
     * preferences already hold the new values when onTime is called.
     */
    private void setTime(long time, int playMode) {
        AppPreferences.getInstance(AppContext.getApplication()).setDuration(time);
        AppPreferences.getInstance(AppContext.getApplication()).setPlayMode(playMode);
        RestUtil.getInstance().reset();

        if (null != mListener) {
            mListener.onTime(time);
        }
    }

    private void showSelectLay() {
        titleView.setText(StringDecryptor.decrypt(""));
        selectLay.setVisibility(View.VISIBLE);
        customLay.setVisibility(View.GONE);
        confirmBtnView.setVisibility(View.GONE);
        isCustomType = false;
        // Moves the wheel back to the last confirmed or saved minute, so moving the wheel and then
        // cancelling discards the move.
        pickerView.setCurrentIndex(mCustomIndex);
    }

    private void showCustomLay() {
        titleView.setText(StringDecryptor.decrypt(""));
        // INVISIBLE rather than GONE keeps the tile row occupying its layout space while the wheel
        // shows.
        selectLay.setVisibility(View.INVISIBLE);
        customLay.setVisibility(View.VISIBLE);
        confirmBtnView.setVisibility(View.VISIBLE);
        isCustomType = true;
    }

    @Override
    public void show() {
        // Returns without showing when AppUtils reports the context's activity as finished.
        if (AppUtils.isActivityFinished(mContext)) {
            return;
        }
        super.show();
        EyeModeUtil.getInstance().checkEyeMode(getWindow().getDecorView());
        Window window = getWindow();
        // The window gravity, animation and full width are applied after super.show(), on the
        // window that is now displayed.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_animation_bottom);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    public interface PlayTimeDialogListener {
        /**
         * Receives the chosen duration in milliseconds; 0 for the zero preset.
         */
        void onTime(long time);
    }
}
