/*
 * Binds the list, title and count views of an AudioSleepListControlView into its fields and sends
 * clicks on rlContent to its close(), which dismisses the dialog. Every lookup happens in the
 * constructor and fails at once if a required view is missing. unbind() undoes the bindings and
 * can run only once.
 */
package com.lorvevia.magictalk.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.magictalk.R;

import app.StringDecryptor;

public class AudioSleepListControlView_ViewBinding implements Unbinder {
    private AudioSleepListControlView target;

    /**
     * Held so unbind can remove the click listener set here.
     */
    private View rlContentView;

    @UiThread
    public AudioSleepListControlView_ViewBinding(final AudioSleepListControlView target, View source) {
        this.target = target;

        target.mAudioList = Utils.findRequiredViewAsType(source, R.id.rv_fragment_audio_list, StringDecryptor.decrypt(""), RecyclerView.class);
        target.mListTitleTv = Utils.findRequiredViewAsType(source, R.id.list_title_tv, StringDecryptor.decrypt(""), TextView.class);
        target.mTvAudioNum = Utils.findRequiredViewAsType(source, R.id.tv_audio_num, StringDecryptor.decrypt(""), TextView.class);

        rlContentView = Utils.findRequiredView(source, R.id.rlContent, StringDecryptor.decrypt(""));
        // Debounced so that rapid taps produce a single close().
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
        AudioSleepListControlView target = this.target;
        // The first unbind nulls the target on the next line, so any later call throws here.
        if (target == null) throw new IllegalStateException(StringDecryptor.decrypt(""));
        this.target = null;

        target.mAudioList = null;
        target.mListTitleTv = null;
        target.mTvAudioNum = null;
        // Clearing the listener drops the reference to the target captured by the anonymous
        // listener.
        rlContentView.setOnClickListener(null);
        rlContentView = null;
    }
}
