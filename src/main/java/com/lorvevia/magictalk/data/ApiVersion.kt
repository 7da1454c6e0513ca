/*
 * Holds a numeric version, an optional ApiWhiteList and an oaid_pem string.
 */
package com.lorvevia.magictalk.data

data class ApiVersion(
    val version: Int,
    var white_list: ApiWhiteList?,
    var oaid_pem: String
)
