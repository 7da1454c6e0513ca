/*
 * Three nullable mutable strings that all default to null, so a no-argument constructor exists.
 */
package com.lorvevia.magictalk.data

data class CoinConfig(
    var entrance_point_ctl: String? = null,
    var entrance_point_icon: String? = null,
    var entrance_point_scheme: String? = null
)
