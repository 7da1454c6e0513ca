package com.lorvevia.magictalk.ui.phone.adapter;

import app.audio.model.AudioQueue;

import e.a.a.c_2;

public class PlaylistUpdateTask implements Runnable {

    public final ItemClickListener clickListener;

    public PlaylistUpdateTask(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        if (SleepAlbumAdapter.getPlaylist(clickListener.adapter) == null) {
            SleepAlbumAdapter.setPlaylist(clickListener.adapter, new AudioQueue(clickListener.adapter.getDataList(), clickListener.position, SleepAlbumAdapter.getAlbumTitle(clickListener.adapter), SleepAlbumAdapter.getAlbumId(clickListener.adapter)));
        } else {
            SleepAlbumAdapter.getPlaylist(clickListener.adapter).setAudios(clickListener.adapter.getDataList());
            SleepAlbumAdapter.getPlaylist(clickListener.adapter).setIndex(clickListener.position);
            SleepAlbumAdapter.getPlaylist(clickListener.adapter).setTitle(SleepAlbumAdapter.getAlbumTitle(clickListener.adapter));
        }
        c_2.b().i(SleepAlbumAdapter.getPlaylist(clickListener.adapter));
        if (!clickListener.model.isCanPlay()) {
            if (SleepAlbumAdapter.getCloseCallback(clickListener.adapter) != null) {
                SleepAlbumAdapter.getCloseCallback(clickListener.adapter).close();
            }
        }
    }
}
