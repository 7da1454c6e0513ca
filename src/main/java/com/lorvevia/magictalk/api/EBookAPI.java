/*
 * Single Retrofit GET that pages the audio book list by page number and returns one AudioBookResp
 * in an ApiResponse.
 */
package com.lorvevia.magictalk.api;

import com.lorvevia.magictalk.data.AudioBookResp;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 有声书接口
 */

public interface EBookAPI {

    @GET("audio/book/list")
    Call<ApiResponse<AudioBookResp>> requestAudioBookList(@Query("page") int page);
}
