package com.lorvevia.magictalk.data.web

/**
 * 分享事件data
 */
data class EventShareData(
    var type: Int?,
    var title: String?,
    var des: String?,
    var momentTitle: String?,
    var momentIcon: String?,
    var icon: String?,
    var url: String?,
    var momentUrl: String?,
    var original_id: String?,
    var path: String?,
    var source: String?,
)
