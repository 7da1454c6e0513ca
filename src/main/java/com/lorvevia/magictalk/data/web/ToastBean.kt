package com.lorvevia.magictalk.data.web

/**
 * toast 信息
 */
data class ToastBean(
    var text: String?,  //文本信息
)
