/*
 * Retrofit declarations for file handling: a direct multipart upload, upload tokens fetched by uid
 * or by type, a paged list of a user's uploaded videos, and deletion of video files.
 */
package com.lorvevia.magictalk.api;

import com.lorvevia.magictalk.data.UpLoadTokenInfo;
import com.lorvevia.magictalk.data.UpLoadTokenInfoNoLoginModel;
import com.lorvevia.magictalk.data.UpVideoInfo;
import com.lorvevia.magictalk.data.UploadDeleteInfo;
import com.lorvevia.magictalk.data.UploadInfo;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * 文件上传相关接口
 */

public interface FileAPI {

    /**
     * Multipart POST. The Part carries its own form name, file name and media type, which the
     * caller sets when building it.
     */
    @Multipart
    @POST("file/upload")
    Call<ApiResponse<UploadInfo>> uploadFile(@Part MultipartBody.Part file);

    @GET("file/up/token")
    Call<ApiResponse<UpLoadTokenInfo>> getFileUpToken(@Query("uid") String uid);

    @GET("file/up/token/nologin")
    Call<ApiResponse<UpLoadTokenInfoNoLoginModel>> getFileUpTokenNoLogin(@Query("type") String type);

    /**
     * Pages by offset and limit rather than by page number.
     */
    @GET("file/upload/array")
    Call<ApiResponse<List<UpVideoInfo>>> getFileUploadArray(@Query("uid") String uid,
                                                           @Query("offset") int offset,
                                                           @Query("limit") int limit);

    /**
     * All paths travel in one form field, so the caller must already have joined several paths
     * into one string.
     */
    @FormUrlEncoded
    @POST("video/file/delete")
    Call<ApiResponse<UploadDeleteInfo>> deleteVideoFile(@Field("uid") String uid,
                                                        @Field("paths") String paths);
}
