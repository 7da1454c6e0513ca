/*
 * Retrofit declarations for two growth plan endpoints, each returning an ApiResponse wrapping a
 * list of its own bean type.
 */
package com.lorvevia.magictalk.api

import com.lorvevia.magictalk.data.GrowthBean
import com.lorvevia.magictalk.data.GrowthHomeBean
import retrofit2.Call
import retrofit2.http.GET

interface GrowthAPI {
    @GET("grow-up-plan")
    fun getGrowthBean(): Call<ApiResponse<ArrayList<GrowthBean>>>
    @GET("grow-up-plan-main")
    fun getHomeGrowthBean(): Call<ApiResponse<ArrayList<GrowthHomeBean>>>
}
