/*
 * Builds or refreshes the album's shared AudioQueue when a track row is tapped, then publishes it.
 * It reads the adapter, position and model from the ItemClickListener fields sleepAdapter,
 * position and model. It reaches the adapter's state only through SleepAlbumAdapter's static
 * accessors. After posting the queue on the default EventBus, it calls the adapter's close
 * callback if the tapped model cannot play and a callback is set.
 */
package com.lorvevia.magictalk.ui.phone.adapter;

import app.audio.model.AudioQueue;

import de.greenrobot.event.EventBus;

public class PlaylistUpdateTask implements Runnable {

    public final ItemClickListener clickListener;

    public PlaylistUpdateTask(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        // The queue is created on the first tap and changed in place after that, so the album id
        // is fixed at creation; later taps refresh only the audios, index and title.
        if (SleepAlbumAdapter.getPlaylist(clickListener.sleepAdapter) == null) {
            SleepAlbumAdapter.setPlaylist(clickListener.sleepAdapter, new AudioQueue(clickListener.sleepAdapter.getDataList(), clickListener.position, SleepAlbumAdapter.getAlbumTitle(clickListener.sleepAdapter), SleepAlbumAdapter.getAlbumId(clickListener.sleepAdapter)));
        } else {
            SleepAlbumAdapter.getPlaylist(clickListener.sleepAdapter).setAudios(clickListener.sleepAdapter.getDataList());
            SleepAlbumAdapter.getPlaylist(clickListener.sleepAdapter).setIndex(clickListener.position);
            SleepAlbumAdapter.getPlaylist(clickListener.sleepAdapter).setTitle(SleepAlbumAdapter.getAlbumTitle(clickListener.sleepAdapter));
        }
        // The post happens even for a track that cannot play, so subscribers get the queue before
        // any close callback runs.
        EventBus.getDefault().post(SleepAlbumAdapter.getPlaylist(clickListener.sleepAdapter));
        if (!clickListener.model.isCanPlay()) {
            if (SleepAlbumAdapter.getCloseCallback(clickListener.sleepAdapter) != null) {
                SleepAlbumAdapter.getCloseCallback(clickListener.sleepAdapter).close();
            }
        }
    }
}
