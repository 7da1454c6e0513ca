package com.lorvevia.magictalk.data.web

/**
 * 小程序原始ID跟路径
 */
data class MiniProgramData(
    var original_id:String?,
    var path:String?
)
