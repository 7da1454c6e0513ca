/*
 * Retrofit declarations for block lists: query all blocks for a source_id, fetch the block ids,
 * and add or remove blocks.
 */
package com.lorvevia.magictalk.api;

import com.lorvevia.magictalk.data.ShieldIdsBean;
import com.lorvevia.magictalk.data.shield.BlockBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 屏蔽内容相关接口
 */

public interface MediaAPI {

    @GET("blocks")
    Call<ApiResponse<List<BlockBean>>> queryAllBlocks(@Query("source_id") String sourceId);

    @GET("blocks/ids")
    Call<ApiResponse<ShieldIdsBean>> getBlockIds();

    /**
     * Add and remove take the same type and ids form fields and differ only by path. ids is one
     * string, so the caller must join several ids first.
     */
    @FormUrlEncoded
    @POST("blocks")
    Call<ApiResponse<Object>> addBlocks(@Field("type") String type, @Field("ids") String ids);

    @FormUrlEncoded
    @POST("blocks/remove")
    Call<ApiResponse<Object>> removeBlocks(@Field("type") String type, @Field("ids") String ids);
}
