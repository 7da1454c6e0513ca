/*
 * Retrofit declarations for the chat features: cartoon lists, remain, profile, env, sign, riddles,
 * real-time voice sessions and watch videos. Each method returns an unexecuted Call whose path
 * resolves against the Retrofit base URL. Replies arrive wrapped in ApiResponse, with the typed
 * payload in data. GET methods send their arguments as URL query parameters. The RTC token and
 * voice-chat methods instead send one model object as the request body, serialized by the
 * configured converter.
 */
package com.lorvevia.magictalk.api;

import com.lorvevia.magictalk.data.chat.ChatCartoonsModel;
import com.lorvevia.magictalk.data.chat.ChatEnvModel;
import com.lorvevia.magictalk.data.chat.ChatProfileModel;
import com.lorvevia.magictalk.data.chat.ChatRemainModel;
import com.lorvevia.magictalk.data.chat.ChatRiddleCategories;
import com.lorvevia.magictalk.data.chat.ChatRiddleCategoriesItem;
import com.lorvevia.magictalk.data.chat.ChatRtcRecordModel;
import com.lorvevia.magictalk.data.chat.ChatRtcTokenReqModel;
import com.lorvevia.magictalk.data.chat.ChatRtcTokenResponse;
import com.lorvevia.magictalk.data.chat.ChatSignModel;
import com.lorvevia.magictalk.data.chat.ChatVoiceReqModel;
import com.lorvevia.magictalk.data.chat.ChatVoiceResModel;
import com.lorvevia.magictalk.data.chat.watch.ChatWatchModel;
import com.lorvevia.magictalk.data.chat.watch.ChatWatchPlayInfoModel;
import com.lorvevia.magictalk.data.chat.watch.ChatWatchRecommendModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * AI对话相关接口
 */

public interface ChatApi {

    /**
     * Pages with page and limit, returning one page of cartoons as a list.
     */
    @GET("chat/cartoons")
    Call<ApiResponse<List<ChatCartoonsModel>>> getChatCartoons(@Query("page") int page, @Query("limit") int limit);

    /**
     * Fetches one cartoon by its cartoon_id and returns a single model rather than a list.
     */
    @GET("chat/cartoons/detail")
    Call<ApiResponse<ChatCartoonsModel>> getChatCartoonsDetail(@Query("cartoon_id") String cartoonId);

    @GET("chat/remain")
    Call<ApiResponse<ChatRemainModel>> getChatRemain();

    @GET("chat/profile")
    Call<ApiResponse<ChatProfileModel>> getChatProfile();

    @GET("chat/env")
    Call<ApiResponse<ChatEnvModel>> getChatEnv();

    @GET("chat/sign")
    Call<ApiResponse<ChatSignModel>> getChatSign();

    /**
     * Sends all five values, including the question text, as query parameters on a GET. Retrofit
     * URL-encodes them and drops any passed as null. The reply payload is left as Object.
     */
    @GET("chat/record")
    Call<ApiResponse<Object>> getChatRecord(@Query("cartoon_id") String cartoonId,
                                            @Query("session_id") String sessionId,
                                            @Query("timestamp") String timestamp,
                                            @Query("question") String question,
                                            @Query("type") String type);

    @GET("mengmengda/check")
    Call<ApiResponse<Object>> getMengMengDaCheck();

    @GET("chat/riddle/categories")
    Call<ApiResponse<List<ChatRiddleCategories>>> getChatRiddleCategories();

    /**
     * The category is an int, unlike the string ids used by the other methods here.
     */
    @GET("chat/riddle/categories/item")
    Call<ApiResponse<List<ChatRiddleCategoriesItem>>> getChatRiddleCategoriesItem(@Query("category") int category);

    /**
     * POST whose body is the request model serialized by the converter; the reply carries the
     * token response.
     */
    @POST("rtc/token")
    Call<ApiResponse<ChatRtcTokenResponse>> rtcToken(@Body ChatRtcTokenReqModel req);

    /**
     * Start, update and stop share the same request and response models and differ only by path.
     */
    @POST("voice_chat/start")
    Call<ApiResponse<ChatVoiceResModel>> startVoiceChat(@Body ChatVoiceReqModel req);

    @POST("voice_chat/update")
    Call<ApiResponse<ChatVoiceResModel>> updateVoiceChat(@Body ChatVoiceReqModel req);

    @POST("voice_chat/stop")
    Call<ApiResponse<ChatVoiceResModel>> stopVoiceChat(@Body ChatVoiceReqModel req);

    /**
     * Lists the records of one room, selected by room_id.
     */
    @GET("chat/rtc/records")
    Call<ApiResponse<List<ChatRtcRecordModel>>> getChatRtcRecords(@Query("room_id") String roomId);

    @GET("chat/watch/recommend")
    Call<ApiResponse<ChatWatchRecommendModel>> getChatWatchRecommend();

    /**
     * Pages by page and limit within the category given by cate_id.
     */
    @GET("chat/watch/cate/data")
    Call<ApiResponse<List<ChatWatchModel>>> getChatWatchCateData(@Query("cate_id") String cateId,
                                                                 @Query("page") int page,
                                                                 @Query("limit") int limit);

    /**
     * support_video_type travels as a string query value next to the video id.
     */
    @GET("chat/play/info")
    Call<ApiResponse<ChatWatchPlayInfoModel>> getChatPlayInfo(@Query("video_id") String videoId,
                                                              @Query("support_video_type") String supportVideoType);

    /**
     * The three _ms values and both text values all travel as string query parameters, and any
     * null argument is left out of the URL.
     */
    @GET("chat/watch/record")
    Call<ApiResponse<Object>> getChatWatchRecord(@Query("cartoon_id") String cartoonId,
                                                 @Query("chat_id") String chatId,
                                                 @Query("asr_ms") String asrMs,
                                                 @Query("timestamp") String timestamp,
                                                 @Query("llm_ms") String llmMs,
                                                 @Query("tts_ms") String ttsMs,
                                                 @Query("asr_text") String asrText,
                                                 @Query("llm_text") String llmText);
}
