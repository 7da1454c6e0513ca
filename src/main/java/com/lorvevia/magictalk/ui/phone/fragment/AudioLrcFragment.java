/*
 * Full-screen lyrics page. Lyrics set before the view exists are buffered in lrcRows and applied
 * in onActivityCreated, while later calls go straight to lrcView. Tapping the lyrics posts
 * ProgressHolder(1) on EventBus, unlike the 2 that the disc fragments post.
 */
package com.lorvevia.magictalk.ui.phone.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.ui.base.UIBaseFragment;
import com.lorvevia.magictalk.view.lrc.LrcRow;
import com.lorvevia.magictalk.view.new_lrc.LrcViewNew;

import app.StringDecryptor;
import app.audio.model.ProgressHolder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AudioLrcFragment extends UIBaseFragment {

    public static String argumentKey = StringDecryptor.decrypt("");

    /**
     * Copy of the last lyrics, kept so they can be applied after the view is created.
     */
    public List<LrcRow> lrcRows = new ArrayList<>();
    public LrcViewNew lrcView;
    public RelativeLayout emptyHint;
    public LinearLayout titleLayout;
    public TextView audioNameText;

    public static AudioLrcFragment newInstance() {
        return new AudioLrcFragment();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audio_lrc, container, false);
        lrcView = view.findViewById(R.id.lrcview);
        emptyHint = view.findViewById(R.id.empty_hint);
        titleLayout = view.findViewById(R.id.ll_title);
        audioNameText = view.findViewById(R.id.tv_lrc_audio_name);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Applies lyrics that setLrc buffered while lrcView was still null.
        if (!lrcRows.isEmpty()) {
            lrcView.setLrc(lrcRows);
        }
        lrcView.setOnLrcClickListener(new LrcViewNew.OnLrcClickListener() {
            @Override
            public void onClick() {
                EventBus.getDefault().post(new ProgressHolder(1));
            }
        });
    }

    public void onVisibilityChanged(boolean visible) {
    }

    /**
     * Stores a copy and pushes the rows to lrcView only if it is bound; rows must not be null,
     * because addAll throws on null.
     */
    public void setLrc(List<LrcRow> rows) {
        lrcRows.clear();
        lrcRows.addAll(rows);
        if (lrcView != null) {
            lrcView.setLrc(rows);
        }
    }

    public void clearLrc() {

        if (lrcView != null) {
            lrcView.reset();
        }
        // Clearing the buffer keeps onActivityCreated from restoring lyrics that were reset.
        lrcRows.clear();
    }
}
