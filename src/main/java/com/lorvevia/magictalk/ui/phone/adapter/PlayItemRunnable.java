/*
 * Turns a row tap into a play request. It creates the adapter's AudioQueue or updates it in place
 * with the adapter's current data list, the tapped position and the page name, then posts the
 * queue on EventBus. If the tapped item cannot play, the adapter's callback is closed.
 */
package com.lorvevia.magictalk.ui.phone.adapter;

import android.text.TextUtils;

import app.audio.model.AudioQueue;

import de.greenrobot.event.EventBus;

public class PlayItemRunnable implements Runnable {

    public final DebouncedItemClickListener listener;

    public PlayItemRunnable(final DebouncedItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        AudioListControlAdapter audioListAdapter = listener.adapter;
        AudioQueue audioQueue = audioListAdapter.playList;
        if (audioQueue == null) {
            // A null or empty pageName becomes "", so the queue title is never null.
            String pageName = TextUtils.isEmpty(audioListAdapter.pageName) ? "" : audioListAdapter.pageName;
            audioListAdapter.playList = new AudioQueue(audioListAdapter.getDataList(), listener.position, pageName, audioListAdapter.pageIndex);
        } else {
            // The whole current data list is handed to the queue; position indexes into it, so it
            // counts from the first audio item, not from the header.
            audioQueue.setAudios(audioListAdapter.getDataList());
            audioQueue.setIndex(listener.position);
            String pageName = TextUtils.isEmpty(audioListAdapter.pageName) ? "" : audioListAdapter.pageName;
            audioQueue.setTitle(pageName);
        }
        // The same queue instance is posted on each tap, so subscribers receive the updated shared
        // object.
        EventBus.getDefault().post(audioListAdapter.playList);

        // The queue is posted first, so a locked item still produces a play request before the
        // callback closes.
        if (!listener.audio.isCanPlay() && audioListAdapter.callback != null) {
            audioListAdapter.callback.close();
        }
    }
}
