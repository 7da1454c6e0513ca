/*
 * Wraps a payload of any type T with a nullable message ID and options omitted by default.
 */
package com.lorvevia.magictalk.data.web

data class WebCallbackBean<T>(
    var messageID: Int?,
    var data: T, var options: Options? = null
)
