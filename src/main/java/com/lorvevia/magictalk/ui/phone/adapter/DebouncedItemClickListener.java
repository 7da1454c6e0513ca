/*
 * Handles a tap on an audio row outside edit mode. It logs the row's debounce tag, drops the tap
 * when DebounceTrack flags the view, and otherwise runs PlayItemRunnable synchronously on the
 * click thread.
 */
package com.lorvevia.magictalk.ui.phone.adapter;

import android.view.View;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.audio.AudioModel;
import com.lorvevia.magictalk.util.DebounceTrack;
import com.lorvevia.magictalk.util.Log;

import app.StringDecryptor;

public class DebouncedItemClickListener implements View.OnClickListener {

    public final AudioListControlAdapter adapter;
    public final int position;
    public final AudioModel audio;

    public DebouncedItemClickListener(AudioListControlAdapter audioListAdapter, int index, AudioModel audio) {
        this.adapter = audioListAdapter;
        this.position = index;
        this.audio = audio;
    }

    @Override
    public void onClick(View v) {
        Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + v.getTag(R.id.click_debounce));
        if (DebounceTrack.isDeBounceTrackByTag(v)) {
            Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            return;
        }
        // The runnable is called directly rather than posted, so the queue is built and sent
        // before onClick returns.
        new PlayItemRunnable(this).run();
    }
}
