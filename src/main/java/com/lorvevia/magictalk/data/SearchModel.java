/*
 * Groups one search's results by kind: the query key plus album, video, audio playlist and audio
 * lists.
 */
package com.lorvevia.magictalk.data;

import com.lorvevia.magictalk.data.audio.AudioModel;
import com.lorvevia.magictalk.data.audio.SearchAudioAlbumModel;
import com.lorvevia.magictalk.data.video.VideoModel;

import java.util.List;

/**
 * The fields are public and have no accessors, so callers read and write them directly.
 */
public class SearchModel {
    public String search_key;
    public List<Album> albums;
    public List<VideoModel> videos;
    public List<SearchAudioAlbumModel> playlists;
    public List<AudioModel> audios;
}
