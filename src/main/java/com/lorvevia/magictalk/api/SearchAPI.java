/*
 * Declares the Retrofit endpoints behind search: suggested keywords and albums, hot terms by
 * category, the search itself and paging through more results. It also covers typeahead
 * suggestions, behaviour reports and recommended audio. Calls are only declared here; the Retrofit
 * instance that creates this interface supplies the base URL, client and Gson conversion into
 * ApiResponse wrappers. Four methods share the searches/more path and differ only in the element
 * type Gson decodes, so data_type has to name the kind of item the chosen method expects.
 */
package com.lorvevia.magictalk.api;

import com.lorvevia.magictalk.data.Album;
import com.lorvevia.magictalk.data.SearchModel;
import com.lorvevia.magictalk.data.SearchThinkRecommendInfo;
import com.lorvevia.magictalk.data.audio.AudioModel;
import com.lorvevia.magictalk.data.audio.AudioRecommendModel;
import com.lorvevia.magictalk.data.audio.SearchAudioAlbumModel;
import com.lorvevia.magictalk.data.search.HotClassifyModel;
import com.lorvevia.magictalk.data.search.SearchHotModel;
import com.lorvevia.magictalk.data.search.SearchRecommendAudioModel;
import com.lorvevia.magictalk.data.search.SearchRecommendVideoModel;
import com.lorvevia.magictalk.data.video.VideoModel;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SearchAPI {

    /**
     * 获取推荐搜索词
     */
    @Headers("Cache-Control: public, max-age=28800")
    @GET("app/expose/search-input-rc")
    retrofit2.Call<ApiResponse<List<SearchHotModel>>> getRecommendKeyData();

    /**
     * 获取推荐视频专辑
     */
    @Headers("Cache-Control: public, max-age=28800")
    @GET("recommend/search/video-album")
    retrofit2.Call<ApiResponse<SearchRecommendVideoModel>> getRecommendVideoAlbumData(@Query("latest") String latest);


    /**
     * 获取推荐音频专辑
     */
    @Headers("Cache-Control: public, max-age=28800")
    @GET("recommend/search/audio-album")
    retrofit2.Call<ApiResponse<SearchRecommendAudioModel>> getRecommendAudioAlbumData(@Query("latest") String latest);


    /**
     * 获取分类热搜词
     */
    @Headers("Cache-Control: public, max-age=28800")
    @GET("app/expose/common-search")
    retrofit2.Call<ApiResponse<HotClassifyModel>> getHotClassifyData();


    /**
     * 直接搜索
     */
    @GET("searches/v3")
    retrofit2.Call<ApiResponse<SearchModel>> searchActionModel(@Query("keyword") String keyword);

    /**
     * 搜索列表更多
     */
    @GET("searches/more")
    retrofit2.Call<ApiResponse<List<VideoModel>>> searchMoreListVideo(@Query("keyword") String keyword,
                                                                      @Query("request_id") String requestId,
                                                                      @Query("offset") int offset,
                                                                      @Query("limit") int limit,
                                                                      @Query("data_type") String data_type);

    /**
     * Same searches/more request as searchMoreListVideo, with the items decoded as AudioModel.
     */
    @GET("searches/more")
    retrofit2.Call<ApiResponse<List<AudioModel>>> searchMoreListAudio(@Query("keyword") String keyword,
                                                                      @Query("request_id") String requestId,
                                                                      @Query("offset") int offset,
                                                                      @Query("limit") int limit,
                                                                      @Query("data_type") String data_type);

    /**
     * Same paged request, with the items decoded as Album.
     */
    @GET("searches/more")
    retrofit2.Call<ApiResponse<List<Album>>> searchMoreListAlbum(@Query("keyword") String keyword,
                                                                 @Query("request_id") String requestId,
                                                                 @Query("offset") int offset,
                                                                 @Query("limit") int limit,
                                                                 @Query("data_type") String data_type);

    /**
     * Same paged request, with the items decoded as SearchAudioAlbumModel.
     */
    @GET("searches/more")
    retrofit2.Call<ApiResponse<List<SearchAudioAlbumModel>>> searchMoreListAudioAlbum(
            @Query("keyword") String keyword,
            @Query("request_id") String requestId,
            @Query("offset") int offset,
            @Query("limit") int limit,
            @Query("data_type") String data_type);


    /**
     * 搜索联想
     */
    @GET("searches/suggest")
    retrofit2.Call<ApiResponse<SearchThinkRecommendInfo>> getSearchThinkRecommend(@Query("keyword") String keyword,
                                                                                  @Query("limit") int limit);


    /**
     * 搜索，返回原始响应
     */
    @GET("searches/v3")
    retrofit2.Call<ResponseBody> searchAction(@Query("keyword") String keyword, @Query("request_id") String request_id);


    /**
     * Sent as a form-encoded POST body. Version and Device-Key travel as headers on this call
     * only, and Retrofit omits any field or header whose argument is null. The result is a raw
     * ApiResponse with an untyped payload.
     */
    @FormUrlEncoded
    @POST("searches/report")
    retrofit2.Call<ApiResponse> reportSearchData(@Header("Version") String version,
                                                 @Header("Device-Key") String deviceKey,
                                                 @Field("brand") String brand,
                                                 @Field("device_model") String device_model,
                                                 @Field("resolution") String resolution,
                                                 @Field("os") String os,
                                                 @Field("os_version") String os_version,
                                                 @Field("bhv") String bhv);

    /**
     * 推荐音频
     */
    @GET("home_audios")
    @Headers("Cache-Control: public, max-age=28800")
    retrofit2.Call<ApiResponse<AudioRecommendModel[]>> getRecommendAudio(@Query("type") int size);

}
