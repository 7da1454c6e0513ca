package com.lorvevia.magictalk.data.web

/**
 * 包含类型、跳转链接
 */
data class OpenData (
    var type:Int,
    var url:String?
)
