/*
 * Retrofit declarations for content reporting. One call fetches the selectable reasons, cacheable
 * for eight hours, and the other submits a report as a form post.
 */
package com.lorvevia.magictalk.api

import com.lorvevia.magictalk.data.VideoReportModel
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * desc   : 举报/反馈/纠错
 */
interface ReportAPI {
    @GET("report/reasons")
    @Headers(value = ["Cache-Control: public, max-age=28800"])
    fun reportReason(): Call<ApiResponse<ArrayList<VideoReportModel>>>

    /**
     * Parameter names differ from field names: fb is sent as type and reason as type_str.
     */
    @POST("reports")
    @FormUrlEncoded
    fun reports(
        @Field("data_type") type: String,
        @Field("data_id") id: Int,
        @Field("type") fb: Int,
        @Field("type_str") reason: String,
        @Field("custom") question: String
    ): Call<ApiResponse<ContentReports>>
}
