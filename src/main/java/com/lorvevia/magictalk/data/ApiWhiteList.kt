/*
 * Holds a version, a nullable key array and an oaid_pem string.
 */
package com.lorvevia.magictalk.data

class ApiWhiteList(
    val version: Int,
    var keys: Array<String>?,
    var oaid_pem: String
)
