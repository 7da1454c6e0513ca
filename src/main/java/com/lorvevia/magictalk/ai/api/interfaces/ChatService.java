package com.lorvevia.magictalk.ai.api.interfaces;

import com.lorvevia.magictalk.ai.api.bean.BaseRep;
import com.lorvevia.magictalk.ai.api.bean.ChatResult;
import com.lorvevia.magictalk.data.chat.ChatCartoonsModel;
import com.lorvevia.magictalk.data.chat.ChatRiddleCategories;

import io.reactivex.Observable;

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
    Observable<BaseRep<ArrayList<ChatCartoonsModel>>>
    getChatList(@Query("page") int page, @Query("limit") int limit);

    /**
     * 获取对话状态
     *
     * @param check_type 校验类型
     */
    @GET("sqss/api/v1/chat/verify")
    Observable<BaseRep<String>> getChatRemain(@Query("check_type") int check_type);

    /**
     * 获取问候语
     */
    @GET("sqss/api/v1/chat/greeting")
    Observable<BaseRep<ChatResult>> getGreeting(@Query("cartoon_id") int cartoon_id);

    /**
     * AI对话(文字)
     */
    @POST("sqss/api/v1/chat")
    Observable<BaseRep<ChatResult>> aiChat(@Body RequestBody params);

    /**
     * AI谜语
     */
    @POST("sqss/api/v1/chat/riddle")
    Observable<BaseRep<ChatResult>> aiRiddle(@Body RequestBody params);

    /**
     * 上传录音
     */
    @Multipart
    @POST("sqss/api/v1/chat/upload/audio")
    Observable<BaseRep<String>> uploadAudio(@Part MultipartBody.Part sign,
                                  @Part MultipartBody.Part media_name,
                                  @Part MultipartBody.Part media);

    /**
     * 谜语类型列表
     */
    @GET("sqss/api/v1/chat/riddle/categories")
    Observable<BaseRep<ArrayList<ChatRiddleCategories>>>
    getRiddleCategory();


}
