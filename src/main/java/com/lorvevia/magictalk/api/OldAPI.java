/*
 * Single Retrofit GET that pages the audio records of one playlist by offset and limit, also
 * sending sensitive as a long and area as a string. Unlike the other interfaces, it returns
 * RecordResponse instead of ApiResponse.
 */
package com.lorvevia.magictalk.api;

import com.lorvevia.magictalk.data.AudioRecord;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 旧版接口
 */

public interface OldAPI {

    @GET("playlist/audios")
    Call<RecordResponse<AudioRecord>> requestAllAudioByPlayListId(@Query("playlist_id") int playlistId,
                                                                  @Query("offset") int offset,
                                                                  @Query("limit") int limit,
                                                                  @Query("sensitive") long sensitive,
                                                                  @Query("area") String area);
}
