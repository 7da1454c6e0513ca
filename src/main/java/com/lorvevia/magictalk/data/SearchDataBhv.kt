/*
 * Holds eight nullable String fields, so any may be absent without failing construction.
 */
package com.lorvevia.magictalk.data

data class SearchDataBhv(
    val bhv_detail: String?,
    val bhv_time: String?,
    val bhv_type: String?,
    val bhv_value: String?,
    val biz_id: String?,
    val id: String?,
    val ops_request_misc: String?,
    val request_id: String?
)
