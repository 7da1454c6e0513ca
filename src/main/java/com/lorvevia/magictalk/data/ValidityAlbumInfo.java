/*
 * Holds an int type with one Album and one AudioPlaylistModel field; nothing here ties type to
 * which field is set.
 */
package com.lorvevia.magictalk.data;

import com.lorvevia.magictalk.data.audio.AudioPlaylistModel;

public class ValidityAlbumInfo {
    private int type;
    private Album videoAlbum;
    private AudioPlaylistModel audioAlbum;

    public int getType() {
        return type;
    }

    public Album getVideoAlbum() {
        return videoAlbum;
    }

    public AudioPlaylistModel getAudioAlbum() {
        return audioAlbum;
    }
}
