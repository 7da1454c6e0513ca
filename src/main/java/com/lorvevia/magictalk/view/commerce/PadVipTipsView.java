/*
 * Shows two texts read from PadVipTimeUtil: the total allowed play time in whole minutes, set into
 * a string resource, and a minutes-and-seconds countdown of the time left. initTimeView fills both
 * texts; updateView later refreshes only the countdown as playback advances.
 */
package com.lorvevia.magictalk.view.commerce;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.util.PadVipTimeUtil;

import app.StringDecryptor;

public class PadVipTipsView extends FrameLayout {

    private TextView txtView;
    private TextView timeView;

    public PadVipTipsView(@NonNull Context context) {
        this(context, null);
    }

    public PadVipTipsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PadVipTipsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.pad_vip_tips_view_layout, this);

        txtView = findViewById(R.id.padviptips_txt);
        timeView = findViewById(R.id.padviptips_time);
    }

    public void initTimeView() {
        if (getContext() == null) {
            return;
        }

        // Minutes are whole milliseconds over 60,000, so a maximum of 1,800,000 ms shows 30.
        long totalTime = PadVipTimeUtil.getInstance().getMaxPlayTime();
        String textStr = String.format(StringDecryptor.decrypt(""), totalTime / (1000 * 60));
        txtView.setText(getContext().getString(R.string.video_pad_play_time, textStr));


        long currentPlayTime = PadVipTimeUtil.getInstance().getPlayTime();
        // Remaining time here uses getPlayTime alone and is not clamped, unlike updateView.
        long lastPlayTime = PadVipTimeUtil.getInstance().getMaxPlayTime() - currentPlayTime;

        // Minutes and seconds split the remainder: 125,000 ms gives 2 and (125 % 60) = 5.
        String timeStr = String.format(StringDecryptor.decrypt(""), lastPlayTime / (1000 * 60), (lastPlayTime / 1000) % 60);
        timeView.setText(timeStr);

    }


    /**
     * Remaining = max − currentPlayTime − server play time, floored at 0; e.g. max 600,000,
     * current 240,000, server 120,000 leaves 240,000 ms, shown as 4 minutes 0 seconds. Any
     * exception is caught and dropped, leaving the old text.
     */
    public void updateView(long currentPlayTime) {
        try {

            if (getContext() == null) {
                return;
            }

            long lastPlayTime = PadVipTimeUtil.getInstance().getMaxPlayTime() - currentPlayTime - PadVipTimeUtil.getInstance().getServerPlayTime();

            if (lastPlayTime < 0) {
                lastPlayTime = 0;
            }

            String timeStr = String.format(StringDecryptor.decrypt(""), lastPlayTime / (1000 * 60), (lastPlayTime / 1000) % 60);
            timeView.setText(timeStr);

        } catch (Exception exception) {

        }
    }
}
