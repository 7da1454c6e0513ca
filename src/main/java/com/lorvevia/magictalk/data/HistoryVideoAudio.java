/*
 * Pairs album details with an audio playlist model as one history entry; both fields start null
 * and are only stored and returned.
 */
package com.lorvevia.magictalk.data;

import com.lorvevia.magictalk.data.audio.AudioPlaylistModel;

import java.io.Serializable;

/**
 * Java serialization of an instance works only if the AlbumExtra and AudioPlaylistModel objects it
 * holds are serializable.
 */
public class HistoryVideoAudio implements Serializable {
    private AlbumExtra albumExtra;
    private AudioPlaylistModel playlistModel;


    public HistoryVideoAudio() {
    }

    public AlbumExtra getAlbumExtra() {
        return albumExtra;
    }

    public AudioPlaylistModel getPlaylistModel() {
        return playlistModel;
    }

    public void setAlbumExtra(AlbumExtra albumExtra) {
        this.albumExtra = albumExtra;
    }

    public void setPlaylistModel(AudioPlaylistModel playlistModel) {
        this.playlistModel = playlistModel;
    }
}
