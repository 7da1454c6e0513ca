package com.lorvevia.magictalk.ui.phone.adapter;

import android.view.View;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.audio.AudioModel;
import com.lorvevia.magictalk.util.DebounceTrack;
import com.lorvevia.magictalk.util.Log;

import app.StringDecryptor;

public class ItemClickListener implements View.OnClickListener {

    public final SleepAlbumAdapter adapter;
    public final int position;
    public final AudioModel model;

    public ItemClickListener(SleepAlbumAdapter adapter, int position, AudioModel model) {
        this.adapter = adapter;
        this.position = position;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + v.getTag(R.id.click_debounce));
        if (DebounceTrack.isDeBounceTrackByTag(v)) {
            Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            return;
        }
        PlaylistUpdateTask task = new PlaylistUpdateTask(this);
    }

}
