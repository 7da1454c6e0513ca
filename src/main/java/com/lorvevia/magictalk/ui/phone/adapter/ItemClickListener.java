/*
 * Handles a click on one audio row for either AudioInListAdapter or SleepAlbumAdapter; each
 * constructor sets exactly one of the two. Sleep-album clicks pass a debounce check and then run a
 * PlaylistUpdateTask. Audio-list clicks lock the view for a second, forward to the adapter's own
 * listener, create or update the adapter's AudioQueue with the whole data list and the clicked
 * index, post that queue on the default EventBus, and open LrcActivity when the item can play.
 */
package com.lorvevia.magictalk.ui.phone.adapter;

import android.text.TextUtils;
import android.view.View;

import app.StringDecryptor;
import app.audio.model.AudioQueue;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.audio.AudioModel;
import com.lorvevia.magictalk.ui.phone.activity.LrcActivity;
import com.lorvevia.magictalk.util.DebounceTrack;
import com.lorvevia.magictalk.util.Log;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.util.log.api.source.SourceController;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ItemClickListener implements View.OnClickListener {

    /**
     * onClick dispatches on whether sleepAdapter is non-null; the audio-list path assumes adapter
     * is set.
     */
    public final AudioInListAdapter adapter;
    public final SleepAlbumAdapter sleepAdapter;
    /**
     * Data index from bindAudioView, used as the queue's starting index.
     */
    public final int position;
    public final AudioModel model;

    public ItemClickListener(AudioInListAdapter adapter, int position, AudioModel model) {
        this.adapter = adapter;
        this.sleepAdapter = null;
        this.position = position;
        this.model = model;
    }

    public ItemClickListener(SleepAlbumAdapter adapter, int position, AudioModel model) {
        this.adapter = null;
        this.sleepAdapter = adapter;
        this.position = position;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        if (sleepAdapter != null) {
            onSleepAlbumClick(v);
            return;
        }
        // Locking the view for a second keeps a double tap from posting the queue twice.
        Utility.disableFor1Second(v);
        if (AudioInListAdapter.peekClickListener(adapter) != null) {
            AudioInListAdapter.readClickListener(adapter).onClick(position, v);
        }

        new Runnable() {
            public void run() {
                // The queue is built once with the playlist name and id. Later clicks update its
                // audios, index and title, but leave the id as first set.
                if (AudioInListAdapter.getPlaylistManager(adapter) == null) {
                    AudioInListAdapter.setPlaylistManager(adapter, new AudioQueue(adapter.getDataList(), position, AudioInListAdapter.getPlaylist(adapter).getName(), AudioInListAdapter.getPlaylist(adapter).getId()));
                } else {
                    AudioInListAdapter.getPlaylistManager(adapter).setAudios(adapter.getDataList());
                    AudioInListAdapter.getPlaylistManager(adapter).setIndex(position);
                    AudioInListAdapter.getPlaylistManager(adapter).setTitle(AudioInListAdapter.getPlaylist(adapter).getName());
                }
                // The queue is posted whether or not the clicked item can play.
                EventBus.getDefault().post(AudioInListAdapter.getPlaylistManager(adapter));
                if (model.isCanPlay()) {
                    List<String> list = SourceController.getInstance().getSourcePath();
                    if (list != null && list.size() > 0 && (list.size() == SourceController.getInstance().getSourceSize()) && !TextUtils.isEmpty(SourceController.getInstance().getSourceToString())) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(model.getId());
                        if (SourceController.getInstance().getSourcePath().get(0).equals(StringDecryptor.decrypt(""))) {
                            if (!TextUtils.isEmpty(SourceController.getInstance().getSearchType())) {
                                sb.delete(0, sb.length());
                                sb.append(SourceController.getInstance().getSearchType()).append(StringDecryptor.decrypt("")).append(model.getId())
                                        .append(StringDecryptor.decrypt("")).append(SourceController.getInstance().getSearchKey());
                            }
                        }
                    }
                    // Only playable items open LrcActivity, started from the adapter's activity.
                    LrcActivity.start(AudioInListAdapter.activityOf(adapter));
                }
            }
        }.run();
    }

    /**
     * Logs the view's debounce tag, returns early when DebounceTrack flags the click, and
     * otherwise runs the task synchronously with this listener.
     */
    public void onSleepAlbumClick(View v) {
        Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + v.getTag(R.id.click_debounce));
        if (DebounceTrack.isDeBounceTrackByTag(v)) {
            Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            return;
        }
        PlaylistUpdateTask task = new PlaylistUpdateTask(this);
        task.run();
    }
}
