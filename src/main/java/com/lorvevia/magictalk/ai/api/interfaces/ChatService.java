package com.lorvevia.magictalk.ai.api.interfaces;

import com.lorvevia.magictalk.ai.api.bean.BaseRep;
import com.lorvevia.magictalk.ai.api.bean.ChatResult;
import com.lorvevia.magictalk.data.chat.ChatCartoonsModel;
import com.lorvevia.magictalk.data.chat.ChatRiddleCategories;

import f.a.k_2;

import java.util.ArrayList;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * 对话相关接口
 */

public interface ChatService {
    /**
     * 获取对话列表
     */
    @GET("sqss/api/v1/chat/cartoons")
    k_2<BaseRep<ArrayList<ChatCartoonsModel>>>
    getChatList(@Query("page") int page, @Query("limit") int limit);

    /**
     * 获取对话状态
     *
     * @param check_type 校验类型
     */
    @GET("sqss/api/v1/chat/verify")
    k_2<BaseRep<String>> getChatRemain(@Query("check_type") int check_type);

    /**
     * 获取问候语
     */
    @GET("sqss/api/v1/chat/greeting")
    k_2<BaseRep<ChatResult>> getGreeting(@Query("cartoon_id") int cartoon_id);

    /**
     * AI对话(文字)
     */
    @POST("sqss/api/v1/chat")
    k_2<BaseRep<ChatResult>> aiChat(@Body RequestBody params);

    /**
     * AI谜语
     */
    @POST("sqss/api/v1/chat/riddle")
    k_2<BaseRep<ChatResult>> aiRiddle(@Body RequestBody params);

    /**
     * 上传录音
     */
    @Multipart
    @POST("sqss/api/v1/chat/upload/audio")
    k_2<BaseRep<String>> uploadAudio(@Part MultipartBody.Part sign,
                                  @Part MultipartBody.Part media_name,
                                  @Part MultipartBody.Part media);

    /**
     * 谜语类型列表
     */
    @GET("sqss/api/v1/chat/riddle/categories")
    k_2<BaseRep<ArrayList<ChatRiddleCategories>>>
    getRiddleCategory();


}
