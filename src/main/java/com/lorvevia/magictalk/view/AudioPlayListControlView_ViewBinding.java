/*
 * Wires the views of an AudioPlayListControlView from a source view into its fields and sends
 * clicks on the rlContent view to the target's close(). The constructor does every lookup at once
 * and fails as soon as a required view is missing. unbind() reverses the constructor's work, and
 * one instance can be unbound only once because the first call clears its target.
 */
package com.lorvevia.magictalk.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;

import app.StringDecryptor;

public class AudioPlayListControlView_ViewBinding implements Unbinder {
    private AudioPlayListControlView target;
    /**
     * Kept so unbind() can detach the click listener set on this view.
     */
    private View rlContentView;
    @UiThread
    public AudioPlayListControlView_ViewBinding(final AudioPlayListControlView target, View source) {
        this.target = target;
        target.mAudioList = Utils.findRequiredViewAsType(source, R.id.rv_fragment_audio_list, StringDecryptor.decrypt(""), RecyclerView.class);
        target.mAudioPlayerModeImage = Utils.findRequiredViewAsType(source, R.id.audio_player_mode, StringDecryptor.decrypt(""), ImageView.class);
        target.mAudioModeDesTv = Utils.findRequiredViewAsType(source, R.id.audio_mode_des_tv, StringDecryptor.decrypt(""), TextView.class);
        target.mListTitleTv = Utils.findRequiredViewAsType(source, R.id.list_title_tv, StringDecryptor.decrypt(""), TextView.class);
        rlContentView = Utils.findRequiredView(source, R.id.rlContent, StringDecryptor.decrypt(""));
        // DebouncingOnClickListener drops clicks that arrive right after an accepted one, so a
        // rapid double tap calls close() only once.
        rlContentView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.close();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AudioPlayListControlView target = this.target;
        // The first unbind() nulls the target on the next line, so a second call fails here
        // instead of touching stale fields.
        if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
        this.target = null;

        target.mAudioList = null;
        target.mAudioPlayerModeImage = null;
        target.mAudioModeDesTv = null;
        target.mListTitleTv = null;

        // Removing the listener drops the anonymous listener's captured reference to the target.
        rlContentView.setOnClickListener(null);
        rlContentView = null;
    }
}
