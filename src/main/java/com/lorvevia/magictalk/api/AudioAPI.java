/*
 * Retrofit endpoints for audio scenes, single audios, playlists, category albums and two kinds of
 * recommendation, each wrapped in the ApiResponse envelope. Listings are paged either by offset
 * and limit or by page and limit.
 */
package com.lorvevia.magictalk.api;

import com.lorvevia.magictalk.data.audio.AudioCategoryBean;
import com.lorvevia.magictalk.data.audio.AudioModel;
import com.lorvevia.magictalk.data.audio.AudioPlaylistModel;
import com.lorvevia.magictalk.data.audio.AudioSceneBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AudioAPI {

    /**
     * The scene id fills the {id} path segment.
     */
    @GET("audio/player/scene/{id}/albums")
    Call<ApiResponse<AudioSceneBean>> audioScene(@Path("id") String scene_id);

    @GET("audios/{audioId}")
    Call<ApiResponse<AudioModel>> audio(@Path("audioId") int audioId);

    /**
     * Cached for up to 8 hours. Uses the same channel, sensitive and area filters as the album
     * listings.
     */
    @GET("audio_categories/{audioCategoryId}/playlists")
    @Headers("Cache-Control: public, max-age=28800")
    Call<ApiResponse<List<AudioPlaylistModel>>> getPlaylistsByCategoryId(
            @Path("audioCategoryId") String audioCategoryId,
            @Query("channel") String channel,
            @Query("offset") int offset,
            @Query("limit") int limit,
            @Query("sensitive") long sensitiveVideo,
            @Query("area") String areaCode
    );

    /**
     * Recommendations selected by category path; getRecommend2 selects them by a nav_id query
     * instead.
     */
    @GET("audio_categories/{audioCategoryId}/recommend")
    Call<ApiResponse<List<AudioPlaylistModel>>> getRecommend(
            @Path("audioCategoryId") String audioCategoryId
    );

    /**
     * Reads the same AudioPlaylistModel list shape as getRecommend.
     */
    @GET("audio/category/channel")
    Call<ApiResponse<List<AudioPlaylistModel>>> getRecommend2(
            @Query("nav_id") String navId
    );

    @GET("recommend/audio-play/audio-album")
    @Headers("Cache-Control: public, max-age=28800")
    Call<ApiResponse<List<AudioPlaylistModel>>> getRecommendAudioAlbum(
            @Query("id") int id,
            @Query("album_id") int albumId,
            @Query("sensitive") long sensitiveVideo
    );

    @GET("audio_playlists/{playlistId}")
    Call<ApiResponse<AudioPlaylistModel>> playlist(@Path("playlistId") String playlistId);

    /**
     * Each tag in the varargs is sent as its own repeated tags[] query parameter; passing no tags
     * leaves the parameter out.
     */
    @GET("audio/category/channel/{id}/albums")
    Call<ApiResponse<AudioCategoryBean>> getCategoryAlbums(
            @Path("id") String id,
            @Query("page") int page,
            @Query("limit") int limit,
            @Query("tags[]") String... tag
    );

}
