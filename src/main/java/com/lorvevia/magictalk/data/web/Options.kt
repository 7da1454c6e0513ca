package com.lorvevia.magictalk.data.web

/**
 * 异步/同步
 */
data class Options(
    var isAsync:Boolean
)
