/*
 * Plain player view with a centre image and a name text; a tap anywhere on the root posts
 * ProgressHolder(2) on EventBus, the same event AudioDiscFragment posts when its disc is tapped.
 */
package com.lorvevia.magictalk.ui.phone.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.ui.base.UIBaseFragment;

import app.audio.model.ProgressHolder;

import de.greenrobot.event.EventBus;

/**
 * 音频睡眠界面
 */
public class AudioDiscSleepFragment extends UIBaseFragment {
    public ImageView centerImage;
    public RelativeLayout rootLayout;
    public TextView nameText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.audio_disc_sleep_fragment_layout, container, false);
        centerImage = view.findViewById(R.id.iv_audio_center);
        rootLayout = view.findViewById(R.id.fl_root);
        nameText = view.findViewById(R.id.tv_audio_name);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Set here rather than in onCreateView, after rootLayout has been bound.
        rootLayout.setOnClickListener(v -> EventBus.getDefault().post(new ProgressHolder(2)));
    }
}
