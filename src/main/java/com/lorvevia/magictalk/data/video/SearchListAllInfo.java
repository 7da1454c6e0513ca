/*
 * Serializable holder for one entry of a mixed search list. Header values (showType, titleType,
 * title, titleCount) and query values (keyword, requestId) sit beside slots for a video, an audio,
 * an audio playlist, an album and a cartoon list. Every field except recommend has a setter.
 * Serializing an instance also serializes whichever payload fields are non-null, so their types
 * must be serializable too; VideoModel is.
 */
package com.lorvevia.magictalk.data.video;

import com.lorvevia.magictalk.data.Album;
import com.lorvevia.magictalk.data.SearchCartoonModel;
import com.lorvevia.magictalk.data.audio.AudioModel;
import com.lorvevia.magictalk.data.audio.SearchAudioAlbumModel;

import java.io.Serializable;
import java.util.List;

public class SearchListAllInfo implements Serializable {
    /**
     * showType and titleType are plain int codes; this class checks no range and gives them no
     * meaning.
     */
    private int showType;
    private int titleType;
    private String title;
    /**
     * An int with default 0, so a header that is never given a count reads as 0.
     */
    private int titleCount;
    private String keyword;
    private String requestId;
    /**
     * No setter exists here, so a fresh instance reports isRecommend() as false.
     */
    private boolean recommend;
    private VideoModel videoModels;
    private AudioModel audioModels;
    private SearchAudioAlbumModel audioPlaylistModel;
    private Album albumModels;
    /**
     * The only payload slot that holds a list rather than a single object; it stays null until
     * setSearchCartoonModels is called.
     */
    private List<SearchCartoonModel> searchCartoonModels;

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getTitleType() {
        return titleType;
    }

    public void setTitleType(int titleType) {
        this.titleType = titleType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleCount() {
        return titleCount;
    }

    public void setTitleCount(int titleCount) {
        this.titleCount = titleCount;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public VideoModel getVideoModels() {
        return videoModels;
    }

    public void setVideoModels(VideoModel videoModels) {
        this.videoModels = videoModels;
    }

    public AudioModel getAudioModels() {
        return audioModels;
    }

    public void setAudioModels(AudioModel audioModels) {
        this.audioModels = audioModels;
    }

    public SearchAudioAlbumModel getAudioPlaylistModel() {
        return audioPlaylistModel;
    }

    public void setAudioPlaylistModel(SearchAudioAlbumModel audioPlaylistModel) {
        this.audioPlaylistModel = audioPlaylistModel;
    }

    public Album getAlbumModels() {
        return albumModels;
    }

    public void setAlbumModels(Album albumModels) {
        this.albumModels = albumModels;
    }

    public List<SearchCartoonModel> getSearchCartoonModels() {
        return searchCartoonModels;
    }

    public void setSearchCartoonModels(List<SearchCartoonModel> searchCartoonModels) {
        this.searchCartoonModels = searchCartoonModels;
    }
}
