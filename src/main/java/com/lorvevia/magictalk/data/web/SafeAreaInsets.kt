package com.lorvevia.magictalk.data.web

/**
 * 页面安全区的内边距
 */
data class SafeAreaInsets(
    var top: Int,       //上
    var left: Int,      //左
    var bottom: Int,    //下
    var right: Int,     //右
)
