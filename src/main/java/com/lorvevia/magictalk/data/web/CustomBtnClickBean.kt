package com.lorvevia.magictalk.data.web

/**
 * 自定义按钮点击回调
 */
data class CustomBtnClickBean (
    var type:String
)
